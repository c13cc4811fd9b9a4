/*
 * Streams a content Uri's bytes as an OkHttp request body, opening a new stream from the
 * ContentResolver each time writeTo runs. sourcePath is parsed as the media type, and length is
 * reported only when it is positive.
 */
package app.data;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class UriStreamSource extends okhttp3.RequestBody {
    public final String sourcePath;
    public final long length;
    public final ContentResolver resolver;
    public final Uri uri;

    public UriStreamSource(String sourcePath, long length, ContentResolver resolver, Uri uri) {
        this.sourcePath = sourcePath;
        this.length = length;
        this.resolver = resolver;
        this.uri = uri;
    }

    // Known length, or -1 when it is not known.
    @Override
    public final long contentLength() {
        long length = this.length;
        // A zero or negative length reports -1 (length 0 gives -1), so OkHttp sends the body
        // without a fixed Content-Length.
        if (length > 0) {
            return length;
        }
        return -1L;
    }

    @Override
    public final okhttp3.MediaType contentType() {
        // MediaType.get throws IllegalArgumentException if sourcePath is not a valid media type
        // string.
        return okhttp3.MediaType.get(this.sourcePath);
    }

    @Override
    public final void writeTo(okio.BufferedSink sink) throws IOException {
        InputStream inputStream = this.resolver.openInputStream(this.uri);
        if (inputStream == null) {
            throw new IOException(app.AppServices.getApp().getString(2131361874));
        }
        okio.Source source = okio.Okio.source(inputStream);
        try {
            sink.writeAll(source);
        } catch (Throwable th) {
            try {
                // On failure the source is closed with the error kept as the primary exception
                // before rethrowing; on success it is closed below.
                throw th;
            } finally {
                kotlin.io.CloseableKt.closeFinally(source, th);
            }
        }
        source.close();
    }
}
