package screen;

final class RegisterRequestAction implements unnamed.Tickable {
    private GameState owner;

    RegisterRequestAction(GameState screen) {
        owner = screen;
    }

    /**
     * With both boxes filled, asks the server to register the typed user name.
     */
    @Override
    public final void tick() {
        if (owner.checkInput()) {
            owner.register();
        }
    }
}
