/*
 * Turns an encoded image held in a ByteBuffer into a Bitmap with Android's ImageDecoder, for the
 * DecodeTarget given at construction.
 */
package androidx.lifecycle;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import app.image.DecodeOptions;
import app.image.HeaderListener;
import app.support.DecodeTarget;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Decodes an image for a target with ImageDecoder. */
public class BaseImageDecoder {

  public final DecodeTarget target;

  public BaseImageDecoder(int kind, DecodeTarget target) {
    this.target = target;
  }

  /** Returns null when the buffer can't be decoded. */
  public Bitmap decode(ByteBuffer buffer, DecodeOptions options) {
    try {
      // ImageDecoder calls the HeaderListener, built on this decoder, after the header is read and
      // before the pixels are decoded.
      return ImageDecoder.decodeBitmap(ImageDecoder.createSource(buffer), new HeaderListener(this));
    } catch (IOException e) {
      return null;
    }
  }
}
