/*
 * Encodes a 64 x 48 solid blue bitmap as PNG, decodes the bytes with RotatingDecoder for handle 7
 * in mode 0 with no target size, and prints the decoded size beside the header size recorded for
 * that handle in FlutterJNI.headerSizes.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.support.DecodeTarget;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Does the Flutter engine's part: decodes a 64 x 48 PNG for a target and prints what came of it.
 * Run: mvn test -Dtest=ImageExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageExample {

  @Test
  public void decode() {
    Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    image.eraseColor(Color.BLUE);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // PNG is lossless, so the quality of 100 has no effect on the bytes.
    image.compress(Bitmap.CompressFormat.PNG, 100, png);

    DecodeTarget target = new DecodeTarget(7L);
    Bitmap decoded = new RotatingDecoder(target, 0).decode(ByteBuffer.wrap(png.toByteArray()), new DecodeOptions(0, null));
    System.out.println("decoded bitmap: " + decoded.getWidth() + " x " + decoded.getHeight());
    // The map is static, so the value is read by the same handle the target was built with.
    System.out.println("header size reported for handle 7: " + FlutterJNI.headerSizes.get(target.handle));
  }
}
