// Plain in-memory stand-in for the chat SDK class QBProgressCallback: the progress of an upload.
package com.quickblox.core;

/**
 * Told the percentage done, 0 to 100.
 */
public interface QBProgressCallback {

    void onProgressUpdate(int progress);
}
