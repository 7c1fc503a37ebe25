/*
 * Close command for the shop: runs onClose to reset its soft keys, then selects the first item.
 */
package screen;

final class CloseShopAction implements unnamed.Tickable {
    private ShopScreen owner;

    CloseShopAction(ShopScreen screen) {
        owner = screen;
    }

    @Override
    public final void tick() {
        owner.onClose();
        owner.selectedIndex = 0;
    }
}
