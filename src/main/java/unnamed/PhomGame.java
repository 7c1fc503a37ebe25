/*
 * Runs the local side of a four-seat Phom card table. It keeps the local ten-card hand, groups its
 * cards into sets and runs by tag (eaten phoms get 1-3, arranged groups start at 4), and shows
 * every seat's discards, eaten cards, laid phoms and leftovers. Server results arrive through the
 * on... callbacks and resolveAction, which update the hand and the per-player arrays; those arrays
 * are indexed by player index and drawn at the screen side that seatOrder gives. Local actions go
 * out through MessageSender2, and the commands stay cleared until the answer comes. tick turns
 * touches and keys into cursor moves, raises and drags, while updateScreen moves the card
 * animations, runs the turn clock and lays out the hand row, and drawOverlay draws from the same
 * state. Card values encode rank as value/4 and suit as value%4, and an empty slot is a card of
 * value -1, so resetState must run before each new deal.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

public final class PhomGame extends GameTable {
   /**
    * The single shared table returned by layoutPlayers, which creates it on the first call.
    */
   private static PhomGame instance;
   /**
    * Player id of whoever played the last card, set from onCardPlayed. The flying-card and slide
    * animations start from that player's seat, and onMeld treats that player as the source of the
    * eaten card.
    */
   private int turnPlayer;
   /**
    * Value of the card most recently played onto the table, -1 after resetState. layDownPhom adds
    * it to the raised cards when testing a phom, and onMeld places it in the eater's hand.
    */
   int lastCard;
   /**
    * Player id of the seat that drawOverlay marks with the star. onMeld moves a discard-row card
    * out of this seat's row, then replaces the id with the one the server sends.
    */
   private int ownerId2;
   /**
    * Card lifted out of the hand that travels with the cursor; value -1 means nothing is lifted.
    * While it is set, the cursor slot holds an empty hole that marks where the card would drop.
    */
   private screen.CardSprite pickedCard;
   /**
    * Slot the lifted card came from. commitPicked returns the card there, and placeCard skips the
    * server request when the card is dropped back on this same slot.
    */
   private int pickedIndex;
   /**
    * Set while the round result is shown. It hides the turn timer, the discard rows and the
    * cursor, and stops the turn player's name from blinking.
    */
   private boolean revealing;
   private int winnerIndex;
   private boolean knocked;
   private boolean finishing;
   /**
    * Key-driven selection step of the cursor card, from 0 to 2. At 2 the card is raised
    * (selected), 1 is neutral, and stepping down to 0 lifts the card so it can be moved.
    * resetState starts it at 1.
    */
   private int pickState;
   /**
    * True from selectAndSend until resolveAction. While it is set, tick ignores all input, so the
    * hand cannot change under a pending request.
    */
   private boolean busy;
   private boolean animatingDrop;
   private boolean animatingSlide;
   /**
    * Current position of the drop animation; it is reset to the screen centre each time the
    * animation ends.
    */
   private GridPoint dragPos;
   private screen.CardSprite dropCard;
   private screen.CardSprite slideCard;
   /**
    * X of hand slot 0, recomputed every update in updateScreen from the number of cards.
    */
   private int handX;
   /**
    * Base point of the local hand row. Hand cards are drawn at its y, and a local discard starts
    * flying from here.
    */
   private GridPoint deckPos;
   private GridPoint movingPos;
   /**
    * Name label anchor for each screen side, indexed through seatOrder (0 top, 1 left, 2 bottom, 3
    * right); z holds the text alignment.
    */
   private GridPoint[] seatPos;
   /**
    * For each screen side, where the discard row and the round-end leftovers are drawn and where
    * the flying card lands.
    */
   private GridPoint[] handPos;
   /**
    * For each screen side, where eaten cards and laid phoms are drawn.
    */
   private GridPoint[] meldPos;
   /**
    * Only its y is read: the height of the bobbing up-arrow cursor, nudged by drawOverlay.
    */
   private GridPoint cursorPos;
   private boolean moving;
   private screen.CardSprite tempCard;
   // number of phoms eaten by the local player; also the group tag of those phoms (1-3)
   private int eatCount;
   // group tag counter for arranged groups, tags start above the eaten ones
   private int phomLevel;
   private int turnCounter;
   /**
    * Frame counter from 0 to 8 that drives the cursor bob.
    */
   private int blinkTimer2;
   /**
    * Gap between the leftover cards shown at round end.
    */
   private int cardSpacing;
   /**
    * Number of cards shown in each player's discard row, used to centre the row. onCardPlayed adds
    * one; onMeld overwrites it from slotKind.
    */
   private int[] ownedMelds;
   /**
    * Up to four discarded cards per player index. The landing animation writes into the cell given
    * by slotKind, and indexOfEmpty on a row gives how many cells are filled.
    */
   private int[][] phomSlots;
   /**
    * Per hand slot: 0 when the card is raised (selected), -1 otherwise. The flags belong to slots,
    * not cards: removeAtSlot clears the flag of the removed slot but does not shift the others.
    */
   int[] selectedFlags;
   /**
    * Local hand of ten slots, where an empty slot is a card of value -1. Cards are kept packed
    * from slot 0 with eaten phoms at the tail, so findEmptySlot also works as a card count.
    */
   screen.CardSprite[] hand;
   /**
    * Up to three eaten cards, filled from index 0. Each one's group tag names its phom in the
    * hand, and isPhomCard stops at the first entry with tag 0.
    */
   private screen.CardSprite[] phomCards;
   /**
    * Laid phoms per player index, twelve cells each, with groups separated by -1. onDiscard
    * inserts a card into a group, and onPhomLaid appends a new group after a separator.
    */
   private int[][] meldRows;
   /**
    * Up to three eaten cards per player index, drawn face up beside that player's seat.
    */
   private int[][] meldSets;
   /**
    * Number of eaten cards per player index, used to centre the meldSets row.
    */
   private int[] setCount;
   /**
    * Count of filled meldRows cells per player index. onPhomLaid recounts it after each laid phom,
    * and it is used to centre the row.
    */
   private int[] meldCardCount;
   /**
    * Round-end leftover cards per player index, -1 terminated, as the server sends them.
    */
   private int[][] extraCards;
   /**
    * Leftover count per player index, taken from indexOfEmpty and used to centre extraCards.
    */
   private byte[] extraCount;
   /**
    * For each player index, the discard-row cell where that player's next played card lands, as
    * given by the server.
    */
   private byte[] slotKind;
   /**
    * Points per player index from onGameOver. A seat at -1 gets no result message, and a seat at
    * -2 gets its own message.
    */
   private int[] scores;
   /**
    * Marker colour for group tags 1 and 4. The next two fields serve tags 2/5 and 3/6 in drawSlot.
    */
   private int suitColorOne;
   private int suitColorTwo;
   private int suitColorThree;
   /**
    * Drag phase: 0 is idle, 1 follows an upward swipe on a raised card, and 2 lasts while a lifted
    * card is dragged sideways. endTouch places the card only in phase 2.
    */
   private int touchState2;
   /**
    * True between a press inside the hand row and its release.
    */
   private boolean touching;
   // -2 nothing pending, -1 card sent into an eaten phom, >= 0 former group of the card sent
   private int pendingTag;
   /**
    * Values of the raised cards (at most five) collected by layDownPhom. onMeld later finds these
    * cards in the hand to tag them as the new phom.
    */
   int[] selectedIds;
   /**
    * Hand slot the drop animation fills; addPickedCard opens this slot beforehand.
    */
   private int dropIndex;
   /**
    * Eat and get are offered together. When the turn time runs out, updateScreen looks for exactly
    * this pair to decide what to do.
    */
   private MenuItem eatCommand;
   private MenuItem getCommand;
   private MenuItem downCommand;

   /**
    * Arrays are allocated before initPositions and resetState, and initPositions runs before
    * resetState. resetState fills those arrays and copies deckPos into movingPos, so deckPos must
    * already exist.
    */
   public PhomGame() {
      this.cardSpacing = scale * 16;
      this.ownedMelds = new int[4];
      this.phomSlots = new int[4][4];
      this.selectedFlags = new int[10];
      this.hand = new screen.CardSprite[10];
      this.phomCards = new screen.CardSprite[3];
      this.meldRows = new int[4][12];
      this.meldSets = new int[4][3];
      this.setCount = new int[4];
      this.meldCardCount = new int[4];
      this.extraCards = new int[4][11];
      this.extraCount = new byte[4];
      this.slotKind = new byte[4];
      this.scores = new int[4];
      this.suitColorOne = -16303368;
      this.suitColorTwo = -16259848;
      this.suitColorThree = -16254946;
      this.touchState2 = 0;
      this.touching = false;
      this.pendingTag = -2;
      this.selectedIds = new int[5];
      this.dropIndex = 0;
      initPositions();
      resetState();
      this.eatCommand = new MenuItem("eat", new FirstStepAction(this));
      this.getCommand = new MenuItem("get", new RefreshStepAction(this));
      this.downCommand = new MenuItem("down Phom", new ResetStepAction(this));
   }

   /**
    * Starts a fresh round. Every hand and eaten-card slot gets a new empty card, all per-player
    * rows go to -1 with zero counts, and the selection, drag, animation and pending-request state
    * returns to idle.
    */
   protected void resetState() {
      super.resetState();
      for(int i = 0; i < 10; ++i) {
         this.hand[i] = new screen.CardSprite((byte)-1, true);
         this.selectedFlags[i] = -1;
         if(i < 3) {
            this.phomCards[i] = new screen.CardSprite((byte)-1, true);
         }
      }

      slot = 0;
      this.lastCard = -1;
      this.movingPos = new GridPoint();
      this.movingPos.x = this.deckPos.x;
      this.movingPos.y = this.deckPos.y;
      this.moving = false;

      for(int i = 0; i < 4; ++i) {
         for(int n = 0; n < 4; ++n) {
            this.phomSlots[i][n] = -1;
            if(n < 3) {
               this.meldSets[i][n] = -1;
            }
         }

         for(int n = 0; n < 12; ++n) {
            this.meldRows[i][n] = -1;
            if(n < 11) {
               this.extraCards[i][n] = -1;
            }
         }

         this.scores[i] = -1;
         this.ownedMelds[i] = 0;
         this.setCount[i] = 0;
         this.meldCardCount[i] = 0;
         this.extraCount[i] = 0;
         this.slotKind[i] = 0;
      }

      this.eatCount = 0;
      // Starting at 3 means arranged groups get tags from 4 upward, above the eaten-phom tags 1 to
      // 3.
      this.phomLevel = 3;
      this.turnCounter = 0;
      this.pickedCard = new screen.CardSprite((byte)-1, true);
      this.pickedIndex = -1;
      this.pickState = 1;
      this.revealing = false;
      this.winnerIndex = -1;
      this.knocked = false;
      this.finishing = false;
      this.pendingTag = -2;
      this.busy = false;
      this.ownerId2 = -1;
      this.animatingDrop = false;
      this.animatingSlide = false;
      this.dragPos = new GridPoint(gCanvas.centerX, gCanvas.centerY, DrawHelper.HCENTER | DrawHelper.VCENTER);
      this.dropCard = new screen.CardSprite((byte)-1, true);
      this.slideCard = new screen.CardSprite((byte)-1, true);
   }

   /**
    * Computes the screen anchors from the canvas size and scale. initLayout calls it again so the
    * anchors follow a size change. The four-entry arrays are indexed by screen side, not by
    * player.
    */
   private void initPositions() {
      this.deckPos = new GridPoint();
      this.cursorPos = new GridPoint();
      this.deckPos.x = gCanvas.centerX - scale * 27;
      this.deckPos.y = gCanvas.height - scale * 40;
      this.cursorPos.x = this.deckPos.x - 24;
      this.cursorPos.y = this.deckPos.y - 47;
      GridPoint[] cornerPos = new GridPoint[]{new GridPoint(gCanvas.centerX + scale * 5, scale * 5, 0), new GridPoint(scale * 5, gCanvas.centerY, 0), new GridPoint(gCanvas.centerX + scale * 5, gCanvas.height - scale * 65, 0), new GridPoint(gCanvas.width - scale * 5, gCanvas.centerY, 1)};
      this.seatPos = new GridPoint[]{new GridPoint(gCanvas.centerX, gCanvas.height / 4 - scale * 10, 2), new GridPoint(gCanvas.width / 4 + scale * 5, gCanvas.centerY - scale * 15, 0), new GridPoint(gCanvas.centerX, gCanvas.height - scale * 50 - gCanvas.height / 4, 2), new GridPoint(gCanvas.width - gCanvas.width / 4 - scale * 5, gCanvas.centerY - scale * 15, 1)};
      GridPoint[] labelPos = new GridPoint[]{new GridPoint(gCanvas.centerX, scale * 2, 3), new GridPoint(10, gCanvas.centerY, DrawHelper.LEFT | DrawHelper.VCENTER), new GridPoint(gCanvas.centerX - scale * 10, gCanvas.height - scale * 75, 3), new GridPoint(gCanvas.width - scale * 60, gCanvas.centerY, 3)};
      this.handPos = new GridPoint[]{new GridPoint(gCanvas.centerX, this.cardSpacing, 0), new GridPoint(scale * 55 / 2 + cardStep, gCanvas.centerY - scale * 20, 0), new GridPoint(gCanvas.centerX, gCanvas.height - scale * 75, 0), new GridPoint(gCanvas.width - scale * 55 / 2 - cardStep, gCanvas.centerY - scale * 20, 0)};
      this.meldPos = new GridPoint[]{new GridPoint(gCanvas.centerX, scale * -12, 0), new GridPoint(scale * 55 / 2, gCanvas.centerY - scale * 20, 0), new GridPoint(gCanvas.centerX, gCanvas.height - scale * 47, 0), new GridPoint(gCanvas.width + (13 - cardStep), gCanvas.centerY - scale * 20, 0)};
   }

   /**
    * Offers eat in the centre and get on the right at the start of the local turn.
    */
   private void enterEatGet() {
      this.centerCommand = this.eatCommand;
      this.rightCommand = this.getCommand;
   }

   /**
    * After eating or drawing, the player must discard, so only fire is left.
    */
   private void showFireCommand() {
      this.centerCommand = fireItem;
      this.rightCommand = null;
   }

   final void clearCommands() {
      this.centerCommand = null;
      this.rightCommand = null;
   }

   private void showDownCommand() {
      this.centerCommand = this.downCommand;
      this.rightCommand = null;
   }

   private void showGoOnCommand() {
      this.centerCommand = goOnItem;
      this.rightCommand = null;
   }

   /**
    * Puts the lifted card back where it started: the hole at slot is closed, then a hole is opened
    * at pickedIndex. Example: A B C D; lift B from slot 1 and move right to get A C _ D with slot
    * 2. removeAtSlot(2) gives A C D _, shiftRight(1) gives A _ C D, and B fills the gap.
    */
   final void commitPicked() {
      if(this.pickedIndex != -1 && this.pickedCard.value != -1) {
         this.removeAtSlot(slot);
         this.shiftRight(this.pickedIndex);
         this.hand[this.pickedIndex] = this.pickedCard;
         this.pickedCard = new screen.CardSprite((byte)-1, true);
      }

   }

   /**
    * Starts the turn clock; updateScreen measures timerStart in whole seconds from this mark.
    */
   private static void updateTimestamp() {
      timerNow = System.currentTimeMillis() / 1000L;
   }

   /**
    * Ends a sideways drag: drops the lifted card through placeCard and clears the raise flag of
    * the cursor slot. Server callbacks call this before they change the hand, so any drag in
    * progress is settled first.
    */
   final void endTouch() {
      if(this.touching && this.touchState2 == 2) {
         this.touchState2 = 0;
         this.touching = false;
         if(this.pickedCard.value != -1) {
            this.placeCard();
         }

         this.selectedFlags[slot] = -1;
         gCanvas.dragged = false;
      }

   }

   /**
    * Handles an up press (key 2, or an upward swipe). An eaten card cannot be raised. Otherwise
    * pickState climbs by one up to 2, any lifted card is dropped, and reaching 2 raises the cursor
    * card.
    */
   private void tryPickUp() {
      for(int i = 0; i < 3; ++i) {
         if(this.phomCards[i].value == this.hand[slot].value && this.phomCards[i].value != -1) {
            return;
         }
      }

      if(this.pickState < 2) {
         ++this.pickState;
      }

      if(this.pickState > 0 && this.pickedCard.value != -1) {
         this.placeCard();
      }

      if(this.pickState == 2) {
         this.selectedFlags[slot] = 0;
      }

   }

   /**
    * Drops the lifted card into the cursor hole and works out how the move changes the groups.
    * Moving a card out of an eaten phom, or into one, needs the server: selectAndSend is called
    * with pendingTag set. An ordinary card is re-tagged locally. Any refused move is undone
    * through commitPicked.
    */
   private void placeCard() {
      int scan = 0;
      byte eatenCard = -1;

      // eatenCard is set when the lifted card carries the group tag of an eaten phom; it then
      // holds that eaten card's value.
      for(int i = 0; i < 3; ++i) {
         if(this.pickedCard.group == this.phomCards[i].group) {
            eatenCard = this.phomCards[i].value;
         }
      }

      // The card goes into the slot first because canDiscard examines the hand and treats the card
      // at slot as the one leaving.
      this.hand[slot] = this.pickedCard;
      if(eatenCard != -1) {
         // If the eaten phom would not survive without this card, the move is undone.
         if(!this.canDiscard(slot)) {
            this.pickedCard = this.hand[slot];
            this.clearCard(slot);
            this.commitPicked();
            return;
         }

         this.clearCard(slot);
      }

      // A card that still touches a card of its own group stays in that group, so nothing else
      // needs to change.
      if(this.pickedCard.group != 0 && (slot > 0 && this.hand[slot - 1].group == this.pickedCard.group || slot < 9 && this.hand[slot + 1].group == this.pickedCard.group)) {
         this.hand[slot] = this.pickedCard;
         this.pickedCard = new screen.CardSprite((byte)-1, true);
      } else {
         if(eatenCard == -1 || this.pickedCard.group == 0) {
            if(slot < 9) {
               for(int i = 0; i < 3; ++i) {
                  // The card was dropped just left of an eaten phom. It may join that phom only if
                  // the phom's cards plus this card still form a set or run, which is checked on a
                  // sorted copy.
                  if(this.phomCards[i].group != 0 && this.hand[slot + 1].group == this.phomCards[i].group) {
                     int[] values = new int[10];
                     boolean added = false;

                     for(; scan < 10; ++scan) {
                        if(this.hand[scan].group == this.phomCards[i].group) {
                           values[scan] = this.hand[scan].value;
                        } else {
                           values[scan] = -1;
                           if(!added) {
                              values[scan] = this.pickedCard.value;
                              added = true;
                           }
                        }
                     }

                     int[] sorted = sortInts(values);
                     if(!this.isSet(sorted) && !this.isRun(sorted)) {
                        this.commitPicked();
                        return;
                     }

                     // The former tag is kept so resolveAction can restore it if the server
                     // refuses.
                     this.pendingTag = this.pickedCard.group;
                     this.pickedCard.group = this.phomCards[i].group;
                     this.hand[slot] = this.pickedCard;
                     if(this.pickedIndex != slot) {
                        this.selectAndSend(this.phomCards[i], this.phomCards[i].value);
                     }

                     return;
                  }
               }
            }

            // limit is the first empty slot or the first eaten-phom slot. Free cards must stay
            // left of it because eaten phoms occupy the tail of the hand; -1 means the whole hand
            // is free cards.
            int limit = 0;

            while(true) {
               if(limit >= 10) {
                  limit = -1;
                  break;
               }

               if(this.hand[limit].value == -1 || this.isPhomCard(this.hand[limit].group)) {
                  break;
               }

               ++limit;
            }

            if(slot >= limit && limit != -1) {
               this.commitPicked();
               return;
            }

            this.hand[slot] = this.pickedCard;
            this.pickedCard = new screen.CardSprite((byte)-1, true);
            // A card moved to a new place loses its tag, and the free part of the hand is
            // regrouped from scratch.
            if(this.pickedIndex != slot) {
               this.hand[slot].group = 0;
               this.clearPhomTags();
               this.autoArrange();
            }

            return;
         }

         // A card taken out of an eaten phom: pendingTag -1 tells resolveAction to put it down
         // untagged once the server agrees.
         if(eatenCard != -1) {
            this.pendingTag = -1;
            if(this.pickedIndex != slot) {
               this.selectAndSend(this.pickedCard, eatenCard);
            }
         }
      }
   }

   // Tags runs of three free cards as groups, then lets each loose card join a neighbouring group it fits
   private void autoArrange() {
      this.phomLevel = 3;
      int start = 0;

      // First pass: checks windows of three slots from the left. A window that touches an already
      // tagged card ends the pass; a matching window is tagged and skipped. Example: 0, 4, 8
      // (ranks 0 to 2, suit 0) is a run, gets tag 4, and start moves on to 3.
      scan:
      while(start < 8 && !this.isPhomCard(this.hand[start].group)) {
         int[] values = new int[6];

         for(int i = 0; i < 6; ++i) {
            values[i] = -1;
         }

         for(int i = 0; i < 3; ++i) {
            if(this.hand[start + i].group != 0) {
               break scan;
            }

            values[i] = this.hand[start + i].value;
         }

         if(this.isRun(values) || this.isSet(values)) {
            ++this.phomLevel;

            for(int i = 0; i < 3; ++i) {
               this.hand[start + i].group = (byte)this.phomLevel;
            }

            start += 2;
         }

         ++start;
      }

      // Second pass: each untagged card may join the group on its left or right if it still forms
      // a set or run with that group. Each side scores the sum of rank+1 (value/4+1) over its
      // members; the higher score wins, and a tie goes left. Example: a left group of 4, 8, 12
      // scores 2+3+4 = 9.
      for(int i = 0; i < 10; ++i) {
         if(!this.isPhomCard(this.hand[i].group) && this.hand[i].group == 0 && this.hand[i].value != -1 && this.hand[i].group == 0 && this.hand[i].value != -1) {
            int leftScore;
            if(i > 0 && this.hand[i - 1].group != 0 && this.hand[i - 1].value != -1) {
               int[] values = new int[10];
               leftScore = 0;

               for(int n = 0; n < 10; ++n) {
                  if(this.hand[n].group == this.hand[i - 1].group) {
                     values[n] = this.hand[n].value;
                     leftScore += values[n] / 4 + 1;
                  } else {
                     values[n] = -1;
                  }
               }

               int[] sorted = sortInts(values);
               // The sorted group has its empty cells last, so cell 9 is free to take the
               // candidate card before re-sorting.
               sorted[9] = this.hand[i].value;
               int[] merged = sortInts(sorted);
               if(!this.isRun(merged) && !this.isSet(merged)) {
                  leftScore = 0;
               }
            } else {
               leftScore = 0;
            }

            int rightScore;
            // The right side is skipped when it is the same group as the left one, which has
            // already been scored.
            if(i < 9 && (i == 0 || i != 0 && this.hand[i + 1].group != this.hand[i - 1].group) && this.hand[i + 1].group != 0 && this.hand[i + 1].value != -1) {
               int[] values = new int[10];
               rightScore = 0;

               for(int n = 0; n < 10; ++n) {
                  if(this.hand[n].group == this.hand[i + 1].group) {
                     values[n] = this.hand[n].value;
                     rightScore += values[n] / 4 + 1;
                  } else {
                     values[n] = -1;
                  }
               }

               int[] sorted = sortInts(values);
               sorted[9] = this.hand[i].value;
               int[] merged = sortInts(sorted);
               if(!this.isRun(merged) && !this.isSet(merged)) {
                  rightScore = 0;
               }
            } else {
               rightScore = 0;
            }

            if(leftScore < rightScore) {
               this.hand[i].group = this.hand[i + 1].group;
            } else if(leftScore > 0) {
               this.hand[i].group = this.hand[i - 1].group;
            }
         }
      }

      // Three groups in total, eaten plus arranged, are enough to lay down, so the down command is
      // offered.
      if(this.eatCount + (this.phomLevel - 3) == 3) {
         this.centerCommand = this.downCommand;
      }

   }

   /**
    * Clears the tags on the free part of the hand, up to the first eaten-phom card, and lowers
    * phomLevel once per change of tag so autoArrange can number the groups again. Example: tags 4
    * 4 5 lower phomLevel by 2.
    */
   private void clearPhomTags() {
      byte lastGroup = 0;

      for(int i = 0; i < 10 && !this.isPhomCard(this.hand[i].group); ++i) {
         if(this.hand[i].group != 0 && lastGroup != this.hand[i].group) {
            lastGroup = this.hand[i].group;
            --this.phomLevel;
         }

         this.hand[i].group = 0;
      }

   }

   private void clearSelection() {
      for(int i = 0; i < this.selectedFlags.length; ++i) {
         this.selectedFlags[i] = -1;
      }

   }

   /**
    * Gives up the current action: settles any drag or lifted card, clears the commands and sends a
    * request. updateScreen calls it when the eat/get choice times out.
    */
   final void refreshAll() {
      this.endTouch();
      this.commitPicked();
      this.clearCommands();
      resetMenu();
      MessageSender2.getInstance().sendCodedPair(playerCode, boardCode);
   }

   /**
    * Returns the first empty hand slot, or -1 when all ten hold cards. While a card is lifted, the
    * cursor hole does not count as empty. Because cards are packed from slot 0, the result is also
    * the number of cards.
    */
   private int findEmptySlot() {
      int i;
      for(i = 0; i < 10; ++i) {
         if((this.pickedCard.value == -1 || i != slot) && this.hand[i].value == -1) {
            return i;
         }
      }

      i = -1;
      return i;
   }

   /**
    * Returns the first -1 in the array, or -1 if there is none. For a -1 terminated row this is
    * the number of filled cells, except that a full row gives -1.
    */
   private static int indexOfEmpty(int[] values) {
      int i;
      for(i = 0; i < values.length; ++i) {
         if(values[i] == -1) {
            return i;
         }
      }

      i = -1;
      return i;
   }

   /**
    * Draws the small coloured bar that marks a card's group. Tags 1 to 6 map onto three colours;
    * any other tag draws with colour 0. On side 0 the bar sits at a fixed spot near the top edge.
    */
   private void drawSlot(int group, int x, int y, int side, DrawHelper g) {
      int color = 0;
      switch(group) {
      case 1:
      case 4:
         color = this.suitColorOne;
         break;
      case 2:
      case 5:
         color = this.suitColorTwo;
         break;
      case 3:
      case 6:
         color = this.suitColorThree;
         break;
      default:
         break;
      }

      g.setColor(color);
      if(side == 0) {
         if(gCanvas.width > 176) {
            g.fillRect(x + 27 - 8, 1, 7, 2);
         } else {
            g.fillRect(x - 25, 8, 7, 2);
         }
      } else {
         g.fillRect(x - 27 + 2, y - 36 + 22, 7, 2);
      }

   }

   /**
    * Asks the server to form a phom from the raised cards plus the table card lastCard, sending
    * selectedIds with kind 1 for a run or 0 for a set. It needs two to five raised cards, and each
    * one must pass canDiscard, which can also untag cards as a side effect.
    */
   static void layDownPhom(PhomGame game) {
      game.endTouch();
      game.commitPicked();

      for(int i = 0; i < game.selectedIds.length; ++i) {
         game.selectedIds[i] = -1;
      }

      int count = 0;

      for(int i = 0; i < 10; ++i) {
         if(game.selectedFlags[i] == 0) {
            // A sixth raised card is refused.
            if(count == 5) {
               gCanvas.showMessage("you chosen too many card");
               return;
            }

            game.selectedIds[count] = game.hand[i].value;
            ++count;
         }
      }

      if(count >= 2) {
         int[] cards = new int[6];

         for(int i = 0; i < 5; ++i) {
            if(game.selectedIds[i] != -1) {
               cards[i] = game.selectedIds[i];
            } else {
               cards[i] = -1;
            }
         }

         // Cell 5 holds the card on the table, so the test covers the raised cards plus that card.
         cards[5] = game.lastCard;
         int kind = game.isRun(cards) ? 1 : -1;
         // A valid set overrides the run result; kind -1 means the cards form neither.
         if(game.isSet(cards)) {
            kind = 0;
         }

         if(kind == -1) {
            gCanvas.showMessage("This is not ph?m");
            return;
         }

         for(int i = 0; i < cards.length; ++i) {
            if(cards[i] != -1) {
               for(int n = 0; n < 10; ++n) {
                  if(cards[i] == game.hand[n].value) {
                     if(!game.canDiscard(n)) {
                        gCanvas.showMessage("This is not ph?m");
                        return;
                     }

                     break;
                  }
               }
            }
         }

         game.clearCommands();
         resetMenu();
         // The server's answer arrives in onMeld, which uses selectedIds to find these cards in
         // the hand.
         MessageSender2.getInstance().sendIntArrayWithByte(playerCode, boardCode, game.selectedIds, (byte)kind);
         return;
      }

      gCanvas.showMessage("up 2 cards to win.");
   }

   /**
    * Asks the server to move a card into or out of an eaten phom, named by eatenCard. It collects
    * the group's cards. A group of six is split into two threes: the half holding the eaten card
    * is kept, and the other half is untagged. Kept cards move to the tail of the hand. busy stays
    * set until resolveAction.
    */
   private void selectAndSend(screen.CardSprite card, int eatenCard) {
      int scan = 0;
      this.endTouch();
      this.busy = true;
      int[] sent = new int[5];

      for(int i = 0; i < 5; ++i) {
         sent[i] = -1;
      }

      int[] groupCards = new int[6];

      for(int i = 0; i < 6; ++i) {
         groupCards[i] = -1;
      }

      int count = 0;

      for(int i = 0; i < 10; ++i) {
         if(this.hand[i].group == card.group) {
            groupCards[count] = this.hand[i].value;
            ++count;
         }
      }

      // A filled cell 5 means the group has six cards.
      if(groupCards[5] != -1) {
         sortInts(groupCards);
         int eatenAt = 0;

         for(int i = 0; i < groupCards.length; ++i) {
            if(groupCards[i] == eatenCard) {
               eatenAt = i;
            }
         }

         // The eaten card is in the lower three, so those three are sent and the upper three are
         // untagged. Example: sorted 4, 8, 12, 16, 20, 24 with eaten card 8 at index 1 sends 4, 8,
         // 12.
         if(eatenAt < 3) {
            int sentCount = 0;

            for(int i = 0; i < groupCards.length; ++i) {
               if(i > 2) {
                  for(int n = 0; n < 10; ++n) {
                     if(groupCards[i] == this.hand[n].value) {
                        this.hand[n].group = 0;
                     }
                  }
               } else {
                  sent[sentCount] = groupCards[i];
                  ++sentCount;

                  for(int n = 0; n < 10; ++n) {
                     if(groupCards[i] == this.hand[n].value) {
                        screen.CardSprite moved = this.hand[n];
                        this.removeAtSlot(n);
                        // Each sent card is taken out and re-added at the first empty slot, which
                        // moves it to the tail where eaten phoms are kept.
                        this.hand[this.findEmptySlot()] = moved;
                     }
                  }
               }
            }
         } else {
            int sentCount = 0;

            for(int i = 0; i < groupCards.length; ++i) {
               if(i < 3) {
                  for(int n = 0; n < 10; ++n) {
                     if(groupCards[i] == this.hand[n].value) {
                        this.hand[n].group = 0;
                     }
                  }
               } else {
                  sent[sentCount] = groupCards[i];
                  ++sentCount;

                  for(int n = 0; n < 10; ++n) {
                     if(groupCards[i] == this.hand[n].value) {
                        screen.CardSprite moved = this.hand[n];
                        this.removeAtSlot(n);
                        this.hand[this.findEmptySlot()] = moved;
                     }
                  }
               }
            }
         }
      } else {
         // With fewer than six cards, the whole group is sent.
         int sentCount = 0;

         for(; scan < 10; ++scan) {
            if(this.hand[scan].group == card.group) {
               sent[sentCount] = this.hand[scan].value;
               ++sentCount;
            }
         }
      }

      sortInts(sent);
      MessageSender2.getInstance().sendIntArrayWithInt(playerCode, boardCode, sent, eatenCard);
   }

   /**
    * Sorts cards by value with empty ones last, in place, and returns the same array. Used on the
    * dealt hand and after laying down.
    */
   private static screen.CardSprite[] sortCards(screen.CardSprite[] cards) {
      for(int i = 0; i < cards.length - 1; ++i) {
         for(int n = i + 1; n < cards.length; ++n) {
            if(cards[n].value != -1) {
               screen.CardSprite swap = cards[i];
               if(swap.value > cards[n].value || swap.value == -1) {
                  cards[i] = cards[n];
                  cards[n] = swap;
               }
            }
         }
      }

      return cards;
   }

   // Sorts ascending in place, empty (-1) entries go last
   private static int[] sortInts(int[] values) {
      for(int i = 0; i < values.length - 1; ++i) {
         for(int n = i + 1; n < values.length; ++n) {
            if(values[n] != -1) {
               int swap = values[i];
               if(swap > values[n] || swap == -1) {
                  values[i] = values[n];
                  values[n] = swap;
               }
            }
         }
      }

      return values;
   }

   /**
    * True when the non-empty values, once sorted, are three or more consecutive ranks (value/4) of
    * one suit (value%4). Sorts the caller's array in place. Example: 1, 5, 9 (ranks 0 to 2, suit
    * 1) is a run; 1, 5, 10 fails on suit.
    */
   private boolean isRun(int[] values) {
      boolean result = false;
      int[] sorted = sortInts(values);
      int count = 0;

      // The scan stops at the first empty cell, which sortInts has put after all the cards.
      for(int i = 0; i < sorted.length - 1 && sorted[i + 1] != -1; ++i) {
         if(sorted[i] - sorted[i + 1] == 0 || sorted[i + 1] / 4 - sorted[i] / 4 != 1 || sorted[i] % 4 - sorted[i + 1] % 4 != 0) {
            return result;
         }

         ++count;
      }

      // count is the number of good adjacent pairs, so count > 1 needs at least three cards.
      if(count > 1) {
         result = true;
      }

      return result;
   }

   /**
    * True when the non-empty values are three or more distinct cards of the same rank. Example: 8,
    * 9 and 11 all have rank 2. Like isRun, it sorts the caller's array.
    */
   private boolean isSet(int[] values) {
      boolean result = false;
      int[] sorted = sortInts(values);
      int count = 0;

      for(int i = 0; i < sorted.length - 1 && sorted[i + 1] != -1; ++i) {
         if(sorted[i] / 4 - sorted[i + 1] / 4 != 0 || sorted[i] - sorted[i + 1] == 0) {
            return result;
         }

         ++count;
      }

      if(count > 1) {
         result = true;
      }

      return result;
   }

   /**
    * Draws each seated player's name at that player's side. The turn player's name is hidden on
    * frames where frameCount % 20 is 5 or less, unless the round is being revealed.
    */
   public void drawPlayerNames(DrawHelper g) {
      for(int i = 0; i < 4; ++i) {
         Unit2 player = (Unit2)players.elementAt(i);
         if(player.id != -1) {
            // seat holds the player id of whoever's turn it is.
            int turnIndex = this.indexOfPlayer(seat);
            if(i != turnIndex || gCanvas.frameCount % 20 > 5 && i == turnIndex || this.revealing) {
               screen.TextRenderer.yellowText.drawText(g, player.name, this.seatPos[seatOrder[i]].x, this.seatPos[seatOrder[i]].y + 11, this.seatPos[seatOrder[i]].z);
            }
         }
      }

   }

   /**
    * Empties a slot with a fresh empty card, so slots never share a sprite object.
    */
   private void clearCard(int index) {
      this.hand[index] = new screen.CardSprite((byte)-1, true);
   }

   /**
    * Draws the table in layers, later ones on top. First come the eaten cards and laid phoms of
    * the left, top and bottom sides, then the discard rows, the bottom side's laid phoms, and the
    * top and right sides. The local hand with its lifted card follows, and the round-end leftovers
    * come last. Widths above 176 use full sprites with overlap; smaller screens use small sprites.
    */
   private void drawTable(DrawHelper g) {
      this.tempCard = new screen.CardSprite((byte)-1, true);

      for(int i = 0; i < 4; ++i) {
         Unit2 player = (Unit2)players.elementAt(i);
         // The eaten cards of row readySeat are left out here.
         if(player != null && player.id != -1 && this.meldSets[i][0] != -1 && i != readySeat) {
            if(seatOrder[i] == 1) {
               for(int n = 0; n < 3 && this.meldSets[i][n] != -1; ++n) {
                  screen.CardSprite card = new screen.CardSprite((byte)this.meldSets[i][n], true);
                  card.x = this.meldPos[seatOrder[i]].x;
                  // Side rows run vertically: each card sits 16*scale below the previous one, and
                  // the column is centred using half its length.
                  card.y = this.meldPos[seatOrder[i]].y + (n << 4) * scale - this.setCount[i] * cardStep / 2 + scale * 10;
                  card.group = 1;
                  if(gCanvas.width > 176) {
                     card.draw(g);
                  } else {
                     card.drawSmall(g);
                  }

                  this.drawSlot(1, card.x, card.y, seatOrder[i], g);
               }
            } else if(seatOrder[i] != 3) {
               for(int n = 0; n < 3; ++n) {
                  if(this.meldSets[i][n] != -1) {
                     screen.CardSprite card = new screen.CardSprite((byte)this.meldSets[i][n], true);
                     card.y = this.meldPos[seatOrder[i]].y;
                     card.x = this.meldPos[seatOrder[i]].x + cardStep * n - this.setCount[i] * cardStep / 2;
                     card.group = 1;
                     if(seatOrder[i] == 2) {
                        if(gCanvas.width > 176) {
                           card.draw(g);
                        } else {
                           card.drawSmall(g);
                        }

                        this.drawSlot(1, card.x, card.y, seatOrder[i], g);
                     } else if(gCanvas.width <= 176) {
                        card.drawSmall(g);
                        this.drawSlot(1, card.x, card.y, seatOrder[i], g);
                     }
                  }
               }
            }
         }
      }

      for(int i = 0; i < 4; ++i) {
         Unit2 player = (Unit2)players.elementAt(i);
         if(player != null && player.id != -1) {
            if(seatOrder[i] == 1) {
               for(int n = 0; n < 12 && this.meldRows[i][0] != -1; ++n) {
                  if(this.meldRows[i][n] != -1) {
                     this.tempCard = new screen.CardSprite((byte)this.meldRows[i][n], true);
                     this.tempCard.x = this.meldPos[seatOrder[i]].x;
                     this.tempCard.y = this.meldPos[seatOrder[i]].y + (n << 4) * scale - this.meldCardCount[i] * cardStep / 2 + scale * 10;
                     if(gCanvas.width > 176) {
                        this.tempCard.draw(g);
                     } else {
                        this.tempCard.drawSmall(g);
                     }
                  }
               }
            } else if(seatOrder[i] != 3) {
               for(int n = 0; n < 12 && this.meldRows[i][0] != -1; ++n) {
                  if(this.meldRows[i][n] != -1 && seatOrder[i] == 0) {
                     this.tempCard = new screen.CardSprite((byte)this.meldRows[i][n], true);
                     this.tempCard.x = this.meldPos[seatOrder[i]].x + cardStep * n - this.meldCardCount[i] * cardStep / 2;
                     this.tempCard.y = this.meldPos[seatOrder[i]].y;
                     if(gCanvas.width <= 176) {
                        this.tempCard.drawSmall(g);
                     }
                  }
               }
            }
         }
      }

      // Discard rows are hidden while the round is being revealed.
      if(!this.revealing) {
         for(int i = 0; i < 4; ++i) {
            Unit2 player = (Unit2)players.elementAt(i);
            if(player != null && player.id != -1) {
               if(seatOrder[i] != 0 && seatOrder[i] != 2) {
                  for(int n = 0; n < 4 && this.phomSlots[i][n] != -1; ++n) {
                     this.tempCard = new screen.CardSprite((byte)this.phomSlots[i][n], true);
                     this.tempCard.x = this.handPos[seatOrder[i]].x;
                     this.tempCard.y = this.handPos[seatOrder[i]].y + (n << 4) * scale - (this.ownedMelds[i] + 1) * cardStep / 2 + scale * 10;
                     if(gCanvas.width > 176) {
                        this.tempCard.draw(g);
                     } else {
                        this.tempCard.drawSmall(g);
                     }
                  }
               } else {
                  for(int n = 0; n < 4 && this.phomSlots[i][n] != -1; ++n) {
                     this.tempCard = new screen.CardSprite((byte)this.phomSlots[i][n], true);
                     this.tempCard.x = this.handPos[seatOrder[i]].x + cardStep * n - this.ownedMelds[i] * cardStep / 2;
                     this.tempCard.y = this.handPos[seatOrder[i]].y;
                     if(seatOrder[i] == 2) {
                        if(gCanvas.width > 176) {
                           if(n < 3 && this.phomSlots[i][n + 1] != -1) {
                              if(cardStep > 13) {
                                 this.tempCard.drawPartWide(g);
                              } else {
                                 this.tempCard.drawPartNarrow(g);
                              }
                           } else {
                              this.tempCard.draw(g);
                           }
                        } else {
                           this.tempCard.drawSmall(g);
                        }
                     } else if(gCanvas.width > 176) {
                        // On large screens, side 0 draws right to left, mirrored around its
                        // anchor.
                        this.tempCard.x = this.handPos[seatOrder[i]].x - cardStep * n + this.ownedMelds[i] * cardStep / 2;
                        this.tempCard.draw(g);
                     } else {
                        this.tempCard.drawSmall(g);
                     }
                  }
               }
            }
         }
      }

      for(int i = 0; i < 4; ++i) {
         if(seatOrder[i] == 2) {
            for(int n = 0; n < 12 && this.meldRows[i][0] != -1; ++n) {
               if(this.meldRows[i][n] != -1) {
                  this.tempCard = new screen.CardSprite((byte)this.meldRows[i][n], true);
                  this.tempCard.x = this.meldPos[seatOrder[i]].x + cardStep * n - this.meldCardCount[i] * cardStep / 2;
                  this.tempCard.y = this.meldPos[seatOrder[i]].y;
                  if(gCanvas.width > 176) {
                     if(n < 11 && this.meldRows[i][n + 1] != -1) {
                        if(cardStep > 13) {
                           this.tempCard.drawPartWide(g);
                        } else {
                           this.tempCard.drawPartNarrow(g);
                        }
                     } else {
                        this.tempCard.draw(g);
                     }
                  } else {
                     this.tempCard.drawSmall(g);
                  }
               }
            }
         }
      }

      for(int i = 0; i < 4; ++i) {
         Unit2 player = (Unit2)players.elementAt(i);
         if(player != null && player.id != -1 && seatOrder[i] == 0) {
            for(int n = 0; n < 3 && this.meldSets[i][n] != -1; ++n) {
               screen.CardSprite card = new screen.CardSprite((byte)this.meldSets[i][n], true);
               if(gCanvas.width > 176) {
                  card.y = this.meldPos[seatOrder[i]].y;
                  card.x = this.meldPos[seatOrder[i]].x - cardStep * n + this.setCount[i] * cardStep / 2;
                  card.group = 1;
                  card.draw(g);
                  this.drawSlot(1, card.x, card.y, 0, g);
               }
            }
         }
      }

      for(int i = 0; i < 4; ++i) {
         if(seatOrder[i] == 0) {
            if(this.meldRows[i][0] != -1) {
               for(int n = 0; n < 12; ++n) {
                  if(this.meldRows[i][n] != -1) {
                     this.tempCard = new screen.CardSprite((byte)this.meldRows[i][n], true);
                     this.tempCard.x = this.meldPos[seatOrder[i]].x - cardStep * n + this.meldCardCount[i] * cardStep / 2;
                     this.tempCard.y = this.meldPos[seatOrder[i]].y;
                     if(gCanvas.width > 176) {
                        this.tempCard.draw(g);
                     }
                  }
               }

               continue;
            }

            break;
         }
      }

      for(int i = 0; i < 4; ++i) {
         Unit2 player = (Unit2)players.elementAt(i);
         if(player != null && player.id != -1 && seatOrder[i] == 3) {
            for(int n = 0; n < 3 && this.meldSets[i][n] != -1; ++n) {
               screen.CardSprite card = new screen.CardSprite((byte)this.meldSets[i][n], true);
               card.group = 1;
               card.x = this.meldPos[seatOrder[i]].x;
               card.y = this.meldPos[seatOrder[i]].y + (n << 4) * scale - this.setCount[i] * cardStep / 2 + scale * 10;
               if(gCanvas.width > 176) {
                  card.draw(g);
               } else {
                  card.drawSmall(g);
               }

               this.drawSlot(1, card.x, card.y, seatOrder[i], g);
            }
         }
      }

      for(int i = 0; i < 4; ++i) {
         Unit2 player = (Unit2)players.elementAt(i);
         if(player != null && player.id != -1 && seatOrder[i] == 3) {
            for(int n = 0; n < 12 && this.meldRows[i][0] != -1; ++n) {
               if(this.meldRows[i][n] != -1) {
                  this.tempCard = new screen.CardSprite((byte)this.meldRows[i][n], true);
                  this.tempCard.y = this.meldPos[seatOrder[i]].y + (n << 4) * scale - this.meldCardCount[i] * cardStep / 2 + scale * 10;
                  this.tempCard.x = this.meldPos[seatOrder[i]].x;
                  if(gCanvas.width > 176) {
                     this.tempCard.draw(g);
                  } else {
                     this.tempCard.drawSmall(g);
                  }
               }
            }
         }
      }

      for(int i = 0; i < 10; ++i) {
         if(this.hand[i] != null && this.hand[i].value != -1) {
            int lift;
            // Raised cards are drawn 10 pixels higher.
            if(this.selectedFlags[i] == 0) {
               lift = 10;
            } else {
               lift = 0;
            }

            this.hand[i].x = this.handX + cardStep * i;
            this.hand[i].y = this.deckPos.y - lift;
            if(gCanvas.width > 176) {
               // A card overlapped by its right neighbour draws only its visible part, except for
               // raised cards and the cursor card.
               if(lift == 0 && i < 9 && this.hand[i + 1].value != -1 && i != slot) {
                  if(cardStep > 14) {
                     this.hand[i].drawPartWide(g);
                  } else {
                     this.hand[i].drawPartNarrow(g);
                  }

                  if(this.hand[i].group != 0) {
                     this.drawSlot(this.hand[i].group, this.hand[i].x, this.hand[i].y, 2, g);
                  }
               } else {
                  this.hand[i].draw(g);
                  if(this.hand[i].group != 0) {
                     this.drawSlot(this.hand[i].group, this.hand[i].x, this.hand[i].y, 2, g);
                  }
               }
            } else {
               this.hand[i].drawSmall(g);
               if(this.hand[i].group != 0) {
                  this.drawSlot(this.hand[i].group, this.hand[i].x, this.hand[i].y, 2, g);
               }
            }
         }

         // The lifted card is drawn 12 pixels below the hand at the cursor slot, with blinking
         // arrows.
         if(i == slot && this.pickedCard.value != -1) {
            this.pickedCard.x = this.handX + slot * cardStep;
            this.pickedCard.y = this.deckPos.y + 12;
            if(gCanvas.width > 176) {
               if(slot < 9) {
                  this.pickedCard.draw(g);
               } else {
                  this.pickedCard.draw(g);
               }
            } else {
               this.pickedCard.drawSmall(g);
            }

            if(gCanvas.frameCount % 10 > 6) {
               TabbedPopup.arrowDown.drawFrameAt(0, this.pickedCard.x - 40, this.pickedCard.y - 30, 0, g);
               TabbedPopup.arrowDown.drawFrameAt(0, this.pickedCard.x - 10, this.pickedCard.y - 30, 3, g);
            }
         }
      }

      for(int i = 0; i < 4; ++i) {
         Unit2 player = (Unit2)players.elementAt(i);
         if(player != null && player.id != -1) {
            if(seatOrder[i] == 1 || seatOrder[i] == 3) {
               for(int n = 0; n < 11 && this.extraCards[i][n] != -1; ++n) {
                  this.tempCard = new screen.CardSprite((byte)this.extraCards[i][n], true);
                  this.tempCard.x = this.handPos[seatOrder[i]].x;
                  this.tempCard.y = this.handPos[seatOrder[i]].y + this.cardSpacing * n - this.extraCount[i] * this.cardSpacing / 2;
                  if(gCanvas.width > 176) {
                     this.tempCard.draw(g);
                  } else {
                     this.tempCard.drawSmall(g);
                  }
               }
            }

            if(seatOrder[i] == 0) {
               for(int n = 0; n < 11 && this.extraCards[i][n] != -1; ++n) {
                  this.tempCard = new screen.CardSprite((byte)this.extraCards[i][n], true);
                  this.tempCard.x = this.handPos[seatOrder[i]].x - this.cardSpacing * n + this.extraCount[i] * this.cardSpacing / 2;
                  this.tempCard.y = this.handPos[seatOrder[i]].y;
                  if(gCanvas.width > 176) {
                     this.tempCard.draw(g);
                  } else {
                     this.tempCard.x = this.handPos[seatOrder[i]].x + this.cardSpacing * n - this.extraCount[i] * this.cardSpacing / 2;
                     this.tempCard.drawSmall(g);
                  }
               }
            }
         }
      }

   }

   /**
    * Opens a hole at index by shifting cards to the right. Whatever was in slot 9 is dropped.
    */
   private void shiftRight(int index) {
      for(int i = 9; i > index; --i) {
         this.hand[i] = this.hand[i - 1];
      }

      this.clearCard(index);
   }

   /**
    * Closes the gap at index by shifting cards to the left, and empties slot 9.
    */
   private void removeAtSlot(int index) {
      for(int i = index; i < 9; ++i) {
         this.hand[i] = this.hand[i + 1];
      }

      this.clearCard(9);
      this.selectedFlags[index] = -1;
   }

   /**
    * True when group is the tag of one of the eaten phoms. The scan ends at the first eaten-card
    * slot with tag 0, so tag 0 does not match.
    */
   private boolean isPhomCard(int group) {
      boolean result = false;

      for(int i = 0; i < 3 && this.phomCards[i].group != 0; ++i) {
         if(this.phomCards[i].group == group) {
            result = true;
            break;
         }
      }

      return result;
   }

   // Checks whether the card at the index may leave its group; cards that no longer form a phom are ungrouped
   final boolean canDiscard(int index) {
      int phom = 0;

      while(true) {
         if(phom >= 3) {
            phom = -1;
            break;
         }

         if(this.phomCards[phom].group != 0 && this.phomCards[phom].group == this.hand[index].group) {
            break;
         }

         ++phom;
      }

      // The card belongs to an eaten phom: the other, unraised members must still hold a phom that
      // includes the eaten card.
      if(phom != -1) {
         int[] values = new int[10];

         for(int i = 0; i < 10; ++i) {
            if(this.hand[i].group == this.phomCards[phom].group && this.selectedFlags[i] == -1 && i != index) {
               values[i] = this.hand[i].value;
            } else {
               values[i] = -1;
            }
         }

         int[] sorted = sortInts(values);
         int eatenAt = -1;

         for(int i = 0; i < 10; ++i) {
            if(sorted[i] == this.phomCards[phom].value) {
               eatenAt = i;
            }
         }

         int runEnd = 0;

         // runEnd is the last index of the leading chain in which each step keeps the rank, or
         // goes up one rank in the same suit.
         for(int i = 0; i < 9 && sorted[i + 1] != -1 && (sorted[i + 1] / 4 == sorted[i] / 4 || sorted[i + 1] / 4 - sorted[i] / 4 == 1 && sorted[i] % 4 == sorted[i + 1] % 4); ++i) {
            runEnd = i + 1;
         }

         // An eaten card lying beyond a chain of three or more would be cut off. Example: the
         // others are 4, 8, 12, 40 with eaten card 40; runEnd is 2, eatenAt is 3, and the move is
         // refused.
         if(eatenAt > runEnd && runEnd > 1) {
            return false;
         }

         // A chain of three or more remains the phom, and the cards after it are untagged.
         if(runEnd > 1) {
            for(int i = runEnd + 1; i < 10; ++i) {
               for(int n = 0; n < 10; ++n) {
                  if(sorted[i] == this.hand[n].value) {
                     this.hand[n].group = 0;
                  }
               }
            }

            return true;
         }

         // The chain is too short, so its one or two cards are split off and the rest must still
         // be a set or run. Example: 4, 8, 20 gives head 4, 8 and rest 20, which fails.
         int[] head = new int[3];

         for(int i = 0; i < 3; ++i) {
            head[i] = -1;
         }

         for(int i = 0; i <= runEnd; ++i) {
            head[i] = sorted[i];
            sorted[i] = -1;
         }

         int[] rest = sortInts(sorted);
         if(!this.isRun(rest) && !this.isSet(rest)) {
            return false;
         }

         for(int i = 0; i < 3; ++i) {
            for(int n = 0; n < 10; ++n) {
               if(head[i] == this.hand[n].value) {
                  this.hand[n].group = 0;
               }
            }
         }

         return true;
      }

      // Arranged group: if the other members no longer form a set or run, the whole group is
      // untagged, this card included. This path returns true, so a card can always leave an
      // arranged group.
      if(this.hand[index].group != 0) {
         int[] values = new int[10];

         for(int i = 0; i < 10; ++i) {
            if(this.hand[i].group == this.hand[index].group && this.selectedFlags[i] == -1 && i != index) {
               values[i] = this.hand[i].value;
            } else {
               values[i] = -1;
            }
         }

         int[] sorted = sortInts(values);
         if(!this.isRun(sorted) && !this.isSet(sorted)) {
            for(int i = 0; i < 10; ++i) {
               if(i != index && this.hand[i].group == this.hand[index].group) {
                  this.hand[i].group = 0;
               }
            }

            this.hand[index].group = 0;
         }
      }

      return true;
   }

   /**
    * Returns the single table, creating it on the first call.
    */
   public static PhomGame layoutPlayers() {
      PhomGame game;
      if(instance == null) {
         game = new PhomGame();
         instance = game;
      } else {
         game = instance;
      }

      return game;
   }

   /**
    * On the local player's turn, sends the whole hand array to the server; otherwise shows a wait
    * message.
    */
   protected final void submitHand() {
      this.endTouch();
      if(GameMidlet.gameState.id == seat) {
         this.commitPicked();
         int[] values = new int[12];
         byte group = -1;

         for(int i = 0; i < 10; ++i) {
            if(this.hand[i].group != 0 && (group == -1 || group == this.hand[i].group)) {
               group = this.hand[i].group;
               values[i] = this.hand[i].value;
            } else {
               values[i] = -1;
            }
         }

         this.clearCommands();
         resetMenu();
         MessageSender2.getInstance().sendSlots(playerCode, boardCode, this.hand);
         return;
      }

      gCanvas.showMessage("wait your turn");
   }

   /**
    * Shows the round result, naming the player at readySeat as winner unless gameOver is set, and
    * offers go-on.
    */
   public final void finishGame() {
      this.revealing = true;
      this.showGoOnCommand();
      if(!gameOver) {
         this.winnerIndex = readySeat;
         this.showPlayerMessage(((Unit2)players.elementAt(this.winnerIndex)).id, "Th\u1eafng");
      }

      inGame = true;
   }

   @Override
   public final void tick() {
      super.tick();
      // Input is handled only when no request is pending, the game is running, the wait command is
      // not showing and no card is flying.
      if(!this.busy && !gameOver && inGame && centerCommand != waitItem && !this.moving) {
         int emptySlot = this.findEmptySlot();
         int filled = emptySlot == -1 ? 10 : emptySlot;
         // Reacts to a press inside the hand row, whose width covers the filled slots.
         if(gCanvas.pressed && gCanvas.isTouchIn(this.handX - cardStep / 2, this.deckPos.y - slotHeight / 2 - 20, filled * cardStep + slotWidth / 2, slotHeight)) {
            gCanvas.pressed = false;
            gCanvas.released = false;
            if(this.pickedCard.value != -1) {
               this.tryPickUp();
               this.touching = false;
               return;
            }

            int lastSlot = this.findEmptySlot();
            if(lastSlot == -1) {
               lastSlot = 9;
            } else {
               --lastSlot;
            }

            // Works out the touched slot from the x position. Example: handX 40, slotWidth 30,
            // cardStep 20, touchX 70 gives (70 - 25) / 20 = 2. A touch past the last card leaves
            // the cursor where it is.
            int touched = (gCanvas.touchX - (this.handX - slotWidth / 2)) / cardStep;
            this.touching = true;
            if(touched <= lastSlot) {
               slot = touched;
            }
         }

         if(this.touching) {
            // dx and dy run from the press point to the current point, so dy > 0 means the finger
            // moved up.
            int dx = gCanvas.downX - gCanvas.touchX;
            int dy = gCanvas.downY - gCanvas.touchY;
            if(gCanvas.dragged) {
               int target = (gCanvas.touchX - (this.handX - slotWidth / 2)) / cardStep;
               // An upward swipe acts as key 2 (raise). On a card that is already raised, it arms
               // a lift by entering phase 1.
               if(this.touchState2 != 2 && dy > 10) {
                  gCanvas.keyDown[2] = true;
                  if(this.selectedFlags[slot] != -1) {
                     this.touchState2 = 1;
                  }
               } else if(this.touchState2 != 2 && dy < -10) {
                  if(this.touchState2 == 1) {
                     this.touching = false;
                     this.touchState2 = 0;
                     gCanvas.keyDown[8] = true;
                  }
               } else if(MathUtil.abs(dx) > 10) {
                  if(this.touchState2 != 2) {
                     for(int i = 0; i < 3; ++i) {
                        if(this.phomCards[i].value == this.hand[slot].value) {
                           return;
                        }
                     }

                     this.pickedCard = this.hand[slot];
                     this.clearCard(slot);
                     this.pickedIndex = slot;
                  }

                  this.touchState2 = 2;
                  if(slot - target > 0) {
                     if(this.pickedCard.value != -1 && target >= 0) {
                        this.hand[slot] = this.hand[target];
                        this.clearCard(target);
                        slot = target;
                     }
                  } else {
                     int lastSlot = this.findEmptySlot();
                     if(lastSlot == -1) {
                        lastSlot = 9;
                     } else {
                        --lastSlot;
                     }

                     if(this.pickedCard.value != -1 && target <= lastSlot) {
                        this.hand[slot] = this.hand[target];
                        this.clearCard(target);
                        slot = target;
                     }
                  }
               }
            }

            // On release, a lifted card is dropped. A tap that moved 10 pixels or less toggles the
            // raise of the cursor card.
            if(gCanvas.released) {
               if(this.pickedCard.value != -1) {
                  this.endTouch();
               } else if(MathUtil.abs(dx) <= 10 && MathUtil.abs(dy) <= 10) {
                  if(this.pickState == 1) {
                     this.pickState = 2;
                     this.selectedFlags[slot] = 0;
                  } else if(this.pickState == 2) {
                     this.pickState = 1;
                     this.selectedFlags[slot] = -1;
                  }
               }

               this.touching = false;
            }
         }

         // Keys 2 and 8 step pickState up and down, and keys 4 and 6 move the cursor. Moving with
         // a lifted card carries the hole along.
         if(gCanvas.consumeKey(2)) {
            this.tryPickUp();
         } else if(gCanvas.consumeKey(8)) {
            if(this.pickState > 0) {
               --this.pickState;
            }

            if(this.pickState < 2) {
               this.selectedFlags[slot] = -1;
            }

            if(this.pickState == 0 && this.pickedCard.value == -1) {
               for(int i = 0; i < 3; ++i) {
                  if(this.phomCards[i].value == this.hand[slot].value) {
                     return;
                  }
               }

               this.pickedCard = this.hand[slot];
               this.clearCard(slot);
               this.pickedIndex = slot;
               return;
            }
         } else if(gCanvas.consumeKey(4)) {
            int lastSlot = this.findEmptySlot();
            if(lastSlot == -1) {
               lastSlot = 9;
            } else {
               --lastSlot;
            }

            if(this.pickedCard.value != -1) {
               if(slot > 0) {
                  this.hand[slot] = this.hand[slot - 1];
                  this.clearCard(slot - 1);
               } else {
                  // At slot 0 the hole leaves the front and reappears after the last card,
                  // matching the wrap to lastSlot. Example: nine cards with the hole at 0 give
                  // lastSlot 9; after removeAtSlot(0) the cards fill slots 0 to 8 and slot 9 is
                  // the hole.
                  this.removeAtSlot(0);
               }
            }

            if(slot > 0) {
               --slot;
            } else {
               slot = lastSlot;
            }
         } else if(gCanvas.consumeKey(6)) {
            int lastSlot = this.findEmptySlot();
            if(lastSlot == -1) {
               lastSlot = 9;
            } else {
               --lastSlot;
            }

            if(this.pickedCard.value != -1) {
               if(slot < lastSlot) {
                  this.hand[slot] = this.hand[slot + 1];
                  this.clearCard(slot + 1);
               } else {
                  // At the end of the row, the hole moves round to slot 0.
                  this.shiftRight(0);
               }
            }

            if(slot < lastSlot) {
               ++slot;
            } else {
               slot = 0;
            }
         }
      }
   }

   /**
    * Handles the server's answer to selectAndSend, where 0 means accepted. If accepted with
    * pendingTag -1, the lifted card is put down untagged; with pendingTag >= 0 the card already
    * sits tagged in the phom, so only the lifted reference is cleared. If refused, the card
    * returns to pickedIndex, and regains its old tag when pendingTag >= 0. Regrouping runs only
    * when the card moved. pendingTag ends at -2.
    */
   public final void resolveAction(byte result) {
      this.busy = false;
      if(result == 0) {
         if(this.pendingTag == -1) {
            this.hand[slot] = this.pickedCard;
            this.hand[slot].group = 0;
            this.pickedCard = new screen.CardSprite((byte)-1, true);
            if(this.pickedIndex != slot) {
               this.clearPhomTags();
               this.autoArrange();
            }

            this.pickedIndex = -1;
         } else if(this.pendingTag >= 0) {
            this.pickedCard = new screen.CardSprite((byte)-1, true);
            if(this.pickedIndex != slot) {
               this.clearPhomTags();
               this.autoArrange();
            }
         }
      } else if(this.pendingTag == -1) {
         this.clearCard(slot);
         this.commitPicked();
      } else if(this.pendingTag >= 0) {
         this.clearCard(slot);
         this.commitPicked();
         this.hand[this.pickedIndex].group = (byte)this.pendingTag;
      }

      this.pendingTag = -2;
   }

   @Override
   public final void enterRoom(byte roomId, byte tableId, int first, int second, Vector roomPlayers) {
      // After the base class handles the room entry, this clears the local waiting flag and the
      // ready countdown.
      super.enterRoom(roomId, tableId, first, second, roomPlayers);
      GameMidlet.gameState.waiting = false;
      readyCountdown = 0;
   }

   /**
    * Handles a new deal: clears all state, starts the clock, and records whose turn it is and who
    * holds the star. It copies the dealt cards into fresh sprites, sorts them and groups them.
    * Commands are cleared unless the turn is the local player's.
    */
   public final void startGame(byte countdown, Vector cards, int seatId, int ownerId) {
      super.onSeatChanged(seatId, countdown);
      this.resetState();
      updateTimestamp();
      this.seat = seatId;
      this.turnPlayer = this.seat;
      turnCountdown = countdown;
      this.ownerId2 = ownerId;
      inGame = true;
      int size = cards.size();

      for(int i = 0; i < size; ++i) {
         screen.CardSprite card = (screen.CardSprite)cards.elementAt(i);
         this.hand[i] = new screen.CardSprite(card.value, true);
      }

      this.hand = sortCards(this.hand);
      this.autoArrange();
      if(this.seat != GameMidlet.gameState.id) {
         this.clearCommands();
      }

      resetPlayersForGame();
   }

   /**
    * A card was played by fromSeat and the turn passes to nextSeat. A card of -1 means the local
    * discard was not found, so fire is offered again. Otherwise the flying animation starts from
    * the player's seat, or from the cursor slot for a local discard, and updateScreen puts the
    * card into the discard row when it lands.
    */
   public final void onCardPlayed(int nextSeat, int fromSeat, int card, byte pileSlot) {
      if(card == -1) {
         this.showFireCommand();
         gCanvas.showMessage("your card is Missing.");
      } else {
         if(nextSeat == GameMidlet.gameState.id) {
            this.endTouch();
         }

         this.clearCommands();
         updateTimestamp();
         int fromIndex = this.indexOfPlayer(fromSeat);
         if(fromIndex != -1) {
            this.movingPos.x = seatPositions[seatOrder[fromIndex]].x;
            if(fromSeat == GameMidlet.gameState.id) {
               this.movingPos.x = this.deckPos.x + slot * cardStep;
            }

            if(nextSeat == GameMidlet.gameState.id) {
               // Eat/get is offered while row readySeat still has a free discard cell.
               if(indexOfEmpty(this.phomSlots[readySeat]) != -1 && indexOfEmpty(this.phomSlots[readySeat]) <= 3) {
                  this.enterEatGet();
               }

               this.clearPhomTags();
               this.autoArrange();
            }

            this.movingPos.y = seatPositions[seatOrder[fromIndex]].y;
            this.lastCard = card;
            this.seat = nextSeat;
            this.turnPlayer = fromSeat;
            // pileSlot is the discard-row cell the card will land in.
            this.slotKind[fromIndex] = pileSlot;
            this.moving = true;
            ++this.ownedMelds[fromIndex];
         }
      }
   }

   /**
    * Rebuilds a round from server arrays. The discard and eaten-card arrays are taken as given,
    * then the readySeat row of those and of the local rows is cleared. gameOver is set true, which
    * stops input handling in tick.
    */
   public final void restoreGame(int countdown, int seatId, int turnPlayerId, int[][] discards, int[][] eaten, int ownerId) {
      int index = 0;
      this.resetState();
      gameOver = true;
      updateTimestamp();
      this.phomSlots = discards;
      this.meldSets = eaten;
      turnCountdown = countdown;
      this.seat = seatId;
      this.turnPlayer = turnPlayerId;
      this.ownerId2 = ownerId;
      inGame = true;

      for(int i = 0; i < 4; ++i) {
         this.phomSlots[readySeat][i] = -1;
      }

      for(int i = 0; i < 3; ++i) {
         this.meldSets[readySeat][i] = -1;
      }

      for(int i = 0; i < this.meldRows.length; ++i) {
         this.meldRows[readySeat][i] = -1;
      }

      for(; index < this.extraCards.length; ++index) {
         this.extraCards[readySeat][index] = -1;
      }

      resetPlayersForGame();
      this.resumeRound();
   }

   /**
    * A restored game goes on as if the turn had just passed: the local player on turn is offered
    * eat or get, as onTurnChange does, and the others wait.
    */
   private void resumeRound() {
      if(this.seat == GameMidlet.gameState.id) {
         this.enterEatGet();
      } else {
         this.clearCommands();
      }
   }

   @Override
   public final void render(DrawHelper g) {
      // The overlay is drawn before the base render, so the base drawing ends up on top.
      this.drawOverlay(g);
      super.render(g);
   }

   /**
    * Handles the server's result of putting a card onto a laid phom of the turn player. For the
    * local turn, the card first leaves the hand. Then each -1 separated group of meldRows is
    * tested with the card added, and where it fits the card is inserted at that separator with
    * later cells shifted right. Example: 4, 8, 12, -1 with card 16 gives 4, 8, 12, 16, -1.
    */
   public final void onDiscard(boolean accepted, byte card) {
      int index = this.indexOfPlayer(seat);
      if(index != -1) {
         if(seat == GameMidlet.gameState.id) {
            this.endTouch();
         }

         if(accepted) {
            if(GameMidlet.gameState.id == seat) {
               for(int i = 0; i < 10 && this.hand[i].value != -1; ++i) {
                  if(card == this.hand[i].value) {
                     this.removeAtSlot(i);
                     break;
                  }
               }
            }

            int[] values = new int[6];

            for(int i = 0; i < 6; ++i) {
               values[i] = -1;
            }

            int count = 0;

            for(int i = 0; i < this.meldRows[index].length; ++i) {
               if(this.meldRows[index][i] == -1) {
                  values[5] = card;
                  sortInts(values);
                  if(this.isRun(values) || this.isSet(values)) {
                     for(int n = 11; n > i; --n) {
                        if(n - 1 >= 0) {
                           this.meldRows[index][n] = this.meldRows[index][n - 1];
                        }
                     }

                     this.meldRows[index][i] = card;
                  }

                  for(int n = 0; n < 6; ++n) {
                     values[n] = -1;
                  }

                  count = 0;
               } else {
                  values[count] = this.meldRows[index][i];
                  ++count;
               }
            }

            return;
         }
      }
   }

   /**
    * Handles the server's result of an eat request by the turn player. If accepted, the table card
    * slides to the eater, the discard rows of turnPlayer and ownerId2 are reshuffled by the
    * server's pileSlot, and the card joins the eater's meldSets. For the local player, the raised
    * cards and the table card move to the tail tagged eatCount, and the table card is registered
    * in phomCards. If refused, the local player sees a message and gets eat/get again.
    */
   public final void onMeld(boolean accepted, int count, int ownerId, byte pileSlot) {
      int phom = 0;
      int index = this.indexOfPlayer(seat);
      if(index != -1) {
         if(seat == GameMidlet.gameState.id) {
            this.endTouch();
         }

         if(accepted) {
            this.animatingSlide = true;
            this.slideCard = new screen.CardSprite((byte)this.lastCard, true);
            int fromIndex = this.indexOfPlayer(this.turnPlayer);
            this.slideCard.x = seatPositions[seatOrder[fromIndex]].x;
            this.slideCard.y = seatPositions[seatOrder[fromIndex]].y;
            int sourceIndex = this.indexOfPlayer(this.turnPlayer);
            if(sourceIndex != -1) {
               int ownerIndex = this.indexOfPlayer(this.ownerId2);
               if(sourceIndex != ownerIndex) {
                  // When the two differ, the owner's current discard cell moves into turnPlayer's
                  // row, and the owner's cell is then cleared.
                  this.phomSlots[sourceIndex][this.slotKind[sourceIndex]] = this.phomSlots[ownerIndex][this.slotKind[ownerIndex]];
               }

               this.phomSlots[ownerIndex][this.slotKind[ownerIndex]] = -1;
               this.ownerId2 = ownerId;
               this.slotKind[ownerIndex] = pileSlot;
               this.ownedMelds[index] = this.slotKind[index];
               this.ownedMelds[ownerIndex] = this.slotKind[ownerIndex];
            }

            ++this.setCount[index];
            if(seat == GameMidlet.gameState.id) {
               ++this.eatCount;
               // Once three discards have been played, the next step is laying down.
               if(indexOfEmpty(this.phomSlots[readySeat]) == 3) {
                  this.showDownCommand();
               } else {
                  this.showFireCommand();
               }

               // Each matched card is copied to the first empty slot and then removed from its old
               // slot, which shifts it to the tail.
               for(int i = count - 1; i >= 0; --i) {
                  for(int n = 0; n < 10; ++n) {
                     if(this.hand[n].value == this.selectedIds[i]) {
                        this.hand[n].group = (byte)this.eatCount;
                        this.hand[this.findEmptySlot()] = this.hand[n];
                        this.removeAtSlot(n);
                     }
                  }
               }

               int free = this.findEmptySlot();
               this.hand[free] = new screen.CardSprite((byte)this.lastCard, true);
               this.hand[free].group = (byte)this.eatCount;

               for(; phom < 3; ++phom) {
                  if(this.phomCards[phom].value == -1) {
                     this.phomCards[phom] = this.hand[free];
                     break;
                  }
               }

               this.clearPhomTags();
               this.autoArrange();
            }

            this.meldSets[index][indexOfEmpty(this.meldSets[index])] = this.lastCard;
            this.clearSelection();
         } else if(seat == GameMidlet.gameState.id) {
            gCanvas.showMessage("This is not ph?m");
            this.enterEatGet();
         }
      }
   }

   /**
    * Stores a laid phom in the player's meldRows after the existing groups, leaving one -1
    * separator. Example: a, b, c, -1, -1 gives start 4, so cells from 4 onward take cards from
    * index 0. For the local player the laid cards leave the hand, fire is offered, and later drawn
    * cards are tried against the laid groups (finishing). knocked reveals the round.
    */
   public final void onPhomLaid(boolean accepted, int[] cards, boolean knocked, int playerId) {
      int index = this.indexOfPlayer(playerId);
      if(accepted) {
         if(playerId == GameMidlet.gameState.id) {
            this.endTouch();
         }

         this.clearSelection();
         this.knocked = knocked;
         int start = 0;
         int previousEmpty = 1;

         while(true) {
            if(start >= this.meldRows[index].length) {
               start = previousEmpty;
               break;
            }

            if(this.meldRows[index][start] == -1) {
               if(previousEmpty == 1) {
                  break;
               }

               previousEmpty = 1;
            } else {
               previousEmpty = 0;
            }

            ++start;
         }

         for(int i = start; i < cards.length; ++i) {
            if(cards[i - start] != -1) {
               this.meldRows[index][i] = cards[i - start];
            }
         }

         if(GameMidlet.gameState.id == playerId) {
            this.finishing = true;

            for(int i = 0; i < 10; ++i) {
               for(int n = 0; n < cards.length; ++n) {
                  if(this.hand[i].value == cards[n]) {
                     this.clearCard(i);
                     break;
                  }
               }
            }

            this.showFireCommand();
            this.hand = sortCards(this.hand);
            if(this.hand[slot].value == -1) {
               slot = this.findEmptySlot() - 1;
            }
         }

         if(this.knocked) {
            this.revealing = true;
            this.showGoOnCommand();
         }

         this.meldCardCount[index] = 0;

         for(int i = 0; i < this.meldRows[index].length; ++i) {
            if(this.meldRows[index][i] != -1) {
               ++this.meldCardCount[index];
            }
         }

         return;
      }

      gCanvas.showMessage("wrong phom");
   }

   /**
    * The winner is the first player with the lowest non-negative point total. The leftover arrays
    * are taken as given and counted, and each seated player's result message is shown.
    */
   public final void onGameOver(int[] points, int[][] leftovers) {
      this.endTouch();
      int lowest = 1000;

      for(int i = 0; i < 4; ++i) {
         if(points[i] >= 0 && points[i] < lowest) {
            lowest = points[i];
            this.winnerIndex = i;
         }

         this.scores[i] = points[i];
      }

      this.extraCards = leftovers;

      for(int i = 0; i < 4; ++i) {
         this.extraCount[i] = (byte)indexOfEmpty(leftovers[i]);
      }

      this.revealing = true;
      this.showGoOnCommand();

      for(int i = 0; i < 4; ++i) {
         Unit2 player = (Unit2)players.elementAt(i);
         if(player != null && player.id != -1 && this.scores[i] != -1) {
            if(this.scores[i] == -2) {
               this.showPlayerMessage(player.id, "Ch\u00e1y");
            } else if(i == this.winnerIndex) {
               this.showPlayerMessage(player.id, "Th\u1eafng");
            } else {
               this.showPlayerMessage(player.id, "Thua");
            }

            player.waiting = false;
         }
      }

      GameMidlet.gameState.waiting = false;
   }

   @Override
   public final void initLayout() {
      super.initLayout();
      // Recomputes the anchors after a layout change.
      this.initPositions();
      this.dragPos = new GridPoint(gCanvas.centerX, gCanvas.centerY, 3);
   }

   /**
    * Offers eat/get only when the turn newly reaches the local player, then records the turn and
    * restarts the clock.
    */
   public final void onTurnChange(int seatId, int ownerId) {
      if(this.indexOfPlayer(seatId) != -1) {
         this.ownerId2 = ownerId;
         if(seatId == GameMidlet.gameState.id && this.seat != seatId) {
            this.enterEatGet();
         }

         this.seat = seatId;
         updateTimestamp();
      }
   }

   @Override
   public final void drawOverlay(DrawHelper g) {
      super.drawOverlay(g);
      this.drawPlayers(g);
      if(inGame && !this.revealing) {
         // Seconds left on the turn, shown only while positive.
         long remaining = turnCountdown - timerStart;
         if(remaining > 0L) {
            screen.TextRenderer.blackText.drawText(g, (new StringBuilder(String.valueOf(remaining))).toString(), gCanvas.centerX, gCanvas.centerY - 30, 2);
         }
      }

      if(inGame) {
         this.drawPlayerNames(g);
         this.drawTable(g);
         if(this.animatingDrop) {
            this.dropCard.x = this.dragPos.x;
            this.dropCard.y = this.dragPos.y;
            if(gCanvas.width > 176) {
               this.dropCard.draw(g);
            } else {
               this.dropCard.drawSmall(g);
            }
         }

         if(this.animatingSlide) {
            if(gCanvas.width > 176) {
               this.slideCard.draw(g);
            } else {
               this.slideCard.drawSmall(g);
            }
         }

         if(this.moving) {
            screen.CardSprite card = new screen.CardSprite((byte)this.lastCard, true);
            card.x = this.movingPos.x;
            card.y = this.movingPos.y;
            if(gCanvas.width > 176) {
               card.draw(g);
            } else {
               card.drawSmall(g);
            }
         }

         if(slot != -1 && !PhomGame.gameOver && !this.revealing) {
            // The cursor moves down 2 pixels at frame 4 and back up at frame 8.
            if(this.blinkTimer2 == 4) {
               this.cursorPos.y += 2;
            }

            if(this.blinkTimer2 == 8) {
               this.cursorPos.y -= 2;
               this.blinkTimer2 = 0;
            }

            ++this.blinkTimer2;
            int raised = this.selectedFlags[slot] == 0 ? 5 : 0;
            // The cursor sits 10 pixels lower over a lifted card, which is drawn below the row,
            // and 5 pixels higher over a raised card.
            int offset = this.pickedCard.value != -1 ? -10 : raised;
            screen.CityMapScreen.upSprite.drawFrameAt(0, this.handX - cardStep / 2 + slot * cardStep - 2, this.cursorPos.y - 2 - offset - screen.CityMapScreen.upSprite.frameHeight, 0, g);
         }

         if(!this.revealing) {
            int ownerIndex = this.indexOfPlayer(this.ownerId2);
            DrawHelper.drawBitmapAligned(starBitmap, this.seatPos[seatOrder[ownerIndex]].x + 3, this.seatPos[seatOrder[ownerIndex]].y - 8, 3);
         }
      }

      this.drawBubbles(g);
   }

   @Override
   public final void onHook() {
      this.endTouch();
      super.onHook();
      this.commitPicked();
      int chosen = -1;
      int count = 0;

      for(int i = 0; i < 10; ++i) {
         if(this.selectedFlags[i] == 0) {
            ++count;
            chosen = i;
         }
      }

      if(count > 1) {
         gCanvas.showMessage("Can go one time only");
      } else if(chosen == -1) {
         gCanvas.showMessage("choose your card.");
      } else {
         boolean allowed;
         if(this.hand[chosen].group != 0 && !this.canDiscard(chosen)) {
            gCanvas.showMessage("Choosing this card will break the Phom");
            allowed = false;
         } else {
            allowed = true;
         }

         if(allowed) {
            this.clearCommands();
            resetMenu();
            MessageSender2.getInstance().sendByteTriple(playerCode, boardCode, this.hand[chosen].value);
         }
      }

   }

   /**
    * Reveals the round, marking winner and turnPlayer with their messages and setting knocked.
    */
   public final void placePlayer(int winner) {
      this.revealing = true;
      this.showGoOnCommand();
      this.winnerIndex = winner;
      this.knocked = true;
      this.indexOfPlayer(this.turnPlayer);
      this.showPlayerMessage(this.winnerIndex, "\u00d9");
      this.showPlayerMessage(this.turnPlayer, "\u0110\u1ec1n \u00f9");
   }

   /**
    * Handles a card drawn by the local player. Its slot is the first empty one, or the first
    * eaten-phom card if that comes earlier, in which case the cards from there are shifted right
    * to make room. The card fills the slot when the drop animation ends.
    */
   public final void addPickedCard(int card) {
      this.endTouch();
      int index = 0;

      while(true) {
         if(index >= 10) {
            index = -1;
            break;
         }

         if(this.hand[index].value == -1) {
            break;
         }

         if(!this.isPhomCard(this.hand[index].group)) {
            ++index;
            continue;
         }

         for(int i = 9; i > index; --i) {
            this.hand[i] = this.hand[i - 1];
         }

         break;
      }

      this.dropIndex = index;
      this.animatingDrop = true;
      this.dropCard = new screen.CardSprite((byte)card, true);
   }

   @Override
   public final void updateScreen() {
      super.updateScreen();
      if(!inGame && !PhomGame.gameOver) {
         this.updateButtons();
      } else {
         if(this.moving) {
            int fromIndex = this.indexOfPlayer(this.turnPlayer);
            if(fromIndex != -1) {
               int seatSide = seatOrder[fromIndex];
               int targetX = this.handPos[seatSide].x;
               int targetY = this.handPos[seatSide].y;
               // Each update covers half the remaining distance. Example from 20 to 100: 60, 80,
               // 90, 95, 97, 98, 99, then it stops within 1 pixel, because integer halving of 1
               // gives 0.
               this.movingPos.x += (targetX - this.movingPos.x) / 2;
               this.movingPos.y += (targetY - this.movingPos.y) / 2;
               if(Math.abs(targetX - this.movingPos.x) <= 1 && Math.abs(targetY - this.movingPos.y) <= 1) {
                  int playerIndex = this.indexOfPlayer(this.turnPlayer);
                  // On landing, the card enters the player's discard row and, for a local play,
                  // leaves the hand.
                  this.phomSlots[playerIndex][this.slotKind[playerIndex]] = this.lastCard;
                  if(this.turnPlayer == GameMidlet.gameState.id) {
                     for(int i = 0; i < 10; ++i) {
                        if(this.hand[i].value == this.lastCard) {
                           this.removeAtSlot(i);
                           break;
                        }
                     }

                     if(this.hand[slot].value == -1) {
                        slot = this.findEmptySlot() - 1;
                     }
                  }

                  this.moving = false;
                  this.clearSelection();
               }
            }
         }

         if(this.animatingDrop) {
            int targetX = this.deckPos.x + this.dropIndex * cardStep;
            int targetY = this.deckPos.y;
            this.dragPos.x += (targetX - this.dragPos.x) / 2;
            this.dragPos.y += (targetY - this.dragPos.y) / 2;
            if(Math.abs((targetX - this.dragPos.x) / 2) <= 1 && Math.abs((targetY - this.dragPos.y) / 2) <= 1) {
               this.hand[this.dropIndex] = this.dropCard;
               if(indexOfEmpty(this.phomSlots[readySeat]) == 3) {
                  if(GameMidlet.gameState.id == seat) {
                     this.showDownCommand();
                  }
               } else if(GameMidlet.gameState.id == seat) {
                  this.showFireCommand();
               }

               // After laying down, a drawn card is tested against each laid group of row
               // readySeat, and the first group that fits is sent together with the card.
               // Otherwise the hand is regrouped.
               if(this.finishing) {
                  byte drawn = this.hand[this.dropIndex].value;
                  int[] values = new int[6];

                  for(int i = 0; i < 5; ++i) {
                     values[i] = -1;
                  }

                  int count = 0;

                  for(int i = 0; i < 12; ++i) {
                     if(this.meldRows[readySeat][i] == -1) {
                        values[5] = drawn;
                        sortInts(values);
                        if(!this.isRun(values) && !this.isSet(values)) {
                           for(int n = 0; n < 6; ++n) {
                              values[n] = -1;
                           }

                           count = 0;
                           continue;
                        }

                        this.endTouch();
                        MessageSender2.getInstance().sendIntArray(playerCode, boardCode, values);
                        break;
                     }

                     values[count] = this.meldRows[readySeat][i];
                     ++count;
                  }
               } else {
                  this.clearPhomTags();
                  this.autoArrange();
               }

               this.dropIndex = 0;
               this.animatingDrop = false;
               this.dragPos = new GridPoint(gCanvas.centerX, gCanvas.centerY, DrawHelper.HCENTER | DrawHelper.VCENTER);
            }
         }

         if(this.animatingSlide) {
            int turnIndex = this.indexOfPlayer(seat);
            int stepX = (seatPositions[seatOrder[turnIndex]].x - this.slideCard.x) / 2;
            int stepY = (seatPositions[seatOrder[turnIndex]].y - this.slideCard.y) / 2;
            this.slideCard.x += stepX;
            this.slideCard.y += stepY;
            if(Math.abs(stepX) <= 1 && Math.abs(stepY) <= 1) {
               this.animatingSlide = false;
            }
         }

         // Whole seconds since updateTimestamp.
         timerStart = (int)(System.currentTimeMillis() / 1000L - timerNow);
         // When time runs out, the pending choice is made automatically: eat/get gives up, fire
         // discards the highest untagged card (slot 0 is the starting pick), and down runs the
         // down command's handler.
         if(turnCountdown - timerStart < 0L) {
            if(this.centerCommand == this.eatCommand && this.rightCommand == this.getCommand) {
               this.refreshAll();
               this.clearCommands();
            } else if(this.centerCommand == fireItem) {
               int highest = 0;

               for(int i = 1; i < 10; ++i) {
                  if(this.hand[i].group == 0 && this.hand[i].value > this.hand[highest].value) {
                     highest = i;
                  }
               }

               this.commitPicked();
               this.clearCommands();
               MessageSender2.getInstance().sendByteTriple(playerCode, boardCode, this.hand[highest].value);
            } else if(this.centerCommand == this.downCommand) {
               this.commitPicked();
               this.downCommand.handler.tick();
            }
         }

         int filled = this.findEmptySlot();
         if(filled == -1) {
            filled = 10;
         }

         // The card step fits the cards across the width, but is capped at twice slotWidth/3.
         // Example: width 240, ten cards, scale 1 and slotWidth 30 give 24, capped to 20, so handX
         // = 120 - 100 = 20.
         if(inGame && filled != 0) {
            cardStep = gCanvas.width / filled * scale;
            if(cardStep > slotWidth / 3 << 1) {
               cardStep = slotWidth / 3 << 1;
            }
         }

         this.handX = gCanvas.centerX - filled * cardStep / 2;
         if(gCanvas.width < 200) {
            this.handX += slotWidth / 2;
         }

         if(this.handX < slotWidth / 2) {
            this.handX = slotWidth / 2;
         }
      }
   }

   @Override
   public final void resetScreen() {
      // Local state is cleared before the base reset.
      this.resetState();
      super.resetScreen();
   }

   @Override
   public final void refresh() {
      // Leaves the reveal state before resetting, so the next round starts with the timer and
      // discard rows visible.
      this.revealing = false;
      this.resetScreen();
      super.refresh();
   }
}
