/*
 * Holds the app's shared constants: server base URLs and endpoint paths, request parameter
 * fragments, cache keys, local table names, animation, map and timing values, and a few mutable
 * static fields. Endpoint paths such as "/elmt/...", "/cms/..." and "/api/..." carry no host, so a
 * host prefix must go in front of them. Other values end in "/" or "=" so that an id can be
 * appended directly. Static final String literals are compile-time constants copied into the code
 * that uses them. UPDATE, CACHE_FOLDER_FILE, DEVICE_LONGITUDE, DEVICE_LATITUDE, VERSION_ALLOW and
 * PAGE_SIZE are read from this class at run time, so using any of them runs its static
 * initializer.
 */
package com.example.zhuoyue.elevatormastermanager.constants;

import android.os.Environment;

import com.example.zhuoyue.elevatormastermanager.bean.Update;

import java.io.Serializable;

/**
 * Implementing Serializable has no effect on this data: every field is static, and Java
 * serialization writes only instance fields.
 */
public class MyConstant implements Serializable {

    /**
     * A mutable, non-final shared object created when the class is initialized. Code that reads or
     * replaces it sees the same single reference for the whole process.
     */
    public static Update UPDATE = new Update();

    //记录的主键
    public static final String ID = "id";
    //记录的type
    public static final String WB_TYPE = "wb_type";
    //角色标识
    public static final String AQGLRY = "aqglry";
    //安全管理员登录参数ORGCODE
    public static final String LOGIN_ORGCODE = "&orgcode=";
    //安全管理员登录参数password;
    public static final String LOGIN_FOOTER = "&password=";

    //请求成功
    public static final int REQUEST_SUCCESS = 0;

    //代表是用户接口格式
    public static final String USER_LOGIN_HEAD = "http://203.0.113.10/elmtwbUser/login?wbUser.username=";
    /**
     * Closes the user login URL, built as USER_LOGIN_HEAD + username + this + password. For
     * username "u1" and password "p", the tail reads "username=u1&wbUser.password=p".
     */
    public static final String USER_LOGIN_BACK = "&wbUser.password=";

    //设备代号
    public static final String DEVICE_CODE = "device_code";
    //项目ID
    public static final String RECORD_ID = "recordId";

    /**
     * Starting opacity of the fade, 30% visible. Together with END_ALPHA, the fade runs from 0.3
     * to 1.0.
     */
    public static final float START_ALPHA = 0.3f;
    public static final float END_ALPHA = 1.0f;
    //动画时间
    public static final int ANIMATION_TIME = 1000;

    //本地服务器
    public static final String LOCAL_HOST = "http://203.0.113.10/elmt";
    /**
     * The host alone, without the "/elmt" segment that LOCAL_HOST ends with. The relative paths
     * below already start with "/elmt", so joining one to this value gives a single segment, as in
     * host + "/elmt/f/sydwapi/login". Joining it to LOCAL_HOST would repeat "/elmt".
     */
    public static final String LOCAL_HOST_WB = "http://203.0.113.10";

    /**
     * An absolute base URL ending in "/", so a following segment or id is appended with no
     * separator in between.
     */
    public static final String DEVICE_INFO = "http://203.0.113.10/elmtdeviceParameters/";
    public static final String WB_MAINTENANCE_ITEM = "http://203.0.113.10/elmtmaintenanceItem/";
    public static final String WB_MAINTENANCE_RECORD = "http://203.0.113.10/elmtmaintenanceRecord/";

