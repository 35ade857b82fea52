/*
 * File helpers: an external storage state check, recursive delete through xUtils IOUtil,
 * whole-file text read and UTF-8 write, and android.resource URIs for drawable ids.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;

import org.xutils.common.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    //外部存储是否可用
    public static boolean checkSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    //删除文件，或删除文件夹及其中所有文件
    public static void deleteFolderFile(String filePath) {
        if (filePath == null) {
            return;
        }
        IOUtil.deleteFileOrDir(new File(filePath));
    }

    //读取文本文件，不存在时返回""
    public static String getContent(File file) {
        // A missing file, an empty file and a read failure all yield "", so callers cannot tell
        // them apart.
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return IOUtil.readStr(in);
        } catch (IOException e) {
            return "";
        }
    }

    //保存文本到文件
    public static void saveContent(String content, File file) {
        // Creates missing parent directories first; the write replaces any existing content, and
        // failures are only logged.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtils.e("FileUtils", e.toString());
        }
    }

    //图片资源转为可加载的地址
    public static String imageTranslateUri(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }
}
