package app.dialog;

/**
 * Plain mutable holder pairing a file kind's tag with the drawable id of its icon.
 */
public class PathEntry {
  public String tag;
  public int iconId;
}
