// Stand-in for the popup dialog library's callback (not served by a registry).
package core.widget.popup.dialog;

public interface DialogCallback {
    /** The confirm button was pressed; the dialog is already dismissed. */
    void onConfirm();
}
