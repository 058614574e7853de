/*
 * Static helpers for an ad layer. They fill tracking and markup templates, convert between JSON
 * arrays and Java arrays, and read device state such as network, screen and last known location.
 * They also queue a download, show a confirm dialog, set up a WebView, copy a content URI into app
 * storage and hash strings. The macro and placeholder fields are the search strings that the
 * replace methods swap for touch coordinates, location, ad size and screen size read from a
 * TrackingReporter. Many helpers catch their own exceptions and fall back to null, an empty value
 * or the unchanged input instead of throwing.
 */
package com.bs.ads;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bs.btmx.e.LocationInfo;
import com.bs.btmx.e.Tracking;
import com.bs.btmx.e.TrackingReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {

	public static final String TAG = "ab";

	
	/**
	 * Tokens in %%NAME%% form, filled by replaceMacros1 with the reporter's longitude and latitude
	 * and its down/up coordinates truncated to int.
	 */
	public static String LON_MACRO = "%%LON%%";
	public static String LAT_MACRO = "%%LAT%%";
	public static String DOWN_X_MACRO = "%%DOWNX%%";
	public static String DOWN_Y_MACRO = "%%DOWNY%%";
	public static String UP_X_MACRO = "%%UPX%%";
	public static String UP_Y_MACRO = "%%UPY%%";

	//宏中无效坐标的数值
	public static String INVALID_COORD = "-999";

	/**
	 * URL-encoded JSON keys: %22 is a double quote and %3A a colon, so DOWN_X_PARAM matches
	 * "down_x": inside encoded JSON text; replaceMacros2 appends INVALID_COORD to each key so only
	 * a key still holding -999 is rewritten.
	 */
	public static String DOWN_X_PARAM = "%22down_x%22%3A";
	public static String DOWN_Y_PARAM = "%22down_y%22%3A";
	public static String UP_X_PARAM = "%22up_x%22%3A";
	public static String UP_Y_PARAM = "%22up_y%22%3A";
	/**
	 * Double-underscore tokens for replaceMacros3, which fills them with the ad width, the ad
	 * height and the down/up coordinates.
	 */
	public static String WIDTH_PLACEHOLDER = "__WIDTH__";
	public static String HEIGHT_PLACEHOLDER = "__HEIGHT__";
	public static String DOWN_X_PLACEHOLDER = "__DOWN_X__";
	public static String DOWN_Y_PLACEHOLDER = "__DOWN_Y__";
	public static String UP_X_PLACEHOLDER = "__UP_X__";
	public static String UP_Y_PLACEHOLDER = "__UP_Y__";

	/**
	 * Screen-size tokens, also filled in replaceMacros3 from getScreenWidth and getScreenHeight of
	 * the app context held by Kre.
	 */
	public static String SCREEN_WIDTH_MACRO = "__SWIDTH__";
	public static String SCREEN_HEIGHT_MACRO = "__SHEIGHT__";

	public static String CLICK_ID_MACRO = "%%CLICKID%%";
	/**
	 * Walks the entries in order and looks only at the first URL of each, so every entry's
	 * tracking value array needs at least one element and the list must not be null; for
	 * "x?a=1&tagetid=77&b=2" the result is "77". Returns null when no URL has the key, and may
	 * return an empty string when a match had an empty value and no later entry supplies one.
	 */
	public static String extractTargetId(List<Tracking> trackingList) {
		String taget_id = null;
		for (Tracking tracking : trackingList) {
			String trackingUrl = tracking.getTracking_value()[0];
			if (!TextUtils.isEmpty(trackingUrl) && trackingUrl.contains("tagetid=")) {
				// The split limit of 2 keeps everything after the first "tagetid=", and the '&'
				// split then cuts that off at the next parameter; if the very next character is
				// '&', the value is empty and the scan goes on.
				String temp = trackingUrl.split("tagetid=", 2)[1];
				if (!TextUtils.isEmpty(temp)) {
					taget_id = temp.split("&")[0];
				}
			}
			if (!TextUtils.isEmpty(taget_id)) {
				Log.d(TAG, "convertTargetID: " + taget_id);
				break;
			}
		}
		return taget_id;
	}

	/**
	 * A null input gives an empty JSONArray instead of null.
	 */
	public static JSONArray toJsonArray(String[] array) {
		JSONArray jsonArray = new JSONArray();

		if (array != null) {
			try {
				for (int i = 0; i < array.length; i++) {
					jsonArray.put(array[i]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jsonArray;
	}
	/**
	 * Returns null when the key is absent or its value is not a JSON array, because getJSONArray
	 * throws and the exception is swallowed; json itself must not be null.
	 */
	public static String[] getStringArray(String name, JSONObject json) {
	    if (json.has(name)) {
	    try {
	        JSONArray jsonArray = json.getJSONArray(name);
	        return jsonToStringArray(jsonArray);
	    } catch (Exception e) {
	        e.printStackTrace();
	    	}
	    }

	    return null;
	}
	/**
	 * If getString throws for any element, the whole result becomes an empty array rather than a
	 * partly filled one.
	 */
	public static String[] jsonToStringArray(JSONArray json) {
		if (json == null)
			return null;

		String[] array = new String[json.length()];

		try {
			for (int i = 0; i < json.length(); i++) {
				array[i] = json.getString(i);
			}
		} catch (JSONException e) {
			array = new String[0];
			e.printStackTrace();
		}

		return array;
	}

	public static JSONArray intArrayToJson(int[] array) {
		JSONArray jsonArray = new JSONArray();

		if (array != null) {
			try {
				for (int i = 0; i < array.length; i++) {
					jsonArray.put(array[i]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jsonArray;
	}

	/**
	 * Returns null for a missing key or a non-array value, as getStringArray does.
	 */
	public static int[] getIntArray(String name, JSONObject json) {
		if (json.has(name)) {
			try {
				JSONArray jsonArray = json.getJSONArray(name);
				return jsonToIntArray(jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * An element that getInt rejects, such as the string "abc", turns the whole result into an
	 * empty array.
	 */
	public static int[] jsonToIntArray(JSONArray json) {
		if (json == null)
			return null;

		int[] array = new int[json.length()];

		try {
			for (int i = 0; i < json.length(); i++) {
				array[i] = json.getInt(i);
			}
		} catch (JSONException e) {
			array = new int[0];
			e.printStackTrace();
		}

		return array;
	}
	/**
	 * True only when the active network is Wi-Fi and reports connected; mobile and other types, a
	 * missing ConnectivityManager and no active network all give false.
	 */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo networkInfo;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
			networkInfo = cm.getActiveNetworkInfo();
		else
			networkInfo = null;
		if (networkInfo != null) {
			int networktype = networkInfo.getType();
			int networkSubType = networkInfo.getSubtype();
			switch (networktype) {
			case ConnectivityManager.TYPE_MOBILE:
				return false;
			case ConnectivityManager.TYPE_WIFI:
				return networkInfo.isConnected();
			default:
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest whole number: at
	 * density 2.75, 100 px is 36.36 dp, plus 0.5 gives 36.86, which becomes 36.
	 */
	public static int pxToDp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Same rounding the other way: 10 dp at density 2.75 is 27.5 px, plus 0.5 gives 28.
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Null when there is no ConnectivityManager or no active network; getNetworkType relies on
	 * this null to mean "no connection".
	 */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return null;
		return cm.getActiveNetworkInfo();
	}

	/**
	 * Display.getSize reports the app's usable area, which can leave out system bars, whereas
	 * getRealDisplayMetrics uses getRealMetrics for the full physical size.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point screenSize = new Point();
		wm.getDefaultDisplay().getSize(screenSize);
		return screenSize.x;
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point screenSize = new Point();
		wm.getDefaultDisplay().getSize(screenSize);
		return screenSize.y;
	}
	public static DisplayMetrics getRealDisplayMetrics(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getRealMetrics(displayMetrics);
		return displayMetrics;
	}



	/**
	 * A new SimpleDateFormat on each call, with the default locale and time zone, so no formatter
	 * is shared between threads; the result looks like "14:05".
	 */
	public static String currentTimeHHmm() {
		long time = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date currentTime = new Date(time);
		return formatter.format(currentTime);
	}

	/**
	 * Picks GPS over the network provider among the enabled ones. Returns null if neither is
	 * enabled, if ACCESS_COARSE_LOCATION is not granted to this package, if
	 * LocationInfo.fromLocation gives null, or on any exception thrown along the way.
	 */
	public static LocationInfo getLastLocation(Context context) {
		try {
			LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
			List<String> providers = locationManager.getProviders(true);

			String provider = "";
			if (providers.contains(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
				Log.d(TAG, "GPS_PROVIDER");
			} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
				Log.d(TAG, "NETWORK_PROVIDER");
			} else {
				Log.d(TAG, "NO_PROVIDER");
				return null;
			}

			if (!TextUtils.isEmpty(provider) && context.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				Location location = locationManager.getLastKnownLocation(provider);
				LocationInfo geo = LocationInfo.fromLocation(location,provider);
				if (geo != null) {
					Log.d(TAG, "geo: " + geo.toString());
					return geo;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "allocate: ", e);
		}
		return null;
	}
/**
 * Maps the active connection to a code: 3 for no network, 2 for Wi-Fi, 4 for
 * GPRS/EDGE/CDMA/iDEN/1xRTT, 5 for the EVDO, HSPA, UMTS and eHRPD family, and 6 for LTE. An HSPA
 * subtype therefore gives 5.
 */
public static int getNetworkType(Context context) {
	NetworkInfo networkInfo =  getActiveNetworkInfo(context);
	if (networkInfo == null) {
		return 3;
	}
	String typeName = networkInfo.getSubtypeName();
	if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		return 2;
	} else {
		switch (networkInfo.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return 4;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP: {
			
			return 5;
		}

		case TelephonyManager.NETWORK_TYPE_LTE: {

			return 6;
		}

		// Subtypes not listed above, NR included, fall back to the subtype name: TD-SCDMA, WCDMA
		// or CDMA2000 in any case gives 5, and anything else gives 3.
		default:
			if (typeName.equalsIgnoreCase("TD-SCDMA")
					|| typeName.equalsIgnoreCase("WCDMA")
					|| typeName.equalsIgnoreCase("CDMA2000")) {
				return 5;
			} else {

				return 3;
			}
		}
	}
}
	 /**
	  * Queues downloadUrl with DownloadManager as an APK (package-archive MIME type) saved under
	  * the public Downloads directory with type as its file name; name becomes the notification
	  * title and descript its description, and the notification stays after completion. The
	  * returned id is what DownloadManager needs to query or remove this download later.
	  */
	 public static long enqueueDownload(Context context,String type,String name,String descript,String downloadUrl) {
		 DownloadManager downloadManager =(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		 DownloadManager.Request request =new DownloadManager.Request(Uri.parse(downloadUrl));
		 request.setMimeType("application/vnd.android.package-archive");
		 request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, type);
		 request.setDescription(descript);
		 request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		 request.setTitle(name);
		 request.allowScanningByMediaScanner();
		 request.setVisibleInDownloadsUi(true);
		 long download_id = downloadManager.enqueue(request);
		 return download_id;
	 }
	 /**
	  * Uses Class.forName, which also runs the class's static initialiser on first load; any
	  * exception while loading, such as ClassNotFoundException, gives false.
	  */
	 public static Boolean classExists(String classPath) {
		 Class<?> cls = null;
		 try {
			 cls = Class.forName(classPath);
		 } catch (Exception ignored) {
		 }
		 return cls != null;
	 }
	 /**
	  * Loads through the loader that AdConstants.classLoader.get() supplies, and
	  * ClassLoader.loadClass does not initialise the class. Null comes back when the holder is
	  * null, the name is empty, or loading throws, which includes get() yielding no loader.
	  */
	 public static Class loadClassByName(String classStr) {
		 Class res = null;
		 try {
			 if (AdConstants.classLoader != null && !TextUtils.isEmpty(classStr)) {
				 res = AdConstants.classLoader.get().loadClass(classStr);
			 }
		 } catch (Exception ignored) {
		 }
		 return res;
	 }
	 /**
	  * Drops '\n' and keeps the text unchanged if every remaining char is in 32..126. Otherwise
	  * the whole string is URL-encoded as UTF-8, so "a b" stays "a b" but "a b\t" becomes
	  * "a+b%09". A carriage return is not stripped, so it forces encoding. A null input gives the
	  * literal text "null".
	  */
	 public static String encodeValue(String value) {
		 if (value == null) {
			 return "null";
		 }
		 String target;
		 try {
			 target = (value.replace("\n", ""));
			 for (int i = 0, len = target.length(); i < len; i++) {
				 char character = target.charAt(i);
				 if (character <= 31 || character >= 127) {
					 return URLEncoder.encode(target, "UTF-8");
				 }
			 }
		 } catch (Exception e) {
			 Log.e(TAG, "getValueEncoded: ", e);
			 // On failure the original value is returned, newlines included.
			 target = value;
		 }
		 return target;
	 }
	 /**
	  * Builds a cancelable dialog whose confirm button runs listener and whose cancel button uses
	  * CancelClickListener; the context must be able to host a window, such as an Activity.
	  */
	 public static void showDialog(final Context context, final int icon,
			 final String title,final String message,
			 final DialogInterface.OnClickListener listener) {
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setCancelable(true);
		 builder.setIcon(icon);
		 builder.setTitle(title);
		 builder.setMessage(message);
		 builder.setInverseBackgroundForced(true);
		 builder.setPositiveButton("确认", listener);
		 builder.setNegativeButton("取消", new CancelClickListener());
		 builder.create().show();
	 }

	 /**
	  * Replaces every occurrence of CLICK_ID_MACRO; adm comes back unchanged when it or clickID is
	  * null or empty.
	  */
	 public static String replaceClickId(String adm, String clickID) {
		 try {
			 if (!TextUtils.isEmpty(adm) && !TextUtils.isEmpty(clickID)) {
				 return adm.replace(CLICK_ID_MACRO, String.valueOf(clickID));
			 }
		 } catch (Exception e) {
			 Log.e(TAG, "replaceClickID: ", e);
		 }
		 return adm;
	 }

	 /**
	  * The replacements form one chained expression, so an exception from any getter leaves adm
	  * with no replacement at all; an empty adm or a null reporter also returns it untouched.
	  */
	 public static String replaceMacros1(String adm, TrackingReporter trackingReporter) {
		 try {
			 if (trackingReporter != null) {
				 Log.d(TAG, "replaceMacros1: " + trackingReporter.toString());
			 }
			 if (!TextUtils.isEmpty(adm) && trackingReporter != null) {
				 return adm.replace(LON_MACRO, String.valueOf(trackingReporter.getLon()))
						 .replace(LAT_MACRO, String.valueOf(trackingReporter.getLat()))
						 .replace(DOWN_X_MACRO, String.valueOf((int) trackingReporter.getDown_x()))
						 .replace(DOWN_Y_MACRO, String.valueOf((int) trackingReporter.getDown_y()))
						 .replace(UP_X_MACRO, String.valueOf((int) trackingReporter.getUp_x()))
						 .replace(UP_Y_MACRO, String.valueOf((int) trackingReporter.getUp_y()));
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return adm;
	 }

	 /**
	  * Only keys whose value is still -999 change, so one that already holds a real coordinate is
	  * kept; for example "%22up_y%22%3A-999" with an up_y of 300.9 becomes "%22up_y%22%3A300".
	  */
	 public static String replaceMacros2(String adm, TrackingReporter trackingReporter) {
		 try {
			 if (trackingReporter != null) {
				 Log.d(TAG, "replaceMacros2: " + trackingReporter.toString());
			 }

			 if (!TextUtils.isEmpty(adm) && trackingReporter != null) {
				 return adm.replace(DOWN_X_PARAM + INVALID_COORD, String.valueOf(DOWN_X_PARAM + (int) trackingReporter.getDown_x()))
						 .replace(DOWN_Y_PARAM + INVALID_COORD, String.valueOf(DOWN_Y_PARAM + (int) trackingReporter.getDown_y()))
						 .replace(UP_X_PARAM + INVALID_COORD, String.valueOf(UP_X_PARAM + (int) trackingReporter.getUp_x()))
						 .replace(UP_Y_PARAM + INVALID_COORD, String.valueOf(UP_Y_PARAM + (int) trackingReporter.getUp_y()));
			 }
		 } catch (Exception e) {
			 Log.e(TAG, "replaceMacros2: ", e);
		 }
		 return adm;
	 }

	 /**
	  * Besides the touch tokens, fills the ad size passed in and the screen size of Kre's app
	  * context; if reading that context or the screen size throws, the single chained expression
	  * is abandoned and adm is returned with nothing replaced.
	  */
	 public static String replaceMacros3(String adm, TrackingReporter trackingReporter, int adWidth, int adHeight) {
		 try {
			 if (trackingReporter != null) {
				 Log.d(TAG, "replaceMacros3: " + trackingReporter.toString());
			 }
			 if (!TextUtils.isEmpty(adm) && trackingReporter != null) {
				 return adm.replace(DOWN_X_PLACEHOLDER, String.valueOf((int) trackingReporter.getDown_x()))
						 .replace(DOWN_Y_PLACEHOLDER, String.valueOf((int) trackingReporter.getDown_y()))
						 .replace(UP_X_PLACEHOLDER, String.valueOf((int) trackingReporter.getUp_x()))
						 .replace(UP_Y_PLACEHOLDER, String.valueOf((int) trackingReporter.getUp_y()))
						 .replace(WIDTH_PLACEHOLDER, String.valueOf(adWidth))
						 .replace(HEIGHT_PLACEHOLDER, String.valueOf(adHeight))
						 .replace(SCREEN_WIDTH_MACRO, String.valueOf(AdUtils.getScreenWidth(Kre.getInstance().getAppContext())))
						 .replace(SCREEN_HEIGHT_MACRO, String.valueOf(AdUtils.getScreenHeight(Kre.getInstance().getAppContext())));
			 }
		 } catch (Exception e) {
			 Log.e(TAG, "replaceMacros3: ", e);
		 }
		 return adm;
	 }
	 /**
	  * Remote WebView debugging is a process-wide static switch, turned on here only for
	  * debuggable builds and only from KitKat, the first level that has the method. The settings
	  * then enable JavaScript, DOM storage, databases, app cache and zoom, allow file and content
	  * access, and turn geolocation off.
	  */
	 public static void configureWebView(WebView webView) {
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			 WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		 }
		 WebSettings settings = webView.getSettings();
		 settings.setUseWideViewPort(true);
		 settings.setJavaScriptEnabled(true);
		 settings.setAllowFileAccess(true);
		 settings.setAllowContentAccess(true);
		 settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		 settings.setDatabaseEnabled(true);
		 settings.setGeolocationEnabled(false);
		 settings.setDomStorageEnabled(true);
		 settings.setJavaScriptCanOpenWindowsAutomatically(true);
		 settings.setAppCacheEnabled(true);
		 settings.setJavaScriptCanOpenWindowsAutomatically(true);
		 settings.setSupportZoom(true);


		 // 设置可获取焦点、以及长按事件
		 webView.requestFocus();
		 webView.setLongClickable(true);

		 //设置是否允许滚动条渐隐淡出
		 webView.setScrollbarFadingEnabled(true);

		 //设置滚动条没有内外边距
		 webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		 // 启用绘图缓存
		 webView.setDrawingCacheEnabled(true);

		 webView.setHorizontalScrollBarEnabled(false);
	 }
	 /**
	  * Reads the URI's DISPLAY_NAME, copies its stream into a file of that name in getFilesDir,
	  * and returns that file's path, replacing any file already there. The canonical-path check
	  * returns null for a name that would resolve outside that directory, such as "../x". A null
	  * cursor, no row or an I/O error also returns null, and a copy that fails partway leaves a
	  * partial file behind.
	  */
	 public static String copyUriToFile(Context context, Uri uri) {
		 try (Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null)) {
			 int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			 returnCursor.moveToFirst();
			 String name = returnCursor.getString(nameIndex);
			 File baseDir = context.getFilesDir();
			 File inputFile = new File(baseDir, name);
			 if (!inputFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
				 return null;
			 }
			 // try-with-resources closes both streams; the buffer takes its size from available(),
			 // kept between 4096 bytes and 1 MiB, so 0 gives 4096 and 5,000,000 gives 1,048,576.
			 try (InputStream is = context.getContentResolver().openInputStream(uri);
					 FileOutputStream fileOutputStream = new FileOutputStream(inputFile)) {
				 // a zero-length buffer would make read() return 0 forever
				 byte[] buffers = new byte[Math.max(Math.min(is.available(), 1048576), 4096)];
				 int read = 0;
				 while ((read = is.read(buffers)) != -1) {
					 fileOutputStream.write(buffers, 0, read);
				 }
			 }
			 return inputFile.getPath();
		 } catch (Exception e) {
			 e.printStackTrace();
			 return null;
		 }
	 }
	 /**
	  * Hex-encodes the digest from the algorithm that StringDecoder.decodeChars names, over the
	  * string's bytes in the default charset. A null or empty input, or an algorithm that is not
	  * available, gives "".
	  */
	 public static String md5(String string) {
		 if (TextUtils.isEmpty(string)) {
			 return "";
		 }
		 MessageDigest md5 = null;
		 int[] algorithmChars = new int[]{'M', 'D', '5'};
		 try {
			 md5 = MessageDigest.getInstance(StringDecoder.decodeChars(algorithmChars));
			 byte[] bytes = md5.digest(string.getBytes());
			 String result = "";
			 for (byte b : bytes) {
				 // Masking with 0xff turns the signed byte into 0..255, so byte -1 gives "ff", and
				 // the zero padding below makes byte 0x0a give "0a".
				 String temp = Integer.toHexString(b & 0xff);
				 if (temp.length() == 1) {
					 temp = "0" + temp;
				 }
				 result += temp;
			 }
			 return result;
		 } catch (NoSuchAlgorithmException e) {
			 Logger.e("i:100",e);
		 }
		 return "";
	 }

}
