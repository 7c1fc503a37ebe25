/*
 * Carries out a confirmed skip: clears the table's ace rule and current seat, then sends the pass
 * message with the table's player and board codes.
 */
package unnamed;

final class SkipConfirmAction implements Tickable {
    private DiceTable table;

    SkipConfirmAction(DiceTable dice) {
        table = dice;
    }

    @Override
    public final void tick() {
        // Clearing seat keeps updateScreen from sending a second pass when the turn timer runs
        // out.
        table.seat = -1;
        table.aceRequired = false;
        MessageSender2.getInstance().sendBytePair(DiceTable.playerCode, DiceTable.boardCode);
    }
}
