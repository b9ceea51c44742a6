/*
 * writeTo turns on output and writes the body even for a GET, and HttpURLConnection then sends the
 * request as a POST.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Stand-in for xUtils 2's RequestParams (not served here): the body parameters of a request, sent
 * as a form, or as multipart/form-data once a file is among them.
 */
public class RequestParams {

    private final ArrayList<Object[]> bodyParams = new ArrayList<>();
    private boolean multipart;

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value == null ? "" : value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
        multipart = true;
    }

    public void writeTo(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        if (!multipart) {
            StringBuilder body = new StringBuilder();
            for (Object[] param : bodyParams) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) param[1], "UTF-8"));
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            return;
        }
        String boundary = "----xutils" + System.currentTimeMillis();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Object[] param : bodyParams) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"";
                if (param[1] instanceof File) {
                    File file = (File) param[1];
                    out.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } else {
                    out.write((head + "\r\n\r\n" + param[1]).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
    }
}
