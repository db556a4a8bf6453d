package app.ui.call;

/**
 * Callbacks marking the start and end of a call.
 */
public interface CallEvents {

    void onCallStarted();

    void onCallEnded();
}
