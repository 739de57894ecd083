package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.zenravel.client.android.mobyk.activity.IMobyContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skins (drawables named after the skin file) and bitmaps: resizing, rounding, rotation, cache files.
 */
public class MediaUtils {

    private static final String TAG = "MediaUtils";

    public static Drawable getSkinDrawable(IMobyContext context, String skinId) {
        return context.getResourcesResolver().getSkin(context.getContext(), skinId);
    }

    /**
     * @return the drawable of the resource, scaled to width x height when both are positive
     */
    public static Drawable getSkinDrawable(IMobyContext context, int resId, int width, int height) {
        Context ctx = context.getContext();
        if (width > 0 && height > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
            if (bitmap != null) {
                return new BitmapDrawable(ctx.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
            }
        }
        return readDrawableSkinFromAssetManager(ctx, resId);
    }

    public static int getSkinPath(IMobyContext context, String skinId) {
        return context.getResourcesResolver().getSkinPath(context.getContext(), skinId);
    }

    /**
     * @param skin the skin file name ("home_bg.png" is the drawable home_bg)
     * @return the drawable id, 0 if there is none
     */
    public static int getResourceIdBySkin(Context context, String skin) {
        if (skin == null || skin.length() == 0) {
            return 0;
        }
        int dot = skin.lastIndexOf('.');
        String name = dot > 0 ? skin.substring(0, dot) : skin;
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Drawable readDrawableSkinFromAssetManager(Context context, int resId) {
        return resId > 0 ? ContextCompat.getDrawable(context, resId) : null;
    }

    public static Bitmap readSkinFromAssetManager(Context context, String assetPath) {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Log.e(TAG, "[readSkinFromAssetManager] " + assetPath + " not found", e);
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    public static Bitmap readBitmapFromCache(Context context, String name) {
        File file = new File(context.getCacheDir(), name);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static Bitmap readBitmapFromCacheWithName(Context context, String name) {
        return name != null ? readBitmapFromCache(context, name) : null;
    }

    /**
     * Writes the bitmap as PNG in the cache folder.
     * @return the name of the cache file, null if it could not be written
     */
    public static String writeBitmapToCacheWithName(Context context, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getCacheDir(), name));
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? name : null;
        } catch (IOException e) {
            Log.e(TAG, "[writeBitmapToCacheWithName] " + name, e);
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * @return the bitmap scaled down, keeping its ratio, to fit in maxWidth x maxHeight
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * @return the largest power of 2 that keeps the decoded image at least reqWidth x reqHeight
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            final int halfHeight = options.outHeight / 2;
            final int halfWidth = options.outWidth / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * @param centerCrop scale the bitmap to cover width x height and crop its center (else stretch it)
     * @return a width x height copy of the bitmap with rounded corners
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int width, int height, float roundPxX, float roundPxY,
                                                boolean centerCrop) {
        if (width <= 0 || height <= 0) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (centerCrop) {
            float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            int srcWidth = Math.round(width / scale);
            int srcHeight = Math.round(height / scale);
            int left = (bitmap.getWidth() - srcWidth) / 2;
            int top = (bitmap.getHeight() - srcHeight) / 2;
            src = new Rect(left, top, left + srcWidth, top + srcHeight);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, roundPxX, roundPxY, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, rect, paint);
        return output;
    }

    /**
     * @return the image of the file, rotated as its EXIF orientation says
     */
    public static Bitmap rotateImageToDefaultOrientation(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return rotateImage(bitmap, new ExifInterface(path));
    }

    /**
     * @return the image, rotated as the EXIF orientation of its uri says
     */
    public static Bitmap rotateImageIfRequired(Bitmap bitmap, Context context, Uri uri) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);
        try {
            return rotateImage(bitmap, new ExifInterface(is));
        } finally {
            closeQuietly(is);
        }
    }

    private static Bitmap rotateImage(Bitmap bitmap, ExifInterface exif) {
        int degrees;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
}
