/*
 * Picks a power-of-two decode sample size from the shorter image side, after Api28Impl.configure
 * has prepared the decoder.
 */
package app.call.ui;

import android.graphics.ImageDecoder;
import app.compat.Api28Impl;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        Api28Impl.configure(decoder);
        int inSampleSize = 1;
        int targetSize = Math.min(info.getSize().getWidth(), info.getSize().getHeight());
        // doubles the sample size while the shorter side stays at least 512 px
        while (targetSize / (inSampleSize * 2) >= 512) {
            inSampleSize *= 2;
        }
        decoder.setTargetSampleSize(inSampleSize);
    }
}
