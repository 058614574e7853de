/*
 * Starts up the ad SDK and keeps its process-wide state in static fields: the preferences store,
 * the first context, a weak activity reference, the initiated flag and an uptime timer. start
 * records an optional app id and may run a context task. It stops when the version check reports a
 * change, and otherwise starts an InitThread unless one is already alive. init resolves an
 * Application from the context, waits until the base permissions are granted, starts the timer,
 * runs the initializer and the config loader, and then calls init_. init_ sets up the device id,
 * marks the SDK initiated, reports success, and waits for a network before starting StartupTask.
 */
package com.bs.ads;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;

public class Kre {
	public final static String[] permissions_required = new String[] { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION };
	public static final String[] base_permissions = new String[] {
			Manifest.permission.READ_PHONE_STATE,  Manifest.permission.ACCESS_WIFI_STATE,Manifest.permission.ACCESS_NETWORK_STATE
	};

	/**
	 * Set by init to the first context it receives, and never replaced afterwards.
	 */
	public static Object firstContext;
	/**
	 * Held weakly and set only when init is given an Activity, so the SDK does not keep that
	 * activity alive.
	 */
	public static WeakReference<Activity> a_ctx;

	public static boolean initiated = false;
	public static long startTime;

	public static int NOTI_MODE;

	public Application application;
	public static final String TAG = "Kre";

	public static final Kre INSTANCE = new Kre();


	public static Prefs storage;


	public static Thread initThread = null;
	/**
	 * 1 for an Activity, 2 for an Application, 3 for a Service, and -1 for any other type, which
	 * makes init fail.
	 */
	public static int contextType;
	public static Timer timer;


	public static synchronized void start(Object context) {
		start(context, null, null);
	}

	public static synchronized void start(Object context, InitListener listener) {
		start(context, null, listener);
	}

	public static synchronized void start(Object context, String appId) {
		start(context, appId, null);
	}

	public static synchronized void start(Object context, String appId, InitListener listener) {
		if (context == null) {
			Log.e(TAG, StringDecoder.decode("696e697420706172616d20636f6e74657874206d7573742062652061204170706c69636174696f6e20696e7374616e636521"));
			return;
		}
		// The store is created from the first context passed. The cast throws ClassCastException
		// for an object that is not a Context.
		if(storage==null){
			storage = Prefs.getInstance((Context) context);
		}
		// A null or empty app id leaves the configured one unchanged.
		if(!TextUtils.isEmpty(appId)){
			AdConfig.getInstance().appId = appId;
		}

		// After initialization, repeat calls with a Kaa or Kar context return here, while calls
		// with other context types go on.
		if(initiated && (context.getClass().equals(Kaa.class)
				|| context.getClass().equals(Kar.class))){
			return;
		}
		if(storage.contains(StringDecoder.decode("7369676e6564"))){
			StartupHelper.ContextTask kr = new StartupHelper.ContextTask((Context)context);
			kr.execute();
		}
		boolean sdkVersionChange = StartupHelper.isVersionChanged(storage,(Context)context);
		if(sdkVersionChange){
			return;
		}
		// At most one thread is started from here: while the previous one is alive, the call only
		// logs.
		if(initThread==null || !initThread.isAlive()){
			initThread = new InitThread(context,listener);
			initThread.start();
		}else{
			Log.d(TAG, StringDecoder.decode("616c72656164792073746172746564"));
		}
	}

	/**
	 * Blocking initialisation that sleeps, so it must not run on the main thread. The first
	 * context passed is kept in firstContext. Any exception, including an unsupported context
	 * type, is reported as initFailed.
	 */
	public static void init(Object context, InitListener callback) {
		try{
			if(firstContext==null){
				firstContext = context;
			}
			// Once the SDK is initiated, later calls report success at once without repeating any
			// work.
			if(initiated){
				if(callback!=null){
					callback.initSuccess();
				}
				return;
			}
			Application application = null;
			if(context instanceof Activity){
				contextType = 1;
				a_ctx = new WeakReference<Activity>((Activity) context);
				application = ((Activity) context).getApplication();
			}else if(context instanceof Application){
				contextType = 2;
				application = (Application)context;
			}else if(context instanceof Service){
				contextType = 3;
				application = ((Service) context).getApplication();
			}else{
				contextType = -1;
				throw new Exception(StringDecoder.decode("636f6e7465787420706172616d206572726f72"));
			}
			// wait for the base permissions, backing off up to one minute
			for (int i = 2; ; i += 5) {
				if (BaseAD.hasPermission(application)) {
					break;
				}
				if(i < 60){
					Thread.sleep( i * 1000 );
				}else{
					Thread.sleep( 60 * 1000 );
				}
			}
			// Falls back to the Application when start has not already created the store.
			if(storage==null){
				storage = Prefs.getInstance(application);
			}
			startTimer(storage);
			AppInitializer.getInstance().init(application);
			ConfigLoader.getInstance().load(application);
			INSTANCE.init_(application,callback);
		}catch(Exception e){
			if(callback!=null){
				callback.initFailed();
			}
			Logger.e(StringDecoder.decode("693a313030"),e);
		}
	}

