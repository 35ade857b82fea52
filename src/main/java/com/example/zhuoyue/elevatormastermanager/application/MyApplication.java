/*
 * Application-wide state reached through the static curApp: the server base address, the logged-in
 * user and their token, and the data dictionaries shared by the screens. onCreate sets curApp,
 * initialises xUtils and replaces the default address with one saved under LOGIN_IP, which
 * SettingActivity writes. The dictionaries are emptied with clearDict and refilled at login; exit
 * drops the main activity reference and asks AppManager to finish all activities.
 */
package com.example.zhuoyue.elevatormastermanager.application;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.zhuoyue.elevatormastermanager.bean.PersonalBean;
import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;
import com.example.zhuoyue.elevatormastermanager.utils.AppManager;

import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    public static MyApplication curApp;

    //服务器地址 scheme://host:port
    private String LOCALHOST_IP = MyConstant.LOCAL_HOST_WB;
    //当前登录的安全管理员
    private PersonalBean personal;
    /**
     * Assigned through setMainActivity and held until exit sets it back to null.
     */
    private Activity mainActivity;

    //数据字典，登录时填充
    public ArrayList<String> deviceTypeList = new ArrayList<>();
    /**
     * These are public objects that other code fills and reads directly; because clearDict empties
     * them in place rather than replacing them, screens holding a reference see the change.
     */
    public Map<String, String> deviceTypeMap = new HashMap<>();
    public ArrayList<String> typeList = new ArrayList<>();
    public Map<String, String> typeMap = new HashMap<>();
    public ArrayList<String> orderStatusList = new ArrayList<>();
    public Map<String, String> orderStatusMap = new HashMap<>();
    public ArrayList<String> resultList = new ArrayList<>();
    public Map<String, String> resultMap = new HashMap<>();
    public ArrayList<String> serviceNatureList = new ArrayList<>();
    public Map<String, String> serviceNatureMap = new HashMap<>();
    public ArrayList<String> yesNoList = new ArrayList<>();
    public Map<String, String> yesNoMap = new HashMap<>();
    public ArrayList<String> sysUserTypeList = new ArrayList<>();
    public Map<String, String> sysUserTypeMap = new HashMap<>();
    public ArrayList<String> deviceCheckResultList = new ArrayList<>();
    public Map<String, String> deviceCheckMap = new HashMap<>();
    public ArrayList<String> normalDeviceList = new ArrayList<>();
    public Map<String, String> normalDeviceMap = new HashMap<>();
    public Map<String, String> normalDeviceTypeMap = new HashMap<>();
    public ArrayList<String> controlModeList = new ArrayList<>();
    public Map<String, String> controlModeMap = new HashMap<>();
    public ArrayList<String> deviceStatusList = new ArrayList<>();
    public Map<String, String> deviceStatusMap = new HashMap<>();
    public ArrayList<String> hydraulicList = new ArrayList<>();
    public Map<String, String> hydraulicMap = new HashMap<>();
    public Map<String, String> hydraulicTypeMap = new HashMap<>();
    public ArrayList<String> escalatorList = new ArrayList<>();
    public Map<String, String> escalatorMap = new HashMap<>();
    public Map<String, String> escalatorTypeMap = new HashMap<>();
    public ArrayList<String> otherList = new ArrayList<>();
    public Map<String, String> otherMap = new HashMap<>();
    public Map<String, String> otherTypeMap = new HashMap<>();
    public ArrayList<String> out_difficulty_list = new ArrayList<>();
    public Map<String, String> out_difficulty_map = new HashMap<>();
    public ArrayList<String> failure_process_status_list = new ArrayList<>();
    public Map<String, String> failure_process_status_map = new HashMap<>();
    public ArrayList<String> failure_status_list = new ArrayList<>();
    public Map<String, String> failure_status_map = new HashMap<>();
    public ArrayList<String> failure_parts_list = new ArrayList<>();
    public Map<String, String> failure_parts_map = new HashMap<>();
    public ArrayList<String> device_type_list = new ArrayList<>();
    public Map<String, String> device_type_map = new HashMap<>();
    public ArrayList<String> equipment_area_list = new ArrayList<>();
    public Map<String, String> equipment_area_map = new HashMap<>();

    //清空数据字典，重新登录时先清空再填充
    public void clearDict() {
        // Covers every dictionary list and map declared above; a new dictionary field must be
        // added to one of these two loops, or it keeps entries from the previous login.
        for (List<String> list : Arrays.asList(deviceTypeList, typeList, orderStatusList, resultList,
                serviceNatureList, yesNoList, sysUserTypeList, deviceCheckResultList, normalDeviceList,
                controlModeList, deviceStatusList, hydraulicList, escalatorList, otherList,
                out_difficulty_list, failure_process_status_list, failure_status_list, failure_parts_list,
                device_type_list, equipment_area_list)) {
            list.clear();
        }
        for (Map<String, String> map : Arrays.<Map<String, String>>asList(deviceTypeMap, typeMap, orderStatusMap,
                resultMap, serviceNatureMap, yesNoMap, sysUserTypeMap, deviceCheckMap, normalDeviceMap,
                normalDeviceTypeMap, controlModeMap, deviceStatusMap, hydraulicMap, hydraulicTypeMap, escalatorMap,
                escalatorTypeMap, otherMap, otherTypeMap, out_difficulty_map, failure_process_status_map,
                failure_status_map, failure_parts_map, device_type_map, equipment_area_map)) {
            map.clear();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        curApp = this;
        // xUtils has to be initialised before any xUtils call, hence right at start-up.
        x.Ext.init(this);
        SharedPreferences sp = getSharedPreferences(MyConstant.LOGIN_INFO, MODE_PRIVATE);
        // A missing or empty saved address leaves the MyConstant default in place.
        String ip = sp.getString(MyConstant.LOGIN_IP, "");
        if (!TextUtils.isEmpty(ip)) {
            LOCALHOST_IP = ip;
        }
    }

    public String getLOCALHOST_IP() {
        return LOCALHOST_IP;
    }

    public void setLOCALHOST_IP(String LOCALHOST_IP) {
        // Changes only the in-memory value; persisting it is the caller's job, as SettingActivity
        // does just before calling this.
        this.LOCALHOST_IP = LOCALHOST_IP;
    }

    //H5页面地址
    public String getIP_H5() {
        return LOCALHOST_IP + "/elmt/h5";
    }

    //登录后服务器下发的令牌
    public String getAuthorization() {
        // Never returns null: without a logged-in user, or with a null token, it gives an empty
        // string.
        return personal == null || personal.getToken() == null ? "" : personal.getToken();
    }

    public PersonalBean getPersonal() {
        return personal;
    }

    public void setPersonal(PersonalBean personal) {
        this.personal = personal;
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    //退出：关闭所有界面
    public void exit() {
        // Clearing the reference means the application no longer holds the main activity once all
        // activities are finished.
        mainActivity = null;
        AppManager.getAppManager().finishAllActivity();
    }
}
