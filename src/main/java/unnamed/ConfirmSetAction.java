/*
 * Confirms a pending tile set by recording the owner screen's current tile as the last position,
 * then applying the index and name through HouseScreen.applyTile.
 */
package unnamed;

final class ConfirmSetAction implements Tickable {

    private SetAction parent;
    private final int index;
    private final String name;

    ConfirmSetAction(SetAction parent, int index, String name) {
        this.parent = parent;
        this.index = index;
        this.name = name;
    }

    @Override
    public final void tick() {
        // Saving this first lets SetAction return the cursor here next time, since it restores
        // lastX/lastY whenever lastX is not -1.
        this.parent.owner.lastX = this.parent.owner.tileX;
        this.parent.owner.lastY = this.parent.owner.tileY;
        HouseScreen.applyTile(this.parent.owner, this.index, this.name);
    }
}
