// Stand-in for ironSource's internal interface of ad-unit adapters that take metadata.
package com.ironsource.mediationsdk.adunit.adapter.internal;

import java.util.List;

public interface AdapterMetaDataInterface {
    /** Sets metadata. */
    void a(String key, List<String> values);
}
