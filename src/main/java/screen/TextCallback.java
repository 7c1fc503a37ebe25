/*
 * Callback interface that is handed a single string through onText.
 */
package screen;

public interface TextCallback {
    void onText(String text);
}
