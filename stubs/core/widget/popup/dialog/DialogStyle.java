// Stand-in for the popup dialog library's style enum (not served by a registry).
package core.widget.popup.dialog;

public enum DialogStyle {
    /** The dialog pops in (scales up) when shown. */
    POP
}
