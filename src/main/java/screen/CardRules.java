/*
 * Rules for a card game whose cards are bytes: value / 4 is the rank, from 0 up to 12 (the
 * highest, named Heo), and value % 4 orders cards of equal rank. sortCards puts cards in ascending
 * order. getHandType and beats read cards by position, so both expect sorted arrays. getHandType
 * turns a played set into a type code, and beats uses those codes to decide whether a new set tops
 * the set on the table. isSpecialHand looks for three special patterns in a hand of at least 13
 * card sprites.
 */
package screen;

import java.util.Vector;

import unnamed.GameStrings;

// ─── Card Rules ───────────────────────────────────────────────────────────────
// Luat choi bai Tien Len
public final class CardRules {
    // ─── Utilities ────────────────────────────────────────────────────────────

    // Sap xep quan bai tu thap den cao
    public static void sortCards(byte[] hand) {
        // Exchange sort in place: each pass leaves the smallest remaining value at position i, so
        // cards end up ordered by rank and then by value % 4, and arrays of length 0 or 1 are left
        // unchanged.
        for (int i = 0; i < hand.length - 1; i++) {
            for (int j = i + 1; j < hand.length; j++) {
                if (hand[i] > hand[j]) {
                    byte tmp = hand[i];
                    hand[i]  = hand[j];
                    hand[j]  = tmp;
                }
            }
        }
    }

    // Kiem tra bo bai dac biet (tu quy heo, 6 doi hoac 4 bo ba)
    public static boolean isSpecialHand(Vector vHand) {
        // Copies each CardSprite's byte value; the checks below read up to c[12] and compare
        // neighbours and the last four slots, so the hand needs at least 13 cards in sorted order.
        byte[] c = new byte[vHand.size()];
        for (int i = 0; i < c.length; i++) {
          c[i] = ((CardSprite)vHand.elementAt(i)).value;

        }

        // Tu quy heo (4 quan cuoi deu la heo)
        int i = 9;
        // In a sorted 13-card hand, slots 9 to 12 hold the four highest cards; the loop stops at
        // the first card that is not rank 12, so i reaches 13 only when all four are.
        while (i < 13 && c[i] / 4 == 12) {
            i++;
        }
        if (i == 13) {
            return true;
        }

        // 6 doi
        int num3 = 0;
        // Counts disjoint adjacent pairs, since a match uses up both cards through the extra j++;
        // ranks 4,4,4,4 give two pairs, while 4,4,4 give one, leaving the third card to be
        // compared with the next.
        for (int j = 0; j < 12; j++) {
            if (c[j] / 4 == c[j + 1] / 4) {
                num3++;
                j++;
            }
        }
        if (num3 >= 6) {
            return true;
        }

        // 4 bo ba
        int lastVal3 = -1;
        int numDoi = 0;
        // lastVal3 holds the rank of a run's first card; a second card of that rank followed by a
        // third of the same rank counts one triple and resets lastVal3. Example: ranks 5,5,5 set
        // lastVal3 to 5 at k=0 and count at k=1, and k=2 then starts a new run.
        for (int k = 0; k < 12; k++) {
            if (c[k] / 4 != lastVal3) {
                lastVal3 = c[k] / 4;
            } else if ((c[k] / 4 == c[k + 1] / 4)) {
                numDoi++;
                lastVal3 = -1;
            }
        }
        if (numDoi >= 4) {
            return true;
        }
        return false;
    }

    // Tra ve true neu bo bai moi (want, loai compName) chan duoc
    // bo bai hien tai (chosen, loai have)
    public static boolean beats(byte[] want, byte compName, byte[] chosen, byte have) {
        // have is the type code of the set on the table and compName that of the new set, both as
        // returned by getHandType; cases that break continue to the single-card tests after the
        // switch, and the other cases decide here.
        switch (have) {
            case -1:
                // If the table set is invalid (-1), any new set with a valid type wins; if both
                // are -1, the code falls through and both checks after the switch fail, so the
                // result is false.
                if (compName == -1) {
                    break;
                }
                return true;
            case 0:
                break;
            case 1:
                // Straights must have equal length and are compared by their last card, which is
                // the highest in a sorted array.
                if (compName == 1 && want.length == chosen.length
                        && want[want.length - 1] > chosen[chosen.length - 1]) {
                    return true;
                }
                return false;
            case 2:
                // Pairs are compared by their second, higher card, so suit decides between two
                // pairs of the same rank.
                if (compName == 2 && want[1] > chosen[1]) {
                    return true;
                }
                // 4 doi thong chan doi heo
                if (chosen[0] / 4 == 12 && compName == 5) {
                    if (chosen[1] % 4 < 2) {
                        String[] messages = GameStrings.chopMessages;
                        return true;
                    }
                    if (chosen[0] % 4 >= 2) {
                        String[] messages = GameStrings.chopMessages;
                        return true;
                    }
                    String[] messages = GameStrings.chopMessages;
                    return true;
                }
                return false;
            case 3:
                // Trios, three-pair runs, four-pair runs, four of a kind and type 7 are compared
                // only with their own type, each by its last card: index 2, 5, 7, 3 and 3.
                if (compName == 3 && want[2] > chosen[2]) {
                    return true;
                }
                return false;
            case 4:
                if (compName == 4 && want[5] > chosen[5]) {
                    String[] messages = GameStrings.chopMessages;
                    return true;
                }
                return false;
            case 5:
                if (compName == 5 && want[7] > chosen[7]) {
                    String[] messages = GameStrings.chopMessages;
                    return true;
                }
                return false;
            case 6:
                if (compName == 6 && want[3] > chosen[3]) {
                    String[] messages = GameStrings.chopMessages;
                    return true;
                }
                return false;
            case 7:
                if (compName == 7 && want[3] > chosen[3]) {
                    return true;
                }
                return false;
            default:
                return false;
        }

        // Reached only when a single card is on the table: the higher byte value wins, so two
        // cards of equal rank are split by value % 4.
        if (compName == 0 && want[0] > chosen[0]) {
            return true;
        }
        // Tu quy chan heo le
        if (chosen[0] / 4 == 12 && compName == 6) {
            if (chosen[0] % 4 < 2) {
                String[] messages = GameStrings.chopMessages;
                return true;
            }
            String[] messages = GameStrings.chopMessages;
            return true;
        }
        return false;
    }

