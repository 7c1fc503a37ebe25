/*
 * Data record with a key, text, a two-slot stats array and grouping fields.
 */
package unnamed;

import java.util.Vector;

public final class ListEntry {
	public short key;
	public String label;
	public String desc;
	public int[] stats;
	public byte tier;
	public short group;
	public int count;
	
	public ListEntry() {
        this.stats = new int[2];
        this.desc = "";
    }
	
	/**
	 * Scans linearly and returns the first entry whose key equals code, or null. Every element
	 * must be a ListEntry, or the cast throws.
	 */
	public static ListEntry findByKey(Vector list, int code) {
        ListEntry found = null;
        for (int i = 0; i < list.size(); ++i) {
            final ListEntry e = (ListEntry)list.elementAt(i);
            if (e.key == code) {
                found = e;
                break;
            }
        }
        return found;
    }
}
