/*
 * Builds and starts asynchronous HTTP requests to one backend, covering charging stations and
 * piles, car rental orders, user accounts, coupons, payments and invoices. Each public method
 * fills a PostEntry with named string parameters, then copies a string snapshot of those
 * parameters into the entry under the key held in SvcCont. It wraps the entry in a JSONTask tagged
 * with one of the int request codes declared here, records the task in jsonTasks and executes it
 * against HOST plus an endpoint path. Every task from one instance gets the Handler passed to the
 * constructor. canlce() cancels every recorded task and empties the list.
 */
package com.jalrodex.ykc_ah.service.action;

import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.melvetix.model.BaseModel;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.Invoice;
import com.jalrodex.ykc_ah.models.biz.EvaluateOrder;
import com.jalrodex.ykc_ah.models.entry.PostEntry;
import com.jalrodex.ykc_ah.new_model.Locater;
import com.jalrodex.ykc_ah.service.http.JSONTask;
import com.melvetix.utils.Base64;
import com.jalrodex.ykc_ah.util.MD5;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

import java.util.ArrayList;

/**
 * An instance keeps no request state between calls except the list of tasks it has started; the
 * static codes below are read by whatever code handles the replies.
 */
public class PAction {

    /**
     * Both values are negative, so they fall outside every result code and request code declared
     * in this class, all of which are positive.
     */
    public final static int NETWORK_ERROR = -100;
    public final static int NETWORK_CANCLE = -200;

    /**
     * Result codes sit in a small range starting at 100, well below REQUEST_CODE, so a result
     * value and a request code can't be equal.
     */
    public final static int SUCCESS = 100;//成功
    public final static int SUCCESS_OTHER = 101;//成功但返回其它信息
    /**
     * NO_MORE_DATA, at 8000, is apart from the 100-range results and still below REQUEST_CODE.
     */
    public final static int NO_MORE_DATA = 8000;

    public final static int ORDER_NOENOUGH_MONEY = 103;//余额不足,请充值


    /**
     * SUCCESS_OTHER and this code are both 101, and ORDER_NOENOUGH_MONEY and
     * ORDER_MYORDER_EFFECTTIME_ERROR are both 103, so within each pair the number alone can't tell
     * the meanings apart.
     */
    public final static int ORDER_MYORDER_SHORTAGE_OF_MONEY = 101;//钱不够时抛出一个

    /**
     * Order-change results take 101 through 104, the same span as the general results above, so
     * the request that produced a reply decides how the value is read.
     */
    public final static int ORDER_MYORDER_RETURNTIME_ERROR = 102;//还车时间已过期
    public final static int ORDER_MYORDER_EFFECTTIME_ERROR = 103;//正常用车该订单无法续订 状态;
    public final static int ORDER_MYORDER_TIME_ERROR = 104;//续订时间轴错误

    /**
     * This is the only static field that isn't final; controlcmd reads it at call time, so it must
     * be assigned first. If it is still null, string concatenation puts the text "null" at the
     * front of the URL.
     */
    public static String CAR_HOST;
    /**
     * HOST is fixed once this class has initialized. Every endpoint here except controlcmd is HOST
     * followed by a path ending in .do.
     */
    public final static String HOST = BaseModel.BASE_URL;

    /**
     * upgrade sends this value as appType and login sends it as loginType; register writes the
     * same text as its own literal for regWay.
     */
    public final static String TERMINAL_TYPE = "android";

    /**
     * Most request codes are REQUEST_CODE plus an offset. The few written as plain literals
     * (10144, 20007, 20008, 1092, 300026, 21000, 21012) have to be kept clear of the computed ones
     * by hand; for example, REQUEST_CODE + 144 would equal COUPON_GETMYCOUPON_DISABLE.
     */
    public final static int REQUEST_CODE = 10000;
    public final static int USER_REGISTER = REQUEST_CODE + 3;
    public final static int USER_CONFIRM = REQUEST_CODE + 4;
    public final static int USER_SENDCODE = REQUEST_CODE + 5;
    /**
     * COUPON_sendCode has the same value as USER_SENDCODE (10005), and only USER_SENDCODE is used
     * to tag a task in this class.
     */
    public final static int COUPON_sendCode = REQUEST_CODE + 5;
    /**
     * These three names all equal 10056; passwd tags its task with SENTSMSFORUPDATEPWD, so a reply
     * carrying 10056 matches all three names.
     */
    public final static int USER_sentSmsForUpdatePwd = REQUEST_CODE + 56;
    public final static int SENTSMSFORUPDATEPWD = REQUEST_CODE + 56;
    public final static int PASSWD = REQUEST_CODE + 56;
    /**
     * The key under which every builder stores the serialized parameter snapshot. It is final and
     * set once in the constructor, so every entry from one instance uses the same key.
     */
    private final String SvcCont;
    /**
     * REQUEST_LOGIN is the lowest offset, REQUEST_CODE + 1; login is the only method that uses it.
     */
    public final static int REQUEST_LOGIN = REQUEST_CODE + 1;
    public final static int REQUEST_PROFILE_EDIT = REQUEST_CODE + 6;
    public final static int REQUEST_PROFILE_PWD = REQUEST_CODE + 7;
    public final static int REQUEST_PROFILE_GET = REQUEST_CODE + 9;
    public final static int GET_HOSTS = REQUEST_CODE + 8;
    public final static int COUPON_GETMYCOUPON = REQUEST_CODE + 44;
    /**
     * The literal 10144 equals REQUEST_CODE + 144 and sits outside the offsets used around it.
     */
    public final static int COUPON_GETMYCOUPON_DISABLE = 10144;
    public final static int COUPON_exchangeCoupon = REQUEST_CODE + 43;
    public final static int COUPON_getCouponUseRecord = REQUEST_CODE + 45;
    public final static int COUPON_getStatistics = REQUEST_CODE + 46;
    public final static int GETSUITABLECOUPON = REQUEST_CODE + 47;
    public final static int GET_ADVERTISEMENTS = REQUEST_CODE + 42;
    public final static int GETCOMMONBRANCHLIST = REQUEST_CODE + 23;
    public final static int GETBRANCHLISTBYPOSITION = REQUEST_CODE + 24;
    public final static int SELECTBRANCHBYCONDITION = REQUEST_CODE + 26;
    public final static int SELECTCARSBYCONDITION = REQUEST_CODE + 29;
    public final static int SELECTORDERTIMEBYCARID = REQUEST_CODE + 31;
    /**
     * The separate code lets replies to selectOrderTimeByCarId1 carry a value different from those
     * of selectOrderTimeByCarId, although both take the same carId parameter.
     */
    public final static int SELECTORDERTIMEBYCARID1 = REQUEST_CODE + 77;
    public final static int ORDER_GETORDERINFO = REQUEST_CODE + 15;
    public final static int GETCARPRICE = REQUEST_CODE + 30;
    public final static int GETAREALISTBYCITY = REQUEST_CODE + 28;
    public final static int GET_BRANCH_INFO_BY_ID = REQUEST_CODE + 27;
    public final static int GET_CURORDER_RENEW_LIST = REQUEST_CODE + 19;
    public final static int GET_CURORDER_RENEW_FULL_INFO = REQUEST_CODE + 52;
    public final static int RECHARGE = REQUEST_CODE + 10;
    public final static int GETACCOUNT = REQUEST_CODE + 53;
    public final static int ADDINVOICE = REQUEST_CODE + 22;
    public final static int MYINVOICE = REQUEST_CODE + 21;

    /**
     * REQUEST_CODE + 10001 is 20001, the same value as REQUEST_GET_ALL_STATIONS below, so replies
     * from controlcmd and getAllStations carry equal codes.
     */
    public final static int CONTROLCMD = REQUEST_CODE + 10001;
    public final static int ORDER_EVALUATEORDER = REQUEST_CODE + 16;
    public final static int ORDER_SUBMITORDER = REQUEST_CODE + 17;
    public final static int MYORDER_CANCEL_ORDER = REQUEST_CODE + 18;
    public final static int MYORDER_CURORDER_RENEW = REQUEST_CODE + 20;
    public final static int MYORDER_CURORDER_ESTIMATE_RENEW = REQUEST_CODE + 51;
    public final static int MYORDER_ESTIMATE_MODIFY_ORDER = REQUEST_CODE + 50;
    public final static int MYORDER_MODIFY_ORDER = REQUEST_CODE + 64;
    public final static int MYCAR_RETURN_CAR = REQUEST_CODE + 55;
    public final static int ORDER_ORDERINFO = REQUEST_CODE + 14;
    public final static int ORDER_ORDERLIST = REQUEST_CODE + 13;
    public final static int COMPANY_TIME = REQUEST_CODE + 62;
    public final static int CREATEPAYNUM = REQUEST_CODE + 58;
    public final static int GETTN = REQUEST_CODE + 88;

