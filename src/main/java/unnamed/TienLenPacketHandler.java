/*
 * Decodes table packets for the game named at index 0 of GameStrings.gameNames and passes them to
 * the DiceTable singleton. initGameClasses must run first: it sets four seats, the board type and
 * the room name, makes DiceTable PacketHandler4's game logic and installs this handler as
 * PacketHandler4.instance.next. Every packet starts with a room byte and a zone byte, and the body
 * is read only when GameTable.isSameRoom accepts them. The body is then read in the exact field
 * order for packet.type.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.CardRules;
import screen.CardSprite;

public final class TienLenPacketHandler implements MessageHandler {
    /**
     * The single shared handler that initGameClasses installs behind PacketHandler4.
     */
    private static TienLenPacketHandler instance = new TienLenPacketHandler();

    public static void initGameClasses() {
        GameTable.maxPlayers = 4;
        BoardScreen.boardType = 1;
        RoomListScreen.roomName = GameStrings.gameNames[0];
        PacketHandler4.gameLogic = DiceTable.getInstance();
        PacketHandler4.instance.next = instance;
    }

    @Override
    public final void handle(Packet packet) {
        try {
            // Each case that uses the counter i starts it from 0, because only one case runs per
            // call.
            int i = 0;
            byte roomId = packet.getDataIn().readByte();
            byte zoneId = packet.getDataIn().readByte();
            if (GameTable.isSameRoom(roomId, zoneId)) {
                switch (packet.type) {
                    // Deal: a seat byte, exactly thirteen card codes and one int.
                    case 20: {
                        byte pos = packet.getDataIn().readByte();
                        Vector cards = new Vector();
                        while (i < 13) {
                            cards.addElement(new CardSprite(packet.getDataIn().readByte()));
                            i++;
                        }
                        int diceCount = packet.getDataIn().readInt();
                        gCanvas.closeDialog();
                        GameTable.clearReady();
                        DiceTable.getInstance().startTurn(diceCount, pos, cards);
                        boolean autoPlay = DiceTable.getInstance().autoPlay;
                        // After the deal starts, a hand that CardRules.isSpecialHand accepts is
                        // reported back at once with the same room and zone bytes.
                        if (CardRules.isSpecialHand(cards)) {
                            MessageSender2.getInstance().sendPairCode(roomId, zoneId);
                        }
                        break;
                    }
                    case 21: {
                        int diceCount = packet.getDataIn().readInt();
                        // The count is a single byte, followed by exactly that many card bytes and
                        // then the winner int.
                        int cardCount = packet.getDataIn().readByte();
                        byte[] nom = new byte[cardCount];
                        while (i < cardCount) {
                            nom[i] = packet.getDataIn().readByte();
                            i++;
                        }
                        int winnerId = packet.getDataIn().readInt();
                        // inGame is set before rollDice, then players are reset for the new game.
                        DiceTable.inGame = true;
                        DiceTable.getInstance().rollDice(diceCount, nom, winnerId);
                        GameTable.resetPlayersForGame();
                        break;
                    }
                    case 49: {
                        int playerId = packet.getDataIn().readInt();
                        int cardCount2 = packet.getDataIn().readInt();
                        boolean streak = packet.getDataIn().readBoolean();
                        DiceTable.getInstance().endTurn(playerId, cardCount2, streak);
                        break;
                    }
                    case 50: {
                        // autoPlay is cleared and the table marked ready even when no cards
                        // follow.
                        DiceTable.getInstance().autoPlay = false;
                        DiceTable.getInstance().setReady();
                        // available() only tests whether an optional body follows; if it does,
                        // cardCount is overwritten by the count byte that is sent.
                        int cardCount = packet.getDataIn().available();
                        if (cardCount > 0) {
                            int playerId = packet.getDataIn().readInt();
                            cardCount = packet.getDataIn().readByte();
                            byte[] nums = new byte[cardCount];
                            while (i < cardCount) {
                                nums[i] = packet.getDataIn().readByte();
                                i++;
                            }
                            DiceTable.getInstance().setOpponentDice(playerId, nums);
                        }
                        break;
                    }
                    case 51: {
                        int playerId = packet.getDataIn().readInt();
                        byte flipCount = packet.getDataIn().readByte();
                        int diceCount = packet.getDataIn().readInt();
                        int dealType = packet.getDataIn().readInt();
                        DiceTable.getInstance().goadPlayer(playerId, flipCount, diceCount, dealType);
                        break;
                    }
                    case 53: {
                        int playerId = packet.getDataIn().readInt();
                        // The inner catch stops a truncated card list from aborting the packet, so
                        // the table still becomes ready and the win message still shows.
                        byte[] nums = new byte[13];
                        // a short message leaves the array unset
                        while (i < 13) {
                            try {
                                nums[i] = packet.getDataIn().readByte();
                                i++;
                                continue;
                            } catch (Exception e) {
                                nums = null;
                                break;
                            }
                        }
                        gCanvas.closeDialog();
                        DiceTable.getInstance().setReady();
                        if (nums != null) {
                            DiceTable.getInstance().setOpponentDice(playerId, nums);
                        }
                        // Shown over the given player whether or not the cards arrived.
                        GameTable.showPlayerMessage(playerId, "Win");
                        break;
                    }
                    case 54: {
                        // A single UTF string, read with DataInputStream's length-prefixed format.
                        String message = packet.getDataIn().readUTF();
                        DiceTable.getInstance().showMessage(message);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Each case calls DiceTable only after reading its required fields, so a failed read
            // skips that packet's call.
            e.printStackTrace();
        }
    }
}
