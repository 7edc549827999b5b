/*
 * Decodes image bytes through the base decoder, then applies options.adjustment. In mode 0 a null
 * result is retried with BitmapFactory and rotated by options.rotationDegrees before the
 * adjustment.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.lifecycle.BaseImageDecoder;

import app.base.BaseObject;
import app.support.DecodeTarget;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class RotatingDecoder extends BaseImageDecoder {

  public final int mode;

  public RotatingDecoder(DecodeTarget target, int mode) {
    super(3, target);
    this.mode = mode;
  }

  @Override
  public final Bitmap decode(ByteBuffer buffer, DecodeOptions options) {
    // Any nonzero mode passes the base decoder's result straight to adjustBitmap, with no fallback
    // and no rotation.
    if (this.mode != 0) {
      return BaseObject.adjustBitmap(super.decode(buffer, options), options.adjustment);
    }
    // Mode 0 falls back to BitmapFactory when the base decoder returns nothing.
    Bitmap decoded = super.decode(buffer, options);
    if (decoded == null) {
      byte[] data = new byte[buffer.remaining()];
      buffer.get(data);
      // Copying the bytes advanced the buffer; rewind sets its position back to zero for later
      // readers.
      Buffer byteBuffer = buffer;
      byteBuffer.rewind();
      BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
      decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
      decoded = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
      // A zero rotation or a failed decode skips the matrix step, so adjustBitmap gets the bitmap
      // as decoded, possibly null.
      if (decoded != null && options.rotationDegrees != 0) {
        Matrix matrix = new Matrix();
        matrix.postRotate(options.rotationDegrees);
        Bitmap rotated =
            Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        decoded.recycle();
        decoded = BaseObject.adjustBitmap(rotated, options.adjustment);
      } else {
        decoded = BaseObject.adjustBitmap(decoded, options.adjustment);
      }
    }
    return decoded;
  }
}