    /**
     * The relative paths in this block carry no host; each starts with "/elmt", so LOCAL_HOST_WB
     * or another host must be placed in front.
     */
    public static final String WB_RECORD_SEARCH = "/elmt/f/sydwapi/findMaintenanceRecordInfo";
    public static final String WB_RECORD_INCREASE = "/elmt/maintenanceRecordSz/saveMaintenanceRecordInfo";
    public static final String GETMAINPART = "/elmt/maintenanceRecordSz/getMainPart";
    /**
     * Ends in "?recordId=", so the record id is appended as the query value. For example, recordId
     * 42 gives ".../saveMaintenanceRecordItem?recordId=42".
     */
    public static final String WB_PROJECT_SAVE = "/elmt/maintenanceRecordSz/saveMaintenanceRecordItem?recordId=";
    public static final String WB_PROJECT_SEARCH = "/elmt/f/sydwapi/findMaintenanceRecordItem";
    /**
     * Has the same "?recordId=" suffix form as WB_PROJECT_SAVE, so the id is concatenated straight
     * onto the end.
     */
    public static final String PROGECT_SEARCH = "/elmt/maintenanceRecordSz/findMaintenanceRecordItem?recordId=";
    public static final String WB_INCREASE = "/elmt/maintenanceRecordSz/saveMaintenanceRecordInfo";
    //维保记录删除
    public static final String WB_SINGLE_DELETE = "/elmt/maintenanceRecordSz/deleteMaintenanceRecordInfo?recordId=";
    /**
     * Ends in "/", so the record id is appended as the last path segment rather than as a query
     * parameter.
     */
    public static final String WB_SINGLE_SEARCH_BY_RECORD = "/elmt/maintenanceRecordSz/getMaintenanceRecordInfo/";
    //故障投诉记录删除
    public static final String WB_BREAK_SINGLE_DELETE = "/elmt/f/sydwapi/deleteWbFaultComplaints";
    public static final String WB_UPDATE_RECORD = "/elmt/maintenanceRecordSz/updateMaintenanceRecordByMtInfo";
    //findSysDictList（调用数据字典）
    public static final String DICT = "/elmt/maintenanceRecordSz/findSysDictList";
    public static final String INITMAINTENANCERECORDSZ = "/elmt/maintenanceRecordSz/initMaintenanceRecordSz";
    public static final String MAINTENANCERECORDSZ_VALIDMAINNUM = "/elmt/maintenanceRecordSz/validMainNum";
    /**
     * Every path from here through GET_DEVICE_INFO_BY_DEVICE_CODE ends in "/" and takes a code or
     * id as its last path segment. DEVICE_SEARCH and the paths after it have no trailing
     * separator.
     */
    public static final String BREAK_DOWN_SEARCH = "/elmt/failureReport/getFailureReportByDevcieCode/";
    public static final String SINGLE_DVICE_SEARCH = "/elmt/deviceParameters/getDeviceParameter/";
    public static final String SINGLE_RECORD_SEARCH = "/elmt/maintenanceRecordSz/getMaintenanceRecordByDeviceCode/";
    public static final String SINGLE_RECODE = "/elmt/maintenanceRecordSz/getMaintenanceRecordInfo/";
    public static final String GET_DEVICE_INFO_BY_DEVICE_CODE = "/elmt/deviceParameters/getDeviceInfoByDeviceCodeLike/";
    public static final String DEVICE_SEARCH = "/elmt/deviceParameters/findDeviceParameter";
    public static final String WB_SEARCH_FAILURE_REPORT_PART = "/elmt/f/sydwapi/findPart";
    public static final String WB_SAVE_TO_SERVER_FAILURE_REPORT_PART = "/elmt/failureReplacementPart/savePart";

    //失修报告接口
    public static final String GETFAILUREREPORTINFO = "/elmt/f/sydwapi/getFailureReportInfo";
    /**
     * A numbered get/submit pair. GETSYDWINFO and SUBMITSYDWINFO use the same form with the A1
     * suffix, and the load-test pair uses A3.
     */
    public static final String FAILUREREPORT_GETSYDWINFO = "/elmt/f/sydwapi/getSydwInfoA2";
    public static final String FAILUREREPORT_SUBMITSYDWINFO = "/elmt/f/sydwapi/submitSydwInfoA2";

    public static final String WB_FAILURE_REPORT_SEARCH = "/elmt/f/sydwapi/findFailureReportInfo";
    public static final String FAILURE_REPORT_INCREASE = "/elmt/failureReport/saveFailureReportInfo";
    /**
     * An absolute URL ending in "/", like DEVICE_INFO, unlike the relative paths around it.
     */
    public static final String WB_FAILURE_REPORT = "http://203.0.113.10/elmtfailureReport/";
    /**
     * The failure report id is appended after the trailing "/" as a path segment.
     */
    public static final String WB_SINGLE_BREAK = "/elmt/failureReport/getFailureReportInfo/";

