/*
 * Runs the shared map where players meet, reacting to server events and building the local
 * player's menus. Incoming calls find a player with MapScreen.findPlayer and change its Unit2
 * fields (position, steps, slots, interaction, bubble), while outgoing requests go through
 * ServerRequests, ShopSender, GameSender and MessageSender2. Static fields hold the state that
 * menu actions and later replies share: selectedPlayer, pendingMode, pendingAction, the Snake
 * animations and the menuItems and shortcutList vectors. Each frame, update picks the soft-key
 * commands from MapScreen.target and ages the message queue, and render draws the overlay before
 * the base screen. Order matters in places: setAction stores pendingAction only after sending
 * command 3, reset turns it into a code later, and setMode only acts while no mode is pending.
 */
package screen;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import unnamed.AnimatedEntity;
import unnamed.Attributes;
import unnamed.AreaSelectScreen;
import unnamed.Bus;
import unnamed.BaseElement;
import unnamed.DrawHelper;
import unnamed.DropItem;
import unnamed.FrameData;
import unnamed.FrameImage;
import unnamed.GameSender;
import unnamed.GameStrings;
import unnamed.GridMenu;
import unnamed.GridPoint;
import unnamed.ListEntry;
import unnamed.MapCamera;
import unnamed.MenuItem;
import unnamed.Mob;
import unnamed.MessageSender2;
import unnamed.NamedItem;
import unnamed.TabbedPopup;
import unnamed.ServerRequests;
import unnamed.ShopSender;
import unnamed.SoundManager;
import unnamed.SpriteFrames;
import unnamed.TextLog;
import unnamed.Unit2;

/**
 * Map screen where players meet: keeps the other players, dropped items,
 * gifts, chat bubbles and the action menus of the local player.
 */
public final class FriendScreen extends BaseScreen implements TextCallback {
    /**
     * Map id from the last successful enterArea.
     */
    public static byte areaId;
    /**
     * Second byte from that same enterArea; the value 255 never gets here because it means the
     * area is full.
     */
    public static byte areaIndex;
    /**
     * Player that the friend, gift, chat and trade actions work on. enterArea clears it twice,
     * before and after the spawn list is processed.
     */
    public static Unit2 selectedPlayer;
    /**
     * Starting highlights: optionIndex for showOptionMenu and itemIndex for showColorMenu.
     */
    public static int optionIndex, itemIndex;
    /**
     * Starting highlight for showFriendMenu.
     */
    public static int friendMenuIndex;
    /**
     * menuItems holds the AnimatedEntity area entries for showItemMenu. shortcutList holds entries
     * added at the end of the action menu; showActionMenu calls size() on it, so it must be set
     * before that menu opens.
     */
    public static Vector menuItems, shortcutList;
    /** The shop whose door was taken, opened when the -1 reply comes; -1 for none. */
    public static byte pendingMode = -1;
    /** Pending area action, sent as a command code by reset. */
    private static byte pendingAction = -1;
    /**
     * Loaded in the constructor. drawProgressBar is static but reads it, so an instance must exist
     * before a bar is drawn.
     */
    private static Bitmap barImage;
    /**
     * Starting highlight for the action menu built in showActionMenu.
     */
    public static int friendMenuSelection = 0;
    /**
     * Snake effects that drawOverlay draws and update steps each frame. It is emptied on
     * enterArea, and removePlayer takes out the effect of a leaving player.
     */
    public static Vector animations = new Vector();
    public static int lastSelection = -1;
    /**
     * Loaded once in the static block, together with iconSprite.
     */
    public static Bitmap arrowImage;
    public static FrameImage iconSprite;
    /**
     * Inviting player remembered by onInvite mode 1 just before command 11 is sent.
     */
    public static int pendingPlayerId = -1;
    static byte[] presetCodes;
    /**
     * menuCommand becomes the left soft key in enterArea. messagingCommand is one of the fixed
     * entries of the action menu.
     */
    public MenuItem menuCommand = new MenuItem("Menu", new AreaMenuAction(this)),
             messagingCommand = gCanvas.transition.createItem("Messaging", new RefreshAction3(this), 15), 
             selectCommand, exitCommand;
    /**
     * Put on the center key by update when the selected player's id is above 2000000000.
     */
    private MenuItem tradeCommand;
    private static FriendScreen instance;
    /**
     * Strings from handleGiftTransfer, shown one at a time (the head only) by drawOverlay.
     */
    private Vector messageQueue = new Vector();
    /**
     * Counts down once per update; 0 means no message is being shown and the next queued one
     * starts the timer again.
     */
    private int messageTimer;
    /**
     * Frames each queued message stays on screen.
     */
    private int messageDuration = 60;

    static {
        // Opens the effect pack for these loads and then clears ResourcePack.instance, the same
        // open, load, clear order the constructor uses for the bar image.
        ResourcePack.open2("effect");
        arrowImage = ResourcePack.loadBitmap("arF");
        iconSprite = FrameImage.load("icon", 17, 19);
        ResourcePack.instance = null;
        presetCodes = new byte[]{10, 4, 3, 5};
    }

    public FriendScreen() {
        // selectCommand is also the first center command. Later, update puts it back whenever the
        // center command is left null.
        centerCommand = selectCommand = new MenuItem("select", new ScreenLoadAction(this));
        exitCommand = new MenuItem("Exit", new OpenSettingsAction(this));
        tradeCommand = new MenuItem("trade", new ResetCanvasAction(this));
        ResourcePack.open2("effect");
        barImage = ResourcePack.loadBitmap("bar");
        ResourcePack.instance = null;
        return;
    }

    /**
     * Send player action and update state.
     */
    public static void sendPlayerAction(byte action) {
        // Sets the value locally first, then sends the same value as a mode value.
        GameMidlet.gameState.setState(action);
        ServerRequests.getInstance().sendModeValue(action);
    }

    /**
     * Add a dropped item to the map.
     */
    public static void addGiftEvent(byte mapId, int giftId, short type, int value, short x, short y) {
        // giftId becomes the drop's id through setPosition; applyGiftResult and the pick-up
        // request in showActionMenu later match drops by that id.
        DropItem drop = new DropItem(mapId, type, value);
        drop.setPosition(giftId, x, y);
        MapScreen.actors.addElement(drop);
        // Re-sorts MapScreen.spritesFront by y after the new actor is added.
        MapScreen.sortByY(MapScreen.spritesFront);
        return;
    }

    /**
     * Apply a state or an animation to a player.
     */
    public static void setPlayerStatus(int playerId, byte status) {
        // Unknown player ids are ignored.
        Unit2 player = MapScreen.findPlayer(playerId);
        if (player != null) {
            // Status >= 100 means play animation (100 + animId).
            if (status >= 100) {
                player.playAnimSound(status - 100);
                // Saving the current animation and zeroing animationTick restarts its timing;
                // handleGiftTransfer and setSelectedPlayerState repeat this pair. Example: status
                // 103 plays animation 3, while status 7 goes to setState(7).
                player.savedAnimation = player.animation;
                player.animationTick = 0;
            } else {
                player.setState(status);
            }
        }
        return;
    }

    /**
     * Remove a slot item from another player.
     */
    public static void updatePlayerValue(int playerId, int itemCode) {
        // Echoes about the local player are ignored; only another player's slot list changes.
        if (playerId != GameMidlet.gameState.id) {
            Unit2 player = MapScreen.findPlayer(playerId);
            if (player != null) {
                // Nothing happens if the player holds no slot with this code.
                NamedItem slotItem = DataStore.findSlot(player.slots, itemCode);
                if (slotItem != null)
                    player.slots.removeElement(slotItem);
            }
        }
        return;
    }

