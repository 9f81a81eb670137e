package app.dialog;

import java.io.File;

public class PathUtils {
  /**
   * Returns only the full path without including the name of the file
   */
  public static String getParentPath(final File thePath) {
    final String path = thePath.getAbsolutePath();
    // Keeps the trailing slash: "/a/b/c.txt" gives "/a/b/".
    return path.substring(0, path.lastIndexOf("/") + 1);
  }
}