    public static final String FAILURE_REPORT_UPDATE = "/elmt/f/sydwapi/saveWbFaultComplaints";
    public static final String WB_SEARCH_FAILURE_REPORT_CONTENT = "/elmt/failureSurveyContent/findFailureSurveyContentInfo";
    public static final String WB_SAVE_CONTENT_REPORT_CONTENT = "/elmt/failureSurveyContent/saveContent";
    /**
     * This path and WB_SINGLE_FAILURE_REPORT_PART end in "/" and take an id as a path segment. The
     * update, save and delete paths in this group have no trailing separator.
     */
    public static final String WB_SINGLE_FAILURE_REPORT_CONTENT = "/elmt/failureSurveyContent/getFailureSurveyContentInfo/";


    public static final String WB_UPDATE_BASE = "/elmt/maintenanceRecordSz/updateMaintenanceRecordByBaseInfo";
    public static final String WB_UPDATE_FAILURE_REPORT_CONTENT = "/elmt/failureSurveyContent/updateFailureSurveyContentInfo";
    public static final String WB_SAVE_FAILURE_REPORT_CONTENT = "/elmt/failureSurveyContent/saveFailureSurveyContentInfo";
    public static final String WB_DELETE_FAILURE_REPORT_CONTENT = "/elmt/failureSurveyContent/deleteFailureSurveyContentInfo";
    public static final String WB_SINGLE_FAILURE_REPORT_PART = "/elmt/failureReplacementPart/getFailureReplacementPartInfo/";
    public static final String WB_UPDATE_FAILURE_REPORT_PART = "/elmt/failureReplacementPart/updateFailureReplacementPartInfo";
    public static final String WB_DELETE_FAILURE_REPORT_PART = "/elmt/failureReplacementPart/deleteFailureReplacementPartInfo";
    public static final String WB_SAVE_FAILURE_REPORT_PART = "/elmt/failureReplacementPart/saveFailureReplacementPartInfo";

    //缓存
    public static final String CACHE_PROJECT_TABLE = "PROJECT_TABLE";
    /**
     * Cache key strings. Each value is just the key text, so the keys must stay distinct to keep
     * their cached data apart.
     */
    public static final String CACHE_FAILURE_REPORT_CONTENT = "FAILURE_REPORT_CONTENT";

    public static final String CACHE_FAILURE_REPORT_PART = "FAILURE_REPORT_PART";

    public static final String CACHE_RECORD_TABLE = "RECORD_TABLE";

    /**
     * One of four numbered variants, _1 to _4, whose strings differ only in the suffix, so each
     * names a separate entry.
     */
    public static final String CACHE_WB_RECORD_SEARCH_1 = "WB_RECORD_SEARCH_1";

    public static final String CACHE_WB_RECORD_SEARCH_2 = "WB_RECORD_SEARCH_2";

    public static final String CACHE_WB_RECORD_SEARCH_3 = "WB_RECORD_SEARCH_3";

    public static final String CACHE_WB_RECORD_SEARCH_4 = "WB_RECORD_SEARCH_4";

    /**
     * Follows the same _1 to _4 pattern as the CACHE_WB_RECORD_SEARCH keys.
     */
    public static final String CACHE_WB_FAILURE_REPORT_SEARCH_1 = "WB_FAILURE_REPORT_SEARCH_1";

    public static final String CACHE_WB_FAILURE_REPORT_SEARCH_2 = "WB_FAILURE_REPORT_SEARCH_2";

    public static final String CACHE_WB_FAILURE_REPORT_SEARCH_3 = "WB_FAILURE_REPORT_SEARCH_3";

    public static final String CACHE_WB_FAILURE_REPORT_SEARCH_4 = "WB_FAILURE_REPORT_SEARCH_4";

    public static final String CACHE_HOME_STAT_LIST = "HOME_STAT_LIST";

    public static final String CACHE_DEVICE_SEARCH = "DEVICE_SEARCH";

    public static final String CACHE_DICT = "DICT";

    public static final String CACHE_MOBILE_LIST = "MOBILE_LIST";

    /**
     * A server path placed among the cache keys. It shares the "/elmt/f/sydwapi" prefix, not the
     * plain key form.
     */
    public static final String FINDSYSDICTLIST = "/elmt/f/sydwapi/findSysDictList";

    public static final String CACHE_SINGLE_DVICE_SEARCH = "SINGLE_DVICE_SEARCH";

    //本地数据表
    public static final String MAINTENANCEBEAN_TABLE = "maintenancebeantable";
    /**
     * Names of local data tables, kept apart from the cache keys above. The mixed letter case is
     * part of the name as written.
     */
    public static final String REPAIRRECORDBEAN_TABLE = "RepairRecordBeantable";

