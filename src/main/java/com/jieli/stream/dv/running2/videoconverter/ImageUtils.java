/*
 * Stateless Bitmap helpers for video frames, each returning a bitmap, a file result or raw bytes
 * without keeping anything between calls. scaleBitmap can hand back the very object it was given,
 * while rotateBitmap and convertBitmapToVR return bitmaps built from the source.
 */
package com.jieli.stream.dv.running2.videoconverter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the video frames: scaling, turning, the side-by-side VR view, JPEG files and
 * BGR pixel bytes for the object detector.
 */
public class ImageUtils {

    /**
     * Scales to width x height; -1 (or any size below 1) keeps the bitmap's own size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Either side at or below zero returns the input object itself, not a copy, so a caller
        // that recycles the source should check for identity first.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Turns the picture upside down (180°), for a camera mounted the other way round.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        // The matrix turns the picture about its origin, and createBitmap moves the result back
        // into its bounds, so the output keeps the source's width and height; filtering is on.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Side-by-side image of the same size for a VR viewer: the middle half of the picture once for
     * each eye.
     */
    public static Bitmap convertBitmapToVR(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap vrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(vrBitmap);
        // The source rectangle covers columns width/4 to width/4 + width/2. For a 640-wide frame
        // that is 160..480, drawn into 0..320 and again into 320..640, so the output has the same
        // width as the input.
        Rect middle = new Rect(width / 4, 0, width / 4 + width / 2, height);
        canvas.drawBitmap(bitmap, middle, new Rect(0, 0, width / 2, height), null);
        canvas.drawBitmap(bitmap, middle, new Rect(width / 2, 0, width, height), null);
        return vrBitmap;
    }

    /**
     * Writes the bitmap as a JPEG of quality 100; false when the file cannot be written.
     */
    public static boolean saveBitmapToJPEG(Bitmap bitmap, String path) {
        // try-with-resources closes the stream on every path, including when compress itself
        // returns false without throwing.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The pixels row by row, 3 bytes each in the order blue, green, red.
     */
    public static byte[] getPixelsBGR(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // All width*height pixels are read in one call with a stride equal to the width, so the
        // rows lie back to back.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bgr = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is dropped, and each cast keeps only the low byte of the shifted int. For
            // example, 0xFF102030 gives 0x30, 0x20, 0x10, and a 2x2 bitmap yields 12 bytes.
            bgr[i * 3] = (byte) pixels[i];
            bgr[i * 3 + 1] = (byte) (pixels[i] >> 8);
            bgr[i * 3 + 2] = (byte) (pixels[i] >> 16);
        }
        return bgr;
    }
}
