/*
 * Unrelated static helpers: great-circle distance between two coordinates, stepping a date by one
 * day, weekday names, relative time labels, random strings, email matching, image decoding and
 * EXIF rotation, and deleting cache and preference files. No helper keeps state between calls.
 */
package com.brarerel.traveltomyhome.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.brarerel.traveltomyhome.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 常用工具：时间、距离、图片、缓存
 */
public class Util {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 两个经纬度之间的距离（米）
     */
    public static double GetDistance(double lng1, double lat1, double lng2, double lat2) {
        // Takes the longitude before the latitude for each point. The haversine formula then gives
        // the central angle s in radians.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Rounds the metres to four decimals: 1234.56789 becomes 12345678.9, rounds to 12345679,
        // then becomes 1234.5679.
        return Math.round(s * EARTH_RADIUS * 10000) / 10000.0;
    }

    /**
     * 后一天，返回 "MM月dd日;yyyy"
     */
    public static String addTime(int year, int month, int day) {
        return moveDay(year, month, day, 1);
    }

    /**
     * 前一天，返回 "MM月dd日;yyyy"
     */
    public static String jianTime(int year, int month, int day) {
        return moveDay(year, month, day, -1);
    }

    private static String moveDay(int year, int month, int day, int amount) {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1. Adding the day rolls over months and years,
        // so 2016, 12, 31 moved forward gives "01月01日;2017".
        c.set(year, month - 1, day);
        c.add(Calendar.DAY_OF_MONTH, amount);
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(c.getTime()) + ";" + c.get(Calendar.YEAR);
    }

    /**
     * 日期（yyyy-MM-dd）是星期几：一 ... 日
     */
    public static String getWeek(String date) {
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so today's weekday is
            // returned.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which matches the array order.
        return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 发布时间显示为：刚刚、几分钟前、几小时前、几天前，更早的显示日期
     */
    public static String showTime(Context context, String createTime) {
        // Null, or a string shorter than the date part, is returned as given, because substring(0,
        // 10) below needs ten characters.
        if (createTime == null || createTime.length() < 10) {
            return createTime;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createTime);
            // Counts whole minutes elapsed. A time in the future gives a negative count and falls
            // into the just-now branch.
            long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
            if (minutes < 1) {
                return context.getString(R.string.time_just_now);
            } else if (minutes < 60) {
                return context.getString(R.string.time_minutes_ago, minutes);
            } else if (minutes < 24 * 60) {
                // Example: 150 minutes ago is under 1440, so 150 / 60 gives 2 hours.
                return context.getString(R.string.time_hours_ago, minutes / 60);
            } else if (minutes < 30 * 24 * 60) {
                return context.getString(R.string.time_days_ago, minutes / (24 * 60));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Times 30 days old or older, and strings that fail to parse, show only their first ten
        // characters, the yyyy-MM-dd date.
        return createTime.substring(0, 10);
    }

    /**
     * 随机字符串（字母和数字）
     */
    public static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn on its own from 26 lowercase letters and 10 digits. A length
            // of 0 or less gives an empty string.
            sb.append(base.charAt(random.nextInt(base.length())));
        }
        return sb.toString();
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 相册返回的图片地址
     */
    public static Uri geturi(Context context, Intent intent) {
        return intent.getData();
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Reads in 1 KB chunks until the end of the stream, then closes the stream that was passed
        // in.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }

    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        // Null bytes give null, and null opts mean decoding with default options.
        if (bytes == null) {
            return null;
        }
        if (opts != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 照片的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to an angle. Normal, flipped or transposed
            // orientations and read errors give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Rotates around the origin and lets createBitmap size the output, so 90 or 270 swaps
        // width and height. Filtering smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 清除内部缓存 */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /** 清除外部缓存 */
    public static void cleanExternalFiles(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The external cache is touched only while external storage is mounted.
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /** 清除本应用的偏好设置 */
    public static void cleanSharedPreference(Context context) {
        // Removes the files in the shared_prefs folder inside the app's data directory.
        deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir + "/shared_prefs"));
    }

    /** 清除图片缓存 */
    public static void clearImagerLoader(Context context) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /** 删除目录下的文件（不含子目录），或删除这个文件 */
    public static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.exists()) {
            return;
        }
        if (directory.isDirectory()) {
            // Only direct children are deleted. File.delete fails on a non-empty subdirectory, so
            // nested folders and their contents remain.
            for (File item : directory.listFiles()) {
                item.delete();
            }
        } else {
            directory.delete();
        }
    }
}