    /**
     * Store the local player's target position and send it to the server.
     */
    public static void moveSelectedPlayer(int lastX, int lastY, int facing) {
        // Game modes 9, 10 (the farm) and 11 store and send the position. In every other mode
        // this call, and refreshAvatar, does nothing.
        if (GameMidlet.retryLimit == 9 || GameMidlet.retryLimit == 10 || GameMidlet.retryLimit == 11) {
            GameMidlet.gameState.targetX = lastX;
            GameMidlet.gameState.targetY = lastY;
            // Sends the position with its facing: x, y, then facing.
            ShopSender.getInstance().sendShortShortByte(lastX, lastY, facing);
        }
        return;
    }

    /**
     * Queue a move step for another player.
     */
    public static void queuePlayerStep(int playerId, int x, int y, int facing) {
        // The player is looked up before the id check, but the result is only used for other
        // players; steps of the local player are dropped.
        Unit2 player = MapScreen.findPlayer(playerId);
        if (playerId != GameMidlet.gameState.id) {
            if (player != null) {
                // A frozen player, as set by addFriendToList or interaction 100, skips walking and
                // is placed on the step first. The step is still queued after that.
                if (player.frozen) {
                    player.frozen = false;
                    // Teleport to the step position.
                    player.setPosition(x, y);
                }
                // Interaction -3 (the flowers pose) ends as soon as the player moves again.
                if (player.interaction == -3)
                    player.interaction = 0;
                // A new step cancels any pending target; the step goes to the end of pendingMoves,
                // so steps keep the order they arrived in.
                player.pendingTarget = -1;
                player.pendingMoves.addElement(new GridPoint(x, y, facing));
            }
            return;
        }
        return;
    }

    /**
     * Shared logic of an interaction or gift between two players.
     */
    private void handleGiftTransfer(int mode, int srcId, int dstId, int effect, int paramValue) {
        // If either player is not on the map, nothing changes, including the local walk and the
        // queued message.
        Unit2 src = MapScreen.findPlayer(srcId);
        Unit2 dst = MapScreen.findPlayer(dstId);
        if ((src != null) && (dst != null)) {
            // Both players get actorId = src.id and targetId = dst.id: Unit2.update runs the
            // interaction on the unit whose id is actorId (src), with player2 the target (dst).
            src.actorId = src.id;
            src.targetId = dst.id;
            dst.targetId = dst.id;
            dst.actorId = src.id;
            // If we are src, walk next to dst.
            if (srcId == GameMidlet.gameState.id) {
                // targetX/targetY are stored here directly because moveSelectedPlayer stores them only
                // in game modes 9 and 11.
                GameMidlet.gameState.targetY = dst.y;
                // Stands 15 px on the side the local player is already on. Example: local x 50,
                // dst.x 100 gives 85; local x 150 gives 115.
                int targetX = GameMidlet.gameState.x < dst.x ? dst.x - 15 : dst.x + 15;
                GameMidlet.gameState.targetX = targetX;
                moveSelectedPlayer(targetX, dst.y, GameMidlet.gameState.facing);
            }
            // If we are dst, stand still facing src.
            if (dstId == GameMidlet.gameState.id) {
                // dst stays where it is, facing Unit2.leftDirection when src faces 0 and facing 0
                // otherwise.
                moveSelectedPlayer(GameMidlet.gameState.x, GameMidlet.gameState.y, src.facing == 0 ? (int) Unit2.leftDirection : 0);
            }
            // Mode 1 is an interaction; otherwise an item is given.
            if (mode == 1) {
                // In mode 1, effect is an interaction code; codes other than 0, 100, 101 and 102
                // change no interaction but still restart both animations below.
                dst.pendingTarget = -1;
                switch (effect) {
                    case 0: /* Give flowers */
                        src.interaction = -3;
                        dst.interaction = -3;
                        queueMessage(src.name + " giving flowers to " + dst.name);
                        break;
                    case 100:
                        if (dst.interaction != -2) {
                            dst.interaction = -2;
                        }
                        if (src.interaction != -2) {
                            src.interaction = -2;
                        }
                        // sendFriendRequest passes -1, so that path never freezes either player;
                        // waitTicks then becomes (short) -1.
                        if (paramValue != -1) {
                            src.frozen = true;
                            dst.frozen = true;
                        }
                        dst.waitTicks = src.waitTicks = (short) paramValue;
                        break;
                    case 101:
                        src.interaction = 12;
                        dst.interaction = 12;
                        dst.waitTicks = src.waitTicks = (short) paramValue;
                        break;
                    case 102:
                        src.interaction = 12;
                        dst.interaction = 12;
                        dst.waitTicks = src.waitTicks = (short) paramValue;
                        queueMessage(src.name + " Send gift" + " " + dst.name);
                        break;
                }
            } else {
                // Give gift item from src to dst.
                src.interaction = 9;
                dst.interaction = 8;
                dst.pendingTarget = -1;
                dst.pendingId = effect;
                // The item's label is read for the message without a null check, so the code must
                // exist in the catalog.
                BaseElement catalogItem = DataStore.getElement((short) effect);
                queueMessage(src.name + " send gift" + " " + catalogItem.label + " to" + " " + dst.name);
            }
            // Both animations restart in every branch, after the interaction values are set.
            dst.savedAnimation = dst.animation;
            dst.animationTick = 0;
            src.savedAnimation = src.animation;
            src.animationTick = 0;
        }
        return;
    }

    /**
     * Show player message via bubble and add to chat.
     */
    public static void showPlayerMessage(int playerId, String message) {
        // No bubbles on maps 24 and 53.
        if ((MapScreen.currentLevel == 24) || (MapScreen.currentLevel == 53))
            return;
        // Unknown ids are ignored, and no chat line is added for them either.
        Unit2 player = MapScreen.findPlayer(playerId);
        if (player != null) {
            if (player.bubble == null) {
                // The bubble is created once and then reused through setText. Its last argument is
                // 1 for ids of 2000000000 and above and 0 otherwise.
                player.bubble = new SpeechBubble(100, message, (byte)(playerId >= 2000000000 ? 1 : 0));
            } else {
                player.bubble.setText(100, message);
            }
            // Ids from 2000000000 up are not added to the chat.
            if (playerId < 2000000000) {
                ChatScreen.getInstance().addMessage(player.name + ": " + message);
            }
        }
        return;
    }

    /**
     * Replace a player's item list.
     */
    public static void setPlayerPoints(int playerId, Vector items) {
        Unit2 player = MapScreen.findPlayer(playerId);
        if (player != null) {
            // The given Vector itself becomes the animation queue; queueTick is set back to 0.
            player.animationQueue = items;
            player.queueTick = 0;
        }
        return;
    }

