// Stand-in for ironSource's MetaData: a key and its values.
package com.ironsource.mediationsdk.metadata;

import java.util.ArrayList;
import java.util.List;

public class MetaData {
    public final String a;
    public final List<String> b;

    public MetaData(String key, List<String> values) {
        a = key;
        b = new ArrayList<>(values);
    }
}
