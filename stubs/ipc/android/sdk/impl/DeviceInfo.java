/* 代替摄像机 SDK（ipc.android.sdk，本地库）的设备信息类型；工程只用作字段类型。 */
package ipc.android.sdk.impl;

public class DeviceInfo {
}
