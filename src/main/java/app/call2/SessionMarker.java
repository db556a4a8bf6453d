/*
 * An empty marker interface: it declares no methods.
 */
package app.call2;

public interface SessionMarker {
}
