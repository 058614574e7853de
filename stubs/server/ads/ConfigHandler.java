// Stand-in for the ad server's SDK config endpoint, config/<sourceName> (mounted by AdServer):
// decrypts the SDK's com.bs.ads.AdRequest ({"appid","data"}: AES/CBC, Base64, the key below shared with
// the SDK, also the IV) and answers {"code":200,"data":{config}} under the (hidden) key names the SDK's
// ConfigLoader reads: channel = the base URL it was called on, the source name from the path, an
// interval, debug off, a fresh request sign, the user tag = the request's appid.
package server.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigHandler implements HttpHandler {
    public static final byte[] KEY = "bs.ads.config.k1".getBytes(StandardCharsets.UTF_8);
    /** The decrypted request bodies, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String res;
        try {
            JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
            String body = new String(c.doFinal(Base64.getDecoder().decode(req.getString("data"))), StandardCharsets.UTF_8);
            requests.add(body);
            System.out.println("ad server: config request " + body);
            JSONObject config = new JSONObject()
                    .put("646f6d61696e", "http://" + ex.getRequestHeaders().getFirst("Host"))
                    .put("656e747279", ex.getRequestURI().getPath().replaceFirst(".*/", ""))
                    .put("696e74657276616c", 30)
                    .put("636c72", 0)
                    .put("74", UUID.randomUUID().toString())
                    .put("6c64", req.getString("appid"));
            res = new JSONObject().put("code", 200).put("msg", "").put("data", config).toString();
        } catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
            res = "{\"code\":400,\"msg\":" + JSONObject.quote(e.toString()) + "}";
        }
        byte[] out = res.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
