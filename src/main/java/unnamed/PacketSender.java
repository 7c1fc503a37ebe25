/*
 * Builds and sends outgoing client commands. Each method starts a message with a fixed type byte
 * through MessageBuilder's begin, writes its arguments into currentMessage and calls send. Write
 * errors are swallowed and the message is still sent with whatever was written. The type bytes are
 * the same numbers as the incoming packet types PacketHandler2 decodes. Some methods also close
 * the dialog or show a status line, and two of them check the player's money before sending.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.io.IOException;

public final class PacketSender extends MessageBuilder {
    private static PacketSender instance;

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * id is written as a four-byte int and value as one byte. writeByte keeps only the low eight
     * bits, so 300 would go out as 44.
     */
    public final void sendIntByte(int id, byte value) {
        begin((byte)73);
        try {
            currentMessage.getDataOut().writeInt(id);
            currentMessage.getDataOut().writeByte(value);
        }
        catch (Exception ex) {
        }
        send();
    }

    public final void sendItemCount(int itemId, int count) {
        begin((byte)66);
        try {
            currentMessage.getDataOut().writeInt(itemId);
            // Although count is an int parameter, only its low byte goes on the wire.
            currentMessage.getDataOut().writeByte(count);
        }
        catch (IOException ex) {}
        send();
    }

    public final void sendSlotAction(int itemId, int quantity, int npcType) {
        begin((byte)64);
        try {
            currentMessage.getDataOut().writeInt(itemId);
            currentMessage.getDataOut().writeByte(quantity);
            currentMessage.getDataOut().writeByte(npcType);
        }
        catch (IOException ex) {}
        send();
    }

    public final void sendItemUse(ItemInfo2 mapInfo, int type) {
        // The dialog closes even when the money check fails and nothing is sent.
        gCanvas.closeDialog();
        // type picks the stat to check, with 1 reading stats[0] and 2 reading stats[1], so type
        // must be at least 1.
        boolean hasEnough = gCanvas.hasEnoughMoney(type, mapInfo.stats[type - 1]);
        if (hasEnough) {
            begin((byte)71);
            try {
                currentMessage.getDataOut().writeByte(mapInfo.rank);
                currentMessage.getDataOut().writeByte(type);
            }
            catch (Exception ex) {}
            send();
        }
    }

    /**
     * The status line is shown after the message is sent, as in sendFarmAll and sendFarmHarvest.
     */
    public final void sendFarmWork(short value) {
        begin((byte)54);
        writeShort2(value);
        send();
        gCanvas.showInfo("do farming...");
    }

    public final void sendTimedFarm(short mapId, byte duration, int cost, int entryFee) {
        // cost is the first argument of the money check and is also written as a byte below. The
        // dialog closes only when the message is sent.
        boolean hasEnough = gCanvas.hasEnoughMoney(cost, entryFee);
        if (hasEnough) {
            begin((byte)62);
            try {
                currentMessage.getDataOut().writeShort(mapId);
                currentMessage.getDataOut().writeByte(duration);
                currentMessage.getDataOut().writeByte(cost);
            }
            catch (IOException ex) {}
            send();
            gCanvas.closeDialog();
        }
    }

    public final void sendTextAction(int id, int value) {
        begin((byte)70);
        try {
            currentMessage.getDataOut().writeInt(id);
            currentMessage.getDataOut().writeByte(value);
        }
        catch (Exception ex) {
        }
        send();
    }

    public final void sendRemoveOne(int id, int value, int extra) {
        begin((byte)65);
        try {
            currentMessage.getDataOut().writeInt(id);
            currentMessage.getDataOut().writeByte(value);
            // extra is written as a two-byte short after the int and the byte.
            currentMessage.getDataOut().writeShort(extra);
        }
        catch (IOException ex) {}
        send();
    }

    public final void sendFarmTimer(short mapId) {
        begin((byte)63);
        writeShort2(mapId);
        send();
    }

    /**
     * A message with only its type byte and an empty body, like sendSync.
     */
    public final void sendRefresh() {
        begin((byte)51);
        send();
    }

    public final void sendSwitchStatus(int id, int value) {
        begin((byte)74);
        try {
            currentMessage.getDataOut().writeInt(id);
            currentMessage.getDataOut().writeByte(value);
        }
        catch (Exception ex) {
        }
        send();
    }

    public final void sendFarmAll() {
        begin((byte)55);
        send();
        gCanvas.showInfo("do farming...");
    }

    public final void sendPlotFetch(int id) {
        begin((byte)61);
        writeInt2(id);
        send();
    }

    public final void sendStringChat(int id, int value) {
        begin((byte)72);
        try {
            currentMessage.getDataOut().writeInt(id);
            currentMessage.getDataOut().writeByte(value);
        }
        catch (Exception ex) {
        }
        send();
    }

    public final void sendFarmHarvest() {
        begin((byte)56);
        send();
        gCanvas.showInfo("do farming...");
    }

    public final void sendCheckPlot(int id) {
        begin((byte)69);
        writeInt2(id);
        send();
    }

    public final void sendConfirm(int id, int value) {
        begin((byte)75);
        try {
            currentMessage.getDataOut().writeInt(id);
            currentMessage.getDataOut().writeByte(value);
        }
        catch (Exception ex) {
        }
        send();
    }

    public final void sendSync() {
        begin((byte)60);
        send();
    }
}
