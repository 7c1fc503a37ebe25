/*
 * Handles board-game packets for a two-player room. setMode chooses between two games, installs
 * the matching game logic in PacketHandler4, and links this handler as the next one after
 * PacketHandler4.instance. handle reads a room and seat header, drops packets meant for another
 * room, and turns seat changes, notifications, wins, losses and draws into calls on that game
 * logic. Type 37 has no header and instead carries the per-player results, which are gathered and
 * shown in a scrolling dialog. Any exception during reading is printed, and the rest of that
 * packet is discarded.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;



public final class PacketHandler implements MessageHandler {
    /**
     * This single instance is the one that setMode links into the handler chain.
     */
    private static PacketHandler instance = new PacketHandler();

    /**
     * Mode 0 selects the first game, and every other value selects the second. Each call also
     * resets the player count to 2 and the board type to 0. handle depends on the gameLogic set
     * here.
     */
    public static void setMode(int mode) {
        GameTable.maxPlayers = 2;
        BoardScreen.boardType = 0;



        if(mode==0){
            RoomListScreen.roomName = GameStrings.gameNames[1];
            PacketHandler4.gameLogic = ChessScreen.layoutPlayers();
        }else{
            RoomListScreen.roomName = GameStrings.gameNames[2];
            PacketHandler4.gameLogic = GomokuScreen.layoutPlayers();
        }

        PacketHandler4.instance.next = instance;
    }

    @Override
    public final void handle(Packet p) {
        byte roomId;
        String desc;
        byte seat;
        byte status;
        Vector desclist = new Vector();
        int levelPoints;
        int coins;
        int uid;

        try {
            // Result packets of type 37 start directly with records, so they get -1 as room and
            // seat and skip the room check below.
            if (p.type != 37) {
                roomId = p.getDataIn().readByte();
                seat = p.getDataIn().readByte();
            } else {
                roomId = -1;
                seat = -1;
            }
            // Packets for another room or seat are ignored without any reply.
            if (GameTable.isSameRoom(roomId, seat) || p.type == 37) {
                switch (p.type) {
                    case 20:
                        // This is a seat change: the old seat and the user id follow the header,
                        // and any open dialog is closed before the game logic is told.
                        byte oldSeat = p.getDataIn().readByte();
                        uid = p.getDataIn().readInt();
                        gCanvas.closeDialog();
                        PacketHandler4.gameLogic.onSeatChanged(uid, oldSeat);
                        PacketHandler4.gameLogic.refresh();
                        return;
                    case 21:
                        int arg1 = p.getDataIn().readInt();
                        byte actionId = p.getDataIn().readByte();
                        byte subActionId = p.getDataIn().readByte();
                        int subActionInt = p.getDataIn().readInt();
                        PacketHandler4.gameLogic.onNotify(arg1, actionId,  subActionId,  subActionInt);
                        return;
                    case 22:
                        // For a win packet, roomId is reused to hold the second byte of the body.
                        // The last argument to onNotify is -1 because this packet carries no
                        // fourth field.
                        uid = p.getDataIn().readInt();
                        roomId = p.getDataIn().readByte();
                        status = p.getDataIn().readByte();
                        PacketHandler4.gameLogic.onNotify(uid, roomId, status, -1);
                        Unit2 p2 = GameTable.findPlayer(uid);
                        PacketHandler4.gameLogic.askPassword(p2.name + " Won");
                        GameTable.clearReady();
                        return;
                    case 23:
                        // The leading int is read only to move the stream forward to the UTF
                        // message.
                        p.getDataIn().readInt();
                        desc = p.getDataIn().readUTF();
                        PacketHandler4.gameLogic.askPassword(desc);
                        GameTable.clearReady();
                        return;
                    case 25:
                        PacketHandler4.gameLogic.askPassword("Draw.");
                        GameTable.clearReady();
                        return;
                    case 37:
                        // Each record is 13 bytes: a 1-byte result, then three 4-byte ints for
                        // uid, levelPoints and coins. Records are read until the stream is empty.
                        while (p.getDataIn().available() > 0) {

                            byte type = p.getDataIn().readByte();
                            uid = p.getDataIn().readInt();
                            levelPoints = p.getDataIn().readInt();
                            coins = p.getDataIn().readInt();

                            Unit2 player = GameTable.findPlayer(uid);
                            // This credits the player with their current totalCoins plus the level
                            // points from this record.
                            player.splitCoins(player.totalCoins+levelPoints);

                            // This is integer division: the share of the player's level (level n
                            // takes n * 100 points). For example, levelPoints 250 at level 5 gives 50.
                            int levelPercent = levelPoints * 100 / (player.level * 100);
                            String name = player.name;
                            // The result byte is 0 for a draw, -1 for a loss and 1 for a win. Any
                            // other value leaves the name without a suffix.
                            if (type == 0) {
                                name += ": draw";
                            } else if (type == -1) {
                                name += ": lose";
                            } else if (type == 1) {
                                name += ": win";
                            }
                            desclist.addElement(name);

                            String details = "";
                            if(levelPoints==0 && coins==0){
                                details = "money. level not change";
                            }else{
                                // For levelPercent 50 and coins -30 this builds "level:+50%
                                // money -30 Coin.", and a negative number keeps its own minus
                                // sign.
                                details = levelPercent >= 0 ? "level:" + "+" + levelPercent : "level:" + levelPercent;
                                details+="%   money ";
                                details += coins >= 0 ? "+"+coins : coins;
                                details += " Coin.";
                            }

                            desclist.addElement(details);
                        }
                        // The dialog is shown only after every record has been parsed.
                        String text = "";
                        // Each player adds two lines, the name and result line followed by the
                        // details line.
                        for (int i = 0; i < desclist.size(); i++) text += desclist.elementAt(i) + "\n";
                        // The cached dialog is cleared before getInstance is called, and the new
                        // dialog becomes the overlay.
                        ScrollDialog.instance = null;
                        ScrollDialog.getInstance().setContent(new java.util.Hashtable(), "Result", text);
                        gCanvas.overlay = ScrollDialog.getInstance();
                        return;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
            // A stream that ends partway through a record also ends up here, so for type 37 no
            // partial results are shown.
            e.printStackTrace();
        }
    }
}
