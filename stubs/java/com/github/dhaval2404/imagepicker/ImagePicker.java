// Stand-in for the dhaval2404 ImagePicker library (not served), written from PaymentWebViewNew's calls. start()
// opens the system camera (MediaStore.ACTION_IMAGE_CAPTURE) or document picker (ACTION_GET_CONTENT of the gallery MIME
// types) for a result to the calling activity; getFile/getFilePath turn that result into a file: the camera's picture
// (the "data" bitmap it returns) is written as a JPEG into saveDir, a picked content Uri is copied into saveDir (else
// the cache folder), scaled down when larger than maxResultSize, and a file Uri is taken as it is. When no app can
// take the request, the activity gets RESULT_ERROR and getError tells why.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    public static final int RESULT_ERROR = 64;
    private static final String EXTRA_ERROR = "extra.error";
    private static final String TAG = "ImagePicker";

    /** The last request started; its result is read back through it. */
    private static Request pending;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * The file comes from the static last request, not from the intent, so a result read after a
     * later start() is resolved with that newer request's folder and size limit. The library's
     * getFile instead reads the path that its own picker activity put into the result intent.
     */
    public static File getFile(Intent data) {
        Request request = pending;
        return request != null ? request.resultFile(data) : null;
    }

    public static String getFilePath(Intent data) {
        File file = getFile(data);
        return file != null ? file.getAbsolutePath() : null;
    }

    public static String getError(Intent data) {
        String error = data != null ? data.getStringExtra(EXTRA_ERROR) : null;
        return error != null ? error : "Unknown error";
    }

    public static class Builder {
        private final Activity activity;
        private boolean camera;
        private String[] mimeTypes = new String[0];
        private File saveDir;
        private int maxWidth, maxHeight;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cameraOnly() {
            camera = true;
            return this;
        }

        public Builder galleryOnly() {
            camera = false;
            return this;
        }

        public Builder galleryMimeTypes(String[] mimeTypes) {
            this.mimeTypes = mimeTypes;
            return this;
        }

        public Builder saveDir(File saveDir) {
            this.saveDir = saveDir;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        /**
         * Unlike the library, which opens its own picker activity that also crops and compresses,
         * this starts the system camera or document picker directly. So there is no crop step, and
         * camera pictures are never held to maxResultSize.
         */
        public void start(int requestCode) {
            Intent intent;
            if (camera) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType(mimeTypes.length == 1 ? mimeTypes[0] : "image/*");
                if (mimeTypes.length > 1) intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            pending = new Request(activity.getApplicationContext(), saveDir, maxWidth, maxHeight);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                Intent error = new Intent().putExtra(EXTRA_ERROR, camera ? "No camera app found" : "No app found to pick an image");
                try {
                    activity.createPendingResult(requestCode, error, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)
                            .send(RESULT_ERROR);
                } catch (PendingIntent.CanceledException canceled) {
                    Log.e(TAG, "error result not delivered", canceled);
                }
            }
        }
    }

    private static class Request {
        private final Context context;
        private final File saveDir;
        private final int maxWidth, maxHeight;
        private Intent resultData;
        private File resultFile;

        Request(Context context, File saveDir, int maxWidth, int maxHeight) {
            this.context = context;
            this.saveDir = saveDir;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        /** The file of a result, made once per result. */
        synchronized File resultFile(Intent data) {
            if (data != null && data == resultData) return resultFile;
            resultData = data;
            resultFile = null;
            try {
                Uri uri = data != null ? data.getData() : null;
                Bitmap thumbnail = data != null ? data.getParcelableExtra("data") : null;
                if (uri != null && "file".equals(uri.getScheme())) {
                    resultFile = new File(uri.getPath());
                } else if (uri != null) {
                    resultFile = copy(uri);
                } else if (thumbnail != null) {
                    resultFile = newFile("jpg");
                    try (OutputStream out = new FileOutputStream(resultFile)) {
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                }
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "image not saved", e);
                resultFile = null;
            }
            return resultFile;
        }

        private File copy(Uri uri) throws IOException {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (maxWidth > 0 && maxHeight > 0 && (bounds.outWidth > maxWidth || bounds.outHeight > maxHeight)) {
                BitmapFactory.Options scaled = new BitmapFactory.Options();
                scaled.inSampleSize = 1;
                while (bounds.outWidth / scaled.inSampleSize > maxWidth || bounds.outHeight / scaled.inSampleSize > maxHeight) {
                    scaled.inSampleSize *= 2;
                }
                Bitmap bitmap;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, scaled);
                }
                if (bitmap != null) {
                    File file = newFile("jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    return file;
                }
            }
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            File file = newFile(extension != null ? extension : "jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) throw new IOException("cannot read " + uri);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
            return file;
        }

        private File newFile(String extension) throws IOException {
            File dir = saveDir != null ? saveDir : context.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
            return new File(dir, "IMG_" + System.currentTimeMillis() + "." + extension);
        }
    }
}
