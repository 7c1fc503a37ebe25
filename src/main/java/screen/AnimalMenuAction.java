package screen;

import unnamed.Tickable;

final class AnimalMenuAction implements Tickable {
    private FarmScreen owner;

    AnimalMenuAction(FarmScreen owner) { this.owner = owner; }

    /**
     * Opens the menu for the animal that is the current map target: its "sell" entry and the
     * items usable on it.
     */
    @Override
    public final void tick() { FarmScreen.openAnimalMenu(this.owner); }
}
