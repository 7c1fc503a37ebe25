/*
 * Skip-button action; it opens the table's confirm dialog instead of skipping at once.
 */
package unnamed;

final class SkipAction implements Tickable {
    private DiceTable table;

    SkipAction(DiceTable dice) {
        table = dice;
    }

    @Override
    public final void tick() {
        table.confirmSkip();
    }
}
