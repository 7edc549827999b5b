/*
 * An immutable pair of a rotation and an optional target size; BaseObject.adjustBitmap also takes
 * a null size to mean no scaling.
 */
package app.image;

import android.util.Size;

/** How to decode an image: the rotation to apply and the target size, or null for none. */
public final class DecodeOptions {

  public final int rotationDegrees;

  public final Size adjustment;

  public DecodeOptions(int rotationDegrees, Size adjustment) {
    this.rotationDegrees = rotationDegrees;
    this.adjustment = adjustment;
  }
}
