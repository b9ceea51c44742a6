package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for xUtils 2's BitmapUtils (not served here): loads the image at a URL on a worker
 * thread and shows it in the view (as its image, or as the background of another view).
 */
public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void display(final View view, final String url) {
        final Handler main = new Handler(Looper.getMainLooper());
        // There is no cache here, so every call downloads again. xUtils caches bitmaps in memory
        // and on disk.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                main.post(() -> {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(bitmap);
                    } else {
                        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    }
                });
            } catch (IOException e) {
                android.util.Log.i("BitmapUtils", "load failed: " + url + " " + e);
            }
        }).start();
    }
}
