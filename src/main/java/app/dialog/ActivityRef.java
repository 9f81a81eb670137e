/*
 * Empty marker interface for a dialog host; NumberPickListener casts it to its concrete type.
 */
package app.dialog;

public interface ActivityRef {
}
