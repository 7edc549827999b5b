/*
 * Holds an immutable name and offers a helper that scales a bitmap to a given size.
 */
package app.base;

import android.graphics.Bitmap;
import android.util.Size;

/** A named object, such as the source of a SourceConfig. */
public class BaseObject {

  private final String name;

  public BaseObject(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** Scales the bitmap to the target size; with no bitmap or no target it is returned as it is. */
  public static Bitmap adjustBitmap(Bitmap bitmap, Size target) {
    if (bitmap == null || target == null) {
      return bitmap;
    }
    // Width and height are set separately, so the aspect ratio is not kept: a 100x50 bitmap and a
    // 40x40 target give 40x40.
    return Bitmap.createScaledBitmap(bitmap, target.getWidth(), target.getHeight(), true);
  }
}
