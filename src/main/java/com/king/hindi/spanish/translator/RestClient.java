/*
 * Collects form-encoded parameters, then sends them either in the query string for GET or in the
 * request body for POST. The response body is kept as a UTF-8 string. addParam calls have to come
 * before execute, and getResponse returns null until an execute call has completed.
 */
package com.king.hindi.spanish.translator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Small HTTP client for the web services: execute(GET) sends a GET, execute(POST) POSTs the parameters
 * form-encoded. getResponse() gives the answer's body.
 */
public class RestClient {

    public static final int GET = 0;
    public static final int POST = 1;

    private final String url;
    private final StringBuilder params = new StringBuilder();
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) throws IOException {
        // Pairs are joined with '&'. For example, q = "a b" and lang = "en" become q=a+b&lang=en,
        // since URLEncoder writes a space as '+'.
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    public void execute(int method) throws IOException {
        // For GET, the parameters go after '?', or after '&' if the URL already has a query. Any
        // method value other than GET or POST sends a plain GET without the parameters.
        String address = method == GET && params.length() > 0 ? url + (url.contains("?") ? "&" : "?") + params : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (method == POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Status codes of 400 and above read the error stream, so an error body also becomes
            // the response instead of throwing. A null error stream leaves an empty string.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int read; in != null && (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
                response = body.toString("UTF-8");
            }
        } finally {
            // The connection is released even when writing or reading throws.
            connection.disconnect();
        }
    }

    public String getResponse() {
        return response;
    }
}
