/*
 * Reads the running API level once, at construction. getDeviceInfo does not use its context and
 * returns a new instance on each call.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息：系统版本号（API级别）
 */
public final class DeviceInfo {

    private final int osInt;

    private DeviceInfo() {
        osInt = Build.VERSION.SDK_INT;
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo();
    }

    /** 系统的API级别，如8为Android 2.2 */
    public int getDeviceOSInt() {
        return osInt;
    }
}