    //拜顶单位查询
    public static final String GETSYDWINFO = "/elmt/f/sydwapi/getSydwInfoA1";
    //拜顶单位登录
    public static final String LOGIN = "/elmt/f/sydwapi/login";

    //拜顶单位登出
    public static final String LOGOUT = "/elmt/f/sydwapi/logout";

    //拜顶单位生成验证码
    public static final String SENDSMS = "/elmt/f/sydwapi/sendSms";

    //修改密码
    public static final String MODIFYPWD = "/elmt/f/sydwapi/updatePwd";

    //拜顶单位提交拜顶信息
    public static final String SUBMITSYDWINFO = "/elmt/f/sydwapi/submitSydwInfoA1";

    //拜顶单位获取维保相关信息
    public static final String GETMAINTENANCERECORDINFO = "/elmt/f/sydwapi/getMaintenanceRecordInfo";
    //拜顶单位查询维保记录
    public static final String FINDMAINTENANCERECORDINFO = "/elmt/f/sydwapi/findMaintenanceRecordInfo";
    //拜顶单位查询更换部件
    public static final String FINDFAILUREREPLACEMENTPARTINFO = "/elmt/f/sydwapi/findPart";

    //拜顶单位查询设备关联委保单位
    public static final String FINDCONFIRMDEVICE = "/elmt/f/sydwapi/findConfirmDevice";

    //拜顶单位查询设备信息
    public static final String FINDDEVICEPARAMETER = "/elmt/f/sydwapi/findDeviceParameter";

    //拜顶单位查询维保合同
    public static final String MAINTENANCECONTRACT_DEVICECONTRACT = "/elmt/f/sydwapi/findDeviceContract";

    //拜顶单位查询保单故障投诉记录
    public static final String FINDWBFAULTCOMPLAINTS = "/elmt/f/sydwapi/findWbFaultComplaints";

    //拜顶单位查询维保照片
    public static final String FIND_MAINTENANCE_RECORD_PHOTO = "/elmt/f/sydwapi/findMaintenanceRecordPhoto";

    //拜顶单位查询保单负载试验记录单
    public static final String FINDWBLOADTESTITEM = "/elmt/f/sydwapi/findWbLoadTestItem";

    //获取失修报告照片
    public static final String GET_FAILURE_REPORTPHOTO = "/elmt/f/sydwapi/getFailureReportPhoto";

    //根据记录ID获取备件
    public static final String GET_DT_SPARE_BY_RECORDID = "/elmt/f/sydwapi/getDtSpareByRecordId";

    //维保计划
    public static final String WBMAINPLAN_MOBILEGET = "/elmt/f/sydwapi/findMainPlan";
    public static final String WBMAINPLAN_MOBILESAVE = "/elmt/f/sydwapi/findMainPlan";

    //年检记录
    public static final String INSPECTRECORD_MOBILELIST = "/elmt/f/sydwapi/findInspect";
    /**
     * The save and delete paths for inspection records sit under "/elmt/wbInspectRecord", while
     * the list path above uses "/elmt/f/sydwapi".
     */
    public static final String INSPECTRECORD_MOBILESAVE = "/elmt/wbInspectRecord/mobilesave";
    public static final String INSPECTRECORD_MOBILEDELETE = "/elmt/wbInspectRecord/mobiledelete";

    //保险记录
    public static final String INSURANCERECORD_MOBILELIST = "/elmt/f/sydwapi/findInsurance";
    /**
     * Insurance save and delete follow the same split as inspection records: their own prefix
     * here, and the shared "/elmt/f/sydwapi" prefix for the list.
     */
    public static final String INSURANCERECORD_MOBILESAVE = "/elmt/wbInsuranceRecord/mobilesave";
    public static final String INSURANCERECORD_MOBILEDELETEE = "/elmt/wbInsuranceRecord/mobiledelete";

