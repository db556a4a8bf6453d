/*
 * Lists three ad network choices as named constants, with no other behavior.
 */
package app.call;

public enum AdNetwork {
    FAN,  AM, IS_MEDN;
}