    /**
     * Toggle an equipped/unequipped item on a player.
     */
    public static void addItemToPlayer(int playerId, short itemCode) {
        Unit2 player = MapScreen.findPlayer(playerId);
        if (player != null) {
            BaseElement element = DataStore.getElement(itemCode);
            // Catalog items with flags -1 are held targets (targetSlot). All other items toggle in
            // and out of the slot list.
            if (element != null && element.flags == -1) {
                // Sending the code the player already holds takes it off, but only when
                // findPartner returns a Mob; otherwise targetSlot stays set.
                if (player.targetSlot == itemCode) {
                    // Unequip target item.
                    Mob fish = MapScreen.findPartner(player.id);
                    if (fish != null) {
                        MapScreen.actors.removeElement(fish);
                        player.targetSlot = -1;
                    }
                } else {
                    // Equip target.
                    player.setTarget(itemCode);
                    // After equipping, the player's id is sent with sendIntOption.
                    ServerRequests.getInstance().sendIntOption(player.id);
                }
            } else {
                // Toggle: an item the player already has is removed; otherwise it is added through
                // replaceSlot and the slots are sorted again.
                NamedItem slotItem = DataStore.findSlot(player.slots, itemCode);
                if (slotItem != null)
                    player.slots.removeElement(slotItem);
                else {
                    player.replaceSlot(new NamedItem(itemCode));
                    player.sortSlots();
                }
            }
            // Refresh the open menu, reset the pending list and close the dialog.
            if (playerId == GameMidlet.gameState.id) {
                // For the local player, an open grid menu is closed ("Close"); the container
                // list (-47) that follows opens the panel again.
                if (gCanvas.currentScreen == GridMenu.getInstance())
                    GridMenu.getInstance().rightCommand.handler.tick();
                // showPlayerDetail for the local player loops over pendingItems, so setPlayerItems
                // has to provide a list again before that panel is built.
                GameMidlet.pendingItems = null;
                gCanvas.closeDialog();
            }
        }
        return;
    }

    /**
     * Draw a progress bar with text, filled portion and border segment.
     */
    public static void drawProgressBar(DrawHelper g, String label, int x, int y, int percent) {
        // The bar image sits at x + 38·scale and its fill starts at x + 40·scale, inside a border
        // of 2·scale on each side.
        DrawHelper.drawBitmapAligned(barImage, x + scale * 38, y + scale * 2, 0);
        int barWidth = barImage.getWidth() - scale * 4;
        // The multiplication comes before the division, then the result is clamped. Example:
        // barWidth 100, percent 50 gives 50; percent 150 gives 150, cut to 100; percent -20 gives
        // 0.
        int filled = percent * barWidth / 100;
        if (filled > barWidth)
            filled = barWidth;
        if (filled < 0)
            filled = 0;
        // The label goes to the left of the bar, 2·scale above y.
        TextRenderer.blackPlainText.drawText(g, label, x, y - scale * 2, 0);
        // Filled portion, highlight line and end mark.
        TabbedPopup.drawStyledRect(x + scale * 40, y + scale * 4, filled, scale * 4, 0xFF00B7EC, g);
        TabbedPopup.drawStyledRect(x + scale * 40, y + scale * 5, filled, scale * 1, 0xFF82DBF6, g);
        TabbedPopup.drawStyledRect(x + scale * 40 + filled, y + scale * 4, scale * 1, scale * 4, 0xFF003443, g);
        // The number printed is the raw percent, so 150 still reads 150 while the fill is full.
        TextRenderer.blackPlainText.drawText(g, String.valueOf(percent), x + barWidth + scale * 60, y - scale * 1, 1);
        return;
    }

    /**
     * Add an effect emitter (MapScreen.emitters spawns its sprites).
     */
    public static void applyState(FrameData o) {
        // The emitter list is created on the first use.
        if (MapScreen.emitters == null)
            MapScreen.emitters = new Vector();
        MapScreen.emitters.addElement(o);
        return;
    }

    /**
     * Use a list item and set the local player's coins.
     */
    public static void useItem(short itemCode, int paramValue) {
        // The dialog closes and sound 2 plays even when the item code is not found.
        gCanvas.closeDialog();
        SoundManager.playSound(2);
        ListEntry listItem = ListEntry.findByKey(DataStore.listEntries, itemCode);
        if (listItem != null) {
            // Tier-5 entries also send the local player's id with sendIntOption.
            if (listItem.tier == 5) {
                ServerRequests.getInstance().sendIntOption(GameMidlet.gameState.id);
            }
            // Coins are set only when the entry exists.
            GameMidlet.gameState.setCoins(paramValue);
        }
        return;
    }

    /**
     * With clear set, the friend list is reset before the message is shown; the message is shown
     * in either case.
     */
    public static void showInviteResult(boolean clear, String message) {
        if (clear) {
            FriendListScreen.getInstance();
            FriendListScreen.reset();
        }
        gCanvas.showMessage(message);
    }

    /**
     * Play an animation on the local player and send it to the server.
     */
    public static void setSelectedPlayerState(int state) {
        // Same restart pattern as setPlayerStatus for a remote player.
        GameMidlet.gameState.playAnimSound(state);
        GameMidlet.gameState.savedAnimation = GameMidlet.gameState.animation;
        GameMidlet.gameState.animationTick = 0;
        // Adds 100 so that receivers take it as an animation: setPlayerStatus turns status 100 + n
        // back into playAnimSound(n).
        ServerRequests.getInstance().sendModeValue(state + 100);
        return;
    }

    /**
     * Store a flag value on a player.
     */
    public static void setPoints(int playerId, byte flag) {
        Unit2 player;
        // The local player is written through gameState because enterArea does not add the local
        // player's own entry to MapScreen.actors.
        if (playerId == GameMidlet.gameState.id)
            GameMidlet.gameState.timer = flag;
        else {
            player = MapScreen.findPlayer(playerId);
            if (player != null)
                player.timer = flag;
        }
        return;
    }

    /**
     * Pass a new target to the dropped item with the given id.
     */
    public static void applyGiftResult(int srcId, int dstId) {
        // srcId is a drop id here, not a player id.
        DropItem selectedDrop = null;
        // Linear scan of the actors; state 5 marks a DropItem, and the first drop with a matching
        // itemId is used.
        for (int i = 0; i < MapScreen.actors.size(); ++i) {
            GameObject obj = (GameObject) MapScreen.actors.elementAt(i);
            if (obj.state == 5) {
                DropItem drop = (DropItem) obj;
                if (drop.itemId == srcId) {
                    selectedDrop = drop;
                    break;
                }
            }
        }
        if (selectedDrop != null) {
            // If no drop matches, the call does nothing.
            selectedDrop.setTarget(dstId);
        }
        return;
    }

    /**
     * Set the effect id of a player.
     */
    public static void setStatus(int playerId, short slotCode) {
        Unit2 player = MapScreen.findPlayer(playerId);
        if (player != null) {
            // Unknown players are ignored.
            player.effectId = slotCode;
        }
        return;
    }

    /**
     * Put the player's pending item into its slot, or add it as a new slot.
     */
    public static void syncFriendItem(Unit2 friend) {
        // The record for pendingId gives the slot kind (flags). An existing item of that kind is
        // overwritten in place; otherwise a new slot is added and the slots sorted. The record is
        // used without a null check, so pendingId must name a known record.
        SpriteFrames catalogItem = DataStore.findRecord(friend.pendingId);
        NamedItem targetItem = DataStore.findBySlot(catalogItem.flags, friend.slots);
        if (targetItem == null) {
            friend.addSlot(new NamedItem((short) friend.pendingId));
            friend.sortSlots();
        } else {
            targetItem.code = (short) friend.pendingId;
        }
        return;
    }

    private void queueMessage(String message) {
        // The timer starts only when it is idle, so a message added while another shows waits its
        // turn. Example: two gifts at once show for 60 frames each, one after the other.
        messageQueue.addElement(message);
        if (messageTimer == 0)
            messageTimer = messageDuration;
        return;
    }

