package com.torvinor.bauhinia.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Settings of the IM HTTP API and its calls. The system property "rhythmschool.im" (host:port or
 * URL), when set, names the IM server in place of the API URL the app gives.
 */
public class IMHttpAPI {
    private static String headerToken;
    private static String apiURL;
    private static String token;

    public static void setHeaderToken(String headerToken) {
        IMHttpAPI.headerToken = headerToken;
    }

    public static String getHeaderToken() {
        return headerToken;
    }

    public static void setAPIURL(String url) {
        apiURL = imServerURL(url);
    }

    public static void setToken(String token) {
        IMHttpAPI.token = token;
    }

    /** The setting's URL if there is one, else the given one. */
    public static String imServerURL(String url) {
        String s = System.getProperty("rhythmschool.im");
        if (s == null || s.isEmpty()) {
            return url;
        }
        return s.contains("://") ? s : "http://" + s;
    }

    /** Uploads image bytes; returns the URL that serves them. */
    public static String uploadImage(byte[] data, String contentType) throws IOException {
        return upload("/im/images", data, contentType);
    }

    public static String uploadAudio(byte[] data, String contentType) throws IOException {
        return upload("/im/audios", data, contentType);
    }

    private static String upload(String path, byte[] data, String contentType) throws IOException {
        String r = request(apiURL + path, "POST", token, data, contentType, 30000);
        return new JsonParser().parse(r).getAsJsonObject().get("src_url").getAsString();
    }

    /** One HTTP call with the IM token; returns the body, or throws with the status on a non-2xx answer. */
    public static String request(String url, String method, String token, byte[] body, String contentType, int readTimeout) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod(method);
            c.setConnectTimeout(10000);
            c.setReadTimeout(readTimeout);
            c.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            if (code / 100 != 2) {
                throw new HttpError(code, bytes.toString("UTF-8"));
            }
            return bytes.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    public static byte[] json(JsonObject o) {
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static class HttpError extends IOException {
        public final int code;

        HttpError(int code, String body) {
            super(code + " " + body);
            this.code = code;
        }
    }
}
