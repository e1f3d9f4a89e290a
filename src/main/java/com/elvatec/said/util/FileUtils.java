/*
 * Builds paths under the external storage root and creates, checks and deletes files and folders
 * there. The two folder strings are computed once when the class loads, and PHOTOPATH is shared
 * mutable state that any caller can set.
 */
package com.elvatec.said.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Temporary picture files: SDPATH holds the cropped photos (file:///sdcard/formats/), SDPATH1 the
 * camera shots.
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/formats/";
    public static String SDPATH1 = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
    /** 当前裁剪图片的路径 */
    public static String PHOTOPATH;

    /**
     * 在SDPATH下创建目录
     */
    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        // mkdirs also returns false when the folder already exists, so isDirectory tells that case
        // apart; only a path that is still not a folder afterwards throws.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    /**
     * SDPATH下的文件或目录是否存在
     */
    public static boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 删除目录及其中的文件
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is missing or is not a folder, which skips straight
        // to the final delete.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Children go first because File.delete fails on a folder that still has
                    // entries; the results of the deletes are not checked.
                    deleteDir(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}
