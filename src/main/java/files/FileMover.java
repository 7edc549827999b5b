/*
 * Copies a file with Files.copy and replaces any existing target; the source stays in place, and
 * failures surface as IOException.
 */
package files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileMover {

  private FileMover() {}

  /** Copies source over target. */
  public static void copy(File source, File target) throws IOException {
    Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
