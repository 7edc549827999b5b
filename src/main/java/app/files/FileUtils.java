/*
 * Compares two objects with equals, treating two nulls as equal and a single null as unequal.
 */
package app.files;

public final class FileUtils {

  private FileUtils() {}

  /** Null-safe equality. */
  public static boolean equal(Object first, Object second) {
    return first == null ? second == null : first.equals(second);
  }
}
