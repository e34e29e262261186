package com.lordavik.salary.util;

import android.content.Context;
import android.os.Environment;

import com.lordavik.salary.config.CachePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件读写：对象序列化到文件、删除文件、常用目录
 */
public class FileUtils {

    /**
     * 外部存储根目录，以分隔符结尾
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 根目录下的子目录，不存在时创建
     */
    public static File getExternalStorageDir(String dirName) {
        File dir = new File(getRootPath() + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 底部页签缓存目录
     */
    public static File getTabbarCacheDir() {
        return getExternalStorageDir(CachePaths.tabbarCacheDir);
    }

    /**
     * 拍照图片文件 name.jpg（应用外部缓存目录，不可用时用内部缓存目录）
     */
    public static File getPhotoFile(Context context, String name) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, name + ".jpg");
    }

    /**
     * Write failures are only printed. Nothing reaches the caller.
     */
    public static void saveObjectToPrivateFile(Context context, Object obj, String fileName) {
        try {
            writeObject(obj, context.openFileOutput(fileName, Context.MODE_PRIVATE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件不存在或读取失败时抛出异常，由调用方处理 (CacheUtils 借此保留内存中的数据)
     */
    public static Object readObjectFromPrivateFile(Context context, String fileName) throws Exception {
        // A missing file makes openFileInput throw FileNotFoundException, which is passed to the
        // caller.
        return readObject(context.openFileInput(fileName));
    }

    public static void writeObjectToFile(Object obj, File dir, String fileName) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Any existing file with the same name is overwritten.
            writeObject(obj, new FileOutputStream(new File(dir, fileName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object readObjectFromFile(File dir, String fileName) {
        try {
            return readObject(new FileInputStream(new File(dir, fileName)));
        } catch (Exception e) {
            // A missing file and an unreadable one both give null, so callers cannot tell them
            // apart.
            return null;
        }
    }

    public static void deleteFileInDir(String dir, String fileName) {
        deleteFileAtPath(new File(dir, fileName).getAbsolutePath());
    }

    public static void deleteFileAtPath(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除文件及下载未完成时留下的 .temp 文件
     */
    public static void deleteFileOrTemp(String dir, String fileName) {
        deleteFileInDir(dir, fileName);
        // Also removes the partial file, e.g. "a.apk" and "a.apk.temp".
        deleteFileInDir(dir, fileName + ".temp");
    }

    private static void writeObject(Object obj, OutputStream os) throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(os);
        try {
            out.writeObject(obj);
        } finally {
            // Closing the ObjectOutputStream also closes the wrapped stream, even when writeObject
            // throws.
            out.close();
        }
    }

    private static Object readObject(InputStream is) throws Exception {
        ObjectInputStream in = new ObjectInputStream(is);
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