    // Ten cac quan bai theo thu tu
    static {
        String[] rankNames = new String[]{
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
            "10",
            "J",
            "Q",
            "K",
            "A",
            "Heo"};
    }


    // Tra ve loai bo bai
    // 0=1 quan, 1=sanh, 2=doi, 3=bo ba, 4=3 doi thong, 5=4 doi thong,
    // 6=tu quy, 7=2 doi thong, -1=khong hop le
    public static byte getHandType(byte[] cards) {
        // Every flag is computed first, and the returns below take the first true one; each test
        // compares neighbours by rank, so cards must be sorted. An empty array fails every test
        // and returns -1.
        boolean isSingle  = (cards.length == 1);
        boolean isPair    = (cards.length == 2 && cards[0] / 4 == cards[1] / 4);
        boolean isTrio    = (cards.length == 3
                && cards[0] / 4 == cards[1] / 4
                && cards[1] / 4 == cards[2] / 4);

        boolean is6Straight = false;
        if (cards.length == 6) {
            boolean ok = true;
            // Odd positions must repeat the previous rank and even positions must be exactly one
            // rank higher, giving ranks a,a,a+1,a+1,a+2,a+2; rank 12 is not excluded here.
            for (int i = 1; i < cards.length; i++) {
                if (i % 2 == 1 && cards[i - 1] / 4 != cards[i] / 4) {
                    ok = false;
                    break;
                }
                if (i % 2 == 0 && cards[i - 1] / 4 != cards[i] / 4 - 1) {
                    ok = false;
                    break;
                }
            }
            is6Straight = ok;
        }

        boolean is8Straight = false;
        // Uses the same pattern over eight cards, which gives four consecutive pairs.
        if (cards.length == 8) {
            boolean ok = true;
            for (int i = 1; i < cards.length; i++) {
                if (i % 2 == 1 && cards[i - 1] / 4 != cards[i] / 4) {
                    ok = false;
                    break;
                }
                if (i % 2 == 0 && cards[i - 1] / 4 != cards[i] / 4 - 1) {
                    ok = false;
                    break;
                }
            }
            is8Straight = ok;
        }

        boolean isBomb = (cards.length == 4
                && cards[0] / 4 == cards[1] / 4
                && cards[1] / 4 == cards[2] / 4
                && cards[2] / 4 == cards[3] / 4);

        boolean isStraight = false;
        // Each card must be exactly one rank above the one before it, for three or more cards.
        // Ranks 0,1,2 pass, while 10,11,12 fail because the last card is rank 12.
        if (cards.length >= 3) {
            boolean ok = true;
            for (int i = 1; i < cards.length; i++) {
                if (cards[i - 1] / 4 != cards[i] / 4 - 1) {
                    ok = false;
                    break;
                }
            }
            // Sanh khong duoc ket thuc bang heo
            isStraight = ok && (cards[cards.length - 1] / 4 != 12);
        }

        boolean  is3cStraight = false;
        if (cards.length == 4) {
            boolean  ok = true;
            for (int i = 1; i < cards.length; i++) {
            // Two consecutive pairs a,a,a+1,a+1, with no card of rank 12 at positions 1 to 3;
            // position 0 shares its rank with position 1, so it is covered too.
            if (cards[i] / 4 == 12 ||
                (i % 2 == 1 && cards[i - 1] / 4 != cards[i] / 4) ||
                (i % 2 == 0 && cards[i - 1] / 4 != cards[i] / 4 - 1)) {
                    ok = false;
                    break;
                    }
                }
             is3cStraight = ok;
        }

        // For any given length these shapes cannot overlap, so the order only fixes which code
        // comes back; any other shape, such as two cards of different ranks, gives -1.
        if (isSingle)          return 0;
        if (isPair)            return 2;
        if (isTrio)            return 3;
        if (is6Straight)       return 4;
        if (is8Straight)       return 5;
        if (isBomb)            return 6;
        if (isStraight)        return 1;
        if (is3cStraight)      return 7;
        return -1;
    }
}
