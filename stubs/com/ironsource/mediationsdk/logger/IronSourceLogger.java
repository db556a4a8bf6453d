// Stand-in for ironSource's IronSourceLogger: its log tags.
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    public enum IronSourceTag { API }
}
