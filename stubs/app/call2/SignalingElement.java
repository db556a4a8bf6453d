// Stand-in for the QuickBlox RTC SDK's signalling element names.
package app.call2;

public enum SignalingElement {
    CANDIDATES("candidates"),
    CANDIDATE("candidate"),
    OPPONENTS("opponents"),
    OPPONENT("opponent");

    public final String elementName;

    SignalingElement(String elementName) {
        this.elementName = elementName;
    }
}
