/*
 * Sends a placement request for the object's kind at the screen's current tile, then shows the
 * given name as text on the house screen.
 */
package unnamed;

final class PlaceAction implements Tickable {

    private HouseScreen target;
    private final ObjectDef item;
    private final String name;

    PlaceAction(HouseScreen t, ObjectDef item, String name) {
        this.target = t;
        this.item = item;
        this.name = name;
    }

    @Override
    public final void tick() {
        // The first Npc argument is 1 where DemolishAction passes 2; tile (2, 4) is sent as pixels
        // (48, 96).
        Npc placement = new Npc(1, this.target.tileX * 24, this.target.tileY * 24, 1, this.item.kind);
        ServerRequests.getInstance().sendPlacement(placement);
        HouseScreen.showText(this.target, this.name);
    }
}
