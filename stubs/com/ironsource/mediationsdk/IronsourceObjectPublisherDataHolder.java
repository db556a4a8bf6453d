// Stand-in for ironSource's internal publisher data holder: metadata kept for the publisher.
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IronsourceObjectPublisherDataHolder {
    private static final IronsourceObjectPublisherDataHolder INSTANCE = new IronsourceObjectPublisherDataHolder();
    public final Map<String, List<String>> b = new HashMap<>();

    /** Returns the instance. */
    public static IronsourceObjectPublisherDataHolder a() {
        return INSTANCE;
    }
}
