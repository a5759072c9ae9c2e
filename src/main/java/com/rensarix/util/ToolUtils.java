/*
 * Stateless helpers: an MD5 hex digest, two phone-number regex checks, a date-string parser, a
 * mapping from file extension to bitmap format used by ImageUtils.compressImage, and several
 * duration formatters. All the formatters delegate to two private helpers, which clamp negative
 * input to zero and truncate to whole seconds.
 */
package com.rensarix.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用小工具：md5、手机号校验、时间格式、图片压缩格式
 */
public class ToolUtils {

    /**
     * The first pattern accepts any 11 digits starting with 1. The second also requires the second
     * digit to be 3-9, so "12345678901" passes the first and fails the second.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern CHINA_PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 字符串的 md5，32 位小写十六进制
     */
    public static String md5(String str) {
        // A null input is hashed like the empty string, so both give the same digest.
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0-255, so -1 prints as "ff". %02x
                // pads 0x0a to "0a", so 16 bytes give 32 characters.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 是否为 1 开头的 11 位手机号（去掉首尾空格）
     */
    public static boolean matchPhone(String phone) {
        // The input is trimmed before matching, so a number surrounded by spaces passes, while the
        // caller's string still has the spaces.
        return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * 是否为大陆手机号：11 位，1 开头，第二位 3-9
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return !TextUtils.isEmpty(phone) && CHINA_PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * 时长（毫秒）→ "mm:ss"，分钟不折算成小时；课程时长用（HomeExperinceBlockLayout 传入前把秒乘了 1000）
     */
    public static String getTimeNoHour(long millis) {
        return minutesSeconds(millis);
    }

    /**
     * 倒计时时长（毫秒）→ "HH:mm:ss"，满一天时为 "d天 HH:mm:ss"；LiveDetailActivity 传 开播时间 - 当前时间
     */
    public static String getTimeString(long millis) {
        // Example: 90061000 ms is 90061 s, which is 1 day with 3661 s left over, giving "1天
        // 01:01:01". A start time already passed clamps to "00:00:00".
        long totalSeconds = Math.max(millis, 0) / 1000;
        long days = totalSeconds / (24 * 3600);
        // The remainder is turned back into milliseconds because the helper takes milliseconds.
        String hms = hoursMinutesSeconds((totalSeconds % (24 * 3600)) * 1000);
        return days > 0 ? days + "天 " + hms : hms;
    }

    /**
     * 直播时长（毫秒）→ "HH:mm:ss"，小时不折算成天；LiveBlockLayout 显示精品直播的 liveTime
     */
    public static String getTimeString_(long millis) {
        return hoursMinutesSeconds(millis);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"（或不带秒 / 只有日期）→ 毫秒时间戳，解析失败返回 0；
     * LiveDetailActivity 用它和 System.currentTimeMillis() 比较 begin_time
     */
    public static long getTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // Patterns are tried longest first with strict field checking. parse(String) ignores
        // trailing text, so a value without seconds fails the first pattern and matches the
        // second, and the date-only pattern accepts a date followed by anything.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                // A new SimpleDateFormat is built for each attempt because instances are not
                // thread-safe. The timestamp is read in the device's default time zone, not one
                // tied to the locale.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(time.trim()).getTime();
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        return 0;
    }

    /**
     * 时长（毫秒）→ "mm:ss"，分钟不折算成小时；LiveResultActivity 显示本场直播时长
     */
    public static String formatTimeWithoutHour(long millis) {
        return minutesSeconds(millis);
    }

    /**
     * 时长（毫秒）→ "HH:mm:ss"；ChatFragment 的直播计时每秒加 1000 毫秒
     */
    public static String formatTimeWithSecond(long millis) {
        return hoursMinutesSeconds(millis);
    }

    /**
     * 按文件扩展名选压缩格式：.png → PNG，.webp → WEBP，其余 JPEG
     */
    public static Bitmap.CompressFormat getCompressFormat(String path) {
        // A null path gives JPEG. Matching ignores case, so "A.PNG" gives PNG.
        String lower = path == null ? "" : path.toLowerCase(Locale.US);
        if (lower.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (lower.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    private static String minutesSeconds(long millis) {
        long totalSeconds = Math.max(millis, 0) / 1000;
        // Minutes are not capped: 3725000 ms is 3725 s, giving "62:05".
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    private static String hoursMinutesSeconds(long millis) {
        long totalSeconds = Math.max(millis, 0) / 1000;
        // Hours are not capped at 24 and can exceed two digits: 90061000 ms gives "25:01:01".
        return String.format(Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, (totalSeconds % 3600) / 60, totalSeconds % 60);
    }
}
