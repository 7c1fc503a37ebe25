package screen;

final class LoginAction implements unnamed.Tickable {
    private GameState owner;

    LoginAction(GameState screen) {
        owner = screen;
    }

    /**
     * With both boxes filled, opens the city and server picker; choosing a server there logs in.
     */
    @Override
    public final void tick() {
        if (owner.checkInput()) {
            CitySelectScreen.getInstance().enter();
        }
    }
}
