package app.data;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public final class UriStreamSource extends O2.C_2 {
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
    public final long a() {
        long length = this.length;
        // Zero also reports -1, so an empty or unsized source is sent as unknown length, not as
        // zero bytes.
        if (length > 0) {
            return length;
        }
        return -1L;
    }

    @Override
    public final O2.s_2 b() {
        Pattern pattern = O2.s_2.d;
        return a.a_2.I(this.sourcePath);
    }

    @Override
    public final void c(c3.j_2 sink) throws IOException {
        InputStream inputStream = this.resolver.openInputStream(this.uri);
        // openInputStream can return null; that case is reported as an IOException instead of
        // failing later on a null stream.
        if (inputStream == null) {
            throw new IOException(W2.d_2.B0(2131361874));
        }
        c3.e_2 source = c3.b_2.g(inputStream);
        try {
            sink.n(source);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                Z1.b_2.h(source, th);
            }
        }
        // Reached only after a successful copy; on failure the catch above handles source instead.
        source.close();
    }
}
