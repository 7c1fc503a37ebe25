/*
 * Holds a label and a Tickable callback; draw renders the label in black, and onSelect does
 * nothing here.
 */
package unnamed;

public class MenuItem {

	public String label;
	public Tickable handler;

	public MenuItem(String text, Tickable callback) {
		label = text;
		handler = callback;
	}

	public void onSelect() {
	}

	public void draw( DrawHelper g, int x, int y) {
		screen.TextRenderer.blackText.drawText( g, label, x, y, 2);
	}

}
