package app.image;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.util.Size;

import androidx.lifecycle.n_2;

import app.decoding.DecoderSetup;
import app.support.DecodeTarget;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.editing.j_2;

public final class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {

  public final n_2 owner;

  public HeaderListener(n_2 owner) {
    this.owner = owner;
  }

  @Override
  public final void onHeaderDecoded(
      ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    n_2 capture = this.owner;
    ColorSpace.Named namedSpace = ColorSpace.Named.SRGB;
    decoder.setTargetColorSpace(j_2.c());
    DecoderSetup.configure(decoder);
    n_2 scope = capture;
    // With no owner in scope.c the decoder is still set up, but no size is reported.
    DecodeTarget flutterOwner = (DecodeTarget) scope.c;
    if (flutterOwner != null) {
      // Report the image dimensions to the native side.
      Size size = info.getSize();
      int width = size.getWidth();
      int height = size.getHeight();
      // These are the encoded image dimensions read from the header, before any target size is
      // applied.
      FlutterJNI.b(flutterOwner.handle, width, height);
    }
  }
}
