/*
 * Concrete element that adds nothing and keeps every BaseElement default.
 */
package unnamed;

public final class PlaceholderElement extends BaseElement {
	public PlaceholderElement() {
		super();
	}
}
