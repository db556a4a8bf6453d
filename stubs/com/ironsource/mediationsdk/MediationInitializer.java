// Stand-in for ironSource's internal MediationInitializer: its init status.
package com.ironsource.mediationsdk;

public class MediationInitializer {
    private static final MediationInitializer INSTANCE = new MediationInitializer();
    EInitStatus status = EInitStatus.NOT_INIT;

    public enum EInitStatus { NOT_INIT, INITIATED }

    /** Returns the instance. */
    public static MediationInitializer d() {
        return INSTANCE;
    }

    /** Returns the init status. */
    public EInitStatus b() {
        return status;
    }
}
