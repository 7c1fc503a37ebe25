/*
 * Runs the client side of a dice-and-card table on top of GameTable: the local hand of CardSprite
 * cards, the dice a player has just rolled, and an opponent's dice. startTurn, rollDice, endTurn,
 * setOpponentDice and goadPlayer load round state. tick turns touch and key input into moving a
 * cursor, selecting cards and reordering the hand. updateScreen lays out the hand, runs the turn
 * timer and picks the soft-key commands, and drawOverlay paints it all. onHook checks the
 * selection against the last roll before sending it. The inherited seat holds the id of the player
 * whose turn it is, and it is compared with GameMidlet.gameState.id throughout.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.BaseScreen;
import screen.CardRules;
import screen.CardSprite;
import screen.CityMapScreen;
import screen.TextRenderer;

public final class DiceTable extends GameTable {
    /**
     * The shared table that getInstance creates on its first call.
     */
    private static DiceTable instance;
    /* for dice board */
    private Vector rolledDice;
    private byte[] rolledValues;
    private byte rolledIndex;
    /**
     * Sorted sprites built by setOpponentDice and drawn in a row at the screen centre.
     */
    private Vector opponentDice;
    /**
     * Sorted values of the face-down cards in the hand; face-down marks a card as picked.
     * selectedIndex is their hand type, or -1 when they form none.
     */
    private byte[] selectedValues;
    private byte selectedIndex;
    /**
     * The local player's cards. startTurn sorts them by value, drags reorder them, and rollDice
     * removes the cards that were played.
     */
    private Vector hand;
    /**
     * handX is the x of the first card and handY the baseline of the row; updateScreen sets handX
     * and updateLayout sets handY.
     */
    private int handX;
    private int handY;
    /**
     * True while rolled dice are still moving; updateScreen clears it once every sprite's moveStep
     * returns -1.
     */
    private boolean rolling = false;
    /**
     * Hand position of the card being moved, or -1. While it is set, the step keys swap that card
     * with a neighbour instead of moving the cursor, and updateScreen offers only readyButton.
     */
    int dragIndex = -1;
    /**
     * dragging is true until the first sideways move of a touch fixes dragIndex; dragActive lasts
     * from the touch-down inside the hand until release.
     */
    private boolean dragging = false;
    private boolean dragActive = false;
    private int dragStart = 0;
    /**
     * Set by startTurn when autoPlay is on, it is the local player's turn and the hand has a card
     * of value 0. onHook then refuses to send until the selection holds a 0.
     */
    boolean aceRequired = false;
    public boolean autoPlay = true;
    /**
     * Centre command while a card is being dragged; pressing it clears dragIndex through
     * ClearDragAction.
     */
    private MenuItem readyButton = new MenuItem("Ready", new ClearDragAction(this));
    /**
     * Right command on the local player's turn; it opens a confirm dialog instead of skipping at
     * once.
     */
    private MenuItem skipButton = new MenuItem("skip round", new SkipAction(this));

    static {
        // Seeds the shared random source that rollDice uses for where the dice land.
        MathUtil.random.setSeed(System.currentTimeMillis());
    }

    public DiceTable() {
        this.updateLayout();
    }

    /**
     * Sets the inherited locked flag, which makes updateScreen offer only goOnItem. startTurn
     * clears it again.
     */
    public static void setReady() {
        locked = true;
    }

    /**
     * Puts the hand 40 units above the bottom, but no higher than 180 units from the top. Screens
     * shorter than 180 units instead use 10 units above the bottom. With scale 1: height 320 gives
     * 280, height 200 gives 180, and height 150 gives 140.
     */
    private void updateLayout() {
        handY = gCanvas.height - scale * 40;
        if (handY < scale * 180) {
            handY = scale * 180;
        }
        if (gCanvas.height < scale * 180) {
            handY = gCanvas.height - scale * 10;
        }
    }

    /**
     * Flips the card under the cursor, rebuilds the selection, and names the new hand type in a
     * bubble when CardRules recognises one. slot must be a valid hand index.
     */
    private void toggleSelection() {
        ((CardSprite) hand.elementAt(slot)).faceDown = !((CardSprite) hand.elementAt(slot)).faceDown;
        selectedValues = collectSelected();
        selectedIndex = CardRules.getHandType(selectedValues);
        if (selectedIndex != -1) {
            this.showBubble(GameStrings.cardTypes[selectedIndex], 10, -1);
        }
    }

    /**
     * Collects the face-down cards in hand order, copies their values and sorts them. It returns
     * an empty array when nothing is picked, and callers use that length to choose between the
     * skip and fire commands.
     */
    private byte[] collectSelected() {
        int index = 0;
        Vector selected = new Vector();
        int handSize = hand.size();
        for (int i = 0; i < handSize; i++) {
            CardSprite card = (CardSprite) hand.elementAt(i);
            if (card.faceDown) {
                selected.addElement(card);
            }
        }
        int selectedSize = selected.size();
        byte[] result = new byte[selectedSize];
        for (; index < selectedSize; index++) {
            result[index] = ((CardSprite) selected.elementAt(index)).value;
        }
        CardRules.sortCards(result);
        return result;
    }

    /**
     * Updates a player's coins after a goad: marks them inactive, splits totalCoins + offset
     * (floored at 0) and adds coins. The local player's total is copied to gameState. The message
     * is shown even when the player is not found, with number shown one-based, so 0 reads "goad
     * 1".
     */
    public static void goadPlayer(int playerId, byte number, int coins, int offset) {
        int zero = 0;
        Unit2 player = findPlayer(playerId);
        if (player != null) {
            player.active = false;
            int newCoins = player.totalCoins + offset;
            player.splitCoins((newCoins >= 0 ? newCoins : zero));
            player.setCoins(player.getCoins() + coins);
            if (player.id == GameMidlet.gameState.id) {
                GameMidlet.gameState.setCoins(player.getCoins());
            }
        }
        showPlayerMessage(playerId, "goad " + (number + 1));
    }

    /**
     * Sorts the Vector in place by ascending card value, swapping elements. With values 3,1,2: i=0
     * swaps to 1,3,2; i=1 swaps to 1,2,3.
     */
    private static void sortByValue(Vector values) {
        int size = values.size();
        for (int i = 0; i < size - 1; i++) {
            for (int inner = i + 1; inner < size; inner++) {
                CardSprite first = (CardSprite) values.elementAt(i);
                CardSprite second = (CardSprite) values.elementAt(inner);
                if (first.value > second.value) {
                    Object temp = values.elementAt(inner);
                    values.setElementAt(values.elementAt(i), inner);
                    values.setElementAt(temp, i);
                }
            }
        }
    }

    /**
     * Walks the hand from the end so that removing an entry does not shift entries not yet
     * visited. Every card whose value appears in values is removed, so two hand cards of the same
     * value both go.
     */
    private void removeValues(byte[] values) {
        for (int index = hand.size() - 1; index >= 0; --index) {
            CardSprite card = (CardSprite) hand.elementAt(index);
            for (int valueIndex = 0; valueIndex < values.length; valueIndex++) {
                if (card.value == values[valueIndex]) {
                    hand.removeElementAt(index);
                }
            }
        }
    }

    /**
     * Like toggleSelection, but it forces the state and shows no bubble; touch gestures use it.
     */
    private void setSelected(boolean selected) {
        ((CardSprite) hand.elementAt(slot)).faceDown = selected;
        selectedValues = collectSelected();
        selectedIndex = CardRules.getHandType(selectedValues);
    }

    /**
     * Created lazily on the first call; later calls return the same table.
     */
    public static DiceTable getInstance() {
        DiceTable table;
        if (instance == null) {
            table = new DiceTable();
            instance = table;
        } else {
            table = instance;
        }
        return table;
    }

    /**
     * Asks the player to confirm, and hands the dialog a SkipConfirmAction that does the actual
     * skip.
     */
    protected final void confirmSkip() {
        gCanvas.showConfirm("Are you sure to skip?", new SkipConfirmAction(this));
    }

    @Override
    public final void tick() {
        // The parent tick runs both here and again at the end; the early returns below skip the
        // second call.
        super.tick();
        if (inGame) {
            // While inGame, hand must already be set (startTurn does that), because size() is read
            // before the null test.
            int size = hand.size();
            if (hand != null && size > 0) {
                // The touch box spans from half a step left of the first card across every step
                // plus one slot width. Vertically it covers the bottom 150 pixels plus 30 for each
                // scale step above 1, so scale 2 covers the bottom 180.
                if (gCanvas.touching && gCanvas.isTouchIn(handX - cardStep / 2, gCanvas.height - 150 - (scale - 1) * 30, cardStep * (size - 1) + slotWidth, (scale - 1) * 30 + 150)) {
                    dragActive = true;
                    gCanvas.touching = false;
                    // Picks the card under the finger by dividing the offset from the first slot's
                    // left edge by cardStep. With handX 40, slotWidth 20, cardStep 15 and downX
                    // 62, that is (62-30)/15 = 2. Indices past the end are clamped to the last
                    // card.
                    dragStart = (gCanvas.downX - (handX - slotWidth / 2)) / cardStep;
                    dragging = true;
                    slot = dragStart;
                    if (slot >= size) {
                        slot = size - 1;
                    }
                }
                if (dragActive) {
                    // Offsets from the press point; dy is positive when the finger moved up. An
                    // upward move past 10 pixels picks the card and a downward one unpicks it.
                    // Otherwise a sideways move past 10 pixels starts reordering.
                    int dx = gCanvas.downX - gCanvas.touchX;
                    int dy = gCanvas.downY - gCanvas.touchY;
                    if (gCanvas.pressed) {
                        if (dy > 10) {
                            this.setSelected(true);
                        } else if (dy < -10) {
                            this.setSelected(false);
                        } else if (MathUtil.abs(dx) > 10) {
                            // The first sideways move fixes dragIndex to the card first touched;
                            // after that, dragging is set again only when the card actually moves.
                            if (dragging) {
                                dragIndex = slot;
                            }
                            dragging = false;
                            // Slot under the finger now. The dragged card moves at most one place
                            // toward it per tick, and the return skips the clamping below and the
                            // release check for this tick.
                            int target = (gCanvas.touchX - (handX - slotWidth / 2)) / cardStep;
                            if (slot != target) {
                                if (dragIndex != -1) {
                                    if (target < dragIndex && dragIndex > 0) {
                                        CardSprite neighbor = (CardSprite) hand.elementAt(dragIndex - 1);
                                        hand.setElementAt((CardSprite) hand.elementAt(dragIndex), dragIndex - 1);
                                        hand.setElementAt(neighbor, dragIndex);
                                        --dragIndex;
                                    } else if (target > dragIndex && dragIndex < hand.size() - 1) {
                                        CardSprite neighbor = (CardSprite) hand.elementAt(dragIndex + 1);
                                        hand.setElementAt((CardSprite) hand.elementAt(dragIndex), dragIndex + 1);
                                        hand.setElementAt(neighbor, dragIndex);
                                        ++dragIndex;
                                    }
                                    slot = dragIndex;
                                    dragging = true;
                                    return;
                                }
                                dragging = false;
                            }
                            // With no card held, the cursor follows the finger, clamped to the
                            // hand.
                            slot = target;
                            if (slot < 0) {
                                slot = 0;
                            }
                            if (slot >= hand.size()) {
                                slot = hand.size() - 1;
                            }
                        }
                    }
                    // Release ends the gesture and any drag. A release within 10 pixels of the
                    // press on both axes counts as a tap and toggles the card under the cursor.
                    if (gCanvas.tapped) {
                        dragActive = false;
                        dragIndex = -1;
                        if (MathUtil.abs(dx) <= 10 && MathUtil.abs(dy) <= 10) {
                            this.setSelected(!((CardSprite) hand.elementAt(slot)).faceDown);
                        }
                    }
                }
            }
            // Key 6 steps the cursor to the next card, wrapping from last to first. While a card
            // is held, the key instead swaps it with its next neighbour and stops at the end.
            if (gCanvas.consumeKey(6)) {
                if (dragIndex == -1) {
                    slot++;
                    if (slot >= size) {
                        slot = 0;
                    }
                    if (slot < 0) {
                        slot = size - 1;
                    }
                } else if (dragIndex < size - 1) {
                    CardSprite neighbor = (CardSprite) hand.elementAt(dragIndex + 1);
                    hand.setElementAt((CardSprite) hand.elementAt(dragIndex), dragIndex + 1);
                    hand.setElementAt(neighbor, dragIndex);
                    dragIndex++;
                    slot = dragIndex;
                }
            } else if (gCanvas.consumeKey(4)) {
                // Key 4 mirrors key 6: the cursor steps back, wrapping to the last card, or the
                // held card swaps with its previous neighbour.
                if (dragIndex == -1) {
                    slot--;
                    if (slot >= size) {
                        slot = 0;
                    }
                    if (slot < 0) {
                        slot = size - 1;
                    }
                } else if (dragIndex > 0) {
                    CardSprite neighbor = (CardSprite) hand.elementAt(dragIndex - 1);
                    hand.setElementAt((CardSprite) hand.elementAt(dragIndex), dragIndex - 1);
                    hand.setElementAt(neighbor, dragIndex);
                    --dragIndex;
                    slot = dragIndex;
                }
            }
            // Key 2 drops a held card and returns, skipping the closing parent tick. Otherwise it
            // toggles the card under the cursor.
            if (gCanvas.consumeKey(2)) {
                if (dragIndex != -1) {
                    dragIndex = -1;
                    return;
                } else if (size > 0) {
                    this.toggleSelection();
                }
            }
            // Key 8 unpicks a picked card; on an unpicked card it starts a keyboard drag of that
            // card.
            if (gCanvas.consumeKey(8) && size > 0) {
                if (((CardSprite) hand.elementAt(slot)).faceDown) {
                    this.toggleSelection();
                    return;
                } else {
                    dragIndex = slot;
                }
            }
        }
        super.tick();
    }

    /**
     * Starts a round: sets the ace rule, clears the old roll, takes and sorts the new hand, and
     * arms the turn timer. It also gives the local player the skip button when the turn is theirs
     * and greets the opener in a bubble. findPlayer must find seatNo, since its name is read. The
     * cursor starts on the third card.
     */
    public final void startTurn(int seatNo, byte countdown, Vector handCards) {
        super.onSeatChanged(seatNo, countdown);
        inGame = true;
        aceRequired = false;
        if (autoPlay && seatNo == GameMidlet.gameState.id) {
            for (int i = 0; i < handCards.size(); ++i) {
                if (((CardSprite) handCards.elementAt(i)).value == 0) {
                    aceRequired = true;
                    break;
                }
            }
        }
        opponentDice = null;
        rolledDice = new Vector();
        rolledIndex = -1;
        rolledValues = new byte[0];
        locked = false;
        this.hand = handCards;
        sortByValue(handCards);
        for (int i = 0; i < maxPlayers; ++i) {
            int id = ((Unit2) players.elementAt(i)).id;
        }
        this.turnCountdown = countdown;
        // The deadline is countdown seconds from now; updateScreen sends a pass for the local
        // player once it is passed. Countdown 20 puts it 20000 ms ahead.
        this.timerStart = System.currentTimeMillis() + countdown * 1000;
        if (seatNo == GameMidlet.gameState.id) {
            this.rightCommand = skipButton;
        }
        Unit2 player = findPlayer(seatNo);
        this.showBubble(player.name + " first turn", 20, player.id);
        rolledIndex = -1;
        rolledValues = new byte[0];
        slot = 2;
        seat = seatNo;
        resetPlayersForGame();
    }

    /**
     * Ends a player's turn and moves it to seatNo. An empty player name shows "Leave board", any
     * other "skip round". With clear set, the old roll is wiped, so onHook's beats check is
     * skipped and the next player may lead freely. The timer restarts from the stored
     * turnCountdown.
     */
    public final void endTurn(int playerId, int seatNo, boolean clear) {
        Unit2 player = findPlayer(playerId);
        this.showBubble((player.name.equals("") ? "Leave board" : "skip round"), 60, player.id);
        seat = seatNo;
        if (clear) {
            rolledDice.removeAllElements();
            rolledDice = new Vector();
            rolledIndex = -1;
            rolledValues = new byte[0];
        }
        if (seat == GameMidlet.gameState.id) {
            if (this.collectSelected().length == 0) {
                this.rightCommand = skipButton;
            } else {
                this.rightCommand = fireItem;
            }
        } else {
            this.rightCommand = null;
        }
        timerStart = System.currentTimeMillis() + turnCountdown * 1000;
    }

    /**
     * Shows an opponent's dice as sorted sprites. When the player is found and a hand exists, the
     * local hand is emptied.
     */
    public final void setOpponentDice(int playerId, byte[] dice) {
        Unit2 player = findPlayer(playerId);
        CardRules.sortCards(dice);
        opponentDice = new Vector();
        for (int i = 0; i < dice.length; i++) {
            opponentDice.addElement(new CardSprite(dice[i]));
        }
        if (player != null && player.id == playerId && hand != null) {
            hand.removeAllElements();
        }
    }

    /**
     * Animates a roll and hands the turn to seatNo. playerId -1 skips the animation and only moves
     * the turn. The dice start just off the edge of the roller's seat (order 0 top, 1 left, 2
     * bottom, 3 right) and land in a row near a random point around the centre.
     */
    public final void rollDice(int playerId, byte[] values, int seatNo) {
        aceRequired = false;
        if (playerId != -1) {
            int seatIndex = indexOfPlayer(playerId);
            int baseX;
            int baseY;
            switch (seatOrder[seatIndex]) {
                case 0:
                    baseX = gCanvas.centerX;
                    baseY = -27;
                    break;
                case 1:
                    baseX = -10;
                    baseY = gCanvas.centerY - scale * 20;
                    break;
                case 2:
                    baseX = gCanvas.centerX;
                    baseY = gCanvas.height - scale * 30;
                    break;
                case 3:
                    int width = gCanvas.width;
                    baseX = scale * 10 + width;
                    baseY = gCanvas.centerY - scale * 20;
                    break;
                default:
                    baseY = baseX = 0;
                    break;
            }
            int startX = gCanvas.centerX + MathUtil.random.nextInt(scale * 20);
            int startY = gCanvas.centerY - scale * 20 + MathUtil.random.nextInt(scale * 25);
            if (gCanvas.width < scale * 150) {
                startY += scale * 20;
            }
            int length = values.length;
            // Step between dice, capped at 12 units. With width 240, scale 1 and 5 dice:
            // (240-60)/5+1 = 37, capped to 12. Then x starts at 36, so targets run from startX-36
            // to startX+12.
            int spacing = (gCanvas.width - scale * 60) / length + 1;
            if (spacing > scale * 12) {
                spacing = scale * 12;
            }
            int x = (spacing * length >> 1) + scale * 6;
            rolling = true;
            rolledDice = new Vector();
            this.rolledValues = values;
            for (int i = 0; i < length; i++) {
                CardSprite card = new CardSprite(values[i]);
                card.x = baseX;
                card.y = baseY;
                card.targetX = startX - x;
                card.targetY = startY;
                x -= spacing;
                rolledDice.addElement(card);
            }
            rolledIndex = CardRules.getHandType(this.rolledValues);
            CardSprite.cardCount = seatOrder[seatIndex];
        }
        // The local player's own roll takes those values out of the hand, and the cursor goes back
        // to the first card.
        if (playerId == GameMidlet.gameState.id) {
            removeValues(values);
            slot = 0;
        }
        seat = seatNo;
        if (seat == GameMidlet.gameState.id) {
            if (this.collectSelected().length == 0) {
                this.rightCommand = skipButton;
            } else {
                this.rightCommand = fireItem;
            }
        } else {
            this.rightCommand = null;
        }
        // A zero countdown would end the turn at once, so 30 seconds is used instead.
        if (turnCountdown == 0) {
            turnCountdown = 30;
        }
        timerStart = System.currentTimeMillis() + turnCountdown * 1000;
    }

    @Override
    public final void render(DrawHelper canvas) {
        // The overlay is painted before the parent's render.
        drawOverlay(canvas);
        super.render(canvas);
    }

    /**
     * The argument is not read; hiding always leaves the game state and redraws the background.
     */
    public final void onHide(boolean hidden) {
        drawBackground();
        inGame = false;
    }

    @Override
    public final void initLayout() {
        super.initLayout();
        this.updateLayout();
        // Dropping the roll means no dice are drawn at stale positions after a relayout.
        rolledDice = null;
    }

    @Override
    public final void drawOverlay(DrawHelper canvas) {
        super.drawOverlay(canvas);
        // Any exception while drawing is swallowed. The bubbles and the reset of origin and clip
        // sit outside the try, so they still run.
        try {
            if (rolledDice != null && rolledDice.size() > 0) {
                int size = rolledDice.size();
                for (int i = 0; i < size; ++i) {
                    CardSprite card = (CardSprite) rolledDice.elementAt(i);
                    // On screens narrower than 150 units every sprite uses drawHover. Otherwise
                    // the last die is drawn in full and the rest in the overlapped form.
                    if (gCanvas.width < scale * 150) {
                        card.drawHover(canvas);
                    } else if (i == size - 1) {
                        card.drawSelected(canvas);
                    } else {
                        card.draw(canvas);
                    }
                }
            }
            this.drawPlayers(canvas);
            if (inGame && inGame && hand != null && hand.size() > 0) {
                int size = hand.size();
                // The row shifts left by half a step for each scale step above 1, and 16 units
                // right on screens no wider than 128 units.
                int baseX = handX - (cardStep / 2) * (BaseScreen.scale - 1);
                int x = (gCanvas.width <= scale * 128 ? baseX + scale * 16 : baseX);
                for (int index = 0; index < size; index++) {
                    CardSprite card = (CardSprite) hand.elementAt(index);
                    CardSprite lastCard = new CardSprite((byte) -1, false);
                    CardSprite next;
                    if (index < size - 1) {
                        next = (CardSprite) hand.elementAt(index + 1);
                    } else {
                        next = null;
                    }
                    card.x = x;
                    // Picked cards rise 10 units and the held card sinks 10 units, so a picked
                    // card that is held stays on the baseline.
                    card.y = (card.faceDown ? scale * -10 : 0) + handY;
                    if (index == dragIndex) {
                        card.y += scale * 10;
                    }
                    x += cardStep;
                    if (gCanvas.width < scale * 150) {
                        card.drawHover(canvas);
                    } else if (index == size - 1 || index == dragIndex || card.faceDown || index == dragIndex - 1 || (next != null && next.faceDown)) {
                        card.drawSelected(canvas);
                    } else {
                        if (cardStep > 14) {
                            card.drawAt(canvas);
                        } else {
                            card.draw(canvas);
                        }
                    }
                    if (index == slot) {
                        // The cursor arrow bobs 2 pixels, switching every 5 frames.
                        int arrowY = (gCanvas.frameCount % 10 > 4 ? card.y - 50 : card.y - 52);
                        CityMapScreen.upSprite.drawFrameAt(0, card.x - 25, arrowY - CityMapScreen.upSprite.frameHeight, 0, canvas);
                    }
                }
            }
            if ((inGame || gameOver) && opponentDice != null && opponentDice.size() != 0) {
                int size = opponentDice.size();
                // Same row layout as rollDice, but with unscaled sizes. Width 176 and 5 dice give
                // (176-60)/5+1 = 24, capped to 12, centred around centerX.
                int spacing = (gCanvas.width - 60) / size + 1;
                if (spacing > 12) {
                    spacing = 12;
                }
                int x = gCanvas.centerX - ((spacing * size) >> 1) + scale * 6;
                int topY = gCanvas.centerY;
                for (int index = 0; index < size; index++) {
                    CardSprite card = (CardSprite) opponentDice.elementAt(index);
                    card.x = x;
                    card.y = topY;
                    x += spacing;
                    if (gCanvas.width < scale * 150) {
                        card.drawHover(canvas);
                    } else if (index == size - 1) {
                        card.drawSelected(canvas);
                    } else {
                        card.draw(canvas);
                    }
                }
            }
            if (inGame || gameOver) {
                // Reads exactly four seats, so players must hold at least four entries; an id of
                // -1 marks an empty seat.
                for (int i = 0; i < 4; i++) {
                    Unit2 player = (Unit2) players.elementAt(i);
                    String timeText;
                    if (player.id != -1) {
                        TextRenderer.yellowText.drawText(canvas, player.coinText, seatPositions[DiceTable.seatOrder[i]].x, seatPositions[DiceTable.seatOrder[i]].y + 5, seatPositions[DiceTable.seatOrder[i]].z);
                        if (player.id == seat && centerCommand != goOnItem) {
                            timeText = "";
                            if (timerStart != 0L) {
                                // Before the deadline the difference is negative, and negating it
                                // gives the seconds left. With 12400 ms to go, -12400/1000
                                // truncates to -12, so "12" is drawn.
                                long seconds = (timerNow - timerStart) / 1000;
                                timeText = timeText + -seconds;
                            }
                            int labelX = seatPositions[DiceTable.seatOrder[i]].x;
                            // The timer label sits 13 pixels below the seat point, or 8 for seat
                            // order 2.
                            int labelY = seatPositions[DiceTable.seatOrder[i]].y + 13 - ((DiceTable.seatOrder[i] == 2 ? 5 : 0));
                            TabbedPopup.drawStyledRect(labelX - scale * 10, labelY, scale * 20, scale * 15, -851, canvas);
                            canvas.setColor(-16444672);
                            canvas.strokeRect(labelX - scale * 10, labelY, scale * 20, scale * 15);
                            TextRenderer.blackPlainText.drawText(canvas, timeText, labelX, labelY + scale * 1, 2);
                        }
                    }
                }
            }
        } catch (Exception exception) {
        }
        drawBubbles(canvas);
        gCanvas.resetOriginAndClip(canvas);
    }

    /**
     * Shows text over the local player and makes the local player's seat current.
     */
    public final void showMessage(String text) {
        showBubble(text, 100, GameMidlet.gameState.id);
        seat = GameMidlet.gameState.id;
    }

    @Override
    protected final void onHook() {
        super.onHook();
        // With the ace rule active, the selection must contain a value 0 before anything is sent;
        // once it does, the rule is dropped.
        if (aceRequired) {
            int aceFound = 0;
            for (int i = 0; i < selectedValues.length; ++i) {
                if (selectedValues[i] == 0) {
                    aceFound = 1;
                }
            }
            if (aceFound == 0) {
                showPlayerMessage(GameMidlet.gameState.id, "You must fire with 3 ace");
                return;
            }
            aceRequired = false;
        }
        // When a roll is on the table, the selection must beat it per CardRules.beats. After a
        // successful send, seat -1 stops the timer from also sending a pass, and removing the
        // right command hides skip.
        if (rolledDice != null && rolledDice.size() != 0 && !CardRules.beats(selectedValues, selectedIndex, rolledValues, rolledIndex)) {
            showPlayerMessage(GameMidlet.gameState.id, "other ace or smaller");
        } else {
            MessageSender2.getInstance().sendByteArray(playerCode, boardCode, selectedValues);
            seat = -1;
            rightCommand = null;
        }
    }

    @Override
    public final void updateScreen() {
        super.updateScreen();
        if (inGame && hand != null && hand.size() > 0) {
            // Card step is width/14, capped at two thirds of slotWidth. Width 240 and slotWidth 30
            // give 17 against a cap of 20, so 17. Seven cards then give startX (240-136)>>1 = 52
            // and handX 60.
            int spacing = gCanvas.width / 14;
            if (spacing > (slotWidth / 3) << 1) {
                spacing = (slotWidth / 3) << 1;
            }
            cardStep = spacing;
            int startX = gCanvas.width - cardStep * (hand.size() + 1) >> 1;
            handX = spacing / 2 + startX;
            if (handX < slotWidth / 2) {
                handX = slotWidth / 2;
            }
        }
        // timerNow is refreshed only while a deadline is set, thanks to short-circuit evaluation.
        // On expiry during the local player's turn it sends the same pass message as a confirmed
        // skip. Zeroing timerStart makes that happen once per deadline.
        if (0 != timerStart && (timerNow = System.currentTimeMillis()) > timerStart) {
            if (seat == GameMidlet.gameState.id) {
                MessageSender2.getInstance().sendBytePair(playerCode, boardCode);
                seat = -1;
            }
            timerStart = 0;
        }
        // Commands in priority order: outside a game the parent's buttons; during a drag only
        // Ready; when locked only goOnItem; on the local turn skip, plus fire when the picked
        // cards form a hand type; otherwise none.
        if (!inGame && !gameOver) {
            this.updateButtons();
            this.rightCommand = null;
        } else if (dragIndex != -1) {
            this.leftCommand = null;
            this.rightCommand = null;
            this.centerCommand = readyButton;
        } else {
            if (locked) {
                this.leftCommand = null;
                this.centerCommand = goOnItem;
                this.rightCommand = null;
            } else if (seat == GameMidlet.gameState.id) {
                this.rightCommand = skipButton;
                if (this.collectSelected().length > 0) {
                    if (selectedIndex != -1) {
                        this.centerCommand = fireItem;
                    } else {
                        this.centerCommand = null;
                    }
                } else {
                    this.centerCommand = null;
                }
            } else {
                this.rightCommand = null;
                this.centerCommand = null;
            }
            // Dice move only in this branch, so the animation pauses during a drag or outside a
            // game.
            if (rolledDice != null && rolling) {
                int stopped = 0;
                for (int i = 0; i < rolledDice.size(); i++) {
                    if (((CardSprite) rolledDice.elementAt(i)).moveStep() == -1) {
                        ++stopped;
                    }
                }
                if (stopped == rolledDice.size()) {
                    rolling = false;
                }
                return;
            }
        }
    }

    @Override
    public final void resetState() {
        // Clears every round field to its empty value before the parent resets its own state; the
        // cursor goes to -1 and seat to -1.
        rolledDice = new Vector();
        rolledIndex = -1;
        rolledValues = new byte[0];
        slot = -1;
        selectedValues = new byte[0];
        selectedIndex = -1;
        seat = -1;
        opponentDice = new Vector();
        super.resetState();
    }

    @Override
    public final void refresh() {
        // Round fields are reset before the parent refresh runs.
        this.resetState();
        super.refresh();
    }
}
