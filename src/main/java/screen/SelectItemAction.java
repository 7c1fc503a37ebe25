/*
 * Feeds the chosen item to an animal when its count is above zero. Otherwise it shows an "empty"
 * message naming the item.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.ListEntry;
import unnamed.Tickable;

final class SelectItemAction implements Tickable {
    private FarmScreen owner;
    private final ListEntry item;

    SelectItemAction(FarmScreen owner, ListEntry item) { this.owner = owner; this.item = item; }

    @Override
    public final void tick() {
        if (item.count > 0) this.owner.feedAnimal(item);
        else gCanvas.showMessage("empty " + item.desc);
    }
}
