/*
 * Ends a card drag on a dice table by setting its drag index back to -1.
 */
package unnamed;

final class ClearDragAction implements Tickable {
    private DiceTable table;

    ClearDragAction(DiceTable dice) {
        table = dice;
    }

    @Override
    public final void tick() {
        table.dragIndex = -1;
    }
}
