package com.Galvinor.webservices;

import android.content.Context;

import com.Galvinor.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;

/**
 * Downloads an image into the app's Files folder under fileName. The callback is always called:
 * an empty or missing URL gives an exception and no file.
 */
public class DownloadImage {

    public DownloadImage(Context context, String url, String fileName, FutureCallback<File> callback) {
        if (url == null || url.length() == 0) {
            callback.onCompleted(new Exception("No image for " + fileName), null);
            return;
        }
        File dir = new File(Utils.getMediaStorePath(context));
        dir.mkdirs();
        Ion.with(context)
                .load(url)
                .write(new File(dir, fileName))
                .setCallback(callback);
    }
}
