package com.vector.update_app.service;

import java.io.File;

/** Stand-in for UpdateAppUtils' DownloadService (not served here): only its callback is used. */
public class DownloadService {

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        /** @return true to let the library go on and install the file */
        boolean onFinish(File file);

        void onError(String msg);

        /** @return true when the app installs the file itself */
        boolean onInstallAppAndAppOnForeground(File file);
    }
}
