/*
 * Every platform name only titles the system chooser; ShareSDK instead hands the share to that
 * platform's own app or service.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (a sharing service, not rebuilt): share hands the title, text
 * and link to the system share sheet, then reports completion (or the error when nothing can
 * take them) to the listener on the main thread.
 */
public class Platform {

    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        String link = params.url != null ? params.url : params.titleUrl;
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.title, params.text, link}) {
            if (part != null && !part.trim().isEmpty() && text.indexOf(part.trim()) < 0) {
                text.append(text.length() > 0 ? " " : "").append(part.trim());
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, name);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Handler main = new Handler(Looper.getMainLooper());
        try {
            context.startActivity(chooser);
            // Completion is reported once the chooser opens, before any pick, and onCancel is
            // never called, unlike ShareSDK.
            main.post(() -> listener.onComplete(this, ACTION_SHARE, new HashMap<>()));
        } catch (ActivityNotFoundException e) {
            main.post(() -> listener.onError(this, ACTION_SHARE, e));
        }
    }

    /** What a share carries; the system share sheet takes its text only. */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private String imagePath;
        private int shareType;

        public void setText(String text) { this.text = text; }
        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setUrl(String url) { this.url = url; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
