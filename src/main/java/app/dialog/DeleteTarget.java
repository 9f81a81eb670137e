package app.dialog;

/**
 * A deletable target object.
 */
public interface DeleteTarget {
}
