/*
 * Plain data record for an item: title, kind, count, prices, limits, power and level.
 */
package unnamed;

public final class ItemInfo {
    public String title;
    public short kind;
    public int count;
    public int price;
    public int cost;
    public int maxValue;
    public int power;
    public byte level;
}
