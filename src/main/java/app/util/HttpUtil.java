/*
 * Wraps HttpURLConnection for two jobs: downloading a URL to a file with retries and progress
 * callbacks, and sending a POST with a string body and returning the response text. The public
 * static fields hold header names, values and a user agent that every request reads, so
 * reassigning one changes all later calls. The POST overloads all lead to the seven-argument
 * version. That version sets headers, adds extra ones through addRequestProperties, writes the
 * body, and reads the reply through readStream unless a custom encoder or reader is passed.
 */
package app.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /**
     * Shared header settings read on every request; they are public and mutable, so a reassignment
     * affects every later call.
     */
    public static String acceptType = "*/*";
    public static String acceptHeader = "accept";
    /**
     * Sent as User-Agent only when non-empty; it starts as null, so by default these methods set
     * no User-Agent header.
     */
    public static String userAgent = null;
    /**
     * Used by readStream whenever it gets no charset name, for example when the server sends no
     * Content-Encoding.
     */
    public static String defaultCharset = "UTF-8";
    public static String contentTypeHeader = "Content-Type";
    public static String jsonContentType = "application/json; charset=utf-8";


    /**
     * Turns the params string into raw body bytes instead of the default PrintWriter path, which
     * writes with the platform default charset.
     */
    public interface BodyEncoder {
        public byte[] encodeBody(String data);
    }

    /**
     * Called after the response has been read and before disconnect, so it can still read status
     * and response headers from the connection.
     */
    public interface ResponseCallback {
        void onResponse(HttpURLConnection conn, String response);
    }

    /**
     * Replaces readStream entirely; it gets the open connection and must read the input stream
     * itself.
     */
    public interface ResponseReader {
        public String readResponse(HttpURLConnection conn);
    }

    /**
     * onStart receives the Content-Length, which is -1 when the server sends none; onProgress
     * receives the running byte total, not the size of the last chunk.
     */
    public interface ProgressListener {
        void onStart(int total);

        void onComplete();
        void onProgress(int downloaded);
    }

    /**
     * Makes up to maxRetryTimes attempts, counting the first; because the do-while tests only
     * after its body, 0 or 1 still means one attempt. Example: maxRetryTimes 3 with every attempt
     * failing gives three attempts, a 3-second sleep after each, then false.
     */
    public static boolean downloadFile(String urlStr, File file, int maxRetryTimes, ProgressListener progressListener) {

        int count = 1;
        do {
            try {
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set; the read timeout keeps the connection's
                // default.
                conn.setConnectTimeout(10 * 1000);

                if (!TextUtils.isEmpty(userAgent)) {
                    conn.setRequestProperty("User-Agent", userAgent);
                }

                // getInputStream sends the request; a network failure or an error status throws
                // here and moves control to the retry branch.
                BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                // Opening the FileOutputStream truncates an existing file, so each attempt writes
                // from byte zero.
                FileOutputStream fos = new FileOutputStream(file);
                if (progressListener != null) {
                    // 获取下载文件的size
                    progressListener.onStart(conn.getContentLength());
                }
                byte[] buf = new byte[1024];
                int len = 0;
                int currentLen = 0;
                // read returns -1 only at end of stream; currentLen adds each chunk, so after
                // chunks of 1024 and 300 bytes onProgress sees 1024, then 1324.
                while ((len = bis.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    currentLen += len;
                    if (progressListener != null) {
                        progressListener.onProgress(currentLen);
                    }
                }
                if (progressListener != null) {
                    progressListener.onComplete();
                }

                fos.flush();
                fos.close();
                bis.close();
                conn.disconnect();
                // Success returns from inside the loop; the retry count below matters only after a
                // failure.
                return true;
            } catch (Exception e) {
                Logger.e("d", e);
                // The partly written file is removed before the pause, and the next attempt
                // creates it again.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    // Fixed 3-second pause that also runs after the last failed attempt, before
                    // false is returned.
                    Thread.sleep(3000);
                } catch (Exception e2) {
                }
                count++;
            }
        } while (count <= maxRetryTimes);

        return false;
    }

    /**
     * Plain PrintWriter body, readStream reply and no callback.
     */
    public static String post(String url, String params, String headers, long timeout) throws IOException {
        return post(url, params, headers, timeout, null, null);
    }

    public static String post(String url, String params, String headers, long timeout, ResponseReader customReader, BodyEncoder customEncoder) throws IOException {
        return post(url, params, headers, timeout, null, customReader, customEncoder);
    }

    /**
     * Runs synchronously on the calling thread; Android rejects network calls made on the main
     * thread.
     */
    public static String post(String url, String params, String headers, long timeout, ResponseCallback responseCallback, ResponseReader customReader, BodyEncoder customEncoder) throws IOException {

        // A timeout of 0 becomes 100000 ms, used for both connect and read; the long is cast to
        // int, so values above Integer.MAX_VALUE wrap.
        if (timeout == 0) {
            timeout = 100000;
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

        conn.setConnectTimeout((int)timeout);
        conn.setReadTimeout((int)timeout);
        // 设置请求的头
        conn.setRequestProperty(contentTypeHeader, jsonContentType);
        conn.setRequestProperty(acceptHeader, acceptType);

        if (!TextUtils.isEmpty(userAgent)) {
            conn.setRequestProperty("User-Agent", userAgent);
        }

        addRequestProperties(conn, headers);

        // With doOutput true and no method set, HttpURLConnection sends the request as a POST.
        conn.setDoOutput(true);
        conn.setDoInput(true);

        if (customEncoder == null) {
            PrintWriter output = new PrintWriter(conn.getOutputStream());
            output.print(params);
            output.flush();
        } else {
            conn.getOutputStream().write(customEncoder.encodeBody(params));
        }
        // Closing the output stream ends the body before the response is requested.
        conn.getOutputStream().close();

        String response = null;
        if (customReader == null) {
            // The Content-Encoding header is passed as the charset name; when it is absent,
            // readStream falls back to defaultCharset.
            response = readStream(conn.getInputStream(), conn.getContentEncoding());
        } else {
            response = customReader.readResponse(conn);
        }

        if (responseCallback != null) {
            responseCallback.onResponse(conn, response);
        }

        conn.disconnect();

        return response;
    }

    /**
     * Parses a query-string-like list: "a=1&b=2" adds header a with value 1 and header b with
     * value 2. Each pair is split on every "=", so "k=x=y" sends only x as the value, and a pair
     * with no "=" gets a null value.
     */
    public static void addRequestProperties(HttpURLConnection conn, String headers) {

        if (!TextUtils.isEmpty(headers)) {
            String heads[] = headers.split("&");
            for (String head : heads) {
                String[] kv = head.split("=");
                String k = kv.length > 0 ? kv[0] : null;
                String v = kv.length > 1 ? kv[1] : null;
                conn.addRequestProperty(k, v);
            }
        }
    }


    /**
     * Reads the whole stream into a String in 1024-char chunks using the given charset name, or
     * defaultCharset when that is null or empty. Any exception, including an unknown charset name,
     * stops reading and returns the text collected so far. The result can be empty but is never
     * null.
     */
    public static String readStream(InputStream is, String charset) {

        StringBuffer result = new StringBuffer();
        InputStreamReader isr = null;

        if (TextUtils.isEmpty(charset)) {
            charset = defaultCharset;
        }

        try {
            char[] buf = new char[1024];
            int len = 0;

            isr = new InputStreamReader(is, charset);

            // The loop ends on -1; a 0-char read passes the >= 0 test and appends nothing.
            while ((len = isr.read(buf, 0, buf.length)) >= 0) {
                result.append(buf, 0, len);
            }
            isr.close();

        } catch (Exception e) {
            // 出错时关闭流
            try {
                if (isr != null) {
                    isr.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e1) {
            }
        }

        return result.toString();
    }
}