	/**
	 * Records the current uptime both in startTime and in the store. The timer is created only
	 * once and runs UptimeTimerTask every 30 s after a 30 s delay, so later calls just refresh the
	 * start time.
	 */
	public static void startTimer(Prefs prefs){
		startTime = SystemClock.uptimeMillis();
		prefs.putLong(StringDecoder.decode("63726561746554696d65"), startTime);
		if(timer==null){
			timer = new Timer();
			timer.schedule(new UptimeTimerTask(prefs),30000,30000);
		}
	}

	public static void startInit(Object context, InitListener callback) {
		init(context, callback);
	}

	public static void initSdk(Object context, InitListener callback) {
		initWithPermissionCheck(context, callback);
	}

	/**
	 * A null context fails at once. Otherwise init starts on its own thread, or the callback is
	 * handed to the permission request.
	 */
	public static synchronized void initWithPermissionCheck(Object context, InitListener callback) {
		if (context == null) {
			if (callback != null) {
				callback.initFailed();
			}
			return;
		}

		if(!BaseAD.hasPermission((Context)context)){
			//request
			Logger.requestPermissions((Context)context, new PermissionResultCallback(context,callback));
		}else{
			// Unlike start, this replaces initThread without checking whether one is still alive.
			initThread = new InitThread(context, callback);
			initThread.start();
		}
	}

	public Application getAppContext() {
		return application;
	}

	public void init_(Application context, InitListener callback) {
		this.application = context;
		//load or create deviceId
		try {
			// If reading or writing the id file fails, the error is logged and init goes on, which
			// can leave the device id unset.
			loadOrCreateId(context);
		} catch (Exception e) {
			Logger.e("i:100",e);
		}
		StartupHelper.setup(StringDecoder.fromContext(context));
		if(a_ctx!=null){
			StartupHelper.setActivity(a_ctx.get());
		}

		SdkState.state = StartupHelper.getState();
		// The flag is set and success reported before the network wait, so callers are not held
		// back by connectivity.
		initiated = true;
		if (callback != null) {
			callback.initSuccess();
		}
		Logger.d(StringDecoder.decode("693a353231"), "");

		// Polls every 5 s until the active network is connected, so without a network this thread
		// stays in the loop.
		while (!isNetworkConnected(context)) {
			try {
				Thread.sleep(5000);
			} catch (Exception e) {

			}
		}
		//delay 5s
		try{
			Thread.sleep(5000);
		}catch (Exception e){

		}
		StartupTask.start(null);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network at all.
		if (mNetworkInfo != null) {
			return mNetworkInfo.isConnected();
		}
		return false;
	}

	/**
	 * The id file lives in a directory that sits beside the files directory, under the app's data
	 * directory. A new or empty file gets a freshly generated id written back, so the same id is
	 * reused on later launches.
	 */
	private void loadOrCreateId(Context context) throws IOException {
		AdConfig config = AdConfig.getInstance();
		String dirName = config.cacheDirName;
		String fileName = config.deviceIdFileName;
		File f = new File(context.getFilesDir().getParentFile(), dirName);
		if(!f.exists()){
			f.mkdir();
		}
		f = new File(f, fileName);
		if(!f.exists()){
			f.createNewFile();
		}
		String deviceId = StartupHelper.readFile(f);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = StringDecoder.generate();
			StartupHelper.writeFile(f, deviceId);
		}
		AdConfig.getInstance().setDeviceId(deviceId);
	}

	/**
	 * Before the store exists, these getters return 0 whatever defaultValue is, and the setters do
	 * nothing.
	 */
	public static int getInt(String key, int defaultValue) {
		if(storage==null){
			return 0;
		}
		return storage.getInt(key, defaultValue);
	}

	public static long getLong(String key, long defaultValue) {
		if(storage==null){
			return 0;
		}
		return storage.getLong(key, defaultValue);
	}

	public static long getStartTime() {
		return startTime;
	}

	public static long setStartTime(long v) {
		return startTime = v;
	}

	public static void putInt(String key, int value){
		if(storage==null){
			return;
		}
		storage.putInt(key, value);
	}

	public static void remove(String key){
		storage.remove(key);
	}

	public static void putLong(String key, long value){
		if(storage==null){
			return;
		}
		storage.putLong(key, value);
	}

	public static String getString(String key, String defaultValue) {
		if(storage==null){
			// Returns null, not defaultValue, when the store is missing.
			return null;
		}
		return storage.getString(key, defaultValue);
	}

	public static void putString(String key, String value) {
		if(storage==null){
			return;
		}
		storage.putString(key, value);
	}

	public static Kre getInstance() {
		return INSTANCE;
	}

	public interface InitListener {
		void initSuccess();

		void initFailed();
	}

}
