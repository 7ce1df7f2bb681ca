// Stand-in for the EaseMob red packet SDK's FileUtil: where the ID card photos taken for the real-name check are kept.
package com.easemob.redpacketsdk.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtil {
    private static final FileUtil INSTANCE = new FileUtil();

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /** The photo folder on the external storage, or null when none is mounted. */
    public File getImagePath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return null;
        return new File(Environment.getExternalStorageDirectory(), "redpacket/images");
    }

    public String createImageName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }
}