    public final static int MYCOUPON_CLEAR_ALL_DISABLED_COUPON = REQUEST_CODE + 48;
    public final static int GET_COMPLAIN = REQUEST_CODE + 33;
    public final static int GETCARCOORDINATE = REQUEST_CODE + 71;
    public final static int ACCOUNTREFUND = REQUEST_CODE + 11;
    public final static int ACCOUNTDETAILSNEW = REQUEST_CODE + 76;
    /**
     * ACCOUNTDETAILS and GET_CHARGE_RECORDS are the literals 20007 and 20008. CARD_RECHARGE, at
     * 1092, is the only request code below REQUEST_CODE.
     */
    public final static int ACCOUNTDETAILS = 20007;
    public final static int GET_CHARGE_RECORDS = 20008;
    public final static int CARD_RECHARGE = 1092;

    public final static int GET_COMPANY_CAR_BRAND = REQUEST_CODE + 39;
    public final static int SET_MESSAGE_READED = REQUEST_CODE + 41;
    public final static int GET_MY_MESSAGE = REQUEST_CODE + 40;
    public final static int SEND_COMPANY_CONSULT = REQUEST_CODE + 38;//企业意向订单
    public final static int SELECT_COMPANY_CONSULT = REQUEST_CODE + 59;//查询企业意向订单
    public final static int GET_COMPANY_CAR_TYPE_LIST = REQUEST_CODE + 60;//查询品牌车辆

    public final static int MARK_READ_FEED_BACK = REQUEST_CODE + 75;//标记为已读
    public final static int GET_FEEDBACK_LIST = REQUEST_CODE + 74;
    public final static int GETORDERPRICE = REQUEST_CODE + 73;

    /**
     * The charging group uses offsets from 10001 up, giving values from 20001. The group starting
     * at GET_CAR_BANDS uses offsets from 20000 up, giving values from 30000.
     */
    public final static int REQUEST_GET_ALL_STATIONS = REQUEST_CODE + 10001;
    public final static int REQUEST_GET_STATIONS = REQUEST_CODE + 10013;
    public final static int REQUEST_GET_PILES = REQUEST_CODE + 10003;
    public final static int REQUEST_GET_PILE = REQUEST_CODE + 10005;
    public final static int REQUEST_GET_RECORD_STATUS = REQUEST_CODE + 10002;
    /**
     * REQUEST_GET_RECORD_STATUS1 (20010) tags getRecordStatus1. That method has the same endpoint
     * and parameters as getRecordStatus, so this code is the only difference between them.
     */
    public final static int REQUEST_GET_RECORD_STATUS1 = REQUEST_CODE + 10010;
    public final static int REQUEST_SEND_CHARGE_CMD = REQUEST_CODE + 10004;
    public final static int REQUEST_GET_RECORD_DETAILS = REQUEST_CODE + 10006;
    public final static int GET_CAR_INFO = REQUEST_CODE + 32;//车辆信息
    public final static int GET_CHARGING_PARAMS = REQUEST_CODE + 20004;//获取充电参数
    public final static int GET_CAR_BRAND = REQUEST_CODE + 20005;//获取支持的车辆品牌
    public final static int GET_CAR_BANDS = REQUEST_CODE + 20003;//获取车辆品牌列表
    public final static int REQUEST_UPGRADE = REQUEST_CODE + 10021;// 软件自动升级
    public final static int SHARED_SUCCESS = REQUEST_CODE + 20001;//分享成功接口
    public final static int SET_CHANNEL_ID = REQUEST_CODE + 20000;//传递推送通道ID
    public final static int CAR_BIND = REQUEST_CODE + 20006;
    /**
     * The literal 300026 tags the request from the two-argument bindCar, which posts to
     * uploadDrivePic.do; the longer bindCar uses CAR_BIND instead.
     */
    public final static int CAR_BIND1 = 300026;
    public final static int REQUEST_BIND = REQUEST_CODE + 20007;
    public final static int REQUEST_SWITCH = REQUEST_CODE + 20008;
    public final static int REQUEST_SET_CIONS = REQUEST_CODE + 20009;
    public final static int REQUEST_GET_ACCOUNT_WITHDRAW = REQUEST_CODE + 20010;//余额提现和发票开具列表
    public final static int REQUEST_GET_PERMISSIONS = REQUEST_CODE + 20011;
    public final static int REQUEST_SET_INVOICE = REQUEST_CODE + 20012;//设置发票信息
    public final static int REQUEST_GET_INVOICE = REQUEST_CODE + 20013;//获取发票信息
    public final static int REQUEST_INVOICE = REQUEST_CODE + 20014;//申请发票
    public final static int REQUEST_GET_ALIPAY_ORDER = REQUEST_CODE + 20015;//支付宝订单信息
    public final static int REQUEST_INVOICE1 = REQUEST_CODE + 20022;
    public final static int REQUEST_GET_ACCOUNT_FLOWS = REQUEST_CODE + 20020;
    /**
     * CHECK_PILE_USEABLE and GET_PARAMS are plain literals in the 21000 range and don't follow the
     * REQUEST_CODE-plus-offset pattern.
     */
    public final static int CHECK_PILE_USEABLE = 21000;
    public final static int UPDATEPWDBYPHONE = REQUEST_CODE + 57;
    public final static int GET_PARAMS = 21012;

    /**
     * Within this class, only the constructor sets this field; each JSONTask created below
     * receives the handler as it stands at that moment.
     */
    protected Handler handler;
    /**
     * Each started task is appended here. Nothing in this class removes a finished task, so the
     * list grows by one per request until canlce() clears it.
     */
    protected ArrayList<JSONTask> jsonTasks = new ArrayList<JSONTask>();

    /**
     * The handler is stored as given; a null handler is passed on unchanged to every JSONTask this
     * instance creates.
     */
    public PAction(Handler handler) {
        SvcCont = "SvcCont";
        this.handler = handler;
    }

    /**
     * Sends the app version for the upgrade check. The terminal type is always added, and ver is
     * added even when it is null.
     */
    public void upgrade(String ver) {
        String url = HOST + "/client/upgrade.do";
        PostEntry entry = new PostEntry();
        // The first argument is 0 here, as in profileEdit, getAdvertisements, userConfirm and both
        // bindCar methods; every other builder calls setCommon(1, 0), except getHosts, which never
        // calls setCommon.
        entry.setCommon(0, 0);
        entry.addParam("appType", TERMINAL_TYPE);
        entry.addParam("ver", ver);
        // The string form of the parameters is taken at this moment, so a parameter added after
        // this line would not be in the SvcCont copy. Every method in this class keeps its
        // addParam calls ahead of this step.
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        // The log line comes after the snapshot and prints the same parameter string that was
        // copied.
        UtilLog.log("request--upgrade: ", entry.getParam_values().toString());
        // The request code is fixed when the task is built. The fourth constructor argument is
        // null in every call in this class.
        JSONTask task = new JSONTask(handler, entry, REQUEST_UPGRADE, null);
        jsonTasks.add(task);
        // The URL goes in as the only element of the execute argument array; the entry built above
        // supplies the request contents.
        task.execute(new String[]{url});
    }

