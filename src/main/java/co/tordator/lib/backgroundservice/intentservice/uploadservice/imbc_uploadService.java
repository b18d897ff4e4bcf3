/*
 * Runs one multipart file upload per intent and broadcasts its progress and result. startUpload
 * packs the url, form field, file path and a copied parameter map into an Intent and starts the
 * service. onHandleIntent then runs on the IntentService worker thread and builds the multipart
 * entity. It POSTs the entity and reports status 1, 2 or 3 through statusIntent, so every
 * broadcast shares the same action, package and id.
 */
package co.tordator.lib.backgroundservice.intentservice.uploadservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import co.tordator.lib.libraries.upload_with_multipart_entity.AndroidMultiPartEntity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Runs a multipart upload (the he_upload way: AndroidMultiPartEntity over HttpClient) off the UI
 * thread and broadcasts its state on getActionBroadcast(): extras "id", "status" (1 in progress
 * with "progress", 2 completed with "serverResponseCode" and "serverResponseMessage", 3 error with
 * "errorException"), as AbstractUploadServiceReceiver reads them.
 */
@SuppressWarnings("deprecation")
public class imbc_uploadService extends IntentService {

    public static final String PARAM_ID = "id";
    public static final String PARAM_URL = "url";
    public static final String PARAM_FILE_FIELD = "file_field";
    public static final String PARAM_FILE_PATH = "file_path";
    public static final String PARAM_PARAMS = "params";

    public imbc_uploadService() {
        super("imbc_uploadService");
    }

    public static String getActionBroadcast() {
        return "co.tordator.tvcsales.uploadservice.broadcast.status";
    }

    /**
     * Starts the upload of file (form field file_field) with params to url.
     */
    public static void startUpload(Context ctx, String uploadId, String url, String file_field, File file, Map<String, String> params) {
        Intent intent = new Intent(ctx, imbc_uploadService.class);
        intent.putExtra(PARAM_ID, uploadId);
        intent.putExtra(PARAM_URL, url);
        intent.putExtra(PARAM_FILE_FIELD, file_field);
        // Only the path travels in the Intent; onHandleIntent rebuilds the File from it.
        intent.putExtra(PARAM_FILE_PATH, file.getAbsolutePath());
        // The map goes in as a HashMap because an extra must be Serializable, and onHandleIntent
        // casts it back; null params become an empty map.
        intent.putExtra(PARAM_PARAMS, params == null ? new HashMap<String, String>() : new HashMap<String, String>(params));
        ctx.startService(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleIntent(Intent intent) {
        // A null intent carries nothing to upload, so nothing is broadcast.
        if (intent == null) {
            return;
        }
        final String id = intent.getStringExtra(PARAM_ID);
        File file = new File(intent.getStringExtra(PARAM_FILE_PATH));
        Map<String, String> params = (Map<String, String>) intent.getSerializableExtra(PARAM_PARAMS);

        try {
            // One-element arrays let the anonymous listener read and update these values. total
            // stays 0 until the entity's length is known, and lastPercent starts at -1 so the
            // first callback always broadcasts.
            final long[] total = {0};
            final int[] lastPercent = {-1};
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // Example: 512 of 2048 bytes gives 25. While total is 0 or a negative unknown
                    // length, progress reads 0.
                    int percent = total[0] > 0 ? (int) (100L * num / total[0]) : 0;
                    // Broadcasts only when the whole percent changes, not on every chunk written.
                    if (percent != lastPercent[0]) {
                        lastPercent[0] = percent;
                        Intent status = statusIntent(id, 1);
                        status.putExtra("progress", percent);
                        sendBroadcast(status);
                    }
                }
            });
            entity.addPart(intent.getStringExtra(PARAM_FILE_FIELD), new FileBody(file));
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null parameter value is sent as an empty string.
                    entity.addPart(e.getKey(), new StringBody(e.getValue() == null ? "" : e.getValue()));
                }
            }
            // Read only after every part is added, because the length covers all parts.
            total[0] = entity.getContentLength();

            HttpPost post = new HttpPost(intent.getStringExtra(PARAM_URL));
            post.setEntity(entity);
            // Blocks the worker thread until the server answers.
            HttpResponse response = new DefaultHttpClient().execute(post);

            Intent done = statusIntent(id, 2);
            done.putExtra("serverResponseCode", response.getStatusLine().getStatusCode());
            done.putExtra("serverResponseMessage", response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity()));
            sendBroadcast(done);
        } catch (IOException | RuntimeException e) {
            Intent error = statusIntent(id, 3);
            error.putExtra("errorException", e);
            sendBroadcast(error);
        }
    }

    private Intent statusIntent(String id, int status) {
        Intent intent = new Intent(getActionBroadcast());
        // Limits the broadcast to receivers in this app's package.
        intent.setPackage(getPackageName());
        intent.putExtra("id", id);
        intent.putExtra("status", status);
        return intent;
    }
}