    /**
     * Returns the singleton instance.
     */
    public static FriendScreen getInstance() {
        if (instance == null)
            instance = new FriendScreen();
        return instance;
    }

    private static void showScoreDelta(int oldScore, int newScore) {
        if (oldScore != newScore) {
            // Example: 10 to 15 shows "+5"; 15 to 10 shows "-5", the minus sign coming from the
            // number; equal values show nothing. The text appears 40 above the local player.
            gCanvas.addFloatTextAt((newScore - oldScore > 0 ? "+" : "") + (newScore - oldScore), GameMidlet.gameState.x, GameMidlet.gameState.y - 40, -1, 0, -1);
        }
        return;
    }

    /**
     * Request to add another player as friend.
     */
    public static void requestFriend(Unit2 player) {
        // Three cases. If the friend list is not loaded yet, the player is kept in selectedPlayer,
        // FriendListScreen.mode2 is set to 1 and a cancel is sent. A player already listed gets a
        // message. Anyone else gets a request sent by id.
        if (player != null) {
            if (FriendListScreen.currentList == null) {
                MessageSender2.getInstance().sendCancel();
                selectedPlayer = player;
                FriendListScreen.mode2 = 1;
                gCanvas.showPleaseWait();
            } else if (FriendListScreen.findById(player.id) != null) {
                gCanvas.showMessage("this you already be your friend.");
            } else {
                ShopSender.getInstance().sendIntRequest(player.id);
                gCanvas.showMessage("Please wait... " + player.name + "  OK");
            }
        }
        return;
    }

    /**
     * Mark a player as leaving and drop its effect.
     */
    public static void removePlayer(int playerId) {
        // The player is not removed from actors here: it is only marked waiting after harvestTile
        // runs.
        Unit2 player = MapScreen.findPlayer(playerId);
        if (player != null) {
            player.harvestTile();
            player.waiting = true;
            // The player's Snake effect is found through TossEffectScreen and taken out of this
            // screen's animations.
            Snake effect = TossEffectScreen.findEffect(playerId);
            if (effect != null) {
                animations.removeElement(effect);
            }
        }
        return;
    }

    /**
     * Copies the frameCount of the player's slot record for code 50 into gender; without such a
     * slot, gender is left as it is.
     */
    private static void applyPlayerLevel(Unit2 player) {
        SpriteFrames berry = DataStore.findSlotOf(player.slots, 50);
        if (berry != null) {
            player.gender = berry.frameCount;
        }
        return;
    }

    /**
     * Add a player to the map, replacing an older entry of the same player.
     */
    public final void addFriendToList(Unit2 player) {
        applyPlayerLevel(player);
        player.sortSlots();
        // Frozen means the first step that arrives later places the player directly (see
        // queuePlayerStep). The target is set to the current position so that no walk starts.
        player.frozen = true;
        player.targetX = player.x;
        player.targetY = player.y;
        // Remove previous entry of same player if showing.
        Unit2 prev = MapScreen.findPlayer(player.id);
        if (prev != null) {
            MapScreen.actors.removeElement(prev);
        }
        MapScreen.addActor(player);
        return;
    }

    /**
     * Clears both pending values, so a shop or area action that was waiting for a reply is
     * dropped. In game mode 8 the city map opens at once; otherwise command 8 is sent.
     */
    protected static void leaveArea() {
        SoundManager.checkSettings();
        gCanvas.showPleaseWait();
        pendingMode = -1;
        pendingAction = -1;
        if (GameMidlet.retryLimit == 8) {
            CityMapScreen.getInstance().enter();
        } else {
            GameSender.getInstance().sendIntCommand(8);
        }
    }

    public static void refreshChat() {
        // The chat screen gets the screen that is current at the time of the call.
        ChatScreen.getInstance().setChildScreen(gCanvas.currentScreen);
        return;
    }

    protected static void buyWithGold(int price) {
        // Only a zero or negative balance is refused here; the price goes to the server with
        // selectedPlayer's id, so selectedPlayer must be set.
        if (GameMidlet.gameState.getCoins() <= 0) {
            gCanvas.showMessage("not enough money");
            return;
        } else {
            ShopSender.getInstance().sendIntShort(selectedPlayer.id, price);
            return;
        }
    }

    public static void requestRefresh() {
        ShopSender.getInstance().sendTwoShorts(10, -1);
    }

    public static void reset() {
        int value = 0;
        // Maps the stored action to a code: 0 gives 3, 1 gives 5, 2 gives 1, and anything else,
        // including -1, gives 0. pendingAction is not cleared here.
        switch (pendingAction) {
            case 0:
                value = 3;
                break;
            case 1:
                value = 5;
                break;
            case 2:
                value = 1;
                break;
        }
        GameSender.getInstance().sendIntByteMessage(value);
    }

    protected static void sendFlowers() {
        // Only sent while the selected player is idle (interaction 0).
        if ((selectedPlayer != null) && (selectedPlayer.interaction == 0)) {
            ShopSender.getInstance().sendIntShort(selectedPlayer.id, 101);
        }
    }

    protected static void requestInvite() {
        // Needs selectedPlayer to be set.
        gCanvas.showCancelDialog("Please wait...");
        ShopSender.getInstance().sendIntDismiss(selectedPlayer.id);
        return;
    }

    /**
     * Main tick: pending task, select key, base tick, scene drag and player input.
     */
    @Override
    public final void tick() {
        // A pending Ticker task runs before any input is handled.
        if (Ticker.pending)
            Ticker.tick();
        // With no center command, key 5 fires selectCommand directly and is cleared so that the
        // base tick does not handle it again.
        if ((centerCommand == null) && gCanvas.keyDown[5]) {
            selectCommand.handler.tick();
            gCanvas.keyDown[5] = false;
        }
        // The base tick runs after that; then come scene dragging and the local player's input.
        super.tick();
        gCanvas.menuState.handleDrag();
        GameMidlet.gameState.handleInput();
    }

    /**
     * Enter or transition to an area (map) with server data.
     */
    public final void enterArea(byte mapId, byte extra, short startX, short startY, Vector items) {
        // extra 255 (read as byte -1) means the area is full, and only the message is shown.
        if (extra != (byte) 255) {
            // The local position is set before the level is started and any actor is added.
            GameMidlet.gameState.x = startX;
            GameMidlet.gameState.y = startY;
            gCanvas.clearKeyUp();
            areaId = mapId;
            areaIndex = extra;
            animations.removeAllElements();
            selectedPlayer = null;
            MapScreen.target = null;
            // The level started is mapId + 1.
            gCanvas.menuState.startLevel(mapId + 1);
            // Entering again is skipped when this screen is already current.
            if (gCanvas.currentScreen != this)
                super.enter();
            // Process spawn items.
            for (int i = 0; i < items.size(); i++) {
                GameObject obj = (GameObject) items.elementAt(i);
                // State 0 marks a player and state 5 a drop; other objects in the list are
                // ignored.
                if (obj.state == 0) { // player
                    Unit2 player = (Unit2) obj;
                    player.targetX = player.x;
                    player.targetY = player.y;
                    player.savedFacing = player.facing;
                    player.sortSlots();
                    // The local player's own entry is prepared but not added; the local avatar on
                    // the map is gameState.
                    if (player.id != GameMidlet.gameState.id) {
                        applyPlayerLevel(player);
                        MapScreen.addActor(player);
                    }
                } else if (obj.state == 5) { // drop item
                    DropItem drop = (DropItem) obj;
                    drop.targetX = drop.x;
                    drop.targetY = drop.y;
                    MapScreen.actors.addElement(drop);
                }
            }
            if (Bus.active) {
                // On the bus, the local position is sent as 33 above the bus player.
                moveSelectedPlayer(Bus.player.x, Bus.player.y - 33, GameMidlet.gameState.facing);
            } else {
                // Otherwise y moves down by one and the position is sent again through
                // refreshAvatar.
                ++GameMidlet.gameState.y;
                refreshAvatar();
            }
            // Sends the current animation again as state + 100.
            setSelectedPlayerState(GameMidlet.gameState.animation);
            if (MapScreen.currentLevel == 10) {
                MapCamera.getInstance().snapToTarget();
            }
            leftCommand = menuCommand;
            selectedPlayer = null;
            // On level 25 the city map is reset instead of the dialog being closed.
            if (MapScreen.currentLevel != 25) {
                gCanvas.closeDialog();
            } else {
                CityMapScreen.getInstance().reset();
            }
        } else gCanvas.showOkMessage("Full area", new ConfirmAction2(this));
        return;
    }