    /**
     * Each coordinate is added only when Util.isStringEmpty does not report it empty. If both are
     * skipped, the request carries no location parameters at all.
     */
    public void getAllStations(String lng, String lat) {
        String url = HOST + "/station/getAllStations.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (!Util.isStringEmpty(lng)) {
            entry.addParam("lng", lng);
        }
        if (!Util.isStringEmpty(lat)) {
            entry.addParam("lat", lat);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_ALL_STATIONS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Every filter is optional. discount goes out under the key isDiscount and id under uid, and
     * id is checked with com.melvetix.utils.Util while the others use the project's own Util.
     */
    public void getStations(String id, String lng, String lat, String pageSize, String pageNumber,
                            String name, String range, String brands, String pileKw, String discount) {
        String url = HOST + "/station/getStations.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (!Util.isStringEmpty(lng)) {
            entry.addParam("lng", lng);
        }
        if (!Util.isStringEmpty(lat)) {
            entry.addParam("lat", lat);
        }
        if (!Util.isStringEmpty(pageSize)) {
            entry.addParam("pageSize", pageSize);
        }
        if (!Util.isStringEmpty(pageNumber)) {
            entry.addParam("pageNumber", pageNumber);
        }
        if (!Util.isStringEmpty(name)) {
            entry.addParam("name", name);
        }
        if (!Util.isStringEmpty(range)) {
            entry.addParam("range", range);
        }
        if (!Util.isStringEmpty(brands)) {
            entry.addParam("brands", brands);
        }
        if (!Util.isStringEmpty(pileKw)) {
            entry.addParam("pileKw", pileKw);
        }
        if (!Util.isStringEmpty(discount)) {
            entry.addParam("isDiscount", discount);
        }
        if (!com.melvetix.utils.Util.isStringEmpty(id)) {
            entry.addParam("uid", id);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_STATIONS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid comes from the shared Finals.user, read at call time rather than passed in. While
     * Finals.user is null the request is built without uid.
     */
    public void getPiles(String stationId) {
        String url = HOST + "/pile/getPiles.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (!Util.isStringEmpty(stationId)) {
            entry.addParam("stationId", stationId);
        }
        if (Finals.user != null) {
            entry.addParam("uid", Finals.user.getId());
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_PILES, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * pileNumber is added with no emptiness check, so a null or empty value still reaches the
     * entry.
     */
    public void getPile(String pileNumber) {
        String url = HOST + "/pile/getPile.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("pileNumber", pileNumber);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_PILE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }


    /**
     * uid is always added. pileNumber and tradeSeq are each optional, so a caller can look up a
     * record by pile, by trade sequence, or by both.
     */
    public void getRecordStatus(String userId, String pileNumber, String tradeSeq) {
        String url = HOST + "/charge/getRecord.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", userId);
        if (!Util.isStringEmpty(pileNumber)) {
            entry.addParam("pileNumber", pileNumber);
        }
        if (!Util.isStringEmpty(tradeSeq)) {
            entry.addParam("tradeSeq", tradeSeq);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_RECORD_STATUS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Same endpoint and same parameter rules as getRecordStatus; only the request code on the task
     * differs (20010 instead of 20002).
     */
    public void getRecordStatus1(String userId, String pileNumber, String tradeSeq) {
        String url = HOST + "/charge/getRecord.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", userId);
        if (!Util.isStringEmpty(pileNumber)) {
            entry.addParam("pileNumber", pileNumber);
        }
        if (!Util.isStringEmpty(tradeSeq)) {
            entry.addParam("tradeSeq", tradeSeq);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_RECORD_STATUS1, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Posts to getRecordForHomepage.do but tags the task with REQUEST_GET_RECORD_STATUS, so its
     * reply carries the same code as a getRecordStatus reply.
     */
    public void getRecordStatusNew(String userId, String pileNumber, String tradeSeq) {
        String url = HOST + "/charge/getRecordForHomepage.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", userId);
        if (!Util.isStringEmpty(pileNumber)) {
            entry.addParam("pileNumber", pileNumber);
        }
        if (!Util.isStringEmpty(tradeSeq)) {
            entry.addParam("tradeSeq", tradeSeq);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_RECORD_STATUS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }
    /**
     * tradeSeq is the only parameter and is added with no check.
     */
    public void getRecordDetails(String tradeSeq) {
        String url = HOST + "/charge/getRecordDetail.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("tradeSeq", tradeSeq);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_RECORD_DETAILS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid, cmd and source are always added, with fromQrCode sent under the key source.
     * chargingSource is always the fixed string 11. pileNumber and tradeSeq are optional.
     */
    public void sendChargeCmd(String userId, String pileNumber, String tradeSeq, String cmd, String fromQrCode) {
        String url = HOST + "/charge/command.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", userId);
        if (!Util.isStringEmpty(pileNumber)) {
            entry.addParam("pileNumber", pileNumber);
        }
        if (!Util.isStringEmpty(tradeSeq)) {
            entry.addParam("tradeSeq", tradeSeq);
        }

        // Fixed value for every charge command sent from this method; callers can't override it.
        entry.addParam("chargingSource", "11");
        entry.addParam("cmd", cmd);
        entry.addParam("source", fromQrCode);

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_SEND_CHARGE_CMD, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * These are null checks only, so an empty string still goes out as a parameter. The task is
     * tagged with the literal code ACCOUNTDETAILS (20007).
     */
    public void accountDetails(String uid, String source, String pageSize, String pageNumber) {
        String url = HOST + "/account/accountDetails.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (uid != null) {
            entry.addParam("uid", uid);
        }
        if (source != null) {
            entry.addParam("source", source);
        }
        if (pageSize != null) {
            entry.addParam("pageSize", pageSize);
        }
        if (pageNumber != null) {
            entry.addParam("pageNumber", pageNumber);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 账户金额明细: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, ACCOUNTDETAILS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The checks are mixed: uid, pageSize and pageNumber are dropped only when null, while the two
     * dates are dropped whenever Util.isStringEmpty reports them empty.
     */
    public void getChargeRecords(String uid, String startDate, String endDate, String pageSize, String pageNumber) {
        String url = HOST + "/charge/getRecords.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (uid != null) {
            entry.addParam("uid", uid);
        }
        if (pageSize != null) {
            entry.addParam("pageSize", pageSize);
        }
        if (!Util.isStringEmpty(startDate)) {
            entry.addParam("startDate", startDate);
        }
        if (!Util.isStringEmpty(endDate)) {
            entry.addParam("endDate", endDate);
        }
        if (pageNumber != null) {
            entry.addParam("pageNumber", pageNumber);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_CHARGE_RECORDS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }


    /**
     * Logs a user in with an account and password; the request is tagged REQUEST_LOGIN.
     */
    public void login(String phone, String pwd, String deviceUniqueId) {
        String url = HOST + "/user/login.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("account", phone);
        // The password is hashed with MD5().getMD5ofStr before it is added, so the raw text never
        // goes into the entry or its SvcCont copy.
        entry.addParam("pwd", new MD5().getMD5ofStr(pwd));
        entry.addParam("loginType", TERMINAL_TYPE);
        // deviceUniqueId is optional; without it, login sends only account, the hashed pwd and
        // loginType.
        if (!Util.isStringEmpty(deviceUniqueId)) {
            entry.addParam("deviceUniqueId", deviceUniqueId);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_LOGIN, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Requests a verification code. account and type are both added without checks; no other
     * method in this class uses USER_SENDCODE.
     */
    public void sendCode(String account, String type) {
        String url = HOST + "/user/sendCode.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("account", account);
        entry.addParam("type", type);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--获取验证码: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, USER_SENDCODE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The password is hashed the same way as in login, and regWay is always android. channel is
     * skipped only when it is null, while deviceUniqueId is skipped when Util.isStringEmpty
     * reports it empty.
     */
    public void register(String account, String pwd, String sms, String channel, String deviceUniqueId) {
        String url = HOST + "/user/register.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("account", account);
        entry.addParam("pwd", new MD5().getMD5ofStr(pwd));
        entry.addParam("sms", sms);
        entry.addParam("regWay", "android");
        if (channel != null) {
            entry.addParam("channel", channel);
        }
        if (!Util.isStringEmpty(deviceUniqueId)) {
            entry.addParam("deviceUniqueId", deviceUniqueId);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, USER_REGISTER, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * All text fields are added without checks, so a null field still goes to the entry. The user
     * id uses the upper-case key ID.
     */
    public void profileEdit(String id, String name, String nickname, String sex, String birthday, String income,
                            String email, String address, byte[] headImgByte) {
        String url = HOST + "/profile/edit.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(0, 0);
        entry.addParam("ID", id);
        entry.addParam("name", name);
        entry.addParam("nickname", nickname);
        entry.addParam("sex", sex);
        entry.addParam("birthday", birthday);
        entry.addParam("income", income);
        entry.addParam("email", email);
        entry.addParam("address", address);
        // The image bytes are Base64-encoded and turned into a String with the platform default
        // charset. A null array sends headImage as an empty string instead of leaving the key out.
        if (headImgByte != null) {
            new String(Base64.encode(headImgByte));
            entry.addParam("headImage", new String(Base64.encode(headImgByte)));
        } else {
            entry.addParam("headImage", "");
        }
        // The type is always .jpg, whatever format the bytes actually hold.
        entry.addParam("headImageType", ".jpg");
        UtilLog.log("request--profileEdit: ", entry.getParam_values().toString());
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        // This second log prints the whole entry after the SvcCont copy was added, so it includes
        // the encoded image text.
        UtilLog.log("request--profileEdit: ", entry.toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_PROFILE_EDIT, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The id goes under the lower-case key id, unlike the ID key that profileEdit uses for the
     * same user id.
     */
    public void profileQuery(String id) {
        String url = HOST + "/profile/index.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("id", id);
        UtilLog.log("request--getProfile: ", entry.getParam_values().toString());
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--getProfile: ", entry.toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_PROFILE_GET, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * pageSize is always the fixed string 20. pageNumber is dropped only when it is null, and id
     * and type are always sent.
     */
    public void getMyCoupon(String id, String pageNumber, String type) {
        String url = HOST + "/coupon/getMyCoupon.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("id", id);
        if (pageNumber != null) {
            entry.addParam("pageNumber", pageNumber);
        }
        entry.addParam("pageSize", "20");
        entry.addParam("type", type);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--getMyCoupon: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, COUPON_GETMYCOUPON, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Both date bounds are added as given, with no check, so a null bound still reaches the entry.
     */
    public void getCouponUseRecord(String id, String begindate, String enddate) {
        String url = HOST + "/coupon/getCouponUseRecord.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("id", id);

        entry.addParam("begindate", begindate);
        entry.addParam("enddate", enddate);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--upgrade: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, COUPON_getCouponUseRecord, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The exchange code passed as num is sent under the key authcode.
     */
    public void exchangeCoupon(String id, String num) {
        String url = HOST + "/coupon/exchangeCoupon.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("id", id);
        entry.addParam("authcode", num);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--upgrade: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, COUPON_exchangeCoupon, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Sends only the user id; the log label reuses the text from upgrade.
     */
    public void getStatistics(String id) {
        String url = HOST + "/coupon/getStatistics.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("id", id);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--upgrade: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, COUPON_getStatistics, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * TextUtils.isEmpty is true for null and for length zero, so either case sends num=1. For
     * example, "" gives num=1 and "3" gives num=3. type is always 2.
     */
    public void getAdvertisements(String num) {
        String url = HOST + "/client/getAdvertisement.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(0, 0);
        if (TextUtils.isEmpty(num)) {
            entry.addParam("num", "1");
        } else {
            entry.addParam("num", num);
        }
        entry.addParam("type", "2");
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 首页广告位: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_ADVERTISEMENTS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid and type are always sent; the paging values are skipped only when they are null.
     */
    public void getCommonBranchList(String uid, String type, String pageSize, String pageNumber) {
        String url = HOST + "/client/getCommonBranchList.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", uid);
        entry.addParam("type", type);
        if (pageSize != null) {
            entry.addParam("pageSize", pageSize);
        }
        if (pageNumber != null) {
            entry.addParam("pageNumber", pageNumber);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 获取常用网点: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GETCOMMONBRANCHLIST, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The three text filters are skipped only when null, so an empty branchName is still sent.
     * pageSize is skipped when null or empty.
     */
    public void selectBranchByCondition(String branchName, String city, String area, String pageSize, String pageNumber) {
        String url = HOST + "/client/selectBranchByCondition.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (branchName != null) {
            entry.addParam("branchName", branchName);
        }
        if (city != null) {
            entry.addParam("city", city);
        }
        if (area != null) {
            entry.addParam("area", area);
        }
        if (!TextUtils.isEmpty(pageSize)) {
            entry.addParam("pageSize", pageSize);
        }
        // pageNumber is also left out when it is exactly "0". For example, "0" sends no
        // pageNumber, "1" sends 1, and "00" is still sent because the comparison is exact string
        // equality.
        if (!TextUtils.isEmpty(pageNumber) && !pageNumber.equals("0")) {
            entry.addParam("pageNumber", pageNumber);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 根据条件搜索网点: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, SELECTBRANCHBYCONDITION, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The two times are checked with Util.isStringEmpty; every other filter is skipped only when
     * it is null.
     */
    public void selectCarsByCondition(String branchId, String city, String brand, String startTime, String endTime, String pageSize, String pageNumber) {
        String url = HOST + "/client/selectCarsByCondition.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (branchId != null) {
            entry.addParam("branchId", branchId);
        }
        if (city != null) {
            entry.addParam("city", city);
        }
        if (brand != null) {
            entry.addParam("brand", brand);
        }
        if (!Util.isStringEmpty(startTime)) {
            entry.addParam("startTime", startTime);
        }
        if (!Util.isStringEmpty(endTime)) {
            entry.addParam("endTime", endTime);
        }
        if (pageSize != null) {
            entry.addParam("pageSize", pageSize);
        }
        if (pageNumber != null) {
            entry.addParam("pageNumber", pageNumber);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 城市/网点/车品牌获取车辆列表: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, SELECTCARSBYCONDITION, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The key is longtitude, exactly as written here, while the payment requests use longitude;
     * each key must match what its endpoint reads.
     */
    public void getBranchListByPosition(String longtitude, String latitude, String pageSize, String pageNumber) {
        String url = HOST + "/client/getBranchListByPosition.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (longtitude != null) {
            entry.addParam("longtitude", longtitude);
        }
        if (latitude != null) {
            entry.addParam("latitude", latitude);
        }
        if (pageSize != null) {
            entry.addParam("pageSize", pageSize);
        }
        if (pageNumber != null) {
            entry.addParam("pageNumber", pageNumber);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 根据经纬度获取网点列表: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GETBRANCHLISTBYPOSITION, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * carId is optional. The log label is shared with selectOrderTimeByCarId1, so only the
     * endpoint and the request code tell the two calls apart.
     */
    public void selectOrderTimeByCarId(String carId) {
        String url = HOST + "/client/selectOrderTimeByCarId.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (carId != null) {
            entry.addParam("carId", carId);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--  车辆时间轴: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, SELECTORDERTIMEBYCARID, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Differs from selectOrderTimeByCarId only in the endpoint path and in the request code
     * SELECTORDERTIMEBYCARID1.
     */
    public void selectOrderTimeByCarId1(String carId) {
        String url = HOST + "/client/selectOrderTimeByCarId1.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (carId != null) {
            entry.addParam("carId", carId);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--  车辆时间轴: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, SELECTORDERTIMEBYCARID1, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Every parameter is skipped only when null, and uid is added last.
     */
    public void evaluateOrder(String carId, String getBranch, String returnBranch, String start, String end, String uid) {
        String url = HOST + "/order/evaluateOrder.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (carId != null) {
            entry.addParam("carId", carId);
        }
        if (getBranch != null) {
            entry.addParam("getBranch", getBranch);
        }
        if (returnBranch != null) {
            entry.addParam("returnBranch", returnBranch);
        }
        if (start != null) {
            // ":00" is appended, so callers pass times without seconds: for example, 09:30 goes
            // out as 09:30:00. A value that already has seconds would get a second ":00".
            entry.addParam("start", start + ":00");
        }
        if (end != null) {
            entry.addParam("end", end + ":00");
        }
        if (uid != null) {
            entry.addParam("uid", uid);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--  订单评估: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, ORDER_EVALUATEORDER, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * eo must be non-null, because its getters are called directly. start and end get the same
     * ":00" suffix as in evaluateOrder, so both requests describe the same period the same way.
     */
    public void submitOrder(EvaluateOrder eo) {
        String url = HOST + "/order/submitOrder.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (eo.getUid() != null) {
            entry.addParam("uid", eo.getUid());
        }
        if (eo.getCarId() != null) {
            entry.addParam("carId", eo.getCarId());
        }
        if (eo.getGetBranch() != null) {
            entry.addParam("getBranch", eo.getGetBranch());
        }
        if (eo.getReturnBranch() != null) {
            entry.addParam("returnBranch", eo.getReturnBranch());
        }
        if (eo.getStart() != null) {
            entry.addParam("start", eo.getStart() + ":00");
        }
        if (eo.getEnd() != null) {
            entry.addParam("end", eo.getEnd() + ":00");
        }
        // Deposit amounts are skipped only when null, while the two unit fields below use
        // TextUtils.isEmpty and so are skipped when empty too.
        if (eo.getMileageDeposit() != null) {
            entry.addParam("mileageDeposit", eo.getMileageDeposit());
        }
        if (eo.getTimeDeposit() != null) {
            entry.addParam("timeDeposit", eo.getTimeDeposit());
        }
        if (eo.getDispatchDeposit() != null) {
            entry.addParam("dispatchDeposit", eo.getDispatchDeposit());
        }
        if (eo.getDeposit() != null) {
            entry.addParam("deposit", eo.getDeposit());
        }
        if (eo.getCashPledge() != null) {
            entry.addParam("cashPledge", eo.getCashPledge());
        }
        if (!TextUtils.isEmpty(eo.getMileageunit())) {
            entry.addParam("mileageunit", eo.getMileageunit());
        }
        if (!TextUtils.isEmpty(eo.getLateunit())) {
            entry.addParam("lateunit", eo.getLateunit());
        }


        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--  订单提交: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, ORDER_SUBMITORDER, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The user id goes under the upper-case key ID; paging values are skipped only when null.
     */
    public void orderlist(String ID, String pageSize, String pageNumber) {
        String url = HOST + "/order/orderlist.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (ID != null) {
            entry.addParam("ID", ID);
        }
        if (pageSize != null) {
            entry.addParam("pageSize", pageSize);
        }
        if (pageNumber != null) {
            entry.addParam("pageNumber", pageNumber);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 我的订单列表: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, ORDER_ORDERLIST, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});

    }

    /**
     * ID is the only parameter and is skipped when null, which leaves only the SvcCont copy of an
     * empty parameter set.
     */
    public void orderinfo(String ID) {
        String url = HOST + "/order/orderinfo.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (ID != null) {
            entry.addParam("ID", ID);
        }


        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 当前订单: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, ORDER_ORDERINFO, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});

    }

    /**
     * The order id goes under orderId, unlike orderinfo, which sends its id as ID.
     */
    public void getOrderInfo(String orderId) {
        String url = HOST + "/order/getOrderInfo.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (orderId != null) {
            entry.addParam("orderId", orderId);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--  订单信息: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, ORDER_GETORDERINFO, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }


    /**
     * The only builder that calls neither setCommon nor addSvcContValue, so the entry goes out
     * exactly as newly constructed, with no parameters.
     */
    public void getHosts() {
        String url = HOST + "/client/getHosts.do";
        PostEntry entry = new PostEntry();
        UtilLog.log("request--live: ", entry.toString());
        JSONTask task = new JSONTask(handler, entry, GET_HOSTS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Every recorded task receives onCancelled, including tasks that already finished, because
     * finished tasks are never removed from the list. An empty list does nothing.
     */
    public void canlce() {
        if (jsonTasks.size() > 0) {
            for (JSONTask jsonTask : jsonTasks) {
                if (jsonTask != null)
                    jsonTask.onCancelled();
            }
            // The list is cleared only after the loop; removing entries during the for-each would
            // make its iterator throw ConcurrentModificationException.
            jsonTasks.clear();
        }
    }

    /**
     * Requests the brand list and sends no parameters beyond the SvcCont copy of the empty
     * parameter set.
     */
    public void getCarBrand() {

        String url = HOST + "/dict/getBoundCarBrands.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_CAR_BRAND, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * brand is added without a check, and the task is tagged GET_COMPANY_CAR_TYPE_LIST rather than
     * a code of its own.
     */
    public void getCarTypeList(String brand) {

        String url = HOST + "/dict/getBoundCarModels.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("brand", brand);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_COMPANY_CAR_TYPE_LIST, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Posts to getCarPriceNew.do; carId and time are each skipped only when null.
     */
    public void getCarPrice(String carId, String time) {

        String url = HOST + "/client/getCarPriceNew.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (carId != null) {
            entry.addParam("carId", carId);
        }
        if (time != null) {
            entry.addParam("time", time);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--  订单信息: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GETCARPRICE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * city is skipped only when null. getAllAreaListByCity uses the same request code, so their
     * replies share GETAREALISTBYCITY.
     */
    public void getAreaListByCity(String city) {
        String url = HOST + "/client/getAreaListByCity.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (city != null) {
            entry.addParam("city", city);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--  根据城市获取区域列表: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GETAREALISTBYCITY, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Same parameter and same code as getAreaListByCity, with a different endpoint path.
     */
    public void getAllAreaListByCity(String city) {
        String url = HOST + "/client/getAllAreaListByCity.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (city != null) {
            entry.addParam("city", city);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--  根据城市获取区域列表: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GETAREALISTBYCITY, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * All eight values are null-checked one by one, so any mix of them can be sent; empty strings
     * still go out.
     */
    public void recharge(String uid, String invoiceAmount, String payNum, String chargeChannel, String cardStyle,
                         String bankName, String cardNumber, String flowId) {

        String url = HOST + "/account/recharge.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (uid != null) {
            entry.addParam("uid", uid);
        }
        if (invoiceAmount != null) {
            entry.addParam("invoiceAmount", invoiceAmount);
        }
        if (payNum != null) {
            entry.addParam("payNum", payNum);
        }
        if (chargeChannel != null) {
            entry.addParam("chargeChannel", chargeChannel);
        }
        if (cardStyle != null) {
            entry.addParam("cardStyle", cardStyle);
        }
        if (bankName != null) {
            entry.addParam("bankName", bankName);
        }
        if (cardNumber != null) {
            entry.addParam("cardNumber", cardNumber);
        }
        if (flowId != null) {
            entry.addParam("flowId", flowId);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--  账户充值: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, RECHARGE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});

    }

    /**
     * No PostEntry is built here: the task gets a null entry, and the whole request is in the URL.
     * For example, carId 7, type 1 and orderid 9 give CAR_HOST followed by
     * &carid=7&type=1&orderid=9.
     */
    public void controlcmd(String carId, String type, String orderid) {

        // The values are inserted as given, with no encoding, so callers pass text that is already
        // valid in a query string; a null argument becomes the text null.
        String url = CAR_HOST + "&carid=" + carId + "&type=" + type + "&orderid=" + orderid;

        UtilLog.log(">>>controlcmd>>>", url);
        JSONTask task = new JSONTask(handler, null, CONTROLCMD, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});

    }

    /**
     * The id is sent under the key branchId, although the argument is named ID.
     */
    public void getBranchById(String ID) {
        String url = HOST + "/client/getBranchById.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (ID != null) {
            entry.addParam("branchId", ID);
        }


        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 网点信息: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_BRANCH_INFO_BY_ID, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The id is sent as orderId to repeatOrderList.do.
     */
    public void getCurOrderRenewListById(String ID) {
        String url = HOST + "/order/repeatOrderList.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (ID != null) {
            entry.addParam("orderId", ID);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 续订时间订单列表: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_CURORDER_RENEW_LIST, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * ID goes out as uid. price, channel and type are null-checked, and the coordinates are added
     * only when Util.isStringEmpty does not report them empty.
     */
    public void createPayNum(String ID, String price, String channel, String type, String longitude, String latitude) {
        String url = HOST + "/account/createPayNum.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (ID != null) {
            entry.addParam("uid", ID);
        }
        if (price != null) {
            entry.addParam("price", price);
        }
        if (channel != null) {
            entry.addParam("channel", channel);
        }
        if (type != null) {
            entry.addParam("type", type);
        }

        if (!Util.isStringEmpty(longitude)) {
            entry.addParam("longitude", longitude);
        }
        if (!Util.isStringEmpty(latitude)) {
            entry.addParam("latitude", latitude);
        }
        // The last known location is read from the Locater singleton at call time. With no
        // location yet, adCode, province and city are left out; otherwise all three are added as
        // AMapLocation returns them.
        AMapLocation lastLocation = Locater.getInstance().getLastLocation();
        if (lastLocation != null) {
            entry.addParam("adCode", lastLocation.getAdCode());
            entry.addParam("province", lastLocation.getProvince());
            entry.addParam("city", lastLocation.getCity());
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--获取生成充值流水: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, CREATEPAYNUM, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Builds the same parameter set as createPayNum, including the location fields, but posts to
     * createAliPayNum.do and tags the task REQUEST_GET_ALIPAY_ORDER.
     */
    public void getAliPayOrderInfo(String ID, String price, String channel, String type, String longitude, String latitude) {
        String url = HOST + "/account/createAliPayNum.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (ID != null) {
            entry.addParam("uid", ID);
        }
        if (price != null) {
            entry.addParam("price", price);
        }
        if (channel != null) {
            entry.addParam("channel", channel);
        }
        if (type != null) {
            entry.addParam("type", type);
        }

        if (!Util.isStringEmpty(longitude)) {
            entry.addParam("longitude", longitude);
        }
        if (!Util.isStringEmpty(latitude)) {
            entry.addParam("latitude", latitude);
        }
        AMapLocation lastLocation = Locater.getInstance().getLastLocation();
        if (lastLocation != null) {
            entry.addParam("adCode", lastLocation.getAdCode());
            entry.addParam("province", lastLocation.getProvince());
            entry.addParam("city", lastLocation.getCity());
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--获取生成充值流水: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_ALIPAY_ORDER, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * ID is sent as uid and skipped only when null.
     */
    public void getAccount(String ID) {
        String url = HOST + "/account/getAccount.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (ID != null) {
            entry.addParam("uid", ID);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 我的账户信息: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GETACCOUNT, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * invoice must be non-null. Each field is added only when its getter returns non-null. This is
     * one of three invoice-application builders, each with its own endpoint and request code.
     */
    public void applyInvoice(Invoice invoice) {
        String url = HOST + "/account/addInvoice.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);

        if (invoice.getUid() != null) {
            entry.addParam("uid", invoice.getUid());
        }
        if (invoice.getUserName() != null) {
            entry.addParam("userName", invoice.getUserName());
        }
        if (invoice.getAddress() != null) {
            entry.addParam("address", invoice.getAddress());
        }
        if (invoice.getPhone() != null) {
            entry.addParam("phone", invoice.getPhone());
        }
        if (invoice.getTitle() != null) {
            entry.addParam("title", invoice.getTitle());
        }
        if (invoice.getPrice() != null) {
            entry.addParam("price", invoice.getPrice());
        }
        if (invoice.getOrderId() != null) {
            entry.addParam("orderId", invoice.getOrderId());
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 申请发票: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, ADDINVOICE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Paged invoice list: uid, pageSize and pageNumber are each skipped only when null.
     */
    public void myInvoice(String ID, String pageSize, String pageNumber) {

        String url = HOST + "/account/getMyInvoice.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (ID != null) {
            entry.addParam("uid", ID);
        }
        if (pageSize != null) {
            entry.addParam("pageSize", pageSize);
        }
        if (pageNumber != null) {
            entry.addParam("pageNumber", pageNumber);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 我的发票: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, MYINVOICE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * A null uid is replaced by an empty string, so the uid key is always present. The task is
     * tagged MYINVOICE, the same code as myInvoice, though the endpoint is /user/myInvoice.do.
     */
    public void getInvoiceByUid(String uid) {
        String url = HOST + "/user/myInvoice.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (uid != null) {
            entry.addParam("uid", uid);
        } else {
            entry.addParam("uid", "");
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, MYINVOICE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid is added without a check.
     */
    public void selectCompanyConsult(String uid) {
        String url = HOST + "/order/selectCompanyConsult.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", uid);


        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 查询企业订单列表: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, SELECT_COMPANY_CONSULT, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Parameter names differ from the argument names: uid goes as userID, time as useTime, time1
     * as time and CarSeries as carseries. remark is always an empty string, and none of the values
     * are checked.
     */
    public void sendCompanyConsult(String uid, String city, String time, String Brand, String CarSeries,
                                   String time1, String CarNum, String designated_driver,
                                   String company, String linkman, String phone) {
        String url = HOST + "/order/sendCompanyConsult.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("userID", uid);
        entry.addParam("city", city);
        entry.addParam("useTime", time);
        entry.addParam("brand", Brand);
        entry.addParam("carseries", CarSeries);
        entry.addParam("time", time1);
        entry.addParam("carNum", CarNum);
        entry.addParam("designated_driver", designated_driver);
        entry.addParam("company", company);
        entry.addParam("linkman", linkman);
        entry.addParam("phone", phone);
        entry.addParam("remark", "");

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 提交企业意向订单: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, SEND_COMPANY_CONSULT, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }


    /**
     * The order id is sent as orderId and skipped only when null.
     */
    public void cancelOrder(String ID) {
        String url = HOST + "/order/cancelOrder.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (ID != null) {
            entry.addParam("orderId", ID);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 取消订单: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, MYORDER_CANCEL_ORDER, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Posts to realUpdateOrder.do. getBranch goes as backNet, mileageAddDeposit as addDeposit and
     * averageTimeDeposit as timeDeposit; start and end get ":00" appended, as in evaluateOrder.
     */
    public void modifyOrder(String id, String getBranch, String start, String end, String deposit,
                            String mileageAddDeposit, String averageTimeDeposit, String mileageDeposit, String dispatchDeposit, String cashPledge) {
        String url = HOST + "/order/realUpdateOrder.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (id != null) {
            entry.addParam("orderId", id);
        }
        if (getBranch != null) {
            entry.addParam("backNet", getBranch);
        }
        if (start != null) {
            entry.addParam("startTime", start + ":00");
        }
        if (end != null) {
            entry.addParam("endTime", end + ":00");
        }
        if (deposit != null) {
            entry.addParam("deposit", deposit);
        }
        if (mileageAddDeposit != null) {
            entry.addParam("addDeposit", mileageAddDeposit);
        }
        if (averageTimeDeposit != null) {
            entry.addParam("timeDeposit", averageTimeDeposit);
        }
        if (mileageDeposit != null) {
            entry.addParam("mileageDeposit", mileageDeposit);
        }
        if (dispatchDeposit != null) {
            entry.addParam("dispatchDeposit", dispatchDeposit);
        }
        if (cashPledge != null) {
            entry.addParam("cashPledge", cashPledge);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 修改订单: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, MYORDER_MODIFY_ORDER, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * No parameters; only the SvcCont copy of the empty parameter set is sent.
     */
    public void companyTime() {
        String url = HOST + "/client/companyTime.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 获取企业租车日期: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, COMPANY_TIME, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Sends the same orderId, backNet, startTime and endTime as modifyOrder, including the ":00"
     * suffix, but to updateOrder.do with the estimate code and without any deposit amounts.
     */
    public void computeModifyOrder(String id, String getBranch, String start, String end) {
        String url = HOST + "/order/updateOrder.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (id != null) {
            entry.addParam("orderId", id);
        }
        if (getBranch != null) {
            entry.addParam("backNet", getBranch);
        }
        if (start != null) {
            entry.addParam("startTime", start + ":00");
        }
        if (end != null) {
            entry.addParam("endTime", end + ":00");
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 预估修改订单: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, MYORDER_ESTIMATE_MODIFY_ORDER, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * id goes out as uid and renewTimes as duration; each is skipped only when null.
     */
    public void computeRenewOrder(String id, String carId, String renewTimes) {
        String url = HOST + "/order/computeRenew.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (id != null) {
            entry.addParam("uid", id);
        }
        if (carId != null) {
            entry.addParam("carId", carId);
        }
        if (renewTimes != null) {
            entry.addParam("duration", renewTimes);
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 预估续订押金: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, MYORDER_CURORDER_ESTIMATE_RENEW, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Unlike the order methods above, startTime and endTime are sent as given, with no ":00"
     * suffix, so callers supply the full form themselves.
     */
    public void renewOrder(String uid, String orderid, String orderTime, String startTime,
                           String endTime, String deposit, String mileageDeposit, String timeDeposit, String cashPledge) {
        String url = HOST + "/order/renewOrder.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (uid != null) {
            entry.addParam("uid", uid);
        }
        if (orderid != null) {
            entry.addParam("orderId", orderid);
        }
        if (orderTime != null) {
            entry.addParam("orderTime", orderTime);
        }
        if (startTime != null) {
            entry.addParam("startTime", startTime);
        }
        if (endTime != null) {
            entry.addParam("endTime", endTime);
        }
        if (deposit != null) {
            entry.addParam("deposit", deposit);
        }
        if (mileageDeposit != null) {
            entry.addParam("mileageDeposit", mileageDeposit);
        }
        if (timeDeposit != null) {
            entry.addParam("timeDeposit", timeDeposit);
        }
        if (cashPledge != null) {
            entry.addParam("cashPledge", cashPledge);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 续订订单: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, MYORDER_CURORDER_RENEW, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * pwd is added as received, with no hashing in this method, so any transformation must happen
     * in the caller. Each value is skipped only when null.
     */
    public void updatePwdByPhone(String account, String sms, String pwd) {
        String url = HOST + "/user/updatePwdByPhone.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (account != null) {
            entry.addParam("account", account);
        }
        if (sms != null) {
            entry.addParam("sms", sms);
        }
        if (pwd != null) {
            entry.addParam("pwd", pwd);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, UPDATEPWDBYPHONE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * r_uid goes as uid and r_carId as carId; each is skipped only when null.
     */
    public void getRenewFullInfo(String r_uid, String r_carId) {
        String url = HOST + "/order/getRenewFullInfo.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (r_uid != null) {
            entry.addParam("uid", r_uid);
        }
        if (r_carId != null) {
            entry.addParam("carId", r_carId);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 获取可续订相关信息，时间轴与可续时长: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_CURORDER_RENEW_FULL_INFO, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * A null uid becomes an empty string, so the key is always present. The other five values are
     * added without checks.
     */
    public void complain(String type, String contentType, String name, String telephone, String content, String uid) {
        String url = HOST + "/client/complain.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("type", type);
        entry.addParam("contentType", contentType);
        entry.addParam("name", name);
        entry.addParam("telephone", telephone);
        entry.addParam("content", content);
        if (uid == null) {
            entry.addParam("uid", "");
        } else {
            entry.addParam("uid", uid);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 投诉/建议: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_COMPLAIN, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * CarId is added under carId without a check.
     */
    public void getCarInfo(String CarId) {
        String url = HOST + "/client/getCarInfo.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("carId", CarId);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 获取车辆信息: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_CAR_INFO, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Both the current and the new password are MD5-hashed, as in login, and the task is tagged
     * SENTSMSFORUPDATEPWD (10056).
     */
    public void passwd(String userId, String pwd, String newpwd) {
        String url = HOST + "/profile/passwd.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("userId", userId);
        entry.addParam("pwd", new MD5().getMD5ofStr(pwd));
        entry.addParam("newpwd", new MD5().getMD5ofStr(newpwd));
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, SENTSMSFORUPDATEPWD, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid, pay and type use TextUtils.isEmpty, so null or empty values are skipped, and the amount
     * goes under the key money. The location fields follow the same rule as in createPayNum.
     */
    public void getTn(String uid, String pay, String type, String longitude, String latitude) {
        String url = HOST + "/account/upmpPayServer.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (!TextUtils.isEmpty(uid)) {
            entry.addParam("uid", uid);
        }
        if (!TextUtils.isEmpty(pay)) {
            entry.addParam("money", pay);
        }
        if (!TextUtils.isEmpty(type)) {
            entry.addParam("type", type);
        }
        if (!Util.isStringEmpty(longitude)) {
            entry.addParam("longitude", longitude);
        }
        if (!Util.isStringEmpty(latitude)) {
            entry.addParam("latitude", latitude);
        }
        AMapLocation lastLocation = Locater.getInstance().getLastLocation();
        if (lastLocation != null) {
            entry.addParam("adCode", lastLocation.getAdCode());
            entry.addParam("province", lastLocation.getProvince());
            entry.addParam("city", lastLocation.getCity());
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 获取银联TN: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GETTN, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid and refund are always added. The coordinates come from the shared Finals.Lbsx and
     * Finals.Lbsy, turned into text by concatenation, rather than from arguments as in
     * createPayNum and getTn.
     */
    public void accountRefund(String uid, String refund) {

        String url = HOST + "/account/accountRefund.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", uid);
        entry.addParam("refund", refund);
        if (!Util.isStringEmpty("" + Finals.Lbsx)) {
            entry.addParam("longitude", "" + Finals.Lbsx);
        }
        if (!Util.isStringEmpty("" + Finals.Lbsy)) {
            entry.addParam("latitude", "" + Finals.Lbsy);
        }
        AMapLocation lastLocation = Locater.getInstance().getLastLocation();
        if (lastLocation != null) {
            entry.addParam("adCode", lastLocation.getAdCode());
            entry.addParam("province", lastLocation.getProvince());
            entry.addParam("city", lastLocation.getCity());
        }

        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, ACCOUNTREFUND, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * invoiceType is remapped: a type of "2" is sent as 0, and any other value, null included,
     * passes through unchanged. For example, "1" sends 1 and "2" sends 0.
     */
    public void applyInvoice(String mUser, String InvoiceIds, String inputMoney, String title, String address,
                             String type, String mMonney, String mmPhone, String mmTaxNumber, String mmDeposit,
                             String mmDepositNo, String companyAddress, String companyPhone) {
        String url = HOST + "/account/applyRecordInvoice.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", mUser);
        entry.addParam("orderIds", InvoiceIds);
        entry.addParam("invoiceAmount", inputMoney);
        entry.addParam("title", title);
        entry.addParam("address", address);
        if ("2".equals(type)) {
            entry.addParam("invoiceType", "0");
        } else {
            entry.addParam("invoiceType", type);
        }
        // mMonney is sent as recipient. The five company fields below are added only when
        // Util.isStringEmpty does not report them empty.
        entry.addParam("recipient", mMonney);
        entry.addParam("phone", mmPhone);
        if (!Util.isStringEmpty(mmTaxNumber)) {
            entry.addParam("taxregistryNumber", mmTaxNumber);
        }
        if (!Util.isStringEmpty(mmDeposit)) {
            entry.addParam("bankName", mmDeposit);
        }
        if (!Util.isStringEmpty(mmDepositNo)) {
            entry.addParam("bankAccount", mmDepositNo);
        }
        if (!Util.isStringEmpty(companyAddress)) {
            entry.addParam("regAddress", companyAddress);
        }
        if (!Util.isStringEmpty(companyPhone)) {
            entry.addParam("regPhone", companyPhone);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_INVOICE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Posts to getInvoiceInfo.do with the first eight fields of applyInvoice, but type goes out
     * unchanged, with no remapping of "2", and no company fields are added.
     */
    public void applyInvoice0(String mUser, String InvoiceIds, String inputMoney, String title, String address,
                              String type, String mMonney, String mmPhone) {
        String url = HOST + "/account/getInvoiceInfo.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", mUser);
        entry.addParam("orderIds", InvoiceIds);
        entry.addParam("invoiceAmount", inputMoney);
        entry.addParam("title", title);
        entry.addParam("address", address);
        entry.addParam("invoiceType", type);
        entry.addParam("recipient", mMonney);
        entry.addParam("phone", mmPhone);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_INVOICE1, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }


    /**
     * uid is sent under the key id, and cardkey under cardkey; each is skipped only when null.
     */
    public void doCardRecharge(String uid, String cardkey) {
        String url = HOST + "/account/cardRecharge.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (uid != null) {
            entry.addParam("id", uid);
        }
        if (cardkey != null) {
            entry.addParam("cardkey", cardkey);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, CARD_RECHARGE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * action is always sent under name. The device and location fields are optional. The task is
     * tagged GETORDERPRICE, so its reply carries that code.
     */
    public void makeAppActionRecord(String action, String uid, String
            deviceID, String deviceVersionType, String deviceVersionValue,
                                    String appVersion, String longitude, String latitude) {
        String url = HOST + "/client/recordInterface.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("name", action);
        if (!Util.isStringEmpty(uid)) {
            entry.addParam("uid", uid);
        }
        if (!Util.isStringEmpty(deviceID)) {
            entry.addParam("device", deviceID);
        }
        if (!Util.isStringEmpty(deviceVersionType)) {
            entry.addParam("osType", deviceVersionType);
        }
        if (!Util.isStringEmpty(deviceVersionValue)) {
            entry.addParam("osVersion", deviceVersionValue);
        }
        if (!Util.isStringEmpty(appVersion)) {
            entry.addParam("appVersion", appVersion);
        }
        if (!Util.isStringEmpty(longitude)) {
            entry.addParam("longitude", longitude);
        }
        if (!Util.isStringEmpty(latitude)) {
            entry.addParam("latitude", latitude);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GETORDERPRICE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid and pileNumber are both added without checks.
     */
    public void checkPileUseable(String uid, String pileNumber) {
        String url = HOST + "/charge/checkUserAndPile.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", uid);
        entry.addParam("pileNumber", pileNumber);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, CHECK_PILE_USEABLE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * No parameters; the task is tagged GET_PARAMS (21012).
     */
    public void getClientParams() {
        String url = HOST + "/client/getClientParams.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_PARAMS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The image is Base64-encoded with the same default-charset conversion as in profileEdit, and
     * the type is always .jpg.
     */
    public void userConfirm(String uid, byte[] pic) {
        String url = HOST + "/user/confirm.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(0, 0);
        entry.addParam("uid", uid);
        //pic对应的具体的图片字符串需要调用Base64转化的。
        if (pic != null) {
            entry.addParam("pic", new String(Base64.encode(pic)));
        } else {
            entry.addParam("pic", null);
        }
        entry.addParam("picType", ".jpg");
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--profileEdit: ", entry.toString());
        JSONTask task = new JSONTask(handler, entry, USER_CONFIRM, null);
        // setReqModel(1) is called before execute, so the setting is in place when the task runs;
        // this method and both bindCar overloads are the only callers.
        task.setReqModel(1);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }


    /**
     * uid, brand, model, plateNum, engineNum, remark and vin are always sent; diyModel is added
     * only when Util.isStringEmpty does not report it empty.
     */
    public void bindCar(String uid, String brand, String model, String plateNum, String engineNum, String remark, String diyModel, byte[] pic, String vin) {
        String url = HOST + "/user/boundCar.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(0, 0);

        entry.addParam("uid", uid);
        entry.addParam("brand", brand);//品牌
        entry.addParam("model", model);//车型
        entry.addParam("plateNum", plateNum);//车牌
        entry.addParam("engineNum", engineNum);//发动机号
        entry.addParam("remark", remark);


        entry.addParam("vin", vin);
        if (!Util.isStringEmpty(diyModel)) {
            entry.addParam("diyModel", diyModel);
        }
        //pic对应的具体的图片字符串需要调用Base64转化的。
        if (pic != null) {
            entry.addParam("pic", new String(Base64.encode(pic)));
        } else {
            entry.addParam("pic", null);
        }
        entry.addParam("picType", ".jpg");
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        //日志打印.
        UtilLog.log("request--profileEdit: ", entry.toString());
        JSONTask task = new JSONTask(handler, entry, CAR_BIND, null);
        task.setReqModel(1);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }


    /**
     * An overload with only uid and picture bytes. It posts to uploadDrivePic.do with the same
     * image handling and setReqModel(1), tagged CAR_BIND1.
     */
    public void bindCar(String uid, byte[] pic) {
        String url = HOST + "/user/uploadDrivePic.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(0, 0);
        entry.addParam("uid", uid);
        if (pic != null) {
            entry.addParam("pic", new String(Base64.encode(pic)));
        } else {
            entry.addParam("pic", null);
        }
        entry.addParam("picType", ".jpg");
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request--profileEdit: ", entry.toString());
        JSONTask task = new JSONTask(handler, entry, CAR_BIND1, null);
        task.setReqModel(1);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * pageSize is always the fixed string 10. phone and pageNum are skipped when null or empty,
     * while pushType is always sent.
     */
    public void getMyMessage(String phone, String pageNum, String push_type) {
        String url = HOST + "/client/getMyMessage.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (!TextUtils.isEmpty(phone)) {
            entry.addParam("phone", phone);
        }
        if (!TextUtils.isEmpty(pageNum)) {
            entry.addParam("pageNumber", pageNum);
        }
        entry.addParam("pageSize", "10");
        entry.addParam("pushType", push_type);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        UtilLog.log("request-- 我的消息: ", entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_MY_MESSAGE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid and channelId are skipped when null or empty; terminal is always sent.
     */
    public void setPushChannelId(String uid, String channelId, String terminal) {
        String url = HOST + "/client/pushChannel.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (!TextUtils.isEmpty(uid)) {
            entry.addParam("uid", uid);
        }
        if (!TextUtils.isEmpty(channelId)) {
            entry.addParam("channelId", channelId);
        }
        entry.addParam("terminal", terminal);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, SET_CHANNEL_ID, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Both values are optional under TextUtils.isEmpty, so the request can go out with neither.
     */
    public void shareSuccess(String uid,String tradeNo) {
        String url = HOST + "/coupon/shareCouponSuccess.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (!TextUtils.isEmpty(uid)) {
            entry.addParam("uid", uid);
        }
        if (!TextUtils.isEmpty(tradeNo)) {
            entry.addParam("tradeNo", tradeNo);
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, SHARED_SUCCESS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Reads the dictionary endpoint with no parameters and tags the task GET_CAR_BANDS.
     */
    public void getCarBrands() {
        String url = HOST + "/dict/getDict.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_CAR_BANDS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid comes from Finals.user at call time, the same rule as in getPiles.
     */
    public void getChargingParams() {
        String url = HOST + "/account/getChargeDiscount.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        if (Finals.user != null) {
            entry.addParam("uid", Finals.user.getId());
        }
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, GET_CHARGING_PARAMS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * The password is MD5-hashed like login, but goes under the key password instead of pwd.
     */
    public void bind(String account, String pwd, String uid) {
        String url = HOST + "/user/associate.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("account", account);
        entry.addParam("password", new MD5().getMD5ofStr(pwd));
        entry.addParam("uid", uid);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_BIND, null);

        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid is added without a check.
     */
    public void switchAccount(String uid) {
        String url = HOST + "/user/switchAccount.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", uid);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_SWITCH, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }


    /**
     * key and uid are both added without checks.
     */
    public void setCoinsKey(String key, String uid) {
        String url = HOST + "/account/switchCoinsKey.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("key", key);
        entry.addParam("uid", uid);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_SET_CIONS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * All three values are sent unconditionally. The arguments come in the order page number, then
     * page size.
     */
    public void getAccoutWithdraw(String uid, String pagenum, String pagesize) {
        String url = HOST + "/account/accountDetailsForInvoice.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", uid);
        entry.addParam("pageNumber", pagenum);
        entry.addParam("pageSize", pagesize);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_ACCOUNT_WITHDRAW, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Tagged REQUEST_GET_ACCOUNT_FLOWS; uid is the only parameter.
     */
    public void getAccoutInvoice(String uid) {
        String url = HOST + "/account/recordDetailsForInvoice.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", uid);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_ACCOUNT_FLOWS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * uid is added before setCommon, the reverse of the other builders; the snapshot still comes
     * after both calls.
     */
    public void getPermissions(String uid) {
        String url = HOST + "/dict/getPermissions.do";
        PostEntry entry = new PostEntry();
        entry.addParam("uid", uid);
        entry.setCommon(1, 0);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_PERMISSIONS, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * Same order as getPermissions: uid first, then setCommon, then the snapshot.
     */
    public void getInvoiceSettings(String uid) {
        String url = HOST + "/user/getInvoiceSetting.do";
        PostEntry entry = new PostEntry();
        entry.addParam("uid", uid);
        entry.setCommon(1, 0);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_GET_INVOICE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

    /**
     * All nine values are sent without checks. title1 goes as companyTitle, mmDepositNo as
     * accountNumber, companyAddress as registAddress and companyPhone as phone.
     */
    public void setInvoiceInfo(String mUser, String type, String title, String title1, String mmTaxNumber, String mmDeposit, String mmDepositNo, String companyAddress, String companyPhone) {
        String url = HOST + "/user/invoiceSetting.do";
        PostEntry entry = new PostEntry();
        entry.setCommon(1, 0);
        entry.addParam("uid", mUser);
        entry.addParam("invoiceType", type);
        entry.addParam("title", title);
        entry.addParam("companyTitle", title1);
        entry.addParam("taxregistryNumber", mmTaxNumber);
        entry.addParam("bankName", mmDeposit);
        entry.addParam("accountNumber", mmDepositNo);
        entry.addParam("registAddress", companyAddress);
        entry.addParam("phone", companyPhone);
        entry.addSvcContValue(SvcCont, entry.getParam_values().toString());
        JSONTask task = new JSONTask(handler, entry, REQUEST_SET_INVOICE, null);
        jsonTasks.add(task);
        task.execute(new String[]{url});
    }

}
