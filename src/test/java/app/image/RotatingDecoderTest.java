/*
 * Tests RotatingDecoder on a tiny PNG with distinct corners: pixels must come out unmoved, a
 * target size must scale the bitmap while the header size in FlutterJNI.headerSizes stays the
 * source size, and non-image bytes must give null, with the position restored only in mode 0. Each
 * test uses its own handle because that map is static.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Size;

import app.support.DecodeTarget;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotatingDecoderTest {

  /** A 2 x 3 PNG: red at the top left, blue at the bottom right, green elsewhere. */
  private static ByteBuffer png() {
    Bitmap bitmap = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.GREEN);
    // Three colors at asymmetric spots make any rotation or mirroring visible: a 180-degree turn,
    // for example, would put blue at (0, 0).
    bitmap.setPixel(0, 0, Color.RED);
    bitmap.setPixel(1, 2, Color.BLUE);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return ByteBuffer.wrap(out.toByteArray());
  }

  @Test
  public void decodesAPngAndReportsItsHeaderSizeForTheHandle() {
    Bitmap bitmap = new RotatingDecoder(new DecodeTarget(41L), 0).decode(png(), new DecodeOptions(0, null));
    assertEquals(2, bitmap.getWidth());
    assertEquals(3, bitmap.getHeight());
    assertEquals(Color.RED, bitmap.getPixel(0, 0));
    assertEquals(Color.GREEN, bitmap.getPixel(1, 0));
    assertEquals(Color.BLUE, bitmap.getPixel(1, 2));
    assertEquals(new Size(2, 3), FlutterJNI.headerSizes.get(41L));
  }

  @Test
  public void aTargetSizeScalesButTheHeaderSizeStays() {
    // Size(4, 6) doubles both sides of the 2 x 3 source, yet the header still reports 2 x 3.
    Bitmap bitmap = new RotatingDecoder(new DecodeTarget(42L), 1).decode(png(), new DecodeOptions(0, new Size(4, 6)));
    assertEquals(4, bitmap.getWidth());
    assertEquals(6, bitmap.getHeight());
    assertEquals(new Size(2, 3), FlutterJNI.headerSizes.get(42L));
  }

  @Test
  public void bytesThatAreNoImageGiveNullAndOnlyModeZeroRewinds() {
    ByteBuffer garbage = ByteBuffer.wrap(new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
    // Starting at position 2 shows whether a failed decode moves the position: mode 1 leaves it at
    // 2, mode 0 sets it to 0.
    garbage.position(2);
    assertNull(new RotatingDecoder(new DecodeTarget(43L), 1).decode(garbage, new DecodeOptions(0, null)));
    assertEquals(2, garbage.position());
    assertNull(new RotatingDecoder(new DecodeTarget(43L), 0).decode(garbage, new DecodeOptions(0, null)));
    assertEquals(0, garbage.position());
    // Changing the first DecodeOptions argument from 0 to 90 still gives null for these bytes.
    assertNull(new RotatingDecoder(new DecodeTarget(43L), 0).decode(garbage, new DecodeOptions(90, null)));
  }
}
