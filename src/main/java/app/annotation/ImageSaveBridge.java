/*
 * Lets page script in an AgentWeb view hand over an image as a base64 data URL and saves it as a
 * picture file in a Poster folder on external storage. saveImage moves the work to the main
 * thread, decodes the payload after the comma into a bitmap and passes it to saveBitmap.
 * saveBitmap writes the file, asks the media scanner to index it and shows a toast.
 */
package app.annotation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.ToastUtils;

public class ImageSaveBridge {

    public Context context;
    /**
     * Bound to the main looper, so posted work runs on the UI thread rather than on the thread
     * that script calls arrive on.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public AgentWeb agentWeb;

    public ImageSaveBridge(AgentWeb agentWeb, Context context) {
        this.agentWeb = agentWeb;
        this.context = context;
    }


    @JavascriptInterface
    public void saveImage(String url) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                // In a data URL the base64 payload follows the first comma, which split[1] picks
                // out.
                String[] split = url.split(",");
                // Text without a comma is no data URL and holds no image to save.
                if (split.length < 2) return;
                byte[] bitmapArray;
                bitmapArray = Base64.decode(split[1], Base64.DEFAULT);
                // Returns null for bytes that form no image; saveBitmap then throws inside its
                // outer try, and the error is only printed.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                saveBitmap(bitmap);
            }
        });
        // Logs the calling thread; the posted runnable may not have run yet.
        Log.i("Info", "Thread:" + Thread.currentThread());
    }

    public final void saveBitmap(Bitmap bitmap) {
        try {
            File parentFile = new File(Environment.getExternalStorageDirectory(), "Poster");
            if (!parentFile.exists()) {
                // Creates only the last folder level and ignores the result; a failure shows up as
                // an IOException when the stream opens.
                parentFile.mkdir();
            }
            // A millisecond timestamp names each file, so saves made in different milliseconds do
            // not overwrite each other.
            File outFile = new File(parentFile, "poster_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream outputStream = new FileOutputStream(outFile)) {
                boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                // Flush, scan and toast happen only when compress reports success; the stream is
                // closed either way.
                if (success) {
                    outputStream.flush();
                    Uri uri = Uri.fromFile(outFile);
                    Intent scannerIntent =
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    // The scan broadcast asks the media store to index the new file so it appears
                    // in the gallery.
                    context.sendBroadcast(scannerIntent);
                    ToastUtils.show(context,"保存图片到相册成功");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
