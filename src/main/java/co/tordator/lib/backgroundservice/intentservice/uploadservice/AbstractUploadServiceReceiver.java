/*
 * Receives upload-status broadcasts whose action matches imbc_uploadService.getActionBroadcast()
 * and turns each into a call on one of three abstract callbacks, keyed by the upload id. A
 * subclass supplies the callbacks; a caller must register with a context before broadcasts arrive
 * and unregister with the same context afterwards.
 */
package co.tordator.lib.backgroundservice.intentservice.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Null intents and broadcasts with any other action are ignored.
		if (intent == null || !imbc_uploadService.getActionBroadcast().equals(intent.getAction())) {
			return;
		}

		// A missing status extra defaults to 0, which matches no case, so no callback runs.
		int status = intent.getIntExtra("status", 0);
		String id = intent.getStringExtra("id");

		Log.i("handleFileUpload", "AbstractUploadServiceReceiver onReceive status "+status);
		// 1 = in progress, 2 = completed, 3 = error
		switch (status) {
			case 1:
				Log.i("handleFileUpload", "AbstractUploadServiceReceiver onReceive in progress ");
				int progress = intent.getIntExtra("progress", 0);
				onProgress(id, progress);
				break;
			case 2:
				Log.i("handleFileUpload", "AbstractUploadServiceReceiver onReceive in completed ");
				int serverResponseCode = intent.getIntExtra("serverResponseCode", 0);
				String serverResponseMessage = intent.getStringExtra("serverResponseMessage");
				onCompleted(id, serverResponseCode, serverResponseMessage);
				break;
			case 3:
				Log.i("handleFileUpload", "AbstractUploadServiceReceiver onReceive in error ");
				// A missing errorException extra yields null, which is passed on to onError as is.
				Exception exception = (Exception) intent.getSerializableExtra("errorException");
				onError(id, exception);
				break;
		}
	}

	public void register(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(imbc_uploadService.getActionBroadcast());
		// On Android 13 and later the receiver is registered as not exported, so only this app's
		// broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, intentFilter);
		}
	}

	public void unregister(Context context) {
		// Android throws IllegalArgumentException if this receiver is not currently registered
		// with the context.
		context.unregisterReceiver(this);
	}

	public abstract void onProgress(String id, int progress);

	public abstract void onCompleted(String id, int serverResponseCode, String serverResponseMessage);

	public abstract void onError(String id, Exception exception);
}
