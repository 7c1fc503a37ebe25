/*
 * Turns each server packet into game state changes or screen updates, acting as the connection's
 * listener. onMessage switches on the packet type and reads the payload field by field in wire
 * order, so every read must match the sender's layout exactly. Types it does not finish, and types
 * that throw while being read, leave the labeled block. They then go to the handler in
 * currentScreen or, when none is set, to a small login-time switch. The -1 packet installs a
 * different handler and records its type in GameMidlet.retryLimit, which onClose resets.
 * readEntries decodes the player and drop list used when entering an area.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import screen.BaseScreen;
import screen.ChatScreen;
import screen.CharacterCreator;
import screen.ShopScreen;

/**
 * getInstance hands out one shared object. controller and currentScreen are public fields that
 * other code must assign: onConnectFailed and case -59 call methods on controller, and forwarding
 * depends on currentScreen.
 */
public final class PacketHandler3 implements NetworkListener
{
    /**
     * Has no initializer, so it stays null until some caller sets it; it is passed into the action
     * objects built for dialogs and confirmations.
     */
    public CityConnector controller;
    private static PacketHandler3 instance;
    /**
     * Receives every packet this class does not consume. Case 50 checks its runtime type, and case
     * -1 switches handlers only while it is non-null.
     */
    public MessageHandler currentScreen;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PacketHandler3 getInstance()
    {
        if (PacketHandler3.instance == null)
        {
            PacketHandler3.instance = new PacketHandler3();
        }
        return PacketHandler3.instance;
    }
    
    @Override
    public final void onConnectFailed() {
        // Delegates to the controller, which must already be assigned or this call throws
        // NullPointerException.
        this.controller.showConnectFailure();
    }
    