    //负载试验
    public static final String GETWBLOADTEST = "/elmt/f/sydwapi/getWbLoadTest";
    public static final String WBLOADTEST_GETSYDWINFO = "/elmt/f/sydwapi/getSydwInfoA3";
    public static final String WBLOADTEST_SUBMITSYDWINFO = "/elmt/f/sydwapi/submitSydwInfoA3";
    /**
     * The load-test paths from here on share the "/elmt/wbLoadTest/" prefix, and none of them ends
     * with a separator.
     */
    public static final String WBLOADTEST_MOBILELIST = "/elmt/wbLoadTest/mobilelist";
    public static final String WBLOADTEST_MOBILEGET = "/elmt/wbLoadTest/mobileget";
    public static final String WBLOADTEST_MOBILESAVE = "/elmt/wbLoadTest/mobilesave";
    public static final String WBLOADTEST_MOBILEDELETE = "/elmt/wbLoadTest/mobiledelete";
    public static final String WBLOADTEST_FINDITEM = "/elmt/wbLoadTest/findItem";
    public static final String WBLOADTEST_SAVEITEM = "/elmt/wbLoadTest/saveItem";
    public static final String WBLOADTEST_FINDBLANCE = "/elmt/wbLoadTest/findBlance";
    public static final String WBLOADTEST_SAVEBLANCE = "/elmt/wbLoadTest/saveBlance";

    //故障投诉
    public static final String MOBILE_LIST = "/elmt/wbFaultComplaints/mobilelist";
    public static final String MOBILE_GET = "/elmt/wbFaultComplaints/mobileget";

    //紧急求助
    public static final String EMERGENCYHELP_PUBHELP = "/elmt/wbEmergencyHelp/pubhelp";
    /**
     * The emergency-help paths share "/elmt/wbEmergencyHelp/". Only EMERGENCYHELP_MOBILEGET ends
     * in "/", so it takes an id as a path segment.
     */
    public static final String EMERGENCYHELP_HELPLIST = "/elmt/wbEmergencyHelp/helplist";
    public static final String EMERGENCYHELP_RESCUELIST = "/elmt/wbEmergencyHelp/rescuelist";
    public static final String EMERGENCYHELP_MOBILELIST = "/elmt/wbEmergencyHelp/mobilelist";
    public static final String EMERGENCYHELP_MOBILEGET = "/elmt/wbEmergencyHelp/mobileget/";
    public static final String EMERGENCYHELP_MOBILERESCUE = "/elmt/wbEmergencyHelp/mobilerescue";
    public static final String EMERGENCYHELP_MOBILECANCEL = "/elmt/wbEmergencyHelp/mobilecancel";
    public static final String EMERGENCYHELP_MOBILEUPDCOM = "/elmt/wbEmergencyHelp/mobileupdcom";

    //安全管理员
    public static final String WBSAFETYOFFICER_GETSAFETY = "/elmt/wbSafetyOfficer/getSafety";
    public static final String WBSAFETYOFFICER_MOBILESAVE = "/elmt/wbSafetyOfficer/mobilesave";

    //通知
    public static final String WBNOTIFY_MOBILELIST = "/elmt/wbNotify/mobilelist";

    //统计
    public static final String DEVICE_LIST = "/elmt/statistics/listHome";
    /**
     * Statistics paths, all under the "/elmt/statistics/" prefix, like DEVICE_LIST just above.
     */
    public static final String HOME_STAT_LIST = "/elmt/statistics/listHomeStat";
    public static final String HOMEREMIND = "/elmt/statistics/homeRemind";
    public static final String RANKING_LIST = "/elmt/statistics/statrank";
    public static final String STATCONTRACTREMIND = "/elmt/statistics/statContractRemind";
    public static final String STATEVERYDAYMAINDEVICE = "/elmt/statistics/statEveryDayMainDevice";
    public static final String STATEVERYDAYMAINDEVICELIST = "/elmt/statistics/statEveryDayMainDeviceList";
    public static final String STATINSPECTRREMIND = "/elmt/statistics/statInspectrRemind";
    public static final String STATINSURANCEREMIND = "/elmt/statistics/statInsuranceRemind";
    public static final String STATISTICS_STATYEARREMIND = "/elmt/statistics/statYearRemind";
    public static final String STATLIMITSPEEDREMIND = "/elmt/statistics/statLimitSpeedRemind";
    public static final String STATLOADTESTREMIND = "/elmt/statistics/statLoadTestRemind";

    //资讯文章
    public static final String INFORM_THE_PUBLIC = "/cms/article/listmobile?category.id=d30c88e162a84d229ad77bd087bd1030";
    /**
     * The three article-list paths use one endpoint and differ only in the category.id query
     * value.
     */
    public static final String POLICY_INTERPRETATION = "/cms/article/listmobile?category.id=6c05826e8f624ca1bc019dced175647d";
    public static final String SAFETY_KNOWLEDGE = "/cms/article/listmobile?category.id=ee51e7cc74c64a79a2514cbe53815aea";

