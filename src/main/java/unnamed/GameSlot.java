/*
 * Plain data for one slot in BoardScreen's grid of games.
 */
package unnamed;

public final class GameSlot {
   public byte kind;
   public byte rank;
   public boolean locked;
   public byte count;
   public String label;
   public int price;
   public boolean ready;
}
