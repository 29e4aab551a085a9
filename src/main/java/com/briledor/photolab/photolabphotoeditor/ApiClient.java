/*
 * Downloads a URL with a plain HTTP GET, waiting at most ten seconds to connect and ten to read,
 * and returns the body parsed as a JSONObject, or null on any failure.
 */
package com.briledor.photolab.photolabphotoeditor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiClient {

    // GETs the url and parses its body as a JSONObject; null when it can't
    public JSONObject fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8; an empty or non-JSON body throws here, and the
                // outer catch turns that into null.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                // Runs after the return and after any throw alike, so the connection is released
                // on every path.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