    public final void onInvite(byte mode, int playerId) {
        gCanvas.closeDialog();
        Unit2 player = MapScreen.findPlayer(playerId);
        if (player != null) {
            // Mode 0: ask whether to accept a home invitation.
            if (mode == 0) {
                gCanvas.showConfirm("Bạn được " + player.name + " mời về nhà. Bạn có muốn đi không ?", new ChoiceAction(this, playerId));
            } else if (mode == 1) {
                // Mode 1 keeps the inviting player's id and sends command 11; modes other than 0
                // and 1 do nothing.
                pendingPlayerId = playerId;
                GameSender.getInstance().sendIntCommand(11);
                gCanvas.showPleaseWait();
            }
        }
        return;
    }

    /**
     * Show shop / reward / bag panel with items list.
     */
    public final void showShop(byte mode, int category, String title, short[] iconCodes, int menuIndex, String[] labels, String[] prices) {
        // The whole call, closeDialog included, is skipped while the grid menu is already showing.
        if (gCanvas.currentScreen != GridMenu.getInstance()) {
            Vector items = new Vector();
            Vector listItems = new Vector();
            // Standard item list from catalog.
            if (mode == 0) {
                if ((iconCodes == null) || (iconCodes.length == 0)) {
                    // All priced items of the category.
                    for (int i = 0; i < DataStore.elements.length; ++i) {
                        BaseElement catItem = DataStore.elements[i];
                        if (catItem != null) {
                            // Example: bounds {0, 500} with kind 3 and category 3 is listed;
                            // bounds {0, 0} is not.
                            if (((catItem.bounds[0] > 0) || (catItem.bounds[1] > 0)) 
                                    && (category == catItem.kind)) {
                                items.addElement(catItem);
                            }
                        }
                    }
                } else {
                    // The given codes index DataStore.elements directly, so each code must be a
                    // valid index.
                    for (int i = 0; i < iconCodes.length; ++i)
                        items.addElement(DataStore.elements[(int)iconCodes[i]]);
                }
                for (int i = 0; i < items.size(); ++i) {
                    BaseElement catItem = (BaseElement) items.elementAt(i);
                    // Category 99 labels every button "Lucky Draw"; other categories label them
                    // "Purchase".
                    listItems.addElement(new TimedItemAction(this, category == 99 ? "Lucky Draw" : "Purchase",
                            new ItemOptionAction(this, category, menuIndex, catItem, labels, i), catItem, i, menuIndex));
                }
            } else {
                // Any mode other than 0 builds one button per icon code, so iconCodes must not be
                // null here.
                for (int i = 0; i < iconCodes.length; ++i) {
                    listItems.addElement(new FrameItemAction(this, "", new LabelClickAction(this, prices, i, menuIndex, category), iconCodes, i, labels));
                }
            }
            // The panel opens only if at least one button was built; the dialog closes either way.
            if (listItems.size() > 0) {
                GridMenu.getInstance().enter();
                GridMenu.getInstance().open(new String[]{title}, new Vector[]{listItems}, null);
            }
            gCanvas.closeDialog();
        }
        return;
    }

    /**
     * Key codes 29 to 54 open the chat input.
     */
    @Override
    public final void onKeyPressed(int keyCode) {
        // Key codes 29 to 54 inclusive open chat; the base screen still gets the key.
        if ((keyCode >= 29) && (keyCode < 55)) {
            ChatScreen2.getInstance().open(this);
        }
        super.onKeyPressed(keyCode);
    }

    public final void onResult(int playerId, int destId, int respId, String label, int type) {
        // (byte) 255 is -1, the failure code; the label is then shown as a message.
        if (respId == (byte) 255) {
            gCanvas.showMessage(label);
        } else {
            // Mode 1 passes type on as the interaction's parameter (waitTicks, and freezing unless
            // -1).
            handleGiftTransfer(1, playerId, destId, respId, type);
        }
        return;
    }

    /**
     * Result of a gift transfer; updates coins or gold of the local player.
     */
    public final void onResultWithSlot(int playerId, int destId, int respId, String label, int type, int slot) {
        if (respId == (byte) 255) { 
            gCanvas.showMessage(label); 
        } else { 
            // Update held coins/gold from slot 1 or slot 2 for local player.
            if (playerId == GameMidlet.gameState.id) {
                // Slot 1 carries the new coin balance; slot 2 carries the value stored in
                // coinValues[2], which showPlayerDetail prints as gold.
                if (slot == 1) 
                    GameMidlet.gameState.setCoins(type); 
                else if (slot == 2) {
                    GameMidlet.gameState.coinValues[2] = type;
                }
            }
            // Mode 0 treats respId as the gifted item code.
            handleGiftTransfer(0, playerId, destId, respId, 0);
        }
        return;
    }

    /**
     * Show a dialog menu with options.
     */
    public final void showOptions(int id, int targetId, String label, String[] options) {
        Vector items = new Vector();
        for (int i = 0; i < options.length; ++i) {
            // Each option's action gets both ids and the option's index.
            items.addElement(new MenuItem(options[i], new TripleClickAction(this, id, targetId, i)));
        }
        gCanvas.showDialog(label, items);
        return;
    }

    /**
     * Update player info / show score diffs.
     */
    public final void setPlayerConfig(int playerId, Attributes newConfig) {
        if (playerId == GameMidlet.gameState.id) {
            // Six fields are compared in a fixed order, each showing its own floating delta at the
            // same spot; then the whole config object is replaced.
            showScoreDelta(GameMidlet.config.dirX, newConfig.dirX);
            showScoreDelta(GameMidlet.config.type, newConfig.type);
            showScoreDelta(GameMidlet.config.col, newConfig.col);
            showScoreDelta(GameMidlet.config.height, newConfig.height);
            showScoreDelta(GameMidlet.config.row, newConfig.row);
            showScoreDelta(GameMidlet.config.width, newConfig.width);
            GameMidlet.config = newConfig;
        } else {
            // For other players the dialog is closed and, if the player is found, the detail panel
            // is shown with the new values.
            gCanvas.closeDialog();
            Unit2 player = MapScreen.findPlayer(playerId);
            if (player != null) {
                showPlayerDetail(player, newConfig);
            }
        }
        return;
    }

    /**
     * Confirm purchase of a bag item.
     */
    protected final void confirmBuy(ListEntry listItem) {
        gCanvas.showConfirm("do you want to buy?", new BuyConfirmAction(this, listItem));
        return;
    }

