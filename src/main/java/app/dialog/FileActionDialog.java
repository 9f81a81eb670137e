package app.dialog;

/**
 * Marker interface for the host of a file's action dialog. Users cast it to a concrete type.
 */
public interface FileActionDialog {
}
