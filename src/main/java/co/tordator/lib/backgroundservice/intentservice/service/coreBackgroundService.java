package co.tordator.lib.backgroundservice.intentservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import co.tordator.lib.libraries.session.session;

/**
 * Base service that dispatches every intent it receives to
 * {@link #onHandleIntent(Intent)} on a dedicated handler thread. Subclasses
 * only need to implement {@link #onHandleIntent(Intent)}. The running state is
 * kept both in memory and in the session. Sending an intent with
 * {@link serviceConstants#ACTION_STOP_SERVICE} marks the service as not running
 * and makes it non-sticky.
 */
public abstract class coreBackgroundService extends Service {

	private volatile ServiceHandler mServiceHandler;
	private volatile Looper mServiceLooper;

        private final String mName;
        private final Class<?> mServiceClass;
        
        private static final String IS_RUNNING_KEY = "im_fc_ir";
        
        public coreBackgroundService(String name,Class<?> serviceClass) {
                super();
                mName = name;
                mServiceClass = serviceClass;
        }

	@Override
	public void onCreate() {
		super.onCreate();
		String threadName = "MAXSTransportService[" + mName + "]";
		HandlerThread thread = new HandlerThread(threadName);
		thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// Exceptions on the service thread are ignored.
			}
		});
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mServiceLooper.quit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * This abstract method would be called inside the service thread.
	 * 
	 * @param intent
	 *            The value passed to
	 *            {@link android.content.Context#startService(android.content.Intent)}
	 */
	public abstract void onHandleIntent(Intent intent);

	/**
	 * {@link Handler} to send messages to the service handler
	 */
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// An intent whose handling throws is dropped; the thread goes on with the next one.
			try {
				onHandleIntent((Intent) msg.obj);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Queues the intent so that it is handled by
	 * {@link #onHandleIntent(Intent)} on the service thread. The message code
	 * is the hash code of the intent's action.
	 * 
	 * @param intent
	 *            the intent to send to the service
	 */
	public void performInServiceHandler(Intent intent) {
		Message msg = mServiceHandler.obtainMessage();
		msg.obj = intent;
		msg.what = intent.getAction().hashCode();
		mServiceHandler.sendMessage(msg);
	}

	@Override
	public int onStartCommand(final Intent inputIntent, int flags, int startId) {
		Intent intent = inputIntent;
		if (intent == null) {
			intent = new Intent(serviceConstants.ACTION_START_SERVICE);
		}else if(!serviceConstants.ACTION_STOP_SERVICE.equals(intent.getAction()) && isRunning() != isRunningFromSession()){
                       Intent startOrStopIntent = new Intent(serviceConstants.ACTION_START_SERVICE);
                        startOrStopIntent.setClass(this, mServiceClass);
                        this.startService(startOrStopIntent);
                }
		boolean stickyStart = true;
		String action = intent.getAction();
		if (serviceConstants.ACTION_STOP_SERVICE.equals(action)) {
			setIsRunning(false);
			stickyStart = false;
		} else if (serviceConstants.ACTION_START_SERVICE.equals(action)) {
                        setIsRunning(true);
                } else if(!isRunning()){
			if (!serviceConstants.ACTION_START_SERVICE.equals(action)) {
				stickyStart = false;
			}
		}
		performInServiceHandler(intent);
		return stickyStart ? START_STICKY : START_NOT_STICKY;
	}
	
	private void setIsRunning(boolean isRunning) {
		sIsRunning = isRunning;
		if (isRunning) {
			session.singleton(this).set_userdata(IS_RUNNING_KEY, "1");
		} else {
			session.singleton(this).set_userdata(IS_RUNNING_KEY, "0");
		}
	}
	
	private static boolean sIsRunning = false;

	public static boolean isRunning() {
		return sIsRunning;
	}

	public boolean isRunningFromSession() {
		return session.singleton(this).userdata(IS_RUNNING_KEY)
				.equals("1");
	}
	
        protected boolean hasMessage(int what){
                return mServiceHandler.hasMessages(what);
        }
}
