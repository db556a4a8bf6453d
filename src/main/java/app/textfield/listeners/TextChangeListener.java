/*
 * Callback that receives the current text and a boolean flag on each update.
 */
package app.textfield.listeners;

public interface TextChangeListener {

    void onTextUpdated(String text, boolean isFocused);

}
