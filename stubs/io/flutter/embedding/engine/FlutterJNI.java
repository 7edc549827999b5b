/*
 * Stand-in for the Flutter engine's JNI bridge, which can't be had here: it keeps the last header
 * size reported for each image generator handle, so that a run can show it.
 */
package io.flutter.embedding.engine;

import android.util.Size;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlutterJNI {

  public static final Map<Long, Size> headerSizes = new ConcurrentHashMap<>();

  private FlutterJNI() {}

  /** The engine's callback for a decoded image header. */
  public static void imageHeaderCallback(long handle, int width, int height) {
    headerSizes.put(handle, new Size(width, height));
  }
}
