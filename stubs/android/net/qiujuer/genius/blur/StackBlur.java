// Stand-in for Genius blur's StackBlur: a stack (triangle-weighted) blur written in Java, see README.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

/**
 * 栈模糊：每个像素取周围 radius 内像素的加权平均，权重按距离线性递减（三角核），
 * 先横向后纵向各做一遍。四个通道(ARGB)都参与。
 */
public class StackBlur {

    /**
     * @param original         原图
     * @param radius           模糊半径（像素），小于 1 时原样返回
     * @param canReuseInBitmap true 且原图可修改时在原图上模糊，否则在副本上
     * @return 模糊后的图
     */
    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && original.isMutable()) {
            bitmap = original;
        } else {
            Bitmap.Config config = original.getConfig() != null ? original.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = original.copy(config, true);
        }
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pixels, x, w, h, radius, line);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 模糊一行（或一列）：从 start 起每隔 step 取一个，共 n 个；边缘外按边缘像素延伸。
     * 设 S(x) 为以 x 为中心的加权和，则 S(x+1) = S(x) + 右半(x+1..x+r+1)之和 - 左半(x-r..x)之和，
     * 两个半和各自滑动更新。
     */
    private static void blurLine(int[] pixels, int start, int step, int n, int r, int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
        }
        int div = (r + 1) * (r + 1);
        long[] sum = new long[4];
        long[] inSum = new long[4];
        long[] outSum = new long[4];
        // x = 0 时的加权和与两个半和
        for (int i = -r; i <= r; i++) {
            int p = line[clamp(i, n)];
            int weight = r + 1 - Math.abs(i);
            for (int c = 0; c < 4; c++) {
                int v = channel(p, c);
                sum[c] += (long) v * weight;
                if (i <= 0) {
                    outSum[c] += v;
                }
            }
        }
        for (int i = 1; i <= r + 1; i++) {
            int p = line[clamp(i, n)];
            for (int c = 0; c < 4; c++) {
                inSum[c] += channel(p, c);
            }
        }
        for (int x = 0; x < n; x++) {
            pixels[start + x * step] = ((int) (sum[3] / div) << 24) | ((int) (sum[2] / div) << 16)
                    | ((int) (sum[1] / div) << 8) | (int) (sum[0] / div);
            int leaving = line[clamp(x - r, n)];
            int entering = line[clamp(x + r + 2, n)];
            int center = line[clamp(x + 1, n)];
            for (int c = 0; c < 4; c++) {
                sum[c] += inSum[c] - outSum[c];
                outSum[c] += channel(center, c) - channel(leaving, c);
                inSum[c] += channel(entering, c) - channel(center, c);
            }
        }
    }

    private static int channel(int pixel, int c) {
        return (pixel >>> (c * 8)) & 0xFF;
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
