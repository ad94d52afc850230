/*
 * Converts a camera frame's YUV_420_888 planes, with their row and pixel strides, to an ARGB_8888
 * bitmap.
 */
package support;

import android.graphics.Bitmap;
import android.media.Image;

import camera.FrameProxy;

public final class ImageConversions {
    public static Bitmap toBitmap(FrameProxy frame) {
        Image image = frame.getImage();
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = sample(planes[0], x, y);
                // U and V are subsampled 2x2, so pixel (5, 3) reads its chroma at (2, 1).
                // Subtracting 128 centres both values on zero.
                int u = sample(planes[1], x / 2, y / 2) - 128;
                int v = sample(planes[2], x / 2, y / 2) - 128;
                // Uses full-range BT.601 coefficients, and clamp keeps each channel in 0..255:
                // luma 250 with v 20 gives a red of 250 + 28.04 = 278.04, stored as 255.
                pixels[y * width + x] = 0xFF000000 | clamp(luma + 1.402 * v) << 16 | clamp(luma - 0.344 * u - 0.714 * v) << 8 | clamp(luma + 1.772 * u);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int sample(Image.Plane plane, int x, int y) {
        // The offset is row * rowStride + column * pixelStride, which handles both padded rows and
        // interleaved chroma with pixel stride 2. The & 0xFF reads the byte as unsigned.
        return plane.getBuffer().get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xFF;
    }

    private static int clamp(double value) {
        // Casting after the clamp truncates toward zero, so 254.9 becomes 254.
        return (int) Math.max(0, Math.min(255, value));
    }
}
