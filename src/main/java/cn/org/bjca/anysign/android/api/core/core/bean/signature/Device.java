/*
 * Describes the capture device: integer width and height, plus identifying and sampling fields
 * kept as strings.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * 采集笔迹的设备
 */
public class Device {
    public int Width;
    public int Height;
    public String DeviceID;
    public String DeviceName;
    public String DriverVer;
    public String PressMax;
    public String SampleRate;
}
