/*
 * Stand-in for the game's server (not part of the client): one game of Phom at a table. It
 * shuffles with its own random numbers and deals 9 cards each (20), the first player drawing a
 * tenth (63). In turn each player gets a card from the deck (63) or eats the last discard into a
 * meld (64), may lay down melds (65) or attach to laid ones (67), and discards (21). Once every
 * player has discarded four cards, or one lays down all but the last card (69), the points left in
 * the hands are counted (51) and the bet is paid (52). A card is suit + 4 * rank, rank 0 the ace.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Phom implements Tables.Play {
	static final int DISCARDS = 4;

	private Tables.Table t;
	private final List<Session> players = new ArrayList<>();
	public final List<Integer> deck = new ArrayList<>();
	public final Map<Integer, List<Integer>> hands = new HashMap<>(), discards = new HashMap<>(),
			eaten = new HashMap<>();
	public final Map<Integer, List<List<Integer>>> melds = new HashMap<>();
	/** The player to move, the star, the last discard and who made it; whether the turn drew. */
	public int turn, owner, lastCard = -1, lastFrom;
	public boolean drawn;

	/** Deals (20): turn time, the 9 cards, the first player and the star; the first draws a tenth. */
	@Override
	public void begin(Tables.Table table) throws IOException {
		t = table;
		for (int c = 0; c < 52; c++)
			deck.add(c);
		Collections.shuffle(deck, t.random());
		players.addAll(t.players());
		for (Session s : players) {
			hands.put(s.account.id, new ArrayList<>(deck.subList(0, 9)));
			deck.subList(0, 9).clear();
			discards.put(s.account.id, new ArrayList<>());
			eaten.put(s.account.id, new ArrayList<>());
		}
		turn = owner = players.get(t.random().nextInt(players.size())).account.id;
		for (Session s : players) {
			Wire.Out m = t.out(20).b(Tables.TURN_SECONDS);
			for (int c : hands.get(s.account.id))
				m.b(c);
			s.send(m.i(turn).i(owner));
		}
		draw(session(turn));
	}

	private Session session(int id) {
		for (Session s : players)
			if (s.account.id == id)
				return s;
		return null;
	}

	private void draw(Session s) throws IOException {
		int card = deck.remove(0);
		hands.get(turn).add(card);
		drawn = true;
		s.send(t.out(63).b(card));
		for (Session p : players)
			if (p != s)
				p.send(t.out(49).i(turn).i(owner));
	}

	@Override
	public boolean handle(Tables.Table t, Session s, Wire.Msg m) throws IOException {
		int id = m.id, me = s.account.id;
		if (id != 21 && id != 63 && id != 64 && id != 65 && id != 67 && id != 68)
			return false;
		m.in.readByte();
		m.in.readByte();
		List<Integer> cards = new ArrayList<>();
		while (m.remaining() > 0)
			cards.add((int) m.in.readByte());
		List<Integer> hand = hands.get(me);
		if (me != turn || hand == null)
			return true;
		if (id == 63 && !drawn && !deck.isEmpty())
			draw(s);
		else if (id == 64 && !drawn)
			eat(s, cards);
		else if (id == 21 && drawn)
			discard(s, cards.get(0));
		else if (id == 65 && drawn && !melds.containsKey(me))
			layDown(s, cards);
		else if (id == 67 && melds.containsKey(me))
			attach(s, cards);
		else if (id == 68) {
			// a card moved into or out of an eaten meld: the group it makes must still be a meld
			int eatenCard = cards.remove(0);
			cards.removeIf(c -> c == -1);
			boolean ok = cards.contains(eatenCard) && hand.containsAll(cards) && meld(cards);
			s.send(t.out(68).b(ok ? 0 : 1));
		}
		return true;
	}

	/** A run (one suit, ranks in a row) or a set (one rank), three cards or more. */
	static boolean meld(List<Integer> cards) {
		List<Integer> c = new ArrayList<>(cards);
		Collections.sort(c);
		if (c.size() < 3)
			return false;
		boolean run = true, set = true;
		for (int i = 1; i < c.size(); i++) {
			run &= c.get(i) % 4 == c.get(0) % 4 && c.get(i) / 4 == c.get(i - 1) / 4 + 1;
			set &= c.get(i) / 4 == c.get(0) / 4 && !c.get(i).equals(c.get(i - 1));
		}
		return run || set;
	}

	/** Eat (64): the chosen cards (-1 padded) and the kind; with the last discard they make a meld. */
	private void eat(Session s, List<Integer> cards) throws IOException {
		int me = s.account.id;
		cards.remove(cards.size() - 1);
		cards.removeIf(c -> c == -1);
		List<Integer> with = new ArrayList<>(cards);
		with.add(lastCard);
		if (lastCard == -1 || !hands.get(me).containsAll(cards) || !meld(with)) {
			s.send(t.out(64).i(owner).z(false).b(discards.get(owner).size()));
			return;
		}
		hands.get(me).add(lastCard);
		eaten.get(me).add(lastCard);
		List<Integer> from = discards.get(lastFrom), star = discards.get(owner);
		from.remove(from.size() - 1);
		// the star's last discard takes the eaten card's place, so the turns still add up
		if (lastFrom != owner && !star.isEmpty())
			from.add(star.remove(star.size() - 1));
		lastCard = -1;
		drawn = true;
		t.toAll(t.out(64).i(owner).z(true).b(cards.size()).b(star.size()));
	}

	/** Discard (21): one card; the fourth only after laying down. */
	private void discard(Session s, int card) throws IOException {
		int me = s.account.id;
		List<Integer> row = discards.get(me);
		if (row.size() == DISCARDS - 1 && !melds.containsKey(me) || !hands.get(me).remove((Integer) card)) {
			s.send(t.out(21).i(me).i(me).b(-1));
			return;
		}
		row.add(card);
		lastCard = card;
		lastFrom = me;
		turn = players.get((players.indexOf(s) + 1) % players.size()).account.id;
		drawn = false;
		t.toAll(t.out(21).i(turn).i(me).b(card).b(row.size() - 1));
		boolean done = true;
		for (Session p : players)
			done &= discards.get(p.account.id).size() == DISCARDS;
		if (done)
			finish(-1);
	}

	/** Lay down (65): the melds, separated by -1; a group that is no meld stays in the hand. */
	private void layDown(Session s, List<Integer> cards) throws IOException {
		int me = s.account.id;
		List<Integer> hand = hands.get(me), laid = new ArrayList<>();
		List<List<Integer>> mine = new ArrayList<>();
		List<Integer> group = new ArrayList<>();
		cards.add(-1);
		for (int c : cards)
			if (c != -1)
				group.add(c);
			else if (!group.isEmpty()) {
				if (meld(group) && hand.containsAll(group) && laid.size() + group.size() < 12) {
					mine.add(group);
					hand.removeAll(group);
					if (!laid.isEmpty())
						laid.add(-1);
					laid.addAll(group);
				}
				group = new ArrayList<>();
			}
		melds.put(me, mine);
		boolean knocked = hand.size() <= 1 && !mine.isEmpty();
		Wire.Out m = t.out(65).i(me).z(true).z(knocked).i(0).i(0).i(0).i(0);
		for (int c : laid)
			m.b(c);
		t.toAll(m);
		if (knocked) {
			t.toAll(t.out(69).i(me).i(0).i(0).i(0).i(0));
			finish(me);
		}
	}

	/** Attach (67): a laid meld of the player's with a card from the hand. */
	private void attach(Session s, List<Integer> cards) throws IOException {
		int me = s.account.id;
		List<Integer> hand = hands.get(me);
		for (List<Integer> meld : melds.get(me))
			for (int c : cards)
				if (hand.contains(c) && cards.size() == meld.size() + 1 && cards.containsAll(meld) && meld(cards)) {
					hand.remove((Integer) c);
					meld.add(c);
					t.toAll(t.out(67).z(true).b(c));
					return;
				}
		s.send(t.out(67).z(false));
	}

	/** The points left in each hand (-2 for a player who laid nothing), lowest wins; then the bet. */
	private void finish(int knocker) throws IOException {
		int[] points = new int[4];
		Session winner = null;
		Wire.Out rows = new Wire.Out(0);
		for (int i = 0; i < 4; i++) {
			Session s = i < t.seats.length ? t.seats[i] : null;
			points[i] = -1;
			if (s != null) {
				int id = s.account.id;
				points[i] = melds.containsKey(id) && !melds.get(id).isEmpty() ? 0 : -2;
				for (int c : hands.get(id)) {
					if (points[i] >= 0 && id != knocker)
						points[i] += c / 4 + 1;
					rows.b(c);
				}
				if (points[i] >= 0 && (winner == null || points[i] < points[t.seatOf(winner)]))
					winner = s;
			}
			if (i < 3)
				rows.b(-1);
		}
		if (winner == null)
			winner = session(turn);
		List<Session> losers = new ArrayList<>(players);
		losers.remove(winner);
		int won = 0;
		for (Session l : losers)
			won += Math.min(t.bet, Math.max(0, l.account.coins));
		Wire.Out m = t.out(51);
		for (int i = 0; i < 4; i++) {
			Session s = i < t.seats.length ? t.seats[i] : null;
			m.i(s == null ? 0 : s == winner ? won : -Math.min(t.bet, Math.max(0, s.account.coins)));
		}
		for (int p : points)
			m.i(p);
		m.write(rows.bytes());
		t.toAll(m);
		t.end(winner, losers);
	}

	/** A player who leaves during the game loses it to the next one. */
	@Override
	public void left(Tables.Table t, Session s) throws IOException {
		t.end(players.get((players.indexOf(s) + 1) % players.size()), List.of(s));
	}
}