    /**
     * Draw the overlay, then the base screen.
     */
    @Override
    public final void render(DrawHelper g) {
        // The overlay is drawn first, so the base screen's drawing lands on top of it.
        drawOverlay(g);
        super.render(g);
    }

    /**
     * Show another player's detail panel (slots, actions, stats).
     */
    public final void showPlayerDetail(Unit2 player, Attributes newConfig) {
        // The clone takes only the name, coins, id, held target, timer and the filtered slots; the
        // NamedItem objects are passed to it as they are.
        Unit2 clone = new Unit2();
        clone.name = player.name;
        clone.setCoins(player.getCoins());
        clone.id = player.id;
        clone.targetSlot = player.targetSlot;
        clone.timer = player.timer;
        for (int i = 0; i < player.slots.size(); ++i) {
            NamedItem slotItem = (NamedItem) player.slots.elementAt(i);
            BaseElement catalogItem = DataStore.getElement(slotItem.code);
            // Slots whose code is not in the catalog, or whose flags are 30, 40 or 50, are left
            // out of the panel.
            if ((catalogItem != null) 
                && ((catalogItem.flags != 30) && (catalogItem.flags != 40) && (catalogItem.flags != 50))) {
                clone.addSlot(slotItem);
            }
        }
        Vector rewardNodes = new Vector();
        Vector packageNodes = new Vector();
        for (int i = 0; i < clone.slots.size(); ++i) {
            NamedItem slotItem = (NamedItem) clone.slots.elementAt(i);
            BaseElement catalogItem = DataStore.getElement(slotItem.code);
            int playerId = clone.id;
            if (playerId == GameMidlet.gameState.id)
            {
                // A null entry is added for locked items, so packageNodes stays index-aligned with
                // rewardNodes for the remove actions on tab 2.
                MenuItem removeOption = null;
                if (!DataStore.isLocked((int) catalogItem.flags))
                    removeOption = new MenuItem("remove", new LeaveItemPromptAction(this, catalogItem, slotItem));
                packageNodes.addElement(removeOption);
            }
            // The move label stays empty for other players and for locked items.
            String moveLabel = "";
            if (playerId == GameMidlet.gameState.id) {
                if (!DataStore.isLocked((int) catalogItem.flags))
                    moveLabel = "move";
            }
            rewardNodes.addElement(new ItemSlotButton(this, moveLabel, new TransferItemAction(this, playerId, catalogItem, slotItem), catalogItem, slotItem, i));
        }
        // A held target is added as one more node after the slots.
        if (clone.targetSlot != -1) {
            BaseElement catalogTarget = DataStore.getElement(clone.targetSlot);
            rewardNodes.addElement(new HealthSlotButton(this, "move",
                new TransferHolderAction(this, clone), catalogTarget, clone));
        }
        Vector leftSlots = new Vector();
        String headerLabel = "";
        // The header reads "detail" when the player has an effect frame, "Upgrade container" for
        // the local player without one, and is empty otherwise.
        if (player.effectFrame != -1) {
            headerLabel = "detail";
        } else if (player.id == GameMidlet.gameState.id)
            headerLabel = "Upgrade container";
        String coinStr = "Main account: " + gCanvas.formatAmount(player.getCoins());
        // The gold amount is appended only when coinValues[2] is not -1.
        if (player.coinValues[2] != -1)
            coinStr = coinStr + " - " + gCanvas.formatAmount(player.coinValues[2]) + " gold";
        AnimatedEntity actionEntry = new AnimatedEntity(coinStr, TextRenderer.blackPlainText.measureWidth(coinStr));
        Mob fishPlayer = MapScreen.findPartner(player.id);
        leftSlots.addElement(new ItemInfoPanel(headerLabel, new CofferUpgradeAction(player), player, fishPlayer, actionEntry));
        leftSlots.addElement(new StatsButton(this, "", new NoOpAction4(this), newConfig));
        Vector rightSlots = new Vector();
        Vector rightActions = new Vector();
        if (GameMidlet.gameState.id == player.id) {
            // Only built for the local player; pendingItems must be non-null here.
            for (int i = 0; i < GameMidlet.pendingItems.size(); ++i) {
                NamedItem slotItem = (NamedItem) GameMidlet.pendingItems.elementAt(i);
                BaseElement catalogItem = DataStore.getElement(slotItem.code);
                rightActions.addElement(new MenuItem("remove", new LeaveHolderAction(this, catalogItem, slotItem)));
                rightSlots.addElement(new DurabilityBar(this, "use", new UseItemAction(this, slotItem), catalogItem, slotItem, i));
            }
        }
        GridMenu.getInstance().compact = true;
        if (GameMidlet.gameState.id == player.id) {
            // The local player gets four tabs, with remove actions on the slot tab (2) and on the
            // container tab (3); other players get three tabs and no remove actions.
            GridMenu.getInstance().open(new String[]{"Myself", "index", "Myself", "container"}, new Vector[]{null, null, rewardNodes, rightSlots}, leftSlots);
            GridMenu.getInstance().setTabItems(packageNodes, 2);// remove items
            GridMenu.getInstance().setTabItems(rightActions, 3);// remove container items
        } else {
            GridMenu.getInstance().open(new String[]{"Myself", "index", "Myself"}, new Vector[]{null, null, rewardNodes}, leftSlots);
        }
        // enter is skipped when the grid menu is already current, so the panel is only refilled.
        if (gCanvas.currentScreen != GridMenu.getInstance())
            GridMenu.getInstance().enter();
        return;
    }

    /**
     * Show an incoming friend request in the chat screen.
     */
    public final void showPlayerChat(Unit2 player, String message) {
        // OK and refuse each get their own action bound to the requesting player.
        TextLog info = new TextLog("Add friend", -2, new MenuItem("OK", new AddFriendAction(this, player)),
                        new MenuItem("refuse", new RemoveFriendAction(this, player)), false);
        info.addLine(message);
        // Add the request as a tab of the chat screen.
        ChatScreen.getInstance().addUnreadTab(info);
        // The unread counter goes up only while the chat screen is not visible.
        if (gCanvas.currentScreen != ChatScreen.getInstance())
            BaseScreen.unreadCount++;
        return;
    }

    /**
     * Handle chat text input.
     */
    @Override
    public final void onText(String text) {
        // Skip empty chat.
        if (text.trim().equals(""))
            return;
        // Forward to player.
        if (text.indexOf("dmw") != -1) {
            // Text containing "dmw" anywhere is sent privately to the selected player, and is
            // dropped if no player is selected.
            if (selectedPlayer != null) {
                GameSender.getInstance().sendIntStringAlt(selectedPlayer.id, text);
            }
        } else {
            // Text starting with "ptw" or "gjm" gets the selected player's bubble lines appended.
            // Example: "ptw hi" with lines {"a", "b"} becomes "ptw hi ( a b).", sent privately.
            if (((text.indexOf("ptw") == 0) || (text.indexOf("gjm") == 0)) 
                && ((selectedPlayer != null) && (selectedPlayer.bubble != null) && (selectedPlayer.bubble.lines != null))) {
                text = text + " (";
                for (int i = 0; i < selectedPlayer.bubble.lines.length; i++) {
                    text = text + " " + selectedPlayer.bubble.lines[i];
                }
                text = text + ").";
                GameSender.getInstance().sendIntStringAlt(selectedPlayer.id, text);
                return;
            }
            // All other text goes out through sendString.
            ShopSender.getInstance().sendString(text);
        }
        return;
    }

