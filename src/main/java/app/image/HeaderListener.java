package app.image;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.util.Size;

import androidx.lifecycle.BaseImageDecoder;

import app.decoding.DecoderSetup;
import app.support.DecodeTarget;

import io.flutter.embedding.engine.FlutterJNI;

public final class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {

  public final BaseImageDecoder owner;

  public HeaderListener(BaseImageDecoder owner) {
    this.owner = owner;
  }

  @Override
  public final void onHeaderDecoded(
      ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    ColorSpace.Named namedSpace = ColorSpace.Named.SRGB;
    decoder.setTargetColorSpace(ColorSpace.get(namedSpace));
    DecoderSetup.configure(decoder);
    // With no target in owner.target the decoder is still set up, but no size is reported.
    DecodeTarget target = this.owner.target;
    if (target != null) {
      // Report the image dimensions to the native side.
      Size size = info.getSize();
      int width = size.getWidth();
      int height = size.getHeight();
      // These are the encoded image dimensions read from the header, before any target size is
      // applied.
      FlutterJNI.imageHeaderCallback(target.handle, width, height);
    }
  }
}
