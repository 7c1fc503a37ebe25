/*
 * Plain definition record for a map object: type, kind, index, range, prices, draw offsets, text
 * and a Vector of children.
 */
package unnamed;

import java.util.Vector;

public final class ObjectDef {
    public byte type;
    public short kind;
    public short infoIndex;
    public short rangeX;
    public short altPrice;
    public short offsetX;
    public short offsetY;
    public String name;
    public String description;
    public int price;
    public Vector children;
}
