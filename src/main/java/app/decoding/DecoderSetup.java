/*
 * Sets an ImageDecoder's allocator so the decoded bitmap is kept in software-backed memory rather
 * than hardware memory.
 */
package app.decoding;

import android.graphics.ImageDecoder;

public final class DecoderSetup {

  private DecoderSetup() {}

  /** Decodes into software memory, so that the engine can read the pixels. */
  public static void configure(ImageDecoder decoder) {
    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
  }
}
