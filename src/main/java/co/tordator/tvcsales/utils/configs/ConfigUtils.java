/*
 * Loads the chat settings model from a JSON asset. The whole asset is copied into memory, decoded
 * as UTF-8, and parsed. app_id, auth_key, auth_secret, chat_password and debug_enabled are each
 * required, and each one fills the matching SampleConfigs field.
 */
package co.tordator.tvcsales.utils.configs;

import co.tordator.tvcsales.CoreApp;
import co.tordator.tvcsales.models.SampleConfigs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtils {

    /**
     * Reads the JSON asset of that name. A missing asset, a missing key or bad JSON throws
     * IOException.
     */
    public static SampleConfigs getSampleConfigs(String assetName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = CoreApp.getInstance().getAssets().open(assetName);
        try {
            byte[] buf = new byte[1024];
            // read returns -1 at the end of the stream. The loop stops at the first count that is
            // not positive.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
        try {
            JSONObject obj = new JSONObject(out.toString("UTF-8"));
            SampleConfigs configs = new SampleConfigs();
            configs.setAppId(obj.getString("app_id"));
            configs.setAuthKey(obj.getString("auth_key"));
            configs.setAuthSecret(obj.getString("auth_secret"));
            configs.setChatPassword(obj.getString("chat_password"));
            configs.setDebugEnabled(obj.getBoolean("debug_enabled"));
            return configs;
        } catch (JSONException e) {
            // Wraps the JSON failure so callers handle a single exception type. The asset name is
            // put in front of the message, and the JSONException is kept as the cause.
            throw new IOException(assetName + ": " + e.getMessage(), e);
        }
    }
}
