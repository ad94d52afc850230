/*
 * Stand-in for ML Kit's InputImage, which no registry here serves: holds the image's luminance as
 * a ZXing LuminanceSource, from a bitmap's pixels or from a camera image's Y plane.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

public final class InputImage {
    public final LuminanceSource source;

    private InputImage(LuminanceSource source) {
        this.source = source;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new InputImage(new RGBLuminanceSource(width, height, pixels));
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        byte[] luminance = new byte[plane.getRowStride() * image.getHeight()];
        buffer.get(luminance, 0, Math.min(luminance.length, buffer.remaining()));
        return new InputImage(new PlanarYUVLuminanceSource(luminance, plane.getRowStride(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false));
    }
}
