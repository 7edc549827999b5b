/*
 * Pairs an authority with a mutable map from root names to folders, which callers fill through the
 * public map.
 */
package provider;

import java.io.File;
import java.util.HashMap;

/** A content authority and its roots, name to folder. */
public final class FileProviderRoots {

  public final String authority;

  public final HashMap<String, File> roots = new HashMap<>();

  public FileProviderRoots(String authority) {
    this.authority = authority;
  }
}
