/*
 * Holds a short code, a type byte and a text label.
 */
package unnamed;

public final class NamedItem {
    public short code;
    public byte type;
    public String label;

    public NamedItem() {
    }

    public NamedItem(short num) {
        this.code = num;
    }
}