    /**
     * Display a list of entries of one category.
     */
    public final void showItemList(String title, int category) {
        Vector items = new Vector();
        // Keeps entries whose tier equals the category, in list order.
        for (int i = 0; i < DataStore.listEntries.size(); ++i) {
            ListEntry entry = (ListEntry) DataStore.listEntries.elementAt(i);
            if (entry.tier == category) {
                items.addElement(entry);
            }
        }
        Vector buttons = new Vector();
        for (int i = 0; i < items.size(); ++i) {
            ListEntry entry = (ListEntry) items.elementAt(i);
            buttons.addElement(new PriceInfoPanel(this, "", new ShowPanelAction(this, entry), entry, i));
        }
        GridMenu.getInstance().enter();
        GridMenu.getInstance().open(new String[]{title}, new Vector[]{buttons}, null);
        return;
    }

    public final void setPlayerItems(Vector items) {
        // The list is stored first because showPlayerDetail reads it for the container tab.
        GameMidlet.pendingItems = items;
        showPlayerDetail(GameMidlet.gameState, GameMidlet.config);
        return;
    }

    /**
     * Pass area data to the area select screen and open it.
     */
    public final void syncList(int[] mapData) {
        AreaSelectScreen.getInstance().setAreas(mapData);
        AreaSelectScreen.getInstance().open(this);
        return;
    }

    public final void setMode(byte mode) {
        // Ignored while another mode is still pending. The mode is stored, and command 8 is sent
        // just as leaveArea does; the reply then opens that shop.
        if (pendingMode == -1) {
            refreshAvatar();
            gCanvas.showPleaseWait();
            pendingMode = mode;
            GameSender.getInstance().sendIntCommand(8);
            SoundManager.checkSettings();
        }
        return;
    }

    /**
     * Open a menu with one entry per given name.
     */
    public final void setShortcutList(Vector names) {
        // An empty list opens no menu.
        if (names.size() == 0)
            return;
        Vector actions = new Vector();
        for (int i = 0; i < names.size(); i++) {
            AnimatedEntity entry = (AnimatedEntity) names.elementAt(i);
            actions.addElement(new ItemDrawAction(this, entry.name, new ItemSelectAction2(this, entry), entry));
        }
        gCanvas.transition.openMenu(actions, 0, new NoOpAction3(this));
        return;
    }

    public final void setAction(int actionCode) {
        gCanvas.showPleaseWait();
        refreshAvatar();
        GameSender.getInstance().sendIntCommand(3);
        // The action is stored after command 3 is sent; reset reads it later.
        pendingAction = (byte) actionCode;
        return;
    }

    /**
     * Draw the scene, effects, game names, the queued message and the map layer.
     */
    @Override
    public final void drawOverlay(DrawHelper g) {
        // Drawing order: scene, Snake effects, game names on levels 10 and 19, the map's paint,
        // the queued message, then paintAll over everything.
        gCanvas.resetOriginAndClip(g);
        gCanvas.menuState.drawScene(g);
        if ((animations.size()) > 0)
            for (int i = 0; i < animations.size(); i++) {
                ((Snake) animations.elementAt(i)).draw(g);
            }
        if ((MapScreen.currentLevel == 10) || (MapScreen.currentLevel == 19)) {
            for (int i = 0; i < GameStrings.gameNames.length; i++) {
                // Names are spaced 72·scale apart from 227·scale: i = 0 at 227·scale, i = 1 at
                // 299·scale, all at y 57·scale.
                TextRenderer.blackPlainText.drawText(g, GameStrings.gameNames[i], scale * ((72 * i) + 155 + 72), scale * 57, 2);
            }
        }
        gCanvas.menuState.paint(g);
        gCanvas.resetOriginAndClip(g);
        if (messageQueue.size() != 0) {
            String message = (String) messageQueue.elementAt(0);
            // The message slides in from the right: x is the screen width halved once per frame
            // elapsed, up to 10 halvings. Example: width 480 gives 480, 240, 120 and on down to 0,
            // so the text settles at x 3.
            int degree = messageDuration - messageTimer;
            if (degree > 10) {
                degree = 10;
            }
            int blurX = gCanvas.width;
            for (int i = 0; i < degree; i++) {
                blurX = blurX >> 1;
            }
            TextRenderer.outlinedText.drawText(g, message, blurX + 3, 2, 0);
        }
        gCanvas.resetOriginAndClip(g);
        // The map layer is painted last, over the message.
        MapScreen s = gCanvas.menuState;
        s.paintAll(g);
        return;
    }

    /**
     * Lifecycle hook invoked when the canvas switches to this screen.
     */
    @Override
    public final void enter() {
        super.enter();
    }

    /**
     * Show the buy/sell choice for a record.
     */
    public final void showTradeDialog(int playerId) {
        if (selectedPlayer != null) {
            SpriteFrames entry = DataStore.findRecord(playerId);
            // playerId is used as a record id. bounds[0] and bounds[1] are passed with the buy and
            // sell actions.
            gCanvas.showBuyChoice(entry.bounds[0], entry.bounds[1], new BuyAction2(this, entry), new SellAction2(this, entry), null);
        }
        return;
    }

    /**
     * Show the action menu for the selected player.
     */
    protected final void showFriendMenu() {
        // Entries are added in this order: "Beat", "private message", "Add friend", "Send gift",
        // "Kiss", "view infor". friendMenuIndex sets the first highlight.
        if (selectedPlayer != null) {
            Vector menuButtons = new Vector();
            MenuItem friendBtn = gCanvas.transition.createItem("Add friend", new ScreenCallAction(this), 11);
            MenuItem giftBtn = gCanvas.transition.createItem("Send gift", new OwnerCallAction(this), 12);
            MenuItem kissBtn = gCanvas.transition.createItem("Beat", new OwnerHelperAction(this), 13);
            MenuItem beatBtn = gCanvas.transition.createItem("Kiss", new OwnerResetAction(this), 21);
            MenuItem chatBtn = gCanvas.transition.createItem("view infor", new ViewInfoAction(this), 19);
            MenuItem infoBtn = gCanvas.transition.createItem("private message", new PrivateMessageAction(this), 2);
            menuButtons.addElement(kissBtn);
            menuButtons.addElement(infoBtn);
            menuButtons.addElement(friendBtn);
            menuButtons.addElement(giftBtn);
            menuButtons.addElement(beatBtn);
            menuButtons.addElement(chatBtn);
            gCanvas.transition.openMenu(menuButtons, friendMenuIndex, new FriendMenuAction(this));
        }
        return;
    }

    /**
     * Start interaction 100 between the local player and the selected player.
     */
    protected final void sendFriendRequest() {
        if (selectedPlayer != null) {
            // pendingReward is set before the transfer. The local player is src, so it walks next
            // to the selected player, and param -1 leaves both unfrozen.
            GameMidlet.gameState.pendingReward = true;
            handleGiftTransfer(1, GameMidlet.gameState.id, selectedPlayer.id, 100, -1);
        }
        return;
    }

    /**
     * Open chat with selected player.
     */
    protected final void openChat() {
        // Needs selectedPlayer to be set; the chat screen then gets this screen through
        // setChildScreen.
        ChatScreen.getInstance().openChat(selectedPlayer.id, selectedPlayer.name);
        ChatScreen.getInstance().setChildScreen(this);
        return;
    }

