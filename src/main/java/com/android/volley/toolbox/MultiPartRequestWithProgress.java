/*
 * The multipart entity is built once, in the constructor, and used for both the header and the
 * body. getBodyContentType returns the entity's content type, which includes its generated
 * boundary. getBody serialises the entity into a byte array and reports progress along the way.
 * The response bytes are decoded with the charset from the response headers, or UTF-8 by default,
 * and go to the listener.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * This project's Volley request (kept in Volley's package): a multipart/form-data POST of one file
 * and text fields, reporting bytes written through MultipartProgressListener. The answer is the
 * body as a String.
 */
public class MultiPartRequestWithProgress extends Request<String> {

    /**
     * Both arguments are byte counts. The first is cumulative and the second is the entity's
     * content length.
     */
    public interface MultipartProgressListener {
        void transferred(long transfered, long totalSize);
    }

    private final Response.Listener<String> listener;
    private final MultipartProgressListener progressListener;
    private final HttpEntity entity;

    public MultiPartRequestWithProgress(String url, String fileParamName, File file, Map<String, String> params,
                                        Response.Listener<String> listener, Response.ErrorListener errorListener,
                                        MultipartProgressListener progressListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.progressListener = progressListener;

        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The file is sent as application/octet-stream under its own file name.
        builder.addBinaryBody(fileParamName, file, ContentType.DEFAULT_BINARY, file.getName());
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty text part instead of being dropped. Every text
                // part is declared as UTF-8 plain text.
                builder.addTextBody(e.getKey(), e.getValue() == null ? "" : e.getValue(),
                        ContentType.create("text/plain", StandardCharsets.UTF_8));
            }
        }
        entity = builder.build();
    }

    @Override
    public String getBodyContentType() {
        // The boundary in this header must match the one in the body that getBody writes, which is
        // why both come from the same entity.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        final long total = entity.getContentLength();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // FilterOutputStream's own array write sends one byte at a time through write(int).
            // Overriding both methods sends every write through one counting path.
            entity.writeTo(new FilterOutputStream(bos) {
                long written = 0;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    written += len;
                    if (progressListener != null) {
                        // Progress counts bytes as they are copied into the in-memory buffer. For
                        // example, chunks of 1000, 1000 and 500 bytes report (1000, 2500), (2000,
                        // 2500) and (2500, 2500).
                        progressListener.transferred(written, total);
                    }
                }

                @Override
                public void write(int b) throws IOException {
                    write(new byte[]{(byte) b}, 0, 1);
                }
            });
        } catch (IOException e) {
            // An IOException is only logged, and the bytes gathered up to that point are still
            // returned.
            VolleyLog.e("MultiPartRequestWithProgress: %s", e.getMessage());
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // parseCharset takes the charset parameter from Content-Type and returns "UTF-8" when
        // there is none.
        String parsed = new String(response.data, java.nio.charset.Charset.forName(
                HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With no listener, the parsed response is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
