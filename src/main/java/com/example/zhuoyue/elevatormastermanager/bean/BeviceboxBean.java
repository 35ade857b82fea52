/*
 * Read-only holder for the control-box record parsed from an elevator's devicebox JSON: the box id
 * and page address plus what is needed to reach its camera channel.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 主控制柜（设备盒）信息，由电梯档案的 devicebox 字段（JSON）解析而来。
 */
public class BeviceboxBean {
    private String boxid;//设备盒id
    private String deviceurl;//设备盒页面地址
    private String deviceid;//摄像机设备id
    private String nvr;//通道号
    private String username;//摄像机用户名
    private String password;//摄像机密码

    public String getBoxid() {
        return boxid;
    }

    public String getDeviceurl() {
        return deviceurl;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getNvr() {
        return nvr;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
