package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

/** Stand-in for xUtils 2's RequestParams (not served here): the body parameters of a request, sent as a form. */
public class RequestParams {

    private final ArrayList<String[]> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void writeTo(HttpURLConnection connection) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String[] param : bodyParams) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
        }
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
    }
}
