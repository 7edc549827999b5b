/* Stand-in for the Flutter embedding's colour-space helper, which can't be had here. */
package io.flutter.plugin.editing;

import android.graphics.ColorSpace;

public final class j_2 {

  private j_2() {}

  /** The sRGB colour space. */
  public static ColorSpace c() {
    return ColorSpace.get(ColorSpace.Named.SRGB);
  }
}
