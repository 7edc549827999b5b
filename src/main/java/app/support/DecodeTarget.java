/*
 * Wraps a single long handle; BaseImageDecoder keeps one as its target.
 */
package app.support;

/** What an image is decoded for: the handle of the engine's image generator. */
public final class DecodeTarget {

  public final long handle;

  public DecodeTarget(long handle) {
    this.handle = handle;
  }
}
