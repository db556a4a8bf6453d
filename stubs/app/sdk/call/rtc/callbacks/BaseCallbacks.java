// Stand-in for the QuickBlox RTC SDK's base callback type: tags every call callback.
package app.sdk.call.rtc.callbacks;

public interface BaseCallbacks {
}
