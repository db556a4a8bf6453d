// Stand-in for the QuickBlox RTC SDK's peer connection states.
package app.call2;

public enum ConnectionState {
    QB_RTC_CONNECTION_NEW,
    QB_RTC_CONNECTION_CONNECTING,
    QB_RTC_CONNECTION_CONNECTED,
    QB_RTC_CONNECTION_CLOSED
}
