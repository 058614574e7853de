// Stand-in for the app's server behind the `app_server_url` setting (ApiService). Each <name>.do takes a
// JSON POST and answers {"Result":1,"Data":...}, or {"Result":0,"Msg":...} on failure (unknown user,
// goods, category or link). Data (goods per gtype, icon categories, link table, latest version, WeChat
// merchant ids) is in data.json beside it; placeholder images and the APK are served from files/.
// {base} in any answer becomes "http://<Host it was called on>/". Users, orders and reports live in
// memory; nothing here makes a user VIP or an order paid.
//
//   rpt.do    (rname...)          records the report in `reports`
//   login.do  (code)              the user of that code; a new code makes a new user
//   gui.do    (userid)            the user: uid nickname avata vip_days vip_days2 count
//   vr.do/dr.do (userid)          count + 1 / count - 1 (not below 0), answers the user
//   ggl.do    (gtype, userid)     gtitle, glist (id title price oprice preference select), vip_days
//   gil.do    ()                  categories: id name checked
//             (categoryid)        root_url, list of {url}
//   ur.do     (userid, url)       protocol, url (a deep link when the link table names a scheme), pkname
//   p.do      (goodsid, pay_type, userid)  records an unpaid order in `orders`; Data: the WeChat PayReq
//                                 fields (pay_type 1) or an Alipay order string (else)
//   update.do (versioncode)       Data: the latest versioncode versionname desc url, and update (newer or not)
package server.app;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppServer {
    public final HttpServer server;
    /** data.json; a test may change it (e.g. the latest version). */
    public final JSONObject data;
    /** Users by uid, and uid by login code. */
    public final Map<String, JSONObject> users = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final List<JSONObject> orders = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();

    public AppServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    public static AppServer start(int port) {
        try (InputStream in = AppServer.class.getResourceAsStream("/server/app/data.json")) {
            AppServer s = new AppServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0),
                    new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            s.server.createContext("/", s::handle);
            s.server.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out = new byte[0];
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.startsWith("files/")) {
            InputStream in = AppServer.class.getResourceAsStream("/server/app/" + path);
            if (in == null) {
                code = 404;
            } else {
                out = in.readAllBytes();
                in.close();
                type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
            }
        } else {
            String res;
            try {
                JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                res = new JSONObject().put("Result", 1).put("Data", answer(path, req)).toString();
            } catch (Exception e) {
                res = "{\"Result\":0,\"Msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
            }
            out = res.replace("{base}", "http://" + ex.getRequestHeaders().getFirst("Host") + "/").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    public Object answer(String path, JSONObject req) throws Exception {
        switch (path) {
            case "rpt.do":
                reports.add(req);
                return new JSONObject();
            case "login.do": {
                String loginCode = req.getString("code");
                if (!codes.containsKey(loginCode)) {
                    String uid = String.valueOf(10001 + users.size());
                    users.put(uid, new JSONObject().put("uid", uid).put("nickname", "微信用户" + uid)
                            .put("avata", "{base}files/avatar.png").put("vip_days", 0).put("vip_days2", "0天").put("count", 0));
                    codes.put(loginCode, uid);
                }
                return users.get(codes.get(loginCode));
            }
            case "gui.do":
                return user(req);
            case "vr.do":
                return user(req).put("count", user(req).optInt("count") + 1);
            case "dr.do":
                return user(req).put("count", Math.max(0, user(req).optInt("count") - 1));
            case "ggl.do": {
                JSONObject goods = data.getJSONObject("goods").getJSONObject(req.optString("gtype"));
                return new JSONObject().put("gtitle", goods.get("gtitle")).put("glist", goods.get("glist"))
                        .put("vip_days", user(req).optInt("vip_days"));
            }
            case "gil.do": {
                JSONArray categories = data.getJSONArray("categories"), tags = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject c = categories.getJSONObject(i);
                    if (!req.has("categoryid")) {
                        tags.put(new JSONObject().put("id", c.get("id")).put("name", c.get("name")).put("checked", c.get("checked")));
                    } else if (c.optString("id").equals(req.optString("categoryid"))) {
                        return new JSONObject().put("root_url", "{base}files/").put("list", c.get("list"));
                    }
                }
                if (req.has("categoryid")) {
                    throw new IllegalArgumentException("分类不存在");
                }
                return tags;
            }
            case "ur.do": {
                user(req);
                String link = req.getString("url");
                URI uri = new URI(link);
                if (uri.getScheme() == null || uri.getHost() == null) {
                    throw new IllegalArgumentException("链接无效");
                }
                JSONObject app = data.getJSONObject("links").optJSONObject(uri.getHost());
                String scheme = app == null ? uri.getScheme() : app.optString("scheme", uri.getScheme());
                return new JSONObject().put("protocol", scheme).put("url", scheme + link.substring(uri.getScheme().length()))
                        .put("pkname", app == null ? "" : app.optString("pkname"));
            }
            case "p.do": {
                JSONObject u = user(req), good = null;
                for (String gtype : new String[]{"1", "2"}) {
                    JSONArray list = data.getJSONObject("goods").getJSONObject(gtype).getJSONArray("glist");
                    for (int i = 0; i < list.length(); i++) {
                        if (list.getJSONObject(i).optInt("id") == req.optInt("goodsid")) {
                            good = list.getJSONObject(i);
                        }
                    }
                }
                if (good == null) {
                    throw new IllegalArgumentException("商品不存在");
                }
                String orderId = UUID.randomUUID().toString().replace("-", "");
                String amount = good.getString("price").split("/")[0];
                orders.add(new JSONObject().put("orderid", orderId).put("userid", u.get("uid")).put("goodsid", good.get("id"))
                        .put("pay_type", req.optInt("pay_type")).put("amount", amount));
                if (req.optInt("pay_type") == 1) {
                    JSONObject pay = new JSONObject(data.getJSONObject("wxpay").toString()).put("prepayid", orderId)
                            .put("nonceStr", UUID.randomUUID().toString().replace("-", ""))
                            .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("package", "Sign=WXPay");
                    return pay.put("sign", Integer.toHexString(pay.toString().hashCode()));
                }
                return "out_trade_no=" + orderId + "&total_amount=" + amount + "&subject=" + good.getString("title");
            }
            case "update.do": {
                JSONObject version = data.getJSONObject("version");
                return new JSONObject(version.toString()).put("update", version.getInt("versioncode") > req.optInt("versioncode"));
            }
            default:
                throw new IllegalArgumentException("未知接口 " + path);
        }
    }

    /** The user named by "userid"; an unknown one fails the call. */
    public JSONObject user(JSONObject req) {
        JSONObject u = users.get(req.optString("userid"));
        if (u == null) {
            throw new IllegalArgumentException("用户不存在");
        }
        return u;
    }
}