    /**
     * Cases that finish their work return directly. Only case -80 leaves the switch with a plain
     * break, reaching the bitmap store after it. Cases that use break common, the default branch
     * and any exception skip that store and reach the forwarding code at the end of the method.
     */
    @Override
    public final void onMessage(final Packet packet) {
        // Filled only for shop listings in mode 1 in case -78; otherwise it stays null and is
        // passed on as null.
        String[] notes = null;
        // Packets not fully handled here end up forwarded to the active handler below
        common: {
            // Both are assigned only in case -80, the one case that leaves the switch normally,
            // and are read only by the store after the switch.
            short imageId;
            Bitmap bitmap;
            try {
                switch (packet.type) {
                    case -85: {
                        // Point list for one player: a count byte, then for each point one skipped
                        // byte and two shorts for X and Y. A count of zero or below skips the loop
                        // and passes an empty Vector.
                        final int playerId = packet.getDataIn().readInt();
                        final byte count = packet.getDataIn().readByte();
                        final Vector vector = new Vector();
                        for (int i = 0; i < count; ++i) {
                            final Point2 pair = new Point2();
                            packet.getDataIn().readByte();
                            pair.posX = packet.getDataIn().readShort();
                            pair.posY = packet.getDataIn().readShort();
                            vector.addElement(pair);
                        }
                        screen.FriendScreen.getInstance();
                        screen.FriendScreen.setPlayerPoints(playerId, vector);
                        return;
                    }
                    case -84: {
                        // The second byte is an effect id used both for lookup and to tag the
                        // result. Kind 0 places an instance of an effect; any other kind carries a
                        // whole effect definition that is appended to DataStore.effects.
                        final byte kind = packet.getDataIn().readByte();
                        final byte effectId = packet.getDataIn().readByte();
                        if (kind == 0) {
                            // An unknown effect is requested from the server, but the instance is
                            // still built and applied at once without waiting for the reply.
                            if (screen.DataStore.findEffect(effectId) == null) {
                                ServerRequests.getInstance().requestEffect(effectId);
                            }
                            final FrameData entry = new FrameData();
                            entry.startX = effectId;
                            entry.layer = packet.getDataIn().readByte();
                            entry.startY = packet.getDataIn().readByte();
                            entry.endX = packet.getDataIn().readShort();
                            entry.group = packet.getDataIn().readByte();
                            // group selects the tail: 1 adds one short, 2 adds a path of X/Y short
                            // pairs read interleaved, and any other value adds nothing. For
                            // example, group 2 with length 3 reads six shorts: x0 y0 x1 y1 x2 y2.
                            if (entry.group == 1) {
                                entry.endY = packet.getDataIn().readShort();
                            } else if (entry.group == 2) {
                                final byte pathLength = packet.getDataIn().readByte();
                                entry.xs = new short[pathLength];
                                entry.ys = new short[pathLength];
                                for (int i = 0; i < pathLength; ++i) {
                                    entry.xs[i] = packet.getDataIn().readShort();
                                    entry.ys[i] = packet.getDataIn().readShort();
                                }
                            }
                            // Layer 0 carries a duration int, and every other layer carries width
                            // and height shorts instead, so exactly one of the two shapes is read.
                            if (entry.layer == 0) {
                                entry.duration = packet.getDataIn().readInt();
                            } else {
                                entry.width = packet.getDataIn().readShort();
                                entry.height = packet.getDataIn().readShort();
                            }
                            screen.FriendScreen.getInstance();
                            screen.FriendScreen.applyState(entry);
                            return;
                        }
                        final SpriteSheet data = new SpriteSheet();
                        data.id = effectId;
                        // The image arrives as a short length prefix followed by that many bytes,
                        // and MathUtil.decodeBitmap turns those bytes into the sheet image.
                        final byte[] imageBytes = new byte[packet.getDataIn().readShort()];
                        packet.getDataIn().read(imageBytes);
                        data.image = MathUtil.decodeBitmap(imageBytes);
                        // Three lists follow the image, in this order. The part table holds five
                        // signed bytes per part. Each frame has a count, then X, Y and one extra
                        // byte per piece. Last comes the frame sequence. Every count is one signed
                        // byte, so each list holds at most 127 entries.
                        final byte partCount = packet.getDataIn().readByte();
                        data.parts = new DrawPart[partCount];
                        for (int i = 0; i < partCount; ++i) {
                            data.parts[i] = new DrawPart();
                            data.parts[i].index = packet.getDataIn().readByte();
                            data.parts[i].srcX = packet.getDataIn().readByte();
                            data.parts[i].srcY = packet.getDataIn().readByte();
                            data.parts[i].width = packet.getDataIn().readByte();
                            data.parts[i].height = packet.getDataIn().readByte();
                        }
                        final byte frameCount = packet.getDataIn().readByte();
                        data.frames = new AnimData[frameCount];
                        for (int i = 0; i < frameCount; ++i) {
                            data.frames[i] = new AnimData();
                            final byte pieceCount = packet.getDataIn().readByte();
                            data.frames[i].xs = new short[pieceCount];
                            data.frames[i].ys = new short[pieceCount];
                            data.frames[i].bytes = new byte[pieceCount];
                            for (int j = 0; j < pieceCount; ++j) {
                                // Piece offsets are read as signed bytes and widened into short
                                // arrays, so they range from -128 to 127.
                                data.frames[i].xs[j] = packet.getDataIn().readByte();
                                data.frames[i].ys[j] = packet.getDataIn().readByte();
                                data.frames[i].bytes[j] = packet.getDataIn().readByte();
                            }
                        }
                        final byte sequenceLength = packet.getDataIn().readByte();
                        data.frameIndices = new byte[sequenceLength];
                        for (int i = 0; i < sequenceLength; ++i) {
                            data.frameIndices[i] = packet.getDataIn().readByte();
                        }
                        screen.DataStore.effects.addElement(data);
                        return;
                    }
                    case -83: {
                        // Each shortcut entry is an offset short, a UTF name and a position short,
                        // collected in order and handed to the friend screen.
                        final byte count = packet.getDataIn().readByte();
                        final Vector vector = new Vector();
                        for (int i = 0; i < count; ++i) {
                            final AnimatedEntity animatedEntity = new AnimatedEntity();
                            animatedEntity.offset = packet.getDataIn().readShort();
                            animatedEntity.name = packet.getDataIn().readUTF();
                            animatedEntity.position = packet.getDataIn().readShort();
                            vector.addElement(animatedEntity);
                        }
                        screen.FriendScreen.getInstance().setShortcutList(vector);
                        return;
                    }
                    case -82: {
                        final int playerId = packet.getDataIn().readInt();
                        final short status = packet.getDataIn().readShort();
                        screen.FriendScreen.getInstance();
                        screen.FriendScreen.setStatus(playerId, status);
                        return;
                    }
                    case -81: {
                        // The number of dashes in the key decides storage. A key with exactly two
                        // dashes, or one equal to FriendListScreen.listKey, is cached with its raw
                        // bytes and opened from the cache. Any other key is parsed directly and
                        // the dialog closed. For example, a-b-c goes to the cache, while a-b is
                        // parsed.
                        final String key = packet.getDataIn().readUTF();
                        int dashCount = 0;
                        for (int i = 0; i < key.length(); ++i) {
                            if (key.charAt(i) == '-') {
                                dashCount++;
                            }
                        }
                        // The rest of the packet, whatever its length, is the list body;
                        // available() sizes the array.
                        final byte[] bytes = new byte[packet.getDataIn().available()];
                        packet.getDataIn().read(bytes);
                        if (dashCount != 2 && !key.equals(screen.FriendListScreen.listKey)) {
                            screen.FriendListScreen.getInstance().parseList(bytes, key);
                            gCanvas.closeDialog();
                            return;
                        }
                        screen.FriendListScreen.cache.put(key, bytes);
                        screen.FriendListScreen.getInstance().openCached(key);
                        return;
                    }
                    case -80: {
                        // image data; stored in the bitmap table after the switch
                        imageId = packet.getDataIn().readShort();
                        final byte[] bytes = new byte[packet.getDataIn().readShort()];
                        // Scans the pending id strings from the end and removes the first one
                        // whose integer value equals imageId, so an id pending twice loses only
                        // one entry. A pending string that is not a number makes parseInt throw,
                        // and the packet is then forwarded instead.
                        for (int i = screen.DataStore.pendingIds.size() - 1; i >= 0; --i) {
                            final String pendingId = (String) screen.DataStore.pendingIds.elementAt(i);
                            if (Integer.parseInt(pendingId) == imageId) {
                                screen.DataStore.pendingIds.removeElement(pendingId);
                                break;
                            }
                        }
                        // A grid point with zero coordinates is recorded for the image id before
                        // the image bytes are read.
                        screen.DataStore.gridPoints.addElement(new GridPoint(0, 0, imageId));
                        packet.getDataIn().read(bytes);
                        // BitmapFactory returns null for bytes it cannot decode; the store after
                        // the switch is where such a result surfaces.
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        break;
                    }
                    case -78: {
                        // Shop listing: in mode 1 each entry carries a third UTF note, otherwise
                        // only an id and a name. A count of zero or less reads nothing further and
                        // shows no shop.
                        final byte mode = packet.getDataIn().readByte();
                        final int ownerId = packet.getDataIn().readInt();
                        final byte shopType = packet.getDataIn().readByte();
                        final String title = packet.getDataIn().readUTF();
                        final short count = packet.getDataIn().readShort();
                        if (count > 0) {
                            final short[] ids = new short[count];
                            final String[] names = new String[count];
                            if (mode == 1) {
                                notes = new String[count];
                            }
                            for (int i = 0; i < count; ++i) {
                                ids[i] = packet.getDataIn().readShort();
                                names[i] = packet.getDataIn().readUTF();
                                if (mode == 1) {
                                    notes[i] = packet.getDataIn().readUTF();
                                }
                            }
                            screen.FriendScreen.getInstance().showShop(mode, shopType, title, ids, ownerId, names, notes);
                            return;
                        }
                        return;
                    }
                    case -77: {
                        final int playerId = packet.getDataIn().readInt();
                        final byte optionType = packet.getDataIn().readByte();
                        final String title = packet.getDataIn().readUTF();
                        final byte count = packet.getDataIn().readByte();
                        final String[] options = new String[count];
                        for (int i = 0; i < count; ++i) {
                            options[i] = packet.getDataIn().readUTF();
                        }
                        screen.FriendScreen.getInstance().showOptions(playerId, optionType, title, options);
                        return;
                    }
                    case -70: {
                        final int playerId = packet.getDataIn().readInt();
                        // The wire byte is subtracted from 100 and narrowed back to a byte. A byte
                        // of 30 gives 70, while -40 gives 140, which wraps to -116.
                        final byte points = (byte) (100 - packet.getDataIn().readByte());
                        screen.FriendScreen.getInstance();
                        screen.FriendScreen.setPoints(playerId, points);
                        return;
                    }
                    case -64: {
                        // Each prize starts with a level byte that selects which field follows: 1
                        // a kind short plus a days byte, 2 a price int, 3 a maximum int, 4 a cost
                        // int. Any other level carries no extra data.
                        final int wheelId = packet.getDataIn().readInt();
                        final short result = packet.getDataIn().readShort();
                        final byte count = packet.getDataIn().readByte();
                        final Vector vector = new Vector();
                        for (int i = 0; i < count; ++i) {
                            final ItemInfo itemInfo = new ItemInfo();
                            itemInfo.level = packet.getDataIn().readByte();
                            switch (itemInfo.level) {
                                case 1: {
                                    itemInfo.kind = packet.getDataIn().readShort();
                                    final byte days = packet.getDataIn().readByte();
                                    // A days value of -1 labels the item (Forever); otherwise the
                                    // number is embedded, so 7 becomes (7 day).
                                    if (days == -1) {
                                        itemInfo.title = "(Forever)";
                                        break;
                                    }
                                    itemInfo.title = "(" + (int) days + " day)";
                                    break;
                                }
                                case 2:
                                    itemInfo.price = packet.getDataIn().readInt();
                                    break;
                                case 3:
                                    itemInfo.maxValue = packet.getDataIn().readInt();
                                    break;
                                case 4:
                                    itemInfo.cost = packet.getDataIn().readInt();
                                    break;
                                default:
                                    break;
                            }
                            vector.addElement(itemInfo);
                        }
                        screen.LuckyWheelScreen.getInstance().onSpinResult(wheelId, result, vector);
                        return;
                    }
                    case -63:
                        screen.MapScreen.setLevelMusic(packet.getDataIn().readByte());
                        return;
                    case -60: {
                        // Opens the shared info screen with a callback bound to the controller,
                        // action id and action type. It then makes that screen the current popup
                        // so it appears.
                        final int actionId = packet.getDataIn().readInt();
                        final byte actionType = packet.getDataIn().readByte();
                        final String text = packet.getDataIn().readUTF();
                        final byte style = packet.getDataIn().readByte();
                        final CityConnector controller = this.controller;
                        gCanvas.infoScreen.open(text, new SendActionCallback(controller, actionId, actionType), style);
                        gCanvas.popup = gCanvas.infoScreen;
                        return;
                    }
                    case -59: {
                        final int listId = packet.getDataIn().readInt();
                        // Prices are optional. They are read, one short per option, only when
                        // bytes remain after the option names; otherwise every price stays 0 from
                        // the array initialization.
                        final byte tab = packet.getDataIn().readByte();
                        final byte count = packet.getDataIn().readByte();
                        final String[] options = new String[count];
                        final short[] prices = new short[count];
                        for (int i = 0; i < count; ++i) {
                            options[i] = packet.getDataIn().readUTF();
                        }
                        if (packet.getDataIn().available() > 0) {
                            for (int i = 0; i < count; ++i) {
                                prices[i] = packet.getDataIn().readShort();
                            }
                        }
                        this.controller.showCityList(listId, tab, options, prices);
                        return;
                    }
                    case -58: {
                        final byte count = packet.getDataIn().readByte();
                        // Each embedded image is stored under the decimal string of its id, so id
                        // 12 is kept under 12, and a repeated id replaces the earlier image.
                        final Hashtable images = new Hashtable();
                        for (int i = 0; i < count; ++i) {
                            final short id = packet.getDataIn().readShort();
                            final short length = packet.getDataIn().readShort();
                            final byte[] bytes = new byte[length];
                            packet.getDataIn().read(bytes);
                            final Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, length);
                            images.put("" + (int) id, image);
                        }
                        final String title = packet.getDataIn().readUTF();
                        final String content = packet.getDataIn().readUTF();
                        ScrollDialog.instance = null;
                        ScrollDialog.getInstance().setContent(images, title, content);
                        // The dialog becomes the canvas overlay only after its images, title and
                        // text are set.
                        gCanvas.overlay = ScrollDialog.getInstance();
                        return;
                    }
                    case -54: {
                        // After the confirm is shown, break common skips the bitmap store and also
                        // hands this same packet to the forwarding code below.
                        final String text = packet.getDataIn().readUTF();
                        final String first = packet.getDataIn().readUTF();
                        final String second = packet.getDataIn().readUTF();
                        final CityConnector controller = this.controller;
                        gCanvas.showConfirm(text, new SendMessageAction(controller, first, second));
                        break common;
                    }
                    case -53: {
                        // Kind 0 asks for confirmation with a refresh action bound to the
                        // controller; any other kind only shows the text.
                        final byte kind = packet.getDataIn().readByte();
                        final String text = packet.getDataIn().readUTF();
                        final CityConnector controller = this.controller;
                        if (kind == 0) {
                            gCanvas.showConfirm(text, new RefreshAction(controller));
                            return;
                        }
                        gCanvas.showMessage(text);
                        return;
                    }
                    case -52: {
                        // An int follows the notice and is read just to consume it.
                        final String notice = packet.getDataIn().readUTF();
                        packet.getDataIn().readInt();
                        screen.GameState.getInstance().showNotice(notice);
                        return;
                    }
                    // These two types are consumed with no effect and are not forwarded.
                    case -51:
                    case -50:
                        return;
                    case -49: {
                        // A count of zero or less leaves ids null. The shop then opens in mode 0
                        // with owner -1 and no names or notes.
                        final byte shopType = packet.getDataIn().readByte();
                        final String title = packet.getDataIn().readUTF();
                        final short count = packet.getDataIn().readShort();
                        short[] ids;
                        if (count > 0) {
                            ids = new short[count];
                            for (int i = 0; i < count; ++i) {
                                ids[i] = packet.getDataIn().readShort();
                            }
                        } else {
                            ids = null;
                        }
                        screen.FriendScreen.getInstance().showShop((byte) 0, shopType, title, ids, -1, null, null);
                        return;
                    }
                    case -48: {
                        final int playerId = packet.getDataIn().readInt();
                        final short itemId = packet.getDataIn().readShort();
                        screen.FriendScreen.getInstance();
                        screen.FriendScreen.addItemToPlayer(playerId, itemId);
                        return;
                    }
                    case -47: {
                        final Vector vector = new Vector();
                        // The count here is a short rather than a byte, so this list can exceed
                        // 127 entries.
                        final short count = packet.getDataIn().readShort();
                        for (int i = 0; i < count; ++i) {
                            final NamedItem namedItem = new NamedItem();
                            namedItem.code = packet.getDataIn().readShort();
                            namedItem.type = packet.getDataIn().readByte();
                            namedItem.label = packet.getDataIn().readUTF();
                            vector.addElement(namedItem);
                        }
                        screen.FriendScreen.getInstance().setPlayerItems(vector);
                        return;
                    }
                    case -42: {
                        // Each quest skips a leading short, then reads five UTF strings and its
                        // item list. The quest codes come afterward as a separate block, one byte
                        // each in the same order, so the second loop must run after the first.
                        final Vector quests = new Vector();
                        final byte count = packet.getDataIn().readByte();
                        for (int i = 0; i < count; ++i) {
                            final Quest quest = new Quest();
                            packet.getDataIn().readShort();
                            quest.name = packet.getDataIn().readUTF();
                            quest.description = packet.getDataIn().readUTF();
                            quest.icon = packet.getDataIn().readUTF();
                            quest.tag = packet.getDataIn().readUTF();
                            quest.extra = packet.getDataIn().readUTF();
                            quest.items = new Vector();
                            final byte itemCount = packet.getDataIn().readByte();
                            for (int j = 0; j < itemCount; ++j) {
                                // Item fields arrive as z, then x, then y.
                                final GridPoint gridPoint = new GridPoint();
                                gridPoint.z = packet.getDataIn().readByte();
                                gridPoint.x = packet.getDataIn().readByte();
                                gridPoint.y = packet.getDataIn().readByte();
                                quest.items.addElement(gridPoint);
                            }
                            quests.addElement(quest);
                        }
                        for (int i = 0; i < count; ++i) {
                            ((Quest) quests.elementAt(i)).code = packet.getDataIn().readByte();
                        }
                        screen.DataStore.setQuests(quests);
                        return;
                    }
                    case -36: {
                        final int playerId = packet.getDataIn().readInt();
                        final short value = packet.getDataIn().readShort();
                        screen.FriendScreen.getInstance();
                        screen.FriendScreen.updatePlayerValue(playerId, (int) value);
                        return;
                    }
                    case -35: {
                        final boolean status = packet.getDataIn().readBoolean();
                        CharacterCreator.getInstance();
                        CharacterCreator.setStatus(status);
                        return;
                    }
                    case -33: {
                        // Coin type 1 shows a floating number at the player's position and adds
                        // the amount to the coin total; type 2 adds it to coinValues[2]; other
                        // types are read and ignored. For example, amount 50 of type 1 on 200
                        // coins leaves 250.
                        final int amount = packet.getDataIn().readInt();
                        final byte coinType = packet.getDataIn().readByte();
                        final CityConnector controller = this.controller;
                        if (coinType == 1) {
                            gCanvas.addFloatText(amount, GameMidlet.gameState.x, GameMidlet.gameState.y, -1, -1);
                            GameMidlet.gameState.setCoins(amount + GameMidlet.gameState.getCoins());
                            return;
                        }
                        if (coinType == 2) {
                            final int[] coinValues = GameMidlet.gameState.coinValues;
                            coinValues[2] = amount + coinValues[2];
                        }
                        return;
                    }
                    case -30: {
                        // The dialog is closed in every case. A message is sent only when confirm
                        // is true. It is built from the prefix, code, a space and the GameState
                        // pending input, and addressed to the number with an sms: scheme. Separate
                        // actions handle success and failure.
                        final String code = packet.getDataIn().readUTF();
                        final boolean confirm = packet.getDataIn().readBoolean();
                        final String prefix = packet.getDataIn().readUTF();
                        final String number = packet.getDataIn().readUTF();
                        final CityConnector controller = this.controller;
                        gCanvas.closeDialog();
                        if (confirm) {
                            GameMidlet.sendSms(prefix + code + " " + screen.GameState.getInstance().pendingInput, "sms://" + number,
                                    new RegisterAction(controller, prefix, code, number), new RegisterMailFailAction(controller));
                        }
                        return;
                    }
                    case -24: {
                        // A mainStats of -1 means the value and VIP flag are absent, so both are
                        // passed as 0; the error text is read in both cases.
                        final short mainStats = packet.getDataIn().readShort();
                        int value;
                        byte isVip;
                        if (mainStats != -1) {
                            value = packet.getDataIn().readInt();
                            isVip = packet.getDataIn().readByte();
                        } else {
                            isVip = 0;
                            value = 0;
                        }
                        final String errorMsg = packet.getDataIn().readUTF();
                        ShopScreen.getInstance().updateErrorInfo(mainStats, value, isVip, errorMsg);
                        return;
                    }
                    case -23: {
                        final Vector vector = new Vector();
                        // Reads label, hint and note triples until the stream is empty, so the
                        // packet length implies the entry count. The screen is filled before it is
                        // entered over the current screen, and then the dialog is closed.
                        while (packet.getDataIn().available() > 0) {
                            final Labels labels = new Labels();
                            labels.label = packet.getDataIn().readUTF();
                            labels.hint = packet.getDataIn().readUTF();
                            labels.note = packet.getDataIn().readUTF();
                            vector.addElement(labels);
                        }
                        final CityConnector controller = this.controller;
                        screen.RechargeScreen.getInstance().setItems(vector);
                        screen.RechargeScreen.getInstance().enter(gCanvas.currentScreen);
                        gCanvas.closeDialog();
                        return;
                    }
                    case -22: {
                        final int playerId = packet.getDataIn().readInt();
                        // Seven bytes in fixed order fill the appearance config for one player.
                        final Attributes config = new Attributes();
                        config.col = packet.getDataIn().readByte();
                        config.row = packet.getDataIn().readByte();
                        config.width = packet.getDataIn().readByte();
                        config.height = packet.getDataIn().readByte();
                        config.dirX = packet.getDataIn().readByte();
                        config.dirY = packet.getDataIn().readByte();
                        config.type = packet.getDataIn().readByte();
                        screen.FriendScreen.getInstance().setPlayerConfig(playerId, config);
                        return;
                    }
                    case -21: {
                        // The sender's id and name go into a fresh Unit2, which is handed to the
                        // friend screen with the chat text.
                        final Unit2 unit = new Unit2();
                        unit.id = packet.getDataIn().readInt();
                        unit.name = packet.getDataIn().readUTF();
                        final String text = packet.getDataIn().readUTF();
                        screen.FriendScreen.getInstance().showPlayerChat(unit, text);
                        return;
                    }
                    case -19: {
                        final Unit2 unit = new Unit2();
                        unit.id = packet.getDataIn().readInt();
                        unit.name = packet.getDataIn().readUTF();
                        final boolean accepted = packet.getDataIn().readBoolean();
                        final String text = packet.getDataIn().readUTF();
                        screen.FriendScreen.getInstance();
                        screen.FriendScreen.showInviteResult(accepted, text);
                        return;
                    }
                    case -10: {
                        final String text = packet.getDataIn().readUTF();
                        // The trailing boolean is optional and counts as false when missing. In
                        // that case the text is shown plainly instead of with a logout action on
                        // OK.
                        final boolean withAction = packet.getDataIn().available() > 0 ? packet.getDataIn().readBoolean() : false;
                        final CityConnector controller = this.controller;
                        if (withAction) {
                            gCanvas.showOkMessage(text, new LogoutAction(controller));
                            return;
                        }
                        gCanvas.showMessage(text);
                        return;
                    }
                    case -9: {
                        final CityConnector controller = this.controller;
                        gCanvas.showMessage(packet.getDataIn().readUTF());
                        return;
                    }
                    case -8: {
                        final CityConnector controller = this.controller;
                        gCanvas.setInfoSV(packet.getDataIn().readUTF());
                        return;
                    }
                    case -7: {
                        final CityConnector controller = this.controller;
                        // The OK command runs OkCommandAction with the second string and Close
                        // does nothing. The dialog's active flag is cleared before showing, and
                        // CityConnector.pending is set to true afterward.
                        final String text = packet.getDataIn().readUTF();
                        final String argument = packet.getDataIn().readUTF();
                        final OkCommandAction okAction = new OkCommandAction(controller, argument);
                        final Vector commands = new Vector();
                        commands.addElement(new MenuItem("OK", okAction));
                        commands.addElement(new MenuItem("Close", new NoOpAction(controller)));
                        gCanvas.dialog.active = false;
                        gCanvas.showDialog(text, commands);
                        CityConnector.pending = true;
                        return;
                    }
                    case -6: {
                        final int senderId = packet.getDataIn().readInt();
                        final String senderName = packet.getDataIn().readUTF();
                        final String message = packet.getDataIn().readUTF();
                        final CityConnector controller = this.controller;
                        // The unread counter grows only while another screen is showing; the
                        // message reaches the chat screen either way.
                        if (gCanvas.currentScreen != ChatScreen.getInstance()) {
                            BaseScreen.unreadCount++;
                        }
                        ChatScreen.getInstance().receiveMessage(senderId, senderName, message);
                        return;
                    }
                    case -1: {
                        final CityConnector controller = this.controller;
                        // The type byte selects the handler to install. GameMidlet.retryLimit
                        // still holds the previous type during the checks below and is overwritten
                        // only at the end. So in case 9 the test against 3 asks whether the
                        // previous type was 3, and a previous 9 clears CityConnector.pending. With
                        // currentScreen null no handler is switched, but the type is still
                        // recorded.
                        final byte type = packet.getDataIn().readByte();
                        if (GameMidlet.retryLimit == 9) {
                            CityConnector.pending = false;
                        }
                        if (getInstance().currentScreen != null) {
                            // Each recognized type installs its handler first, then requests or
                            // shows what that mode needs. Unknown types install nothing.
                            switch (type) {
                                case 3: {
                                    PacketHandler4.register();
                                    screen.FriendScreen.getInstance();
                                    screen.FriendScreen.reset();
                                    break;
                                }
                                case 8:
                                    ScreenUpdateHandler.install();
                                    // A pending shop mode other than -1 opens the shop at the
                                    // current map level; otherwise the city map is entered and the
                                    // dialog closed.
                                    if (screen.FriendScreen.pendingMode != -1) {
                                        ShopScreen.getInstance().open(screen.FriendScreen.pendingMode, GameMidlet.gameState);
                                        ShopScreen.getInstance().setLevel(screen.MapScreen.currentLevel);
                                        ShopScreen.getInstance().show();
                                        break;
                                    }
                                    screen.CityMapScreen.getInstance().enter();
                                    gCanvas.closeDialog();
                                    break;
                                case 9:
                                    SecondaryPacketHandler.register();
                                    if (GameMidlet.retryLimit == 3) {
                                        ShopSender.getInstance().sendTwoShorts(screen.FriendScreen.areaId, -1);
                                        break;
                                    }
                                    if (screen.FriendScreen.pendingMode != -1) {
                                        ShopScreen.getInstance().refresh();
                                        break;
                                    }
                                    screen.CityMapScreen.getInstance().reload();
                                    break;
                                case 10:
                                    PacketHandler2.install();
                                    // A farm id of -1 sends a refresh, and a missing farm screen
                                    // sends a sync. Only when both exist is a request sent and the
                                    // farm sprites loaded.
                                    if (screen.FarmScreen.farmId == -1) {
                                        PacketSender.getInstance().sendRefresh();
                                        break;
                                    }
                                    if (screen.FarmScreen.instance == null) {
                                        PacketSender.getInstance().sendSync();
                                        break;
                                    }
                                    ShopSender.getInstance().sendTwoShorts(25, 0);
                                    screen.FarmScreen.loadSprites();
                                    break;
                                case 11:
                                    MainPacketHandler.register();
                                    // The current level is reset to -1 before the request. A
                                    // pending player id other than -1 also shows the wait notice
                                    // and sends a byte request.
                                    screen.MapScreen.currentLevel = -1;
                                    ShopSender.getInstance().sendTwoShorts(21, 0);
                                    if (screen.FriendScreen.pendingPlayerId != -1) {
                                        gCanvas.showPleaseWait();
                                        ServerRequests.getInstance().sendByteValue(0);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        GameMidlet.retryLimit = type;
                        final String typeText = "type=" + GameMidlet.retryLimit;
                        MathUtil.init();
                        return;
                    }
                    case 34:
                        // A leading int of -1 means no profile follows and nothing is shown.
                        // Otherwise the fields are read in order, and the short after money is
                        // skipped.
                        if (packet.getDataIn().readInt() != -1) {
                            final String name = packet.getDataIn().readUTF();
                            final int money = packet.getDataIn().readInt();
                            packet.getDataIn().readShort();
                            final int exp = packet.getDataIn().readInt();
                            final int wins = packet.getDataIn().readInt();
                            final int losses = packet.getDataIn().readInt();
                            final int draws = packet.getDataIn().readInt();
                            final int giveUps = packet.getDataIn().readInt();
                            final Unit2 unit = new Unit2();
                            // A fresh Unit2 is given exp through splitCoins, and its level and
                            // levelPercent fields then fill the message.
                            unit.splitCoins(exp);
                            gCanvas.showMessage("Name: " + name + ". money " + money + " Coin. Level: " + (int) unit.level + "+"
                                    + (int) unit.levelPercent + "%. win: " + wins + ". lose: " + losses + ". draw: " + draws
                                    + ". give up: " + giveUps);
                        }
                        return;
                    case 50: {
                        // Handled only while one of the three listed handler types is current;
                        // otherwise the packet goes to the forwarding path with nothing read from
                        // it.
                        if (!(this.currentScreen instanceof PacketHandler2) && !(this.currentScreen instanceof SecondaryPacketHandler) && !(this.currentScreen instanceof MainPacketHandler)) {
                            break common;
                        }
                        final byte areaType = packet.getDataIn().readByte();
                        final byte status = packet.getDataIn().readByte();
                        Vector slots = new Vector();
                        short sx;
                        short sy;
                        // Status -1 or -2 carries no coordinates or entry list, so zeros and an
                        // empty Vector are passed instead.
                        if (status != -1 && status != -2) {
                            sx = packet.getDataIn().readShort();
                            sy = packet.getDataIn().readShort();
                            slots = readEntries(packet);
                        } else {
                            sy = 0;
                            sx = 0;
                        }
                        // On levels 57, 58 and 59 the data goes to ShopScreen.sendPurchase; on any
                        // other level the friend screen enters the area. Level 21 also installs
                        // the main handler and sends a request behind a wait notice. Both paths
                        // then forward the packet through break common.
                        if (screen.MapScreen.currentLevel != 57 && screen.MapScreen.currentLevel != 58 && screen.MapScreen.currentLevel != 59) {
                            screen.FriendScreen.getInstance().enterArea(areaType, status, sx, sy, slots);
                            if (screen.MapScreen.currentLevel == 21) {
                                gCanvas.infoState = 0;
                                MainPacketHandler.register();
                                ServerRequests.getInstance().sendByteValue(0);
                                gCanvas.showPleaseWait();
                            }
                            break common;
                        }
                        ShopScreen.getInstance();
                        ShopScreen.sendPurchase(areaType, status, sx, sy, slots);
                        break common;
                    }
                    case 89: {
                        // A first byte of 0 introduces a gift event with type, gift id, sender,
                        // receiver and position; any other value carries two ints passed as a gift
                        // result.
                        if (packet.getDataIn().readByte() == 0) {
                            final byte giftType = packet.getDataIn().readByte();
                            final short giftId = packet.getDataIn().readShort();
                            final int senderId = packet.getDataIn().readInt();
                            final int receiverId = packet.getDataIn().readInt();
                            final short x = packet.getDataIn().readShort();
                            final short y = packet.getDataIn().readShort();
                            screen.FriendScreen.getInstance();
                            screen.FriendScreen.addGiftEvent(giftType, receiverId, giftId, senderId, x, y);
                            return;
                        }
                        final int first = packet.getDataIn().readInt();
                        final int second = packet.getDataIn().readInt();
                        screen.FriendScreen.getInstance();
                        screen.FriendScreen.applyGiftResult(first, second);
                        return;
                    }
                    default:
                        break common;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                break common;
            }
            try {
                // The key is the decimal id string, so id 42 is stored under 42. Hashtable rejects
                // null values, so an image BitmapFactory could not decode throws here. The empty
                // catch drops that image without forwarding the packet.
                screen.DataStore.bitmaps.put("" + (int) imageId, bitmap);
                return;
            } catch (Exception ex) {
                return;
            }
        }
        // With a handler installed, every remaining packet goes to it. Otherwise only types -5 and
        // -4 are understood and the rest are ignored.
        if (this.currentScreen != null) {
            this.currentScreen.handle(packet);
        } else {
            try {
                switch (packet.type) {
                    case -5: {
                        final CityConnector controller = this.controller;
                        gCanvas.showMessage(packet.getDataIn().readUTF());
                        break;
                    }
                    // Login result, which builds a new Unit2 as the global player state. Slot item
                    // codes come first. Their type and label arrive later in the same order, after
                    // config, coins and rank, so the second slot loop must follow those field
                    // reads exactly.
                    case -4: {
                        (GameMidlet.gameState = new Unit2()).id = packet.getDataIn().readInt();
                        // The name is first set lowercased from the login field, then set again in
                        // its typed case after the lists are read.
                        GameMidlet.gameState.setName(screen.GameState.getInstance().player.getText().toLowerCase());
                        final byte slotCount = packet.getDataIn().readByte();
                        GameMidlet.gameState.slots = new Vector();
                        for (int i = 0; i < slotCount; ++i) {
                            final NamedItem namedItem = new NamedItem();
                            namedItem.code = packet.getDataIn().readShort();
                            GameMidlet.gameState.addSlot(namedItem);
                        }
                        // An account wears at least its body items, so none worn means no avatar yet.
                        GameMidlet.gameState.loggedIn = slotCount;
                        GameMidlet.gameState.gender = packet.getDataIn().readByte();
                        GameMidlet.config.col = packet.getDataIn().readByte();
                        GameMidlet.config.row = packet.getDataIn().readByte();
                        GameMidlet.gameState.setCoins(packet.getDataIn().readInt());
                        GameMidlet.config.width = packet.getDataIn().readByte();
                        GameMidlet.config.height = packet.getDataIn().readByte();
                        GameMidlet.config.dirX = packet.getDataIn().readByte();
                        GameMidlet.config.dirY = packet.getDataIn().readByte();
                        GameMidlet.config.type = packet.getDataIn().readByte();
                        GameMidlet.gameState.coinValues[2] = packet.getDataIn().readInt();
                        GameMidlet.gameState.rank = packet.getDataIn().readByte();
                        for (int i = 0; i < GameMidlet.gameState.slots.size(); ++i) {
                            final NamedItem namedItem = (NamedItem) GameMidlet.gameState.slots.elementAt(i);
                            namedItem.type = packet.getDataIn().readByte();
                            namedItem.label = packet.getDataIn().readUTF();
                        }
                        GameMidlet.gameState.coinCount = packet.getDataIn().readShort();
                        // Menu entries carry only a name and a position, while shortcut entries
                        // add a leading offset as in case -83.
                        screen.FriendScreen.menuItems = new Vector();
                        final byte menuCount = packet.getDataIn().readByte();
                        for (int i = 0; i < menuCount; ++i) {
                            final AnimatedEntity animatedEntity = new AnimatedEntity();
                            animatedEntity.name = packet.getDataIn().readUTF();
                            animatedEntity.position = packet.getDataIn().readShort();
                            screen.FriendScreen.menuItems.addElement(animatedEntity);
                        }
                        screen.FriendScreen.shortcutList = new Vector();
                        final byte shortcutCount = packet.getDataIn().readByte();
                        for (int i = 0; i < shortcutCount; ++i) {
                            final AnimatedEntity animatedEntity = new AnimatedEntity();
                            animatedEntity.offset = packet.getDataIn().readShort();
                            animatedEntity.name = packet.getDataIn().readUTF();
                            animatedEntity.position = packet.getDataIn().readShort();
                            screen.FriendScreen.shortcutList.addElement(animatedEntity);
                        }
                        final CityConnector controller = this.controller;
                        GameMidlet.gameState.setName(screen.GameState.getInstance().player.getText());
                        // The image, grid and pending-id tables are replaced with empty ones so
                        // nothing from an earlier session remains; case -80 fills them again.
                        screen.DataStore.bitmaps = new Hashtable();
                        screen.DataStore.gridPoints = new Vector();
                        screen.DataStore.pendingIds = new Vector();
                        // Makes sure an update handler instance exists before install is called.
                        if (ScreenUpdateHandler.instance == null) {
                            ScreenUpdateHandler.instance = new ScreenUpdateHandler();
                        }
                        final ScreenUpdateHandler handler = ScreenUpdateHandler.instance;
                        ScreenUpdateHandler.install();
                        // A selectedId of -1 asks the server for a refresh; otherwise the city map
                        // is entered directly. The player id is sent in both cases.
                        if (screen.DataStore.selectedId == -1) {
                            ServerRequests.getInstance().sendRefresh();
                        } else {
                            screen.CityMapScreen.getInstance().enter();
                        }
                        ServerRequests.getInstance().sendIntOption(GameMidlet.gameState.id);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Sets GameMidlet.retryLimit to 8, which case -1 then sees as the previous type. Outside the
     * main screen the disconnect notice carries an OK action that clears the session. The board,
     * chat screen instance, queued messages, friend-list cache and the friend-list and farm
     * screens are then reset.
     */
    @Override
    public final void onClose() {
        gCanvas.closeDialog();
        GameMidlet.retryLimit = 8;
        if (gCanvas.currentScreen != screen.GameState.mainScreen) {
            gCanvas.showOkMessage("disconnected", new ClearSessionAction());
        } else {
            gCanvas.showMessage("disconnected");
        }
        gCanvas.transition.active = false;
        GameTable.currentBoard = null;
        ChatScreen.instance = null;
        gCanvas.messageQueue.removeAllElements();
        screen.FriendListScreen.cache.clear();
        screen.FriendListScreen.reset();
        screen.FarmScreen.reset();
    }
    
    @Override
    public final void onConnected() {
    }
    
    /**
     * Reads a player id, X and Y shorts and a facing byte, then queues the step on the friend
     * screen. An IOException from a short packet propagates to the caller.
     */
    public static void handlePlayerStep(final Packet packet) throws IOException {
        final int playerId = packet.getDataIn().readInt();
        final short x = packet.getDataIn().readShort();
        final short y = packet.getDataIn().readShort();
        final byte facing = packet.getDataIn().readByte();
        screen.FriendScreen.getInstance();
        screen.FriendScreen.queuePlayerStep(playerId, x, y, facing);
    }
    
    /**
     * Reads a player id and a UTF message and shows the message for that player; read errors
     * propagate to the caller.
     */
    public static void handlePlayerMessage(final Packet packet) throws IOException {
        final int playerId = packet.getDataIn().readInt();
        final String message = packet.getDataIn().readUTF();
        screen.FriendScreen.getInstance();
        screen.FriendScreen.showPlayerMessage(playerId, message);
    }
    
    /**
     * Decodes the area entry list for case 50. Players come first, each with id, name, worn item
     * codes, position and rank. Three column-wise blocks then give every player's state, timer and
     * coin count in the same order. Drop items are appended to the same Vector, so callers see
     * Unit2 objects followed by DropItem objects. On IOException the partly filled Vector is
     * returned.
     */
    public static Vector readEntries(final Packet packet) {
        Vector vector = new Vector();
        try {
            final byte byte1 = packet.getDataIn().readByte();
            for (int i = 0; i < byte1; ++i) {
                final Unit2 unit = new Unit2();
                unit.id = packet.getDataIn().readInt();
                unit.setName(packet.getDataIn().readUTF());
                final byte byte2 = packet.getDataIn().readByte();
                for (int j = 0; j < byte2; ++j) {
                    final short short1 = packet.getDataIn().readShort();
                    unit.addSlot(new NamedItem(short1));
                }
                unit.x = packet.getDataIn().readShort();
                unit.y = packet.getDataIn().readShort();
                unit.rank = packet.getDataIn().readByte();
                vector.addElement(unit);
            }
            // These loops index the players read above and must run in this order, state then
            // timer then coins, with one value per player in each block.
            for (int i = 0; i < byte1; ++i) {
                final Unit2 unit = (Unit2) vector.elementAt(i);
                unit.state = packet.getDataIn().readByte();
            }
            for (int i = 0; i < byte1; ++i) {
                final Unit2 unit = (Unit2) vector.elementAt(i);
                // Stored as 100 minus the wire byte, as in case -70, so 25 becomes 75.
                unit.timer = (byte) (100 - packet.getDataIn().readByte());
            }
            for (int i = 0; i < byte1; ++i) {
                final Unit2 unit = (Unit2) vector.elementAt(i);
                unit.coinCount = packet.getDataIn().readShort();
            }
            // The drop count is read only after all per-player blocks; each drop is a kind byte,
            // icon short, item int and X and Y shorts.
            final byte byte3 = packet.getDataIn().readByte();
            for (int i = 0; i < byte3; ++i) {
                final DropItem obj = new DropItem();
                obj.kind = packet.getDataIn().readByte();
                obj.iconId = packet.getDataIn().readShort();
                obj.itemId = packet.getDataIn().readInt();
                obj.x = packet.getDataIn().readShort();
                obj.y = packet.getDataIn().readShort();
                vector.addElement(obj);
            }
            return vector;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return vector;
    }
}
