/*
 * Holds a fixed array of the permission names the SDK runs with, plus one shared static list of
 * permissions found missing or unsupported. setUnsupportedList stores that list and hasPermission
 * checks against it, so the list must be set before any check.
 */
package cn.org.bjca.anysign.android.api.config;

import java.util.ArrayList;

/**
 * 此类是对当前运行环境，需要的权限列表的处理
 */
public class PermissionList {

    /**
     * 权限解读
     * android.permission.INTERNET                     -允许应用程序打开网络套接字
     * <p/>
     * android.permission.WRITE_EXTERNAL_STORAGE      -允许应用程序写入外部存储
     * <p/>
     * android.permission.MOUNT_UNMOUNT_FILESYSTEMS   -允许应用程序挂载(mount)和取消文件系统(unmount filesystems)
     * <p/>
     * android.permission.RECORD_AUDIO                 -允许应用程序录制音频
     * <p/>
     * android.permission.CAMERA                       -请求访问使用照相设备
     */

    /**
     * 相关运行权限
     */
    public static final String permissions[] = {
            "android.permission.INTERNET",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA",
    };


    /**
     * 缺少或者不支持的权限列表
     */
    private static ArrayList<String> unsupportedList;


    /**
     * 获取缺少或者不支持的权限列表
     * @return 缺少或者不支持的权限列表
     */
    public static ArrayList<String> getUnsupportedList() {
        return unsupportedList;
    }


    /**
     * 检查指定的permission是否拥有
     * @param permission 需要检查的申请的权限
     * @return 若已经获取到权限,返回true
     */
    public static boolean hasPermission(String permission) {

        // A permission counts as granted unless it appears in the unsupported list.
        boolean result = true;

        // Before any list has been set, every permission is reported as not granted.
        if (unsupportedList == null) {
            return false;
        }

        /**
         * 循环遍历每一个权限
         */
        for (String _permission : unsupportedList) {
            // Matching is exact and case-sensitive, and a null permission throws here once the
            // list has entries.
            if (permission.equals(_permission)) {
                result = false;
                break;
            }
        }

        return result;

    }

    /**
     * 设置不被支持或未获取授权的权限列表
     *
     * @param unsupportedList 不支持或者未授权权限列表
     */
    public static void setUnsupportedList(ArrayList<String> unsupportedList) {
        // The list is kept by reference, so later changes made by the caller show up in
        // hasPermission.
        PermissionList.unsupportedList = unsupportedList;
    }

}
