/*
 * Checks CardRules' Tien Len logic on hands written as short text: sorting, naming a hand's type,
 * whether one play beats the one on the table, and spotting special thirteen-card hands. Each
 * helper first turns the text into card values, and beats types both sides with getHandType the
 * way play does.
 */
package screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Tien Len rules. A card is written as its rank (3456789TJQKA2, the last one the heo) and its
 * suit 0-3, so "A3" is value 11 * 4 + 3.
 */
public class CardRulesTest {

    private static final String RANKS = "3456789TJQKA2";

    /**
     * An empty string is handled first because splitting it yields one empty token, whose
     * charAt(0) would throw.
     */
    private static byte[] cards(String s) {
        String[] t = s.isEmpty() ? new String[0] : s.split(" ");
        byte[] out = new byte[t.length];
        for (int i = 0; i < t.length; i++) {
            // Rank index times four plus the suit digit: "A3" is 11 * 4 + 3 = 47 and "22" is 12 *
            // 4 + 2 = 50, so the heo ranks above every other card.
            out[i] = (byte) (RANKS.indexOf(t[i].charAt(0)) * 4 + t[i].charAt(1) - '0');
        }
        return out;
    }

    private static int type(String s) {
        return CardRules.getHandType(cards(s));
    }

    // Plays want on table, each typed by getHandType as the game does.
    private static boolean beats(String want, String table) {
        byte[] w = cards(want);
        byte[] t = cards(table);
        return CardRules.beats(w, CardRules.getHandType(w), t, CardRules.getHandType(t));
    }

    private static boolean special(String s) {
        Vector hand = new Vector();
        for (byte b : cards(s)) {
            hand.addElement(new CardSprite(b));
        }
        return CardRules.isSpecialHand(hand);
    }

    @Test
    public void sortsAscendingByValue() {
        // As values these are 50, 0, 11, 5, 11; sorting gives 0, 5, 11, 11, 50 and keeps the
        // duplicate.
        byte[] hand = cards("22 30 53 41 53");
        CardRules.sortCards(hand);
        assertArrayEquals(cards("30 41 53 53 22"), hand);
    }

    @Test
    public void namesEachHandType() {
        // The codes as these asserts fix them: 0 single, 1 straight, 2 pair, 3 trio, 4 three
        // consecutive pairs, 5 four consecutive pairs, 6 four of a kind, 7 two consecutive pairs.
        assertEquals(0, type("A3"));
        assertEquals(1, type("90 T1 J2 Q3 K0 A1"));
        assertEquals(2, type("72 73"));
        assertEquals(3, type("K0 K1 K3"));
        assertEquals(4, type("50 51 60 62 71 73"));
        assertEquals(5, type("50 51 60 62 71 73 80 81"));
        assertEquals(6, type("90 91 92 93"));
        assertEquals(7, type("50 51 62 63"));
    }

    @Test
    public void rejectsHandsOfNoType() {
        // Among these are two unpaired ranks, a straight running into the heo, pairs with a gap,
        // consecutive pairs ending on the heo, and a trio with a pair.
        assertEquals(-1, type(""));
        assertEquals(-1, type("30 40"));
        assertEquals(-1, type("30 31 40"));
        assertEquals(-1, type("30 41 62"));
        assertEquals(-1, type("K0 A1 22"));
        assertEquals(-1, type("50 51 60 62 80 81"));
        assertEquals(-1, type("A0 A1 20 21"));
        assertEquals(-1, type("30 31 32 40 41"));
    }

    @Test
    public void singleBeatsLowerSingleAndOnlyBombBeatsSingleHeo() {
        assertTrue("same rank, higher suit", beats("A3", "A2"));
        assertFalse(beats("K3", "A0"));
        assertFalse("a pair on a single", beats("A2 A3", "K0"));
        // The four of a kind takes a single heo (value 48) but not a single ace.
        assertTrue(beats("30 31 32 33", "20"));
        assertFalse(beats("30 31 32 33", "A3"));
    }

    @Test
    public void pairComparesTopCardAndFourPairsBeatHeoPair() {
        // 70 is 16 and 73 is 19, against 71 = 17 and 72 = 18, so the higher top card, 19, wins.
        assertTrue("73 over 72 though 70 is under 71", beats("70 73", "71 72"));
        assertFalse(beats("60 63", "71 72"));
        assertTrue(beats("50 51 60 62 71 73 80 81", "20 21"));
        assertFalse(beats("50 51 60 62 71 73 80 81", "A0 A1"));
        assertFalse(beats("50 51 60 62 71 73", "20 21"));
    }

    @Test
    public void straightNeedsSameLengthAndHigherTop() {
        assertTrue(beats("40 51 62", "30 41 52"));
        assertFalse(beats("40 51 62", "50 61 72"));
        assertFalse("longer straight", beats("40 51 62 73", "30 41 52"));
    }

    @Test
    public void sameKindComparesTopCard() {
        assertTrue(beats("K0 K1 K2", "Q1 Q2 Q3"));
        assertFalse(beats("Q1 Q2 Q3", "K0 K1 K2"));
        // Both are three consecutive pairs on 5-6-7, and the top cards 73 (19) and 72 (18) decide.
        assertTrue(beats("50 51 60 61 70 73", "52 53 62 63 71 72"));
        assertTrue(beats("50 51 60 61 70 71 80 83", "52 53 62 63 72 73 81 82"));
        assertTrue(beats("T0 T1 T2 T3", "90 91 92 93"));
        assertFalse(beats("90 91 92 93", "T0 T1 T2 T3"));
        assertTrue(beats("50 51 60 63", "52 53 61 62"));
        assertFalse("a trio on a pair", beats("K0 K1 K2", "30 31"));
    }

    @Test
    public void emptyTableTakesAnyValidHand() {
        // A table type of -1 marks an empty table, where any typed hand wins but an untyped one
        // does not.
        assertTrue(CardRules.beats(cards("30 41 52"), (byte) 1, cards("30"), (byte) -1));
        assertFalse(CardRules.beats(cards("30 52"), (byte) -1, cards("30"), (byte) -1));
    }

    @Test
    public void specialHands() {
        assertTrue("four heo", special("30 41 52 63 73 80 90 T1 J2 20 21 22 23"));
        assertTrue("six pairs", special("30 31 50 51 52 70 71 90 93 J0 J1 A2 A3"));
        assertTrue("four trios", special("30 31 32 50 51 52 53 70 71 72 A0 A1 A2"));
        assertFalse("three trios, five pairs", special("30 31 32 50 51 52 53 70 71 72 90 91 A1"));
    }
}
