package screen;

final class CreateAvatarAction implements unnamed.Tickable {
    private CharacterCreator owner;

    CreateAvatarAction(CharacterCreator screen) {
        owner = screen;
    }

    /**
     * Sends the chosen avatar to the server.
     */
    @Override
    public final void tick() {
        owner.finish();
    }
}
