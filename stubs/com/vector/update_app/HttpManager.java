package com.vector.update_app;

import java.io.File;

/**
 * Stand-in for UpdateAppUtils' HttpManager (not served here): the app's own network layer, which
 * the library downloads the APK through.
 */
public interface HttpManager {

    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);
    }
}
