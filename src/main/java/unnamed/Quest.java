/*
 * Plain quest record with a code, text fields, an icon name and an item Vector.
 */
package unnamed;

import java.util.Vector;

public final class Quest {
	public int code;
	public String tag;
	public String name;
	public String description;
	public String extra;
	public String icon;
	public Vector items;
}
