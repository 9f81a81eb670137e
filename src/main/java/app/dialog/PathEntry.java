package app.dialog;

/**
 * Plain mutable holder pairing a path with a position.
 */
public class PathEntry {
  public String path;
  public int position;
}
