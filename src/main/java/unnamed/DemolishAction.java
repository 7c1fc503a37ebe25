/*
 * Sends a placement request for the object's kind at the screen's current tile, then shows the
 * given name as text on the house screen.
 */
package unnamed;

final class DemolishAction implements Tickable {

    private HouseScreen target;
    private final ObjectDef item;
    private final String name;

    DemolishAction(HouseScreen t, ObjectDef item, String name) {
        this.target = t;
        this.item = item;
        this.name = name;
    }

    @Override
    public final void tick() {
        // The first Npc argument is 2 where PlaceAction passes 1; tiles become pixels at 24 each,
        // so tile (3, 5) is sent as (72, 120).
        Npc placement = new Npc(2, this.target.tileX * 24, this.target.tileY * 24, 1, this.item.kind);
        ServerRequests.getInstance().sendPlacement(placement);
        HouseScreen.showText(this.target, this.name);
    }
}
