/*
 * Decodes table packets for the game named at index 1 of GameStrings.gameNames and passes each one
 * to the PhomGame object that PhomGame.layoutPlayers() returns. initGameClasses must run first. It
 * sets four seats, the board type and the room name, makes that object PacketHandler4's game logic
 * and installs this handler as PacketHandler4.instance.next. Every packet starts with a room byte
 * and a zone byte, and the body is read only when GameTable.isSameRoom accepts them. The body is
 * then read field by field according to packet.type, so the read order must match the sender's
 * layout exactly.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.CardSprite;

public final class ChineseChessPacketHandler implements MessageHandler {
    /**
     * The single shared handler that initGameClasses installs behind PacketHandler4.
     */
    private static ChineseChessPacketHandler instance = new ChineseChessPacketHandler();

    public static void initGameClasses() {
        GameTable.maxPlayers = 4;
        BoardScreen.boardType = 1;
        RoomListScreen.roomName = GameStrings.gameNames[1];
        PacketHandler4.gameLogic = PhomGame.layoutPlayers();
        PacketHandler4.instance.next = instance;
    }

    @Override
    public final void handle(Packet packet) {
        try {
            // The counter i is shared by cases 20 and 65. Only one case runs per call, so each
            // starts counting from 0.
            int i = 0;
            byte roomId = packet.getDataIn().readByte();
            byte zoneId = packet.getDataIn().readByte();
            // For another room or zone, only the two header bytes are consumed and the packet is
            // dropped.
            if (GameTable.isSameRoom(roomId, zoneId)) {
                switch (packet.type) {
                    // Deal: a seat byte, exactly nine card codes, then two ints. The open dialog
                    // is closed and the ready marks are cleared before the game starts.
                    case 20: {
                        byte pos = packet.getDataIn().readByte();
                        Vector cards = new Vector();
                        while (i < 9) {
                            byte code = packet.getDataIn().readByte();
                            cards.addElement(new CardSprite(code));
                            i++;
                        }
                        int drawPile = packet.getDataIn().readInt();
                        int discardPile = packet.getDataIn().readInt();
                        gCanvas.closeDialog();
                        GameTable.clearReady();
                        PhomGame.layoutPlayers().startGame(pos, cards, drawPile, discardPile);
                        break;
                    }
                    case 21: {
                        int currentPlayer = packet.getDataIn().readInt();
                        int turnTime = packet.getDataIn().readInt();
                        byte cardId = packet.getDataIn().readByte();
                        int meldId = 0;
                        // The meld byte is sent only after a real card id. For -1 nothing more is
                        // read and meldId stays 0.
                        if (cardId != -1)
                            meldId = packet.getDataIn().readByte();
                        gCanvas.closeDialog();
                        PhomGame.layoutPlayers().onCardPlayed(currentPlayer, turnTime, cardId, (byte) meldId);
                        break;
                    }
                    case 49: {
                        int firstValue = packet.getDataIn().readInt();
                        int secondValue = packet.getDataIn().readInt();
                        PhomGame.layoutPlayers().onTurnChange(firstValue, secondValue);
                        break;
                    }
                    case 64: {
                        // Fields arrive as pick type, turn flag, optional bonus byte and target,
                        // but onMeld takes them in a different order. bonusTime is read only when
                        // the flag is true and is 0 otherwise.
                        int pickType = packet.getDataIn().readInt();
                        boolean playerTurn = packet.getDataIn().readBoolean();
                        int bonusTime = 0;
                        if (playerTurn)
                            bonusTime = packet.getDataIn().readByte();
                        byte targetId = packet.getDataIn().readByte();
                        gCanvas.closeDialog();
                        PhomGame.layoutPlayers().onMeld(playerTurn, bonusTime, pickType, targetId);
                        break;
                    }
                    case 65: {
                        int endResult = packet.getDataIn().readInt();
                        boolean active = packet.getDataIn().readBoolean();
                        boolean special = packet.getDataIn().readBoolean();
                        // These four ints are read to move past them in the stream; hand is not
                        // passed to onPhomLaid.
                        int[] hand = new int[4];
                        for (int k = 0; k < 4; k++) {
                            hand[k] = packet.getDataIn().readInt();
                        }
                        // Slots the packet does not fill stay -1, so onPhomLaid sees -1 for each
                        // card that was not sent.
                        int[] middle = new int[12];
                        for (int j = 0; j < 12; j++)
                            middle[j] = -1;
                        // No count is sent, so card bytes are read until the stream is empty,
                        // starting at middle[0]. Example: 3 bytes left fill middle[0..2].
                        int avail = packet.getDataIn().available();
                        while (avail > 0) {
                            byte code = packet.getDataIn().readByte();
                            middle[i] = code;
                            i++;
                            avail = packet.getDataIn().available();
                        }
                        gCanvas.closeDialog();
                        PhomGame.layoutPlayers().onPhomLaid(active, middle, special, endResult);
                        break;
                    }
                    case 67: {
                        boolean active = packet.getDataIn().readBoolean();
                        // When the flag is false, no card byte follows and -1 is passed on.
                        byte cardId = -1;
                        if (active) {
                            cardId = packet.getDataIn().readByte();
                        }
                        gCanvas.closeDialog();
                        PhomGame.layoutPlayers().onDiscard(active, cardId);
                        break;
                    }
                    case 68: {
                        byte pos = packet.getDataIn().readByte();
                        gCanvas.closeDialog();
                        PhomGame.layoutPlayers().resolveAction(pos);
                        break;
                    }
                    case 62: {
                        // Reconnect snapshot: a turn byte and three ints, then the held cards for
                        // each seat, then the rows of laid cards.
                        byte activeTurn = packet.getDataIn().readByte();
                        int currentPlayer = packet.getDataIn().readInt();
                        int turnTime = packet.getDataIn().readInt();
                        int discardPile = packet.getDataIn().readInt();
                        // Every slot starts at -1, so cards that are not sent read as empty.
                        int[][] decks = new int[4][4];
                        int[][] hands = new int[4][3];
                        for (int k = 0; k < 4; k++) {
                            for (int l = 0; l < 4; l++)
                                decks[k][l] = -1;
                            for (int l = 0; l < 3; l++)
                                hands[k][l] = -1;
                        }
                        // Each seat sends up to three bytes, ended by -1 or -2, and the ending
                        // byte is consumed. After three values the next byte is already taken as
                        // the next seat's. Example: 4, 9, -1 gives hands[p] = {4, 9, -1}.
                        for (int p = 0; p < 4; p++) {
                            for (int cardIndex = 0; cardIndex < 3; cardIndex++) {
                                byte val = packet.getDataIn().readByte();
                                if (val == -2 || val == -1)
                                    break;
                                hands[p][cardIndex] = val;
                            }
                        }
                        // -1 moves on to the next row of the remaining data
                        int p = 0;
                        // cardIndex picks the row of decks and p the column. Example: 5, 7, -1, 9
                        // gives decks[0] = {5, 7, -1, -1} and decks[1][0] = 9. After three
                        // separators a further -1 is stored as a value, and p stops at 3, so extra
                        // values overwrite the last column.
                        for (int cardIndex = 0; packet.getDataIn().available() > 0; ) {
                            byte val = packet.getDataIn().readByte();
                            if (cardIndex < 3 && val == -1) {
                                cardIndex++;
                                p = 0;
                                continue;
                            }
                            decks[cardIndex][p] = val;
                            if (p < 3)
                                p++;
                        }
                        PhomGame.layoutPlayers().restoreGame(activeTurn, currentPlayer, turnTime, decks, hands, discardPile);
                        break;
                    }
                    case 63: {
                        byte pos = packet.getDataIn().readByte();
                        gCanvas.closeDialog();
                        PhomGame.layoutPlayers().addPickedCard(pos);
                        break;
                    }
                    case 69: {
                        int pos = packet.getDataIn().readInt();
                        // The four detail ints are read only to move past them; only pos reaches
                        // placePlayer.
                        int[] details = new int[4];
                        int j;
                        for (j = 0; j < 4; j++) {
                            details[j] = packet.getDataIn().readInt();
                        }
                        PhomGame.layoutPlayers().placePlayer(pos);
                        break;
                    }
                    case 70: {
                        // The int is read and discarded before the game is finished.
                        packet.getDataIn().readInt();
                        PhomGame.layoutPlayers().finishGame();
                        break;
                    }
                    case 51: {
                        // Game over: four totals, four penalties, then card rows up to the end of
                        // the stream. Only penalties and decks reach onGameOver.
                        int[] totals = new int[4];
                        for (int k = 0; k < 4; k++) {
                            totals[k] = packet.getDataIn().readInt();
                        }
                        int[] penalties = new int[4];
                        for (int k = 0; k < 4; k++) {
                            penalties[k] = packet.getDataIn().readInt();
                        }
                        int[][] decks = new int[4][11];
                        for (int k = 0; k < 4; k++) {
                            for (int l = 0; l < 11; l++)
                                decks[k][l] = -1;
                        }
                        // -1 separates the rows of cards
                        int col = 0;
                        // row stops at 3 and col at 10, so extra separators or cards overwrite the
                        // last row or column. Example: 3, -1, 8 sets decks[0][0] = 3 and
                        // decks[1][0] = 8.
                        int row = 0;
                        while (packet.getDataIn().available() > 0) {
                            byte cardId = packet.getDataIn().readByte();
                            if (cardId == -1) {
                                if (row < 3)
                                    row++;
                                col = 0;
                                continue;
                            }
                            decks[row][col] = cardId;
                            if (col < 10)
                                col++;
                        }
                        gCanvas.closeDialog();
                        PhomGame.layoutPlayers().onGameOver(penalties, decks);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Each case calls the game only after all its fields have been read, so a failed read
            // skips that packet's call.
            e.printStackTrace();
        }
    }
}
