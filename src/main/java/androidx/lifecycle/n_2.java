package androidx.lifecycle;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import app.image.DecodeOptions;
import app.image.HeaderListener;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Decodes an image for a target with ImageDecoder. */
public class n_2 {

  /** The decode target, an app.support.DecodeTarget. */
  public final Object c;

  public n_2(int kind, Object target) {
    this.c = target;
  }

  /** Returns null when the buffer can't be decoded. */
  public Bitmap r(ByteBuffer buffer, DecodeOptions options) {
    try {
      return ImageDecoder.decodeBitmap(ImageDecoder.createSource(buffer), new HeaderListener(this));
    } catch (IOException e) {
      return null;
    }
  }
}
