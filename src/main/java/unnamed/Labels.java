/*
 * Plain holder of three strings: label, hint and note.
 */
package unnamed;

public final class Labels {
    public String label;
    public String hint;
    public String note;
}
