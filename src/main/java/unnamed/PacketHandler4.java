/*
 * Table-game link in the incoming packet chain. register makes it PacketHandler3's currentScreen.
 * handle switches on packet.type, decodes the fields in wire order and pushes the results into
 * room and board screens, the static GameTable state and gameLogic. Types it does not handle go to
 * next. Any exception, such as a read past the end or a null gameLogic or next, is printed;
 * decoding of that packet stops, and changes already made stay.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

public final class PacketHandler4 implements MessageHandler {
	public static PacketHandler4 instance = new PacketHandler4();
	/**
	 * The table that cases 8, 12, 14, 16 and 19 drive; it must be assigned before those packets
	 * arrive.
	 */
	public static GameTable gameLogic;
	/**
	 * Receives every type not listed in the switch and must be set before such a packet arrives.
	 */
	public MessageHandler next;

	public static void register() {
		PacketHandler3.getInstance().currentScreen = instance;
	}

	@Override
	public final void handle(Packet packet) {
		try {
			int flags;
			packetSwitch:
			switch (packet.type) {
			// Reads 4-byte records until the input is empty: kind, flag, one skipped byte, then
			// value.
			case 6:
				Vector rooms = new Vector();

				while (packet.getDataIn().available() > 0) {
					ByteTriple room = new ByteTriple();
					room.kind = packet.getDataIn().readByte();
					room.flag = packet.getDataIn().readByte();
					packet.getDataIn().readByte();
					room.value = packet.getDataIn().readByte();
					rooms.addElement(room);
				}

				gCanvas.closeDialog();
				RoomListScreen.getInstance().buildList(rooms);
				RoomListScreen.getInstance().show();
				break;
			// Board id, then 7-byte slots. The packed byte holds count in the low nibble and rank
			// in the high one, so 53 gives count 5 and rank 3. In the flag byte, bit 0 is locked
			// and bit 1 is ready. A 4-byte price follows.
			case 7:
				Vector games = new Vector();
				byte boardId = packet.getDataIn().readByte();

				GameSlot slot;
				for (; packet.getDataIn().available() > 0; games.addElement(slot)) {
					slot = new GameSlot();
					slot.kind = packet.getDataIn().readByte();
					flags = packet.getDataIn().readUnsignedByte();
					slot.count = (byte) (flags % 16);
					slot.rank = (byte) (flags / 16);
					flags = packet.getDataIn().readUnsignedByte();
					slot.locked = (flags & 1) != 0;
					slot.ready = (flags & 2) != 0;
					slot.price = packet.getDataIn().readInt();
					slot.label = gCanvas.formatAmount(slot.price) + " Coins";
				}

				gCanvas.closeDialog();
				BoardScreen.getInstance().boardId = boardId;
				BoardScreen.getInstance().setGames(games);
				BoardScreen.getInstance().show();
				break;
			// Full table state. Each seat starts with an int id, and an id of -1, or a failed
			// read, adds a blank-named placeholder with nothing more read.
			case 8:
				byte roomId = packet.getDataIn().readByte();
				byte tableId = packet.getDataIn().readByte();
				int ownerId = packet.getDataIn().readInt();
				int betMoney = packet.getDataIn().readInt();
				Vector players = new Vector();

				while (packet.getDataIn().available() > 0) {
					Unit2 player = new Unit2();

					try {
						player.id = packet.getDataIn().readInt();
					} catch (Exception e) {
						player.id = -1;
					}

					if (player.id != -1) {
						player.setName(packet.getDataIn().readUTF());
						player.setCoins(packet.getDataIn().readInt());
						byte itemCount = packet.getDataIn().readByte();

						for (int i = 0; i < itemCount; ++i) {
							player.addSlot(new NamedItem(packet.getDataIn().readShort()));
						}

						int coins = packet.getDataIn().readInt();
						player.splitCoins(coins);
						player.active = packet.getDataIn().readBoolean();
						// For the local player, the coin split and balance are copied into
						// gameState.
						if (player.id == GameMidlet.gameState.id) {
							GameMidlet.gameState.splitCoins(coins);
							GameMidlet.gameState.setCoins(player.getCoins());
						}

						player.effectId = packet.getDataIn().readShort();
					} else {
						player.setName("");
					}

					players.addElement(player);
				}

				gameLogic.enterRoom(roomId, tableId, ownerId, betMoney, players);
				DiceTable.getInstance().autoPlay = true;
				GameTable.gameOver = false;
				int playerCount = players.size();

				// After entering the room, the owner is forced active and the local balance is
				// re-synced from the list.
				for (int i = 0; i < playerCount; ++i) {
					Unit2 member = (Unit2) players.elementAt(i);
					if (member.id == ownerId) {
						member.active = true;
					}

					if (member.id == GameMidlet.gameState.id) {
						GameMidlet.gameState.setCoins(member.getCoins());
					}
				}

				// boardType 0 starts round kind 60, and any other type starts 61.
				if (BoardScreen.boardType == 0) {
					gameLogic.beginRound(60);
				} else {
					gameLogic.beginRound(61);
				}

				gameLogic.show();
				DiceTable.getInstance().onHide(false);
				gCanvas.closeDialog();
				break;
			// Chat is shown only when room and table match the current table.
			case 9:
				byte chatRoomId = packet.getDataIn().readByte();
				byte chatTableId = packet.getDataIn().readByte();
				int senderId = packet.getDataIn().readInt();
				String message = packet.getDataIn().readUTF();
				if (GameTable.isSameRoom(chatRoomId, chatTableId)) {
					GameTable.showPlayerMessage(senderId, message);
				}
				break;
			// If the local player was the one kicked, the OK dialog's callback re-sends the player
			// code.
			case 11:
				byte kickRoomId = packet.getDataIn().readByte();
				byte kickTableId = packet.getDataIn().readByte();
				int kickedId = packet.getDataIn().readInt();
				if (GameTable.isSameRoom(kickRoomId, kickTableId)) {
					GameTable.removePlayer(kickedId);
					if (kickedId == GameMidlet.gameState.id) {
						gCanvas.showOkMessage("You\'ve been kicked out", new ReconnectCallback(this));
					}
				}
				break;
			// A joining seat is read like case 8 but without the active boolean; the player starts
			// inactive, facing direction 0.
			case 12:
				Unit2 newPlayer = new Unit2();
				byte seat = packet.getDataIn().readByte();
				newPlayer.id = packet.getDataIn().readInt();
				newPlayer.setName(packet.getDataIn().readUTF());
				newPlayer.setCoins(packet.getDataIn().readInt());
				byte newItemCount = packet.getDataIn().readByte();

				for (int i = 0; i < newItemCount; ++i) {
					NamedItem item = new NamedItem(packet.getDataIn().readShort());
					newPlayer.addSlot(item);
				}

				newPlayer.direction = 0;
				newPlayer.splitCoins(packet.getDataIn().readInt());
				newPlayer.effectId = packet.getDataIn().readShort();
				newPlayer.active = false;
				DiceTable.getInstance().autoPlay = true;
				newPlayer.active = false;
				gameLogic.replacePlayer(seat, newPlayer);
				break;
			// A leaving player plus the new owner id; in a running two-player game the quit notice
			// appears first.
			case 14:
				int leftId = packet.getDataIn().readInt();
				int newOwnerId = packet.getDataIn().readInt();
				if (GameTable.inGame && GameTable.maxPlayers == 2) {
					gameLogic.askPassword("Opponent quit");
				}

				DiceTable.getInstance().autoPlay = true;
				GameTable.removePlayer(leftId);
				GameTable.setOwner(newOwnerId);
				break;
			// The ready flag for one player; the local player's open dialog is also closed.
			case 16:
				int readyId = packet.getDataIn().readInt();
				boolean ready = packet.getDataIn().readBoolean();
				if (readyId == GameMidlet.gameState.id) {
					gCanvas.closeDialog();
				}

				gameLogic.setPlayerReady(readyId, ready);
				break;
			case 19:
				byte coinRoomId = packet.getDataIn().readByte();
				byte coinTableId = packet.getDataIn().readByte();
				int amount = packet.getDataIn().readInt();
				if (GameTable.isSameRoom(coinRoomId, coinTableId)) {
					gameLogic.setCoins(amount);
				}
				break;
			// Room and table are read but not checked. Winnings apply only when they are non-zero
			// and the winner is seated.
			case 52:
				packet.getDataIn().readByte();
				packet.getDataIn().readByte();
				int winnerId = packet.getDataIn().readInt();
				int winnings = packet.getDataIn().readInt();
				String winMessage = packet.getDataIn().readUTF();
				Unit2 winner = GameTable.findPlayer(winnerId);
				if (winnings != 0 && winner != null) {
					winner.setCoins(winner.getCoins() + winnings);
					if (GameMidlet.gameState.id == winnerId) {
						GameMidlet.gameState.setCoins(winner.getCoins());
					}

					GameTable.showPlayerMessage(winnerId, winMessage);
					GameTable.drawAvatar(winnerId, winnings);
				}
				
				break;
			// The sub-code picks the game handling. An unknown sub-code exits the whole switch
			// through the labelled break, skipping the wait message and the ping.
			case 61:
				switch(packet.getDataIn().readByte()) {
					case 1:
						PacketHandler.setMode(1);
						break;
					case 3:
						TienLenPacketHandler.initGameClasses();
						break;
					case 5:
						PacketHandler.setMode(0);
						break;
					case 7:
						ChineseChessPacketHandler.initGameClasses();
						break;
					default:
						break packetSwitch;
				}			
				
				gCanvas.showInfo("Please wait...");
				MessageSender2.getInstance().sendPing();
				break;
			
			// Unlisted types are passed on unchanged to the next handler.
			default:
				this.next.handle(packet);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
