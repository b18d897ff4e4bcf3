/*
 * Uploads a single file as a multipart POST and reports progress and the result through an
 * uploadCallback. uploadImage checks that the file exists and builds the REST url. It then fills a
 * new UploadFileToServer task and executes it. The task posts the file and any string params on a
 * background thread and publishes percentage progress. When it finishes, it parses the response as
 * JSON and passes its type and msg to the callback. Progress and completion reach the callback
 * only when is_show_status_in_notification is false. handleFileUpload offers a Volley-based path
 * with the same reporting rules.
 */
package co.tordator.lib.helpers;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import co.tordator.lib.backgroundservice.intentservice.uploadservice.FileToUpload;
import co.tordator.lib.backgroundservice.intentservice.uploadservice.NameValue;
import co.tordator.lib.config.config;
import co.tordator.lib.libraries.upload_with_multipart_entity.AndroidMultiPartEntity;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultiPartRequestWithProgress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class he_upload {
    /**
     * Created lazily on the first singleton() call and cleared by do_cleanup; the upload methods
     * are static and do not read it.
     */
    public static he_upload instance = null;

    public static he_upload singleton(){
        if(instance == null){
            instance = new he_upload();
        }
        return instance;
    }

    /**
     * onCompleted gets "success" or "error", a readable message, and the raw server response when
     * there is one; onProgress gets a whole percentage.
     */
    public interface uploadCallback{
        /**
         * @param type error/success
         */
        void onCompleted(String type, String msg, String responseStr);
        void onProgress(int progress);
    }

    /**
     * Uploads the given file to the rest url built from controller and href
     */
    public static void uploadImage(final Activity activityObj, String controller, String href, final String file_field_name, File imageFile, final String uploadId, Map<String,String> params, final boolean is_show_status_in_notification, uploadCallback status_callback) {

        if (imageFile.exists()) {
            // href is sent as the func query value, so an href of "avatar" gives "func=avatar".
            String url = config.singleton().restUrl(activityObj,controller,"func="+href);
            handleFileUploadWithMultupartAndAsynctask(activityObj,url, file_field_name, imageFile, params, is_show_status_in_notification, status_callback);
        } else {
            // A missing file only shows an error message; no task starts and the callback is never
            // called.
            imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("fn_exs"));
        }
    }

    ///////////////////////// HANDLE FILE UPLOAD ////////////////////////////

    /**
     * Handle uploading using volley
     */
    private static void handleFileUpload(final Activity activityObj, String url, ArrayList<FileToUpload> filesToUpload,
                                         ArrayList<NameValue> requestHeaders, ArrayList<NameValue> requestParameters, final boolean is_show_status_in_notification, final uploadCallback status_callback ){

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("handleFileUpload", "handleFileUpload onResponse: " + response);
                //if no need to show status in notification
                if (!is_show_status_in_notification) {
                    status_callback.onCompleted("success", "Upload successfully", null);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("handleFileUpload", "handleFileUpload onErrorResponse: " + error.getLocalizedMessage());
                if (!is_show_status_in_notification) {
                    status_callback.onCompleted("error", "Error in upload. "+error.getLocalizedMessage(), null);
                }
            }
        };

        //callback for volley upload progress
        MultiPartRequestWithProgress.MultipartProgressListener progListener = new MultiPartRequestWithProgress.MultipartProgressListener() {

            @Override
            public void transferred(long transfered, long totalSize) {
                Log.i("handleFileUpload", "handleFileUpload transferred: " + transfered);
                //if no need to show status in notification
                if (!is_show_status_in_notification) {
                    // Multiplying in long before dividing keeps small fractions from rounding to
                    // zero; 250 of 1000 bytes gives 25.
                    status_callback.onProgress((int) (100L * transfered / totalSize));
                }
            }
        };

        //add params to request
        Map<String,String> params = null;
        // With no parameters the map stays null rather than empty.
        if (requestParameters.size() > 0) {
            params = new HashMap<String,String>();
            for (NameValue p : requestParameters) {
                params.put(p.getName(), p.getValue());
            }
        }

        // Only the first entry is uploaded, so the list must hold at least one file, or get(0)
        // throws.
        FileToUpload fileToUplObj = filesToUpload.get(0);

        imlb.jsonMultiPartCallWithProgress(
                activityObj,
                url,
                fileToUplObj.paramName,
                fileToUplObj.fileObj,
                listener,
                errorListener,
                progListener,
                params
        );
    }

    ////////////////////////// AsyncTask to upload requested ////////////////

    /**
     * AsyncTask to upload requested file to the specified url using httpclient
     */
    private static class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        /**
         * These fields are set by handleFileUploadWithMultupartAndAsynctask before execute, and
         * the background work reads them.
         */
        protected Activity activityObj = null;
        protected String url = null;
        /**
         * Stays 0 until the entity is fully built, and is then set to the entity's content length
         * so progress can be scaled.
         */
        protected long totalSize = 0;
        protected String file_field_name = null;
        protected File sourceFile = null;
        protected Map<String,String> params = null;
        protected boolean is_show_status_in_notification = false;
        protected uploadCallback status_callback = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

            //if no need to show status in notification
            if(!is_show_status_in_notification){
                //update status in callback
                status_callback.onProgress(progress[0]);
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(this.url);

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long bytes) {
                                // totalSize is assigned before execute starts sending, so the
                                // ratio uses the real length; 512000 of 1024000 bytes gives 50.
                                publishProgress((int) ((bytes / (float) totalSize) * 100));
                            }
                        });
                //field name as expected in request and file to upload
                entity.addPart(this.file_field_name, new FileBody(this.sourceFile));

                //add request params
                if(params != null){
                    for( Map.Entry<String,String> e : params.entrySet() ){
                        entity.addPart(e.getKey(), new StringBody(e.getValue()));
                    }
                }

                // Must come after every addPart call, because each added part changes the content
                // length.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call once all params defined
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    // A non-200 status becomes a JSON string with the same type and msg keys a
                    // server reply carries, so onPostExecute can treat both alike; status 500
                    // gives msg "Error code 500".
                    responseString = "{ \"type\":\"error\", \"msg\":\"Error code "+ statusCode +"\" }";
                }
                log.singleton().debug("handleFileUpload responseString "+responseString);

            } catch (ClientProtocolException e) {
                // The exception text is returned in place of a response and goes to onPostExecute
                // like any other result.
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                // Runs whether the request succeeded or threw, so the client's connections are
                // released every time.
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            log.singleton().debug("handleFileUpload Response from server " + result);

            //if no need to show status in notification
            if(!is_show_status_in_notification) {
                //update status in callback
                JSONObject resObj = imlb.jsonStrToObj(activityObj, result);
                try {
                    // If the parsed object lacks type or msg, the JSONException is shown as an
                    // error message and the callback is not called.
                    status_callback.onCompleted(resObj.getString("type"), resObj.getString("msg"),result);
                } catch (JSONException e) {
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }

            }
            super.onPostExecute(result);
        }

    }

    /**
     * uploading file using asyntask and multipart entity
     */
    private static void handleFileUploadWithMultupartAndAsynctask(Activity activityObj, String url, String file_field_name,  File file, final Map<String,String> params, final boolean is_show_status_in_notification, final uploadCallback status_callback) {

        // An AsyncTask can be executed only once, so each upload needs a new task object.
        UploadFileToServer uplAsyncObj = new UploadFileToServer();

        uplAsyncObj.activityObj = activityObj;
        uplAsyncObj.url = url;
        uplAsyncObj.file_field_name = file_field_name;
        //file to be uploaded
        uplAsyncObj.sourceFile = file;
        uplAsyncObj.params = params;
        uplAsyncObj.is_show_status_in_notification = is_show_status_in_notification;
        uplAsyncObj.status_callback = status_callback;
        // Returns at once; the upload runs in the background and reports back through the task's
        // callbacks.
        uplAsyncObj.execute();
    }

    public void do_cleanup(){
        // Clears the static instance so that the next singleton() call creates a new one.
        instance = null;
    }

}