    //常见问题
    public static final String COMMON_PROBLEMS = "/elmt/plaCommonQuestion/mobilelist";
    //意见反馈
    public static final String FEED_BACK = "/elmt/plaFeedback/mobilesave";

    //设备坐标采集
    public static final String COORDINATE_ACQUISITION = "/api/deviceParameters/updateSbLocation";

    //萤石token
    public static final String GETTOKEN = "http://www.portal.example/elmt/f/ys7/getToken";
    /**
     * A complete HTTPS URL on an external host, unlike the relative paths that need LOCAL_HOST_WB
     * in front.
     */
    public static final String YS_TOKEN_GET = "https://open.ys7.com/api/lapp/token/get";

    /**
     * Holds the same 1000 value as ANIMATION_TIME and the map intervals, but it is kept as a
     * separate constant so it can change on its own.
     */
    public static final int VIBRATE_TIME = 1000;


    /**
     * Computed once, during class initialization, by appending "/elevatorinspect/" to the external
     * storage directory's path; "/storage/emulated/0" gives
     * "/storage/emulated/0/elevatorinspect/". Because it calls an Android API, it is not a
     * compile-time constant, and later changes to storage are not picked up.
     */
    public static final String CACHE_FOLDER_FILE = Environment.getExternalStorageDirectory() + "/elevatorinspect/";

    //-------参数信息------
    //精度
    public static final int PRECISION = 2;

    //是否允许升级
    public static boolean VERSION_ALLOW = false;

    //登陆信息
    public static final String LOGIN_INFO = "login_info";

    //操作系统
    public static final String OPERATION = "operation";

    //登陆返回的json数据IP
    public static final String LOGIN_IP = "ip";

    //WebCache路径
    public static final String APP_CACAHE_DIRNAME = "/webcache";

    //设备编号
    public static final String DEVICE_NUMBER = "number";

    //设备名称
    public static final String DEVICE_NAME = "name";

    //设备经度
    public static final String LONGITUDE = "longitude";

    //设备纬度
    public static final String LATITUDE = "latitude";

    //新设备经度
    public static final String LONGITUDE_NEW = "longitudeNew";

    //新设备纬度
    public static final String LATITUDE_NEW = "latitudeNew";

    //当前设备经纬度
    public static String DEVICE_LONGITUDE;
    /**
     * Mutable and null until assigned, as is DEVICE_LONGITUDE, so readers must allow for null
     * before a location has been stored.
     */
    public static String DEVICE_LATITUDE;

    //设备公司
    public static final String DEVICE_COMPANY = "company";

    //设备品种
    public static final String DEVICE_VARIETY = "deviceVariety";

    //设备信息
    public static final String DEVICEINFO = "deviceInfo";

    //设备地址
    public static final String ADDRESS = "address";


    // ---------地图--------------
    //  地图 : 定位图标的缩放比例
    public static final float ZOOM_LEVEL = 15.0f;
    //  地图 : 定位周围返回的POI的级别
    public static final String MAP_ADDRTYPE = "all";
    //  地图 : 坐标类型
    public static final String MAP_COORTYPE = "bd09ll";
    //  地图 : 定位间隔时间
    public static final int MAP_REFRESH_DURING = 1000;
    //  地图 : 规定定位范围的半径
    public static final int LOCATION_RADIUS = 100;
    //  地图 : 扫描当前范围内所有点的间隔
    public static final int MAP_SCAN_TIME = 1000;


    //*-*-*-*-*-*-公共-*-*-*-*-*-*
    //是否曾经登陆记录
    public static final String HAS_USED = "HAS_USED";

    /**
     * A fixed descriptor string, not a server path or a cache key.
     */
    public static final String DESCRIPTOR = "com.umeng.share";

    //头像 + 证书
    public static final String HEAD_PORTRAIT_UPLOAD = "/elmt/userext/upload";
    /**
     * Has the same relative "/elmt" form as the other paths, so it needs a host prefix.
     */
    public static final String NICK_ADN_CERTIFICATE_UPDATE = "/elmt/userext/info";

    /**
     * Starts at 15. It is not final, so any assignment changes the page size for every later
     * reader in the process, and each use reads the field rather than a copied constant.
     */
    public static int PAGE_SIZE = 15;
}
