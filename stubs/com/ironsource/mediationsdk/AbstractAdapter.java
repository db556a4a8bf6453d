// Stand-in for ironSource's internal AbstractAdapter: a mediated network's adapter.
package com.ironsource.mediationsdk;

import java.util.List;

public abstract class AbstractAdapter {
    public abstract void setMetaData(String key, List<String> values);

    public abstract String getProviderName();
}