    /**
     * Per-frame update: commands for the current target, effects and the message queue.
     */
    @Override
    public final void update() {
        // Level -1 means no map is loaded, so the map update is skipped.
        if (MapScreen.currentLevel != -1) {
            gCanvas.menuState.update();
        }
        if (MapScreen.target != null) {
            // Targeted players with ids above 2000000000 get the trade command.
            if ((selectedPlayer != null) && (MapScreen.target.state != 5) && (selectedPlayer.id > 2000000000)) {
                centerCommand = tradeCommand;
            } else {
                centerCommand = null;
            }
            // While something is targeted, the right key becomes nextButton, labelled with a
            // player's name. Example: a 12-letter name keeps its first 10 letters followed by
            // "..".
            rightCommand = MapScreen.nextButton;
            if (MapScreen.target.state == 0) {
                rightCommand.label = ((Unit2) MapScreen.target).name;
                if (rightCommand.label.length() > 10) {
                    rightCommand.label = rightCommand.label.substring(0, 10) + "..";
                }
            }
        }
        // Once the target is gone, both keys are cleared, but only if the right key is still
        // nextButton; other right commands stay.
        if ((MapScreen.target == null) && (rightCommand == MapScreen.nextButton)) {
            rightCommand = null;
            centerCommand = null;
        }
        // The center key falls back to select, which tick's key-5 handling relies on.
        if (centerCommand == null) {
            centerCommand = selectCommand;
        }
        if (animations.size() > 0) {
            for (int i = 0; i < animations.size(); i++) {
                ((Snake) animations.elementAt(i)).update();
            }
        }
        // When the timer reaches 0, the shown message is dropped and the timer restarts only if
        // another message is waiting.
        if (messageTimer > 0) {
            messageTimer--;
            if (messageTimer == 0) {
                if (messageQueue.size() > 0) {
                    messageQueue.removeElementAt(0);
                }
                if (messageQueue.size() > 0) {
                    messageTimer = messageDuration;
                }
            }
        }
    }

    /**
     * Show friend purchase/gift shop for a selected player.
     */
    protected final void showGiftShop() {
        if (selectedPlayer != null) {
            // The shop screen is filled first, because its items list supplies the gift buttons.
            ShopScreen.getInstance().open(8, selectedPlayer);
            ShopScreen.getInstance().fillItems(3, selectedPlayer);
            Vector items = new Vector();
            for (int i = 0; i < ShopScreen.getInstance().items.size(); ++i) {
                BaseElement catalogItem = (BaseElement) ShopScreen.getInstance().items.elementAt(i);
                items.addElement(new ClothingButton(this, "Send gift", new ItemSelectAction(this, catalogItem), catalogItem, i));

            }
            GridMenu.getInstance().enter();
            GridMenu.getInstance().open(new String[]{"doo"}, new Vector[]{items}, null);
            // Two price buttons are added to the current tab after the menu opens. Button i
            // carries the mapping array, whose values are 0 and 102, and refreshTab then shows
            // them.
            String[] labels = new String[]{"10.000", "2.000"};
            byte[] mapping = new byte[]{(byte) 0, (byte) 102};
            for (int i = 0; i < labels.length; ++i) {
                PriceButton2 btn = new PriceButton2(this, "", new ByteValueAction(this, i, mapping), i, labels);
                GridMenu.getInstance().tabs[GridMenu.tabIndex].addElement(btn);
            }
            GridMenu.getInstance().refreshTab();
        }
        return;
    }

    /**
     * Show the local player's action menu, or pick up a targeted dropped item.
     */
    public final void showActionMenu() {
        // Nothing opens while the local player is in an interaction.
        if (GameMidlet.gameState.interaction == 0) {
            if ((MapScreen.target == null) || (MapScreen.target.state != 5)) {
                Vector menuItems = new Vector();
                MenuItem gotoBtn = gCanvas.transition.createItem("aciton", new ScreenNextAction(this), 1);
                MenuItem noBtn = gCanvas.transition.createItem("feelings", new ScreenPrevAction(this), 0);
                MenuItem ownerBtn = gCanvas.transition.createItem("trade", new ScreenRedrawAction(this), 20);
                MenuItem snapBtn = gCanvas.transition.createItem("Myself", new ReloadFriendsAction(this), 17);
                MenuItem helpBtn = gCanvas.transition.createItem("friend", new HideListAction(this), 18);
                menuItems.addElement(helpBtn);
                menuItems.addElement(messagingCommand);
                menuItems.addElement(gotoBtn);
                menuItems.addElement(noBtn);
                menuItems.addElement(ownerBtn);
                menuItems.addElement(snapBtn);
                // shortcutList entries come after the six fixed entries.
                if (shortcutList.size() > 0) {
                    for (int i = 0; i < shortcutList.size(); i++) {
                        AnimatedEntity entry = (AnimatedEntity) shortcutList.elementAt(i);
                        menuItems.addElement(new PreviewButton(this, entry.name, new TradeAction(this, entry), entry));
                    }
                }
                gCanvas.transition.openMenu(menuItems, friendMenuSelection, new CycleOAction(this));
            } else {
                // A targeted drop is not a menu: a pick-up request with its itemId is sent
                // instead.
                ShopSender.getInstance().sendIntConfirm(((DropItem) MapScreen.target).itemId);
            }
        }
        return;
    }

    /**
     * Show the area menu followed by the exit command.
     */
    protected final void showItemMenu() {
        Vector listItems = new Vector();
        short[] items = null;
        // On level 25, or with no area entries, the menu holds only Exit and no position array is
        // passed.
        if ((MapScreen.currentLevel != 25) && (menuItems != null) && (menuItems.size() > 0)) {
            items = new short[menuItems.size()];
            for (int i = 0; i < menuItems.size(); ++i) {
                AnimatedEntity entry = (AnimatedEntity) menuItems.elementAt(i);
                // Each entry's position fills the array passed to openMenu, aligned with the entry
                // buttons; Exit is last and has no slot in it.
                items[i] = (short) entry.position;
                listItems.addElement(new MenuItem(entry.name, new SelectIndexAction2(this, i)));
            }
        }
        listItems.addElement(exitCommand);
        gCanvas.transition.openMenu(listItems, 0, items);
        return;
    }

    /**
     * Show the action select panel.
     */
    protected final void showOptionMenu() {
        Vector menuItems = new Vector();
        for (int i = 0; i < 4; ++i) {
            // Four actions from GameStrings.actions, with codes 7 to 10, so actions needs at least
            // four strings.
            menuItems.addElement(gCanvas.transition.createItem(GameStrings.actions[i], new ItemChooseAction(this, i), i + 7));
        }
        gCanvas.transition.openMenu(menuItems, optionIndex, new CyclePAction(this));
        return;
    }

    /**
     * Show the mode select panel.
     */
    protected final void showColorMenu() {
        // Nine buttons, one per mode 4 to 12; each gets its index and the whole array.
        byte[] modes = new byte[]{4, 5, 6, 7, 8, 9, 10, 11, 12};
        Vector menuItems = new Vector();
        for (int i = 0; i < modes.length; ++i) {
            menuItems.addElement(new PairPreviewButton(this, "", new ByteToggleAction(this, i, modes), modes, i));
        }
        gCanvas.transition.openMenu(menuItems, itemIndex, new CycleQAction(this));
        return;
    }

    /**
     * Resend the local player's current position and facing.
     */
    public final void refreshAvatar() {
        moveSelectedPlayer(GameMidlet.gameState.x, GameMidlet.gameState.y, GameMidlet.gameState.facing);
    }

}
