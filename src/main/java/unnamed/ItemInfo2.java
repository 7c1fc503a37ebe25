/*
 * Per-kind item data: Unit.paint reads frames, level as the frame-row count, tier, cost and costs
 * as bitmap ids.
 */
package unnamed;

public final class ItemInfo2 {
   public String name;
   public String description;
   public byte tier;
   public byte level;
   public int cost;
   public short width;
   public short height;
   public byte[][] frames = new byte[3][12];
   public int[] stats = new int[2];
   public short iconIndex = -1;
   public short spriteIndex = -1;
   public short[] costs = new short[3];
   public byte rank;
}
