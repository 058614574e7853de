// Stand-in for the ad server behind the `ad_server_url` setting: SDK config, bids per position,
// creatives, landing pages, and the tracking / report URLs the SDK sends (all recorded in `requests`).
//
// Paths (relative to ad_server_url):
//   config/<sourceName>  -> server.ads.ConfigHandler
//   bid                  POST {"pid":"<position>", "secret":...} -> that position's entry of bids.json
//                        (a position not listed answers {"source":"server","bids":[]})
//   files/<name>         creatives beside this file under files/ (splash.png, banner.png, native.png,
//                        interstitial.png, video.mp4, app.apk)
//   page/<name>          an HTML landing page titled "<name>" with a download link to files/app.apk
//   track/..., api/ReportPush.ashx, anything else: 200, empty body
// Every request is recorded as its path+query ("/track/click?lat=1.5"); a bid as "/bid {body}".
// Data files write the server's address as {base} ("http://<Host header>/").
//
// Bid answer (e.BidResponse):
//   {"source":"server","bids":[{"bid_list":[{"img_width":640,"img_height":100,"detail":{
//     ("source":"local": the SDK keeps a splash answer and shows it first on the next start)
//     "type":1,             5 own video/image, 101 GDT, 103 Pangle, 104 Baidu, other = own-rendered
//     "creative_type":1,    banner: 1 full-width images (+title), 3 image left + title/text
//     "policy":"", "title":"", "text":"", "label":"",
//     "click_url":"{base}page/..", "click_monitor_urls":[..], "ad_urls":[media], "exposure_urls":[..],
//     "download_url":"", "app_id":"", "pos_id":"", "token":"<app name for Pangle>",
//     "trackings":[{"tracking_key":10,"tracking_value":["{base}track/..."]}]}}]}]}
//   Detail fields left out read as "" / 0 / an empty list (e.BidDetail).
//   Tracking keys: 9 requested, 10 shown, 11 show failed, 22/23/24 video 1/4, 1/2, 3/4, 25 complete, 26 click, 27 close.
//   Click-monitor URLs carry the macros %%LAT%% %%LON%% %%DOWNX%% %%DOWNY%% %%UPX%% %%UPY%%.
//
// Positions: YOUR_SPLASH_AD_ID (own-rendered image), YOUR_BANNER_AD_ID (own-rendered, creative 1),
//   YOUR_REWARD_AD_ID (type 5 video), splash_gdt, splash_pangle, splash_baidu, splash_video (type 5),
//   splash_fall (a missing image, then an image), splash_policy (local, policy "no"),
//   banner_gdt, banner_pangle, banner_baidu, banner_left (creative 3), reward_gdt, reward_pangle,
//   native_own, native_gdt, empty (no bids).
package server.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class AdServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final HttpServer server;
    public final ConfigHandler config = new ConfigHandler();
    /** bids.json: each position's bid answer. */
    public final JSONObject bids;

    public AdServer(HttpServer server, JSONObject bids) {
        this.server = server;
        this.bids = bids;
    }

    public static AdServer start(int port) {
        try (InputStream in = AdServer.class.getResourceAsStream("bids.json")) {
            AdServer s = new AdServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0),
                    new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            s.server.createContext("/", s::handle);
            s.server.setExecutor(Executors.newCachedThreadPool());
            s.server.start();
            return s;
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void handle(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString();
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        if (!path.equals("bid")) {
            requests.add(uri);
        }
        if (path.startsWith("config/")) {
            config.handle(ex);
            return;
        }
        byte[] out = new byte[0];
        String type = "text/plain";
        int code = 200;
        if (path.equals("bid")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(uri + " " + body);
            JSONObject res;
            try {
                res = bids.optJSONObject(new JSONObject(body).optString("pid"));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            out = (res == null ? "{\"source\":\"server\",\"bids\":[]}" : res.toString().replace("{base}", base)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("files/")) {
            InputStream in = AdServer.class.getResourceAsStream(path);
            if (in == null) {
                code = 404;
            } else {
                out = in.readAllBytes();
                in.close();
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "application/vnd.android.package-archive";
            }
        } else if (path.startsWith("page/")) {
            String name = path.substring(5);
            out = ("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><a href=\"" + base
                    + "files/app.apk\">下载</a></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
