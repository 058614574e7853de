/*
 * Wraps a set of JSON-over-POST calls to one server. Each public method copies the shared base
 * params, adds its own fields, fills an endpoint name into baseUrl with String.format, and posts
 * on a new background thread. It then passes the callback whether "Result" equals 1, along with
 * the parsed response. Methods that need a user id call getUserId first and return without any
 * callback when it is empty. login and getUserInfo store the returned "Data" as the app's user
 * info, which is where getUserId reads "uid". Callbacks run on the worker thread. Any exception
 * thrown before the callback is only logged, so the callback is skipped.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pridatra.icon.App;
import com.pridatra.icon.activities.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {

    /**
     * Format pattern for every request; each call puts its endpoint name, such as "gui.do", in
     * place of the first format specifier.
     */
    private String baseUrl;
    /**
     * Base fields sent with every request. A null argument becomes an empty object. It is only
     * read, through copyParams, so concurrent calls do not share edits.
     */
    private JSONObject params;
    private Context context;
    private final String tag = ApiService.class.getSimpleName();
    /**
     * Bound to the main looper so getUserId can start an activity and show a toast even when it is
     * called from a worker thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public ApiService(String baseUrl, JSONObject params, Context context) {
        this.baseUrl = baseUrl;
        this.params = params!=null?params:new JSONObject();
        this.context = context;
    }

    /**
     * Returns the saved "uid", or "" when there is no saved user info or no uid (optString yields
     * "" for a missing key). In the empty case it also posts a jump to LoginActivity, and callers
     * treat "" as a signal to abort.
     */
    public final String getUserId(){
        JSONObject js = App.getInstance().getSavedUserInfo();
        String u = js==null?"":js.optString("uid");
        if(!TextUtils.isEmpty(u)){
            return u;
        }else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK is required because context may not be an Activity. SINGLE_TOP
                    // reuses LoginActivity if it is already on top instead of stacking another
                    // copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    // Shows a short prompt asking the user to log in.
                    Toast.makeText(context, "请使用微信登录后操作！", Toast.LENGTH_SHORT).show();
                }
            });
            return "";
        }
    }



    /**
     * Deep copy made by round-tripping through JSON text, so the puts a request adds never reach
     * the shared params or another thread's request.
     */
    private JSONObject copyParams() throws JSONException {
        return new JSONObject(this.params.toString());
    }

    public void reportAction(final ApiCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = copyParams();
                    // Fixed marker telling the server which action is being reported.
                    params.put("rname", "start");
                    String url = String.format(baseUrl, "rpt.do");
                    String res = HttpUtil.post(url, params.toString(),
                            null, 0);
                    Logger.debugTagged(tag, "reportAction:" + res);
                    JSONObject resp = new JSONObject(res);
                    // optInt yields 0 when "Result" is missing or not numeric, so such a reply
                    // counts as a failure.
                    callback.res(resp.optInt("Result") ==1, resp);
                } catch (Exception e) {
                    Logger.errorLog(tag, "reportAction:", e);
                }
            }

        }).start();
    }

    public void getUserInfo(final ApiCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads uid directly instead of through getUserId, so a logged-out user gets no
                // login redirect and the request is sent with userid "".
                JSONObject userInfoJs = App.getInstance().getSavedUserInfo();
                final String userId = userInfoJs==null?"":userInfoJs.optString("uid");
                try {
                    JSONObject params = copyParams();
                    params.put("userid", userId);
                    String url = String.format(baseUrl, "gui.do");
                    String res = HttpUtil.post(url, params.toString(),
                            null, 0);
                    Logger.debugTagged(tag, "rol:" + res);
                    JSONObject resp = new JSONObject(res);
                    // On success the "Data" object replaces the stored user info before the
                    // callback sees the response. optJSONObject gives null if "Data" is absent.
                    if(resp.optInt("Result")==1){
                        JSONObject data = resp.optJSONObject("Data");
                        App.getInstance().setUserInfo(data);
                    }
                    callback.res(resp.optInt("Result")==1, resp);
                } catch (Exception e) {
                    Logger.error(tag, e);
                }
            }

        }).start();
    }

    public void getGoodsList(final int type, final ApiCallback callback) {
        // Runs on the caller's thread. When no user is saved, the method returns at once and the
        // callback is never invoked.
        final String userId = getUserId();
        if(TextUtils.isEmpty(userId)){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = copyParams();
                    // Goods category chosen by the caller, sent as an integer.
                    params.put("gtype", type);
                    params.put("userid", userId);
                    String url = String.format(baseUrl, "ggl.do");
                    String res = HttpUtil.post(url, params.toString(),
                            null, 0);
                    Logger.debugTagged(tag, "getGoodsList: " + res);
                    JSONObject resp = new JSONObject(res);
                    callback.res(resp.optInt("Result")==1, resp);
                } catch (Exception e) {
                    Logger.errorLog(tag, "getGoodsList", e);
                }
            }

        }).start();
    }

    public void getIcons(final String categoryId, final ApiCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = copyParams();
                    // A null categoryId leaves the field out, which requests the unfiltered list.
                    if(categoryId != null) {
                        params.put("categoryid", categoryId);
                    }
                    String url = String.format(baseUrl, "gil.do");
                    String res = HttpUtil.post(url, params.toString(),
                            null, 0);
                    Logger.debugTagged(tag, "getIcons: " + res);
                    JSONObject resp = new JSONObject(res);
                    // Only the unfiltered reply is cached under configIconPackageKey, so
                    // per-category requests never overwrite that cache.
                    if(categoryId == null && resp.optInt("Result")==1){
                        JSONArray pks = resp.optJSONArray("Data");
                        App.getInstance().putExtra(App.configIconPackageKey, pks);
                    }
                    callback.res(resp.optInt("Result")==1, resp);
                } catch (Exception e) {
                    Logger.errorLog(tag, "getIcons", e);
                }
            }

        }).start();
    }

    public void checkVersion(final ApiCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = copyParams();
                    // The version number is a constant in the request; the server's reply decides
                    // whether an update exists.
                    params.put("versioncode", 3);
                    String url = String.format(baseUrl, "update.do");
                    String res = HttpUtil.post(url, params.toString(),
                            null, 0);
                    Logger.debugTagged(tag, "versionInfo: " + res);
                    JSONObject resp = new JSONObject(res);
                    callback.res(resp.optInt("Result")==1, resp);
                } catch (Exception e) {
                    Logger.errorLog(tag, "versionInfo", e);
                }
            }

        }).start();
    }

    public void reportAddCount(final ApiCallback callback){
        // Same guard as getGoodsList: with no uid, nothing is sent and the callback is never
        // called.
        final String userId = getUserId();
        if(TextUtils.isEmpty(userId)){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = copyParams();
                    params.put("userid", userId);
                    // The add and consume reports below differ only in their endpoint, "vr.do"
                    // versus "dr.do".
                    String url = String.format(baseUrl, "vr.do");
                    String res = HttpUtil.post(url, params.toString(),
                            null, 0);
                    Logger.debugTagged(tag, "reportAddCount: " + res);
                    JSONObject resp = new JSONObject(res);
                    callback.res(resp.optInt("Result")==1, resp);
                } catch (Exception e) {
                    Logger.errorLog(tag, "reportAddCount", e);
                }
            }

        }).start();
    }

    public void reportConsumeCount(final ApiCallback callback){
        final String userId = getUserId();
        if(TextUtils.isEmpty(userId)){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = copyParams();
                    params.put("userid", userId);
                    String url = String.format(baseUrl, "dr.do");
                    String res = HttpUtil.post(url, params.toString(),
                            null, 0);
                    Logger.debugTagged(tag, "reportConsumeCount: " + res);
                    JSONObject resp = new JSONObject(res);
                    callback.res(resp.optInt("Result")==1, resp);
                } catch (Exception e) {
                    Logger.errorLog(tag, "reportConsumeCount", e);
                }
            }

        }).start();
    }

    public void transLink(final String link, final ApiCallback callback){
        final String userId = getUserId();
        if(TextUtils.isEmpty(userId)){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = copyParams();
                    params.put("userid", userId);
                    // The link to transform travels under the key "url". It is separate from the
                    // local url variable, which is the request address.
                    params.put("url", link);
                    String url = String.format(baseUrl, "ur.do");
                    String res = HttpUtil.post(url, params.toString(),
                            null, 0);
                    Logger.debugTagged(tag, "transLink: " + res);
                    JSONObject resp = new JSONObject(res);
                    callback.res(resp.optInt("Result")==1, resp);
                } catch (Exception e) {
                    Logger.errorLog(tag, "transLink", e);
                }
            }

        }).start();
    }

    /**
     * Both ids are forwarded as given. The user id is appended so the server can tie the order to
     * the account.
     */
    public void createOrder(final int goodsId, final int payType, final ApiCallback callback){
        final String userId = getUserId();
        if(TextUtils.isEmpty(userId)){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = copyParams();
                    params.put("goodsid", goodsId);
                    params.put("pay_type", payType);
                    params.put("userid", userId);
                    String url = String.format(baseUrl, "p.do");
                    String res = HttpUtil.post(url, params.toString(),
                            null, 0);
                    Logger.debugTagged(tag, "createOrder: " + res);
                    JSONObject resp = new JSONObject(res);
                    callback.res(resp.optInt("Result")==1, resp);
                } catch (Exception e) {
                    Logger.errorLog(tag, "createOrder", e);
                }
            }

        }).start();
    }

    /**
     * Needs no user id because it is the call that obtains one. On success it stores "Data", after
     * which getUserId returns the new uid.
     */
    public void login(final String code, final ApiCallback callback){
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject params = copyParams();
                    params.put("code", code);
                    String url = String.format(baseUrl, "login.do");
                    String res = HttpUtil.post(url, params.toString(),
                            null, 0);
                    Log.d(tag, "login q: " + res);
                    JSONObject resp = new JSONObject(res);
                    if (resp.optInt("Result") == 1){
                        JSONObject data = resp.optJSONObject("Data");
                        App.getInstance().setUserInfo(data);
                    }
                    callback.res(resp.optInt("Result")==1, resp);
                } catch (Exception e) {
                    // Logged under the shared Logger tag instead of this class's tag.
                    Logger.error("login p", e);
                }

            }
        }.start();
    }

    /**
     * Invoked on the background thread, so UI updates inside res must be posted to the main
     * thread. succ is true only when "Result" equals 1.
     */
    public static interface ApiCallback{
        void res(boolean succ, JSONObject resp);
    }
}
