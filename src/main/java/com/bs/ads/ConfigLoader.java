/*
 * Fetches remote ad configuration. requestConfig wraps a body in an AdRequest, calls encrypt on
 * it, posts its JSON through HttpUtil with a reader and an encoder bound to AdConfig, and parses
 * the reply into an ApiResponse. load must set ApiEndpoints.CONFIG_URL before initConfigWithRetry,
 * which formats that URL with the source name and copies payload fields into the shared AdConfig
 * singleton. fetchConfigWithRetry sends the same kind of request to an endpoint chosen by the
 * caller and returns a parsed ConfigResult. Both retry only when an exception is thrown; a failed
 * or empty response ends the loop at once.
 */
package com.bs.ads;

import android.app.Application;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpUtil;

public class ConfigLoader {
    public static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    /** Kre.init's config step: the config URL from the ad_server_url setting, then the request. */
    public void load(Application application) {
        ApiEndpoints.CONFIG_URL = application.getString(R.string.ad_server_url) + "config/%s";
        // Blocks the calling thread: up to three attempts, each followed by a 5 s sleep, and the
        // true/false result is not kept here.
        initConfigWithRetry(3, null);
    }

    /**
     * maxAttempts is at least 1, so zero or a negative count still makes one try. With 3 tries
     * that all throw, each try sleeps 5 s and attempt reaches 4 after the third, so null comes
     * back after about 15 s.
     */
    public static ConfigResult fetchConfigWithRetry(String endpoint, int retryCount) {
        int maxAttempts = Math.max(retryCount, 1);
        int attempt = 1;
        while (true) {
            try {
                String body = RequestParams.getBody();
                ApiResponse response = requestConfig(endpoint, body);
                if (response.isSuccess()) {
                    // The emptiness check is on getData, while the JSON that gets parsed is
                    // getPayload.
                    if (!TextUtils.isEmpty(response.getData())) {
                        String data = response.getPayload();
                        JSONObject json = new JSONObject(data);
                        ConfigResult result = ConfigResult.parse(json);
                        return result;
                        
                    }
                    else return null;
                } else {
                    Logger.e(StringDecoder.decode("693a313030"), response.getErrorMessage());
                    return null;
                }
            } catch (Exception e) {
            	Logger.e(StringDecoder.decode("693a313030"), e);
                try {
                    Thread.sleep(5000L);
                } catch (Exception exception) {
                }
                Logger.d(StringDecoder.decode("693a353332"), "" + attempt);
                attempt++;
                if (attempt > maxAttempts) return null; // 超过最大尝试次数，返回 null
            }
        }
    }


    /**
     * toJson is called after encrypt, so the serialized request reflects the encrypted state. A
     * reply that is not JSON throws JSONException, which both retry loops count as a failed
     * attempt.
     */
    public static ApiResponse requestConfig(String url, String body) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Logger.d(StringDecoder.decode("693a353236"), body);
        AdRequest request = new AdRequest(AdConfig.getInstance().getAppId(), body);
        request.encrypt();
        String requestJson = request.toJson().toString();
        Logger.d(StringDecoder.decode("693a313030"), requestJson);
        AdConfig config = AdConfig.getInstance();
        String responseText = HttpUtil.post(url, requestJson, null, 0L,
        	new ResponseStringReader(config),
        	new RequestBodyEncoder(config));
        Logger.d(StringDecoder.decode("693a353237"), responseText);
        JSONObject responseJson = new JSONObject(responseText);
        ApiResponse apiResponse = ApiResponse.parse(responseJson);
        return apiResponse;
    }

    /**
     * Starts a new thread for every call and returns at once; nothing joins or tracks that thread.
     */
    public static void reportErrorAsync(Exception exception) {
        Thread reportThread = new Thread(new ErrorReportTask(exception));
        reportThread.start();
    }

    /**
     * Returns true only once a successful, non-empty payload has been copied into AdConfig. A
     * successful but empty response returns false at once, and an unsuccessful one sleeps 10 s
     * before returning false without retrying.
     */
    public static boolean initConfigWithRetry(int retryCount, Exception lastException) {
        int maxAttempts = Math.max(retryCount, 1);
        StringBuffer errors = new StringBuffer();
        int attempt = 1;
        while (true) {
            try {
                JSONObject initBody = RequestParams.getInitBody();
                String url = String.format(ApiEndpoints.CONFIG_URL, AdConfig.getInstance().getSourceName());
                ApiResponse response = requestConfig(url, initBody.toString());
                if (response.isSuccess()){
                	if (!TextUtils.isEmpty(response.getData())) {
                		String data = response.getPayload();
                		Logger.d(StringDecoder.decode("693a313030"), data);
                		JSONObject json = new JSONObject(data);
                		AdConfig config = AdConfig.getInstance();
                		// optString and optInt give an empty string or 0 for a missing key instead
                		// of throwing, so a partial payload still returns true; debug is on only
                		// for the value 1.
                		config.channel = json.optString(StringDecoder.decode("646f6d61696e"));
                		config.setSourceName(json.optString(StringDecoder.decode("656e747279")));
                		config.setTimestamp(json.optInt(StringDecoder.decode("696e74657276616c")));
                		config.setDebug(json.optInt(StringDecoder.decode("636c72")) == 1);
						config.requestSign = (json.optString(StringDecoder.decode("74")));
                		config.userTag = (json.optString(StringDecoder.decode("6c64")));
                		return true;
                	}
                	Logger.e(StringDecoder.decode( "693a353238"));
                }else {
                    Logger.e(StringDecoder.decode("693a313030"), response.getErrorMessage());
                    Thread.sleep(10000L);
                }
                return false;
            } catch (Exception e) {
                errors.append((e.getMessage()!=null) ? e.getMessage() : StringDecoder.decode("6e756c6c3b20"));
                Logger.e(StringDecoder.decode("693a313030"), e);
                try {
                    Thread.sleep(5000L);
                    attempt++;
                } catch (Exception exception) {
                }
                if (attempt > maxAttempts) return false; // 超过最大尝试次数，返回 false
            }
        }
    }
}
