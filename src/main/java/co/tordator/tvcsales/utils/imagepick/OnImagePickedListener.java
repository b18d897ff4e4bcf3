package co.tordator.tvcsales.utils.imagepick;

import java.io.File;

/**
 * Callback for one image pick; every call carries the requestCode, so one listener can tell
 * several pick requests apart.
 */
public interface OnImagePickedListener {
    /**
     * Notifiy interested in this event clients on image picking
     *
     * @param requestCode - identifier request type
     * @param imageFile   - picked imageFile
     */
    void onImagePicked(int requestCode, File imageFile);

    /**
     * Notifiy interested in this event clients on error image picking
     *
     * @param requestCode - identifier request type
     * @param e           - exception on image picking
     */
    void onImagePickError(int requestCode, Exception e);

    /**
     * Notifiy interested in this event clients on image picking close
     *
     * @param requestCode - identifier request type
     */
    void onImagePickClosed(int requestCode);
}
