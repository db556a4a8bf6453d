package d.c.a.a.j.a;

/**
 * A marker that the QuickBlox search screen implements; it has no members.
 */
public interface LoadFailureListener {
}
