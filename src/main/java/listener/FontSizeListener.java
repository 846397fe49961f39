/*
 * A single callback, onFontSizeChanged, run when the font size changes.
 */
package listener;

public interface FontSizeListener {
    void onFontSizeChanged();
}
