/*
 * Multipart request body in browser-compatible mode that counts bytes as HttpClient writes them.
 * writeTo wraps the output stream in a filter that forwards each write and then passes the running
 * total to the listener.
 */
package co.tordator.lib.libraries.upload_with_multipart_entity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart entity that reports the bytes written so far while HttpClient sends it.
 */
@SuppressWarnings("deprecation")
public class AndroidMultiPartEntity extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }

    private final ProgressListener listener;

    public AndroidMultiPartEntity(ProgressListener listener) {
        super(HttpMultipartMode.BROWSER_COMPATIBLE);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // The counter lives in the wrapper, so it starts again at 0 on each writeTo call.
        super.writeTo(new FilterOutputStream(outstream) {
            long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                transferred += len;
                // The listener gets the cumulative count, not the chunk size. For example, writes
                // of 4096 and then 1000 bytes report 4096 and then 5096.
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(transferred);
            }
        });
    }
}
