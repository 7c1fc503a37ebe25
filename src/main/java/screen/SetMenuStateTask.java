/*
 * A tick action that stores the entry's key as the selected item id: in Interactable when the
 * state is 2, and in Dog for any other state.
 */
package screen;

import unnamed.Dog;
import unnamed.Interactable;
import unnamed.ListEntry;
import unnamed.Tickable;

final class SetMenuStateTask implements Tickable {
    private final byte menuState;

    private final ListEntry entry;

    SetMenuStateTask(FarmScreen farm, byte state, ListEntry entry) {
        this.menuState = state;
        this.entry = entry;
    }

    @Override
    public final void tick() {
        if (this.menuState == 2) {
            Interactable.itemId = this.entry.key;
        } else {
            Dog.itemId = this.entry.key;
        }
    }
}
