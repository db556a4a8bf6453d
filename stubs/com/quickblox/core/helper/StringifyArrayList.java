// Stand-in for the QuickBlox SDK's StringifyArrayList: a list that joins its items with commas.
package com.quickblox.core.helper;

import java.util.ArrayList;
import java.util.Collection;

public class StringifyArrayList<T> extends ArrayList<T> {
    public StringifyArrayList() {
    }

    public StringifyArrayList(Collection<? extends T> items) {
        super(items);
    }

    public String getItemsAsString() {
        StringBuilder joined = new StringBuilder();
        for (T item : this) {
            if (joined.length() > 0) joined.append(',');
            joined.append(item);
        }
        return joined.toString();
    }
}
