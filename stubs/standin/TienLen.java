/*
 * Stand-in for the game's server (not part of the client): Tien Len at a table. It deals 13 cards
 * to each seated player (20), takes plays (21) and skips (49) in turn, checks them with the
 * client's own CardRules, starts a new round when all others passed, answers a special hand
 * reported at the deal (53) and ends the game when a hand is empty (53, 50, 52).
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import screen.CardRules;
import screen.CardSprite;

public final class TienLen implements Tables.Play {
	/** Each seated player's hand, sorted (cards 0..51: rank value / 4, suit value % 4). */
	public final List<byte[]> hands = new ArrayList<>();
	private final List<Session> order = new ArrayList<>();
	private final List<Boolean> passed = new ArrayList<>();
	/** Whose turn it is and who played the cards on the table (indices into order), or -1. */
	public int turn, leader = -1;
	/** The cards on the table, empty at the start of a round. */
	public byte[] onTable = new byte[0];
	private boolean first = true;

	/** Deals 13 cards to each of n players from a shuffled pack. */
	public static List<byte[]> deal(java.util.Random random, int n) {
		List<Byte> pack = new ArrayList<>();
		for (int c = 0; c < 52; c++)
			pack.add((byte) c);
		java.util.Collections.shuffle(pack, random);
		List<byte[]> hands = new ArrayList<>();
		for (int p = 0; p < n; p++) {
			byte[] h = new byte[13];
			for (int i = 0; i < 13; i++)
				h[i] = pack.get(p * 13 + i);
			CardRules.sortCards(h);
			hands.add(h);
		}
		return hands;
	}

	public static Vector<CardSprite> sprites(byte[] cards) {
		Vector<CardSprite> v = new Vector<>();
		for (byte c : cards)
			v.add(new CardSprite(c));
		return v;
	}

	@Override
	public void begin(Tables.Table t) throws IOException {
		order.addAll(t.players());
		hands.addAll(deal(t.random(), order.size()));
		// the lowest card dealt leads
		turn = 0;
		for (int p = 1; p < order.size(); p++)
			if (hands.get(p)[0] < hands.get(turn)[0])
				turn = p;
		for (int p = 0; p < order.size(); p++) {
			passed.add(false);
			Wire.Out deal = t.out(20).b(Tables.TURN_SECONDS);
			for (byte c : hands.get(p))
				deal.b(c);
			order.get(p).send(deal.i(order.get(turn).account.id));
		}
	}

	@Override
	public boolean handle(Tables.Table t, Session s, Wire.Msg m) throws IOException {
		int p = order.indexOf(s);
		if (p < 0 || (m.id != 21 && m.id != 49 && m.id != 53))
			return false;
		int room = m.in.readByte(), number = m.in.readByte();
		if (room != t.room || number != t.number)
			return false;
		if (m.id == 53) { // a special hand at the deal wins at once
			if (first && CardRules.isSpecialHand(sprites(hands.get(p)))) {
				Wire.Out shown = t.out(53).i(s.account.id);
				for (byte c : hands.get(p))
					shown.b(c);
				t.toAll(shown);
				finish(t, p);
			}
			return true;
		}
		if (p != turn) {
			s.send(t.out(54).u("It is not your turn."));
			return true;
		}
		if (m.id == 49) { // skip: a new round when every other player has passed
			passed.set(p, true);
			int next = next(p);
			boolean round = next == leader || leader == -1;
			if (round)
				newRound();
			turn = next;
			t.toAll(t.out(49).i(s.account.id).i(order.get(next).account.id).z(round));
			return true;
		}
		byte[] cards = new byte[m.in.readByte()];
		m.in.readFully(cards);
		CardRules.sortCards(cards);
		String wrong = check(p, cards);
		if (wrong != null) {
			s.send(t.out(54).u(wrong));
			return true;
		}
		byte[] rest = new byte[hands.get(p).length - cards.length];
		int k = 0;
		for (byte c : hands.get(p))
			if (Arrays.binarySearch(cards, c) < 0)
				rest[k++] = c;
		hands.set(p, rest);
		first = false;
		onTable = cards;
		leader = p;
		int next = rest.length == 0 ? p : next(p);
		turn = next;
		Wire.Out played = t.out(21).i(s.account.id).b(cards.length);
		for (byte c : cards)
			played.b(c);
		t.toAll(played.i(order.get(next).account.id));
		if (rest.length == 0)
			finish(t, p);
		return true;
	}

	/** Why a play is refused, or null: cards in the hand, a hand type, the 3 of spades first, a beat. */
	private String check(int p, byte[] cards) {
		for (byte c : cards)
			if (Arrays.binarySearch(hands.get(p), c) < 0)
				return "You do not hold these cards.";
		byte type = CardRules.getHandType(cards);
		if (type == -1)
			return "These cards do not go together.";
		if (first && hands.get(p)[0] == 0 && cards[0] != 0)
			return "You must fire with 3 ace";
		if (onTable.length > 0 && !CardRules.beats(cards, type, onTable, CardRules.getHandType(onTable)))
			return "other ace or smaller";
		return null;
	}

	/** The next player after p who has not passed this round. */
	private int next(int p) {
		for (int i = 1; i < order.size(); i++) {
			int q = (p + i) % order.size();
			if (!passed.get(q) || q == leader)
				return q;
		}
		return p;
	}

	private void newRound() {
		onTable = new byte[0];
		leader = -1;
		for (int i = 0; i < passed.size(); i++)
			passed.set(i, false);
	}

	/** The game ends with p the winner: "Win", the others' hands shown (50), the winnings (52). */
	private void finish(Tables.Table t, int p) throws IOException {
		t.toAll(t.out(53).i(order.get(p).account.id));
		List<Session> losers = new ArrayList<>();
		for (int q = 0; q < order.size(); q++)
			if (q != p && t.seatOf(order.get(q)) >= 0) {
				losers.add(order.get(q));
				Wire.Out shown = t.out(50).i(order.get(q).account.id).b(hands.get(q).length);
				for (byte c : hands.get(q))
					shown.b(c);
				t.toAll(shown);
			}
		t.end(order.get(p), losers);
	}

	@Override
	public void left(Tables.Table t, Session s) throws IOException {
		int p = order.indexOf(s);
		if (p < 0)
			return;
		// the one who quits loses; with one player left the game ends for them
		List<Session> still = new ArrayList<>(t.players());
		still.remove(s);
		if (still.size() == 1) {
			t.toAll(t.out(53).i(still.get(0).account.id));
			t.end(still.get(0), List.of(s));
			return;
		}
		if (turn == p) {
			passed.set(p, true);
			turn = next(p);
			t.toAll(t.out(49).i(s.account.id).i(order.get(turn).account.id).z(false));
		}
		hands.set(p, new byte[0]);
		passed.set(p, true);
	}
}
