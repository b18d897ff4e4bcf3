/*
 * MIME type strings for any image and for generic binary streams.
 */
package co.tordator.tvcsales.utils.constant;

public interface MimeType {
    public static final String IMAGE_MIME = "image/*";
    public static final String STREAM_MIME = "application/octet-stream";
}
