// Stand-in for ironSource's internal ad-unit adapter type.
package com.ironsource.mediationsdk.adunit.adapter.internal;

public interface AdapterBaseInterface {
}
