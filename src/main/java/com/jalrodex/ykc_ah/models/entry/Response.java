/*
 * Turns one server reply, given as a JSONObject, into a bundle of typed public fields. The
 * constructor reads the envelope values (message type, result code, message, server time) and
 * unwraps the SvcCont payload. That payload is either a nested object or a Base64 string that is
 * DES-decrypted, optionally gunzipped and URL-decoded before it is parsed. Keyed on the message
 * type, one branch then uses Gson or direct JSONObject reads to fill only the fields that type
 * carries, leaving every other field null or zero. The static reJSONObjcet* helpers read single
 * values and return a default instead of throwing. Every exception is caught inside the
 * constructor, so callers get a partly filled object rather than an error.
 */
package com.jalrodex.ykc_ah.models.entry;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.models.bean.AdvertisementBean;
import com.jalrodex.ykc_ah.models.bean.AliPayOrderInfo;
import com.jalrodex.ykc_ah.models.bean.BandBean1;
import com.jalrodex.ykc_ah.models.bean.BrandBean;
import com.jalrodex.ykc_ah.models.bean.CarBean;
import com.jalrodex.ykc_ah.models.bean.CarInfoBean;
import com.jalrodex.ykc_ah.models.bean.CarInfoListModel;
import com.jalrodex.ykc_ah.models.bean.CarModelBean;
import com.jalrodex.ykc_ah.models.bean.ChargeRecordBean;
import com.jalrodex.ykc_ah.models.bean.ChargeRecordDetailsBean;
import com.jalrodex.ykc_ah.models.bean.Coupon;
import com.jalrodex.ykc_ah.models.bean.CouponHistory;
import com.jalrodex.ykc_ah.models.bean.EnterpriseCarIntentBean;
import com.jalrodex.ykc_ah.models.bean.FeedbackBean;
import com.jalrodex.ykc_ah.models.bean.InvoiceBean;
import com.jalrodex.ykc_ah.models.bean.InvoiceSettingInfo;
import com.jalrodex.ykc_ah.models.bean.InvoiceSettings;
import com.jalrodex.ykc_ah.models.bean.MyAccount;
import com.jalrodex.ykc_ah.models.bean.MyMsg;
import com.jalrodex.ykc_ah.models.bean.OrderBean;
import com.jalrodex.ykc_ah.models.bean.OrderPrice;
import com.jalrodex.ykc_ah.models.bean.OrderTimeBean;
import com.jalrodex.ykc_ah.models.bean.PayValueBean;
import com.jalrodex.ykc_ah.models.bean.PileBean;
import com.jalrodex.ykc_ah.models.bean.RenewBean;
import com.jalrodex.ykc_ah.models.bean.RenewInfoBean;
import com.jalrodex.ykc_ah.models.bean.ReturnCarBean;
import com.jalrodex.ykc_ah.models.bean.Site;
import com.jalrodex.ykc_ah.models.bean.SiteBean;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.models.bean.Stream;
import com.jalrodex.ykc_ah.models.bean.StreamBean;
import com.jalrodex.ykc_ah.models.bean.UseCarTimeBean;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.models.biz.EvaluateOrder;
import com.jalrodex.ykc_ah.models.biz.EvaluateUpdateOrder;
import com.jalrodex.ykc_ah.models.biz.OrderSubmit;
import com.jalrodex.ykc_ah.new_beans.AliCarInfo;
import com.jalrodex.ykc_ah.new_beans.OperatorBean;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;
import com.jalrodex.ykc_ah.new_model.beans.ConfigBean;
import com.jalrodex.ykc_ah.new_model.beans.UpgradeBean;
import com.melvetix.utils.Base64;
import com.melvetix.utils.DES;
import com.melvetix.utils.GZipUtil;
import com.melvetix.utils.UtilLog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one decoded reply. Most fields are written by exactly one message-type
 * branch, so a caller must know which MsgType it sent to know which field to read. The static
 * fields sites and areas belong to the class, not to a reply, so every instance sees the same
 * list.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Log tag used by the 0039 branch and by the coupon-history and car-intent branches.
	 */
	private static final String TAG = Response.class.getSimpleName();
	/**返回的消息id**/
	public String MsgType;
	/**返回的业务操作标识**/
	public int code;
	/**返回的错误描述**/
	public String message;
	/**返回的当前时间**/
	public long currentTime;
	
	//是否加密
	public String IsSec;
	//是否压缩
	public String IsZip;
	//异常信息
	public String exceptionMsg;
	//user
	public User user;
	
	//全局配置文件
	public ConfigBean confBean;
	
	/** 当前网点列表 **/
	public ArrayList<StationBean> lstStation;
	/**
	 * Filled by the 002 branch from the same "stations" key as 001, but kept apart from lstStation
	 * so the two reply types write to different fields.
	 */
	public ArrayList<StationBean> lstStation1;
	/** 充电桩总数目 **/
	public int pileNum;
	/** 当前网点下的充电桩列表 **/
	public ArrayList<PileBean> lstPile;
	/** 是否收藏 **/
	public String isCollection;
	/** 充电记录对象 **/
	public ArrayList<ChargeRecordBean> lstChargeRecord;
	/**
	 * Filled only by the 141 branch; lstChargeRecord is filled by 006 from the same "records" key.
	 */
	public ArrayList<ChargeRecordBean> lstChargeRecord1;
	/** 当前充电状态 **/
	public ChargeStatusBean beanRecordStatus;
	/** 充电记录总条数 **/
	public int chargeRecordTotal;
	/** 充电记录总消耗 **/
	public String totalConsume;
	/** 充电桩信息 **/
	public PileBean pileBean;
	/**
	 * Filled by the 0110 branch only when "pile" is present; 008 writes pileBean instead and
	 * throws if "pile" is missing.
	 */
	public PileBean pileBeanNew;
	/** 充电记录详情信息 **/
	public ChargeRecordDetailsBean beanChargeDetails;
	/** 用户账户流水 **/
	public StreamBean sTreamBean;
	/**
	 * Written only by the 140 branch; sTreamBean is shared by the 009, 0012 and 0076 branches,
	 * which all build it the same way from "flows" and "total".
	 */
	public StreamBean sTreamBean1;
	/** 充电桩详情 的key 值**/
	public String couponFlag;
	public String uuid;
	
	//upgrade
	public UpgradeBean upgrade;
	
	/**
	 * Written together with branches by the 0023, 0024, 0026 and 0027 branches: the parsed list is
	 * stored both here, inside the SiteBean, and in branches.
	 */
	public SiteBean brachBean;
	public ArrayList<Site> branches;
	/**
	 * Static, so it is shared by every Response instance.
	 */
	public static ArrayList<Site> sites;
	
	/**
	 * Set by the 0029 branch with the car list and total; the 0074 branch also replaces it with a
	 * new, empty instance.
	 */
	public CarInfoListModel carInfoListModel;
	public ArrayList<CarInfoBean> cars;
	
	public OrderTimeBean orderTimeBean;
	public EvaluateOrder evaluateOrder;
	public OrderSubmit orderSubmit;
	public OrderBean currentOrderInfo;
	// 当前抵押类型
	public String currentPledge;
	/**
	 * Filled by 0013 from "orderList", with histroyOrderInfoTotalNum taken from "totalNumber" of
	 * the same payload.
	 */
	public List<OrderBean> histroyOrderInfo;
	public int histroyOrderInfoTotalNum;
	public List<AdvertisementBean> advertisements;
	/**
	 * Written by both the 0039 and 902 branches, which build BrandBean entries from different
	 * payload shapes.
	 */
	public List<BrandBean> brandsList;
	public List<CarBean> modeList;
	// 品牌城市数据 
	public static ArrayList<String> areas;
	/**
	 * Raw JSON text of the whole 0078 payload, stored unparsed.
	 */
	public String carPriceJsonStr;
	//课券列表
	public ArrayList<Coupon> listCoupon;
	public List<RenewBean> curOrderRenewList;
	public List<InvoiceBean> invoiceList;
	public String companyCount;
	public String invoiceAmount;
	public ArrayList<OperatorBean> operatorList;
	//车辆信息
	public AliCarInfo aliCarInfo;
	/**
	 * leftCoupon, totalnum and totalfee are strings read from the 0046 payload; totalnum and
	 * totalfee come from its nested "couponStatistics" object.
	 */
	public String leftCoupon;
	public String totalnum;
	public String totalfee;
	/**支付流水号**/
	public String flowId;
	public List<CouponHistory> couponRecordList;
	public MyAccount myAccount;
	/**
	 * Filled by the 0059 branch from the "cons" array.
	 */
	public List<EnterpriseCarIntentBean> enterpriseCarIntentList;
	//预估修改订单
	public EvaluateUpdateOrder evaluateUpdateOrder;
	//续租
	public List<String> renewResult;
	/**
	 * Filled by the 0052 branch, which maps the whole payload to RenewInfoBean.
	 */
	public RenewInfoBean renewInfo;
	public CarInfoBean carInfo;
	public List<MyMsg> messageList;
	/**银联支付流水号**/
    public String tn;
    /**
     * Filled by 0015 from "order"; currentOrderInfo holds the same bean type for 0014.
     */
    public OrderBean orderInfo;
    public ReturnCarBean returnCarInfo;
    public ArrayList<Coupon> suitableCouponList;
    /**
     * Filled by the 0008 branch from the "hosts" array.
     */
    public ArrayList<String> hostsList;
    public OrderPrice orderPrice;
    public ArrayList<FeedbackBean> lstFeedback;
    
    /**
     * Starts as null and is replaced only by a 0062 reply that carries a "list" array; each
     * element becomes a string-to-string map.
     */
    public List<Map<String, String>> leaseList= null;
    
    public ArrayList<UseCarTimeBean> lstUseCarTime;
    public ArrayList<CarModelBean> lstCarModel;
    public ArrayList<PayValueBean> lstPayValue;
    /**
     * lstPayValue comes from "chargeDiscount" and lstPayValue0 from "chargeAmountList" of the same
     * 120 reply; either can stay null on its own.
     */
    public ArrayList<PayValueBean> lstPayValue0;
    
    /**
     * Menu keys mapped to string values, filled by the 904 branch from the "menus" object.
     */
    public HashMap<String,String> permissions;
    
    //发票信息
    public InvoiceSettingInfo invoiceSettings;
    
  //支付宝支付生成的订单信息
  	public AliPayOrderInfo mAliPayOrderInfo;
  	
    /**
     * Parsing runs in a fixed order: the envelope values, then the payload unwrapping, then
     * exactly one MsgType branch. A missing MsgType skips the payload entirely. Every exception is
     * swallowed by the two catch blocks at the end, so fields assigned before a failure keep their
     * values and later ones stay at their defaults.
     */
    public Response(JSONObject obj) {

    	try {
			// Envelope values are read first, with defaults for missing keys. A reply without
			// "Code" gets code 0, and one without "currentTime" gets 0L.
			MsgType=reJSONObjcetStr(obj, "MsgType");
			
			code=reJSONObjcetInt(obj, "Code");
			message=reJSONObjcetStr(obj, "message");
			currentTime=reJSONObjcetLong(obj, "currentTime");
			
			// The whole raw reply, including any still-encrypted SvcCont text, is written to the
			// debug log on every call.
			Log.d("---服务器端响应返回obj---->", obj.toString());
			
			// The payload is only unwrapped when a message type exists; otherwise control goes to
			// the else branch at the end, which only re-reads the code.
			if(!obj.isNull("MsgType")){
				// IsSec and IsZip arrive as strings; only the exact value "1" switches decryption
				// or decompression on.
				IsSec=reJSONObjcetStr(obj, "IsSec");
				IsZip=reJSONObjcetStr(obj, "IsZip");
				
				JSONObject jsonObject = null;
				if(IsSec.equals("1")){//加密
					// getString throws JSONException when SvcCont is absent, which ends parsing
					// through the outer catch.
					String SvcCont=obj.getString("SvcCont");
					// A blank SvcCont skips decoding and leaves jsonObject null, so only the
					// branches with a null check can run without throwing.
					if(SvcCont.trim().length()!=0){
						// Each stage consumes the output of the one before it: Base64 text to
						// bytes, DES decryption, then gunzip only when IsZip is "1". Gunzipping
						// before decrypting would hand still-encrypted bytes to the gzip reader.
						byte[] bytes=Base64.decode(SvcCont);
						bytes=DES.decrypt(bytes);
						
						if("1".equals(IsZip)){//是否压缩
							bytes = GZipUtil.byteDecompress(bytes);
						}
						String zipStr = new String(bytes,"utf-8");
						// The decrypted text is URL-decoded as UTF-8 before JSON parsing, so
						// %-escapes and '+' become the characters they encode.
						String str =URLDecoder.decode(zipStr,"utf-8"); 
						Log.d("---服务器端响应返回SvcCont---->", str);
						// A plaintext that is empty after trimming leaves jsonObject null, the
						// same as a blank SvcCont.
						if(new String(str).trim().length()!=0){
							jsonObject = new JSONObject(new String(str));
						}
					}
				}else{//没有加密
					// Unencrypted replies must carry SvcCont as a JSON object; a string or missing
					// value throws JSONException and ends parsing.
					jsonObject=obj.getJSONObject("SvcCont");
				}
				
				if(jsonObject!=null) Log.d("jsonObject", jsonObject.toString());
				
                if("001".equals(MsgType)){//网点列表
                	Type type = new TypeToken<ArrayList<StationBean>>(){}.getType();
					Gson gson = new Gson(); 
					lstStation=new ArrayList<StationBean>();
					// The empty list assigned just above is replaced by Gson's result. If
					// "stations" is missing, getJSONArray throws first and lstStation stays that
					// empty list.
					lstStation = gson.fromJson(jsonObject.getJSONArray("stations").toString(), type);
                }else if("002".equals(MsgType)){//附近网点列表
                	Type type = new TypeToken<ArrayList<StationBean>>(){}.getType();
					Gson gson = new Gson(); 
					lstStation1=new ArrayList<StationBean>();
					lstStation1 = gson.fromJson(jsonObject.getJSONArray("stations").toString(), type);
                }else if("003".equals(MsgType)){//网点详情
                	// totalNumber is optional; without it pileNum stays 0. The "piles" array is
                	// required, and isCollection is read only when present.
                	if(jsonObject.has("totalNumber")){
                		pileNum = jsonObject.getInt("totalNumber"); 
					  }
					Type type = new TypeToken<ArrayList<PileBean>>(){}.getType();  
					Gson gson = new Gson(); 
					lstPile=new ArrayList<PileBean>();
					lstPile = gson.fromJson(jsonObject.getJSONArray("piles").toString(), type);
					
					if(jsonObject.has("isCollection")){
						isCollection = jsonObject.getString("isCollection"); 
					}
					
                }else if("004".equals(MsgType) || "010".equals(MsgType)){//充电记录
                	// A null payload leaves beanRecordStatus null. A payload without "record"
                	// makes getJSONObject throw before the emptiness test, which ends parsing
                	// through the outer catch. Both 004 and 010 replies share this branch.
                	if(jsonObject==null || Util.isStringEmpty(jsonObject.getJSONObject("record").toString())){

                	}else{
						Gson gson = new Gson();
						beanRecordStatus = gson.fromJson(jsonObject.getJSONObject("record").toString(), ChargeStatusBean.class);
					}
                }else if("005".equals(MsgType)){//选择桩
                	jsonObject.toString();
                }else if("006".equals(MsgType)){//充电记录列表
                	// "total" and "consume" are read before the list, so a missing one throws and
                	// leaves lstChargeRecord unset.
                	chargeRecordTotal=jsonObject.getInt("total");
                	totalConsume=jsonObject.getString("consume");
                	
                	Type type = new TypeToken<ArrayList<ChargeRecordBean>>(){}.getType();
					Gson gson = new Gson(); 
					lstChargeRecord=new ArrayList<ChargeRecordBean>();
					lstChargeRecord = gson.fromJson(jsonObject.getJSONArray("records").toString(), type);
                }else if("141".equals(MsgType)){//换桩充电记录
                	
                	Type type = new TypeToken<ArrayList<ChargeRecordBean>>(){}.getType();
					Gson gson = new Gson(); 
					lstChargeRecord1=new ArrayList<ChargeRecordBean>();
					lstChargeRecord1 = gson.fromJson(jsonObject.getJSONArray("records").toString(), type);
                }
                else if("008".equals(MsgType)){//充电桩详情
                	Gson gson = new Gson(); 
					pileBean = gson.fromJson(jsonObject.getJSONObject("pile").toString(), PileBean.class);
                }
                else if("0110".equals(MsgType)){//充电桩详情-新接口
					if(jsonObject!=null && jsonObject.has("pile")){
						Gson gson = new Gson(); 
						// Unlike 008, this branch checks for "pile" first, so a reply without it
						// leaves pileBeanNew null instead of throwing.
						pileBeanNew = gson.fromJson(jsonObject.getJSONObject("pile").toString(), PileBean.class);
					}
                }
                else if("007".equals(MsgType)){//充电记录详情
                	Gson gson = new Gson(); 
					beanChargeDetails = gson.fromJson(jsonObject.getJSONObject("detail").toString(), ChargeRecordDetailsBean.class);
                    // "key" is optional; when it is absent couponFlag stays null while
                    // beanChargeDetails is still set.
                    if(jsonObject.has("key")){
                        couponFlag=jsonObject.getString("key");
                    }
                }
                else if("009".equals(MsgType)){//优惠券流水
    				// When "flows" is present, "total" is required as well. A missing total throws
    				// after flows were parsed, leaving sTreamBean with its list set and no total.
    				if(jsonObject!=null && !jsonObject.isNull("flows")){
						Type type = new TypeToken<ArrayList<Stream>>() {}.getType();
						Gson gson = new Gson(); 
						sTreamBean = new StreamBean();
						ArrayList<Stream> flows = new ArrayList<Stream>();
						// getString returns the array's JSON text, which Gson then parses into
						// Stream objects.
						flows = gson.fromJson(jsonObject.getString("flows"), type);
						sTreamBean.setFlows(flows);
						sTreamBean.setTotal(jsonObject.getInt("total"));
						UtilLog.log(">>flows>>", jsonObject.getString("flows"));
    				}
                }
                else if("011".equals(MsgType)){
                	Gson gson = new Gson(); 
					// The whole payload, not a nested key, is mapped onto ConfigBean.
					confBean = gson.fromJson(jsonObject.toString(), ConfigBean.class);
                }
                // 充值记录
                else if("110".equals(MsgType)){
                }
                // 预付款消费明细
               else if("140".equals(MsgType)){
                    if(jsonObject!=null && !jsonObject.isNull("flows")){
                        Type type = new TypeToken<ArrayList<Stream>>() {}.getType();
                        Gson gson = new Gson();
                        sTreamBean1 = new StreamBean();
                        ArrayList<Stream> flows = new ArrayList<Stream>();
                        flows = gson.fromJson(jsonObject.getString("flows"), type);
                        sTreamBean1.setFlows(flows);
                        sTreamBean1.setTotal(jsonObject.getInt("total"));
                        UtilLog.log(">>flows>>", jsonObject.getString("flows"));
                    }
                }
                //检查升级
               else if("0001".equals(MsgType)){
					Gson gson = new Gson(); 
					upgrade = gson.fromJson(jsonObject.toString(), UpgradeBean.class);
					// The envelope's code and message are copied into the upgrade bean, so its
					// holder sees the result status without the Response.
					upgrade.setCode(code);
					upgrade.setMessage(message);
					UtilLog.log(">>upgrade>>", upgrade.toString());
                }
               else if("0003".equals(MsgType) || "0002".equals(MsgType) 
            		   || "0009".equals(MsgType) || "512".equals(MsgType)){
					// Four message types share this branch. A payload without "user" leaves user
					// null without error, because isNull is also true for a missing key.
					if(!jsonObject.isNull("user")){
						Gson gson = new Gson(); 
						user = gson.fromJson(jsonObject.getJSONObject("user").toString(), User.class);
					}
				}
               else if("0024".equals(MsgType)){
					// Same mapping as 0026: once "branches" is present, "totalNumber" is required,
					// and a missing total throws after branches was already assigned.
					if(!jsonObject.isNull("branches") && jsonObject!=null){
						Type type = new TypeToken<ArrayList<Site>>() {}.getType();
						Gson gson = new Gson(); 
						brachBean = new SiteBean();
						branches = new ArrayList<Site>();
						branches = gson.fromJson(jsonObject.getJSONArray("branches").toString(), type);
						brachBean.setBranches(branches);
						brachBean.setTotalNumber(jsonObject.getInt("totalNumber"));
					}
				}
               else if("0026".equals(MsgType)){
					if(!jsonObject.isNull("branches") && jsonObject!=null){
						Type type = new TypeToken<ArrayList<Site>>() {}.getType();
						Gson gson = new Gson(); 
						brachBean = new SiteBean();
						branches = new ArrayList<Site>();
						branches = gson.fromJson(jsonObject.getJSONArray("branches").toString(), type);
						brachBean.setBranches(branches);
						brachBean.setTotalNumber(jsonObject.getInt("totalNumber"));
					}
                }
                else if("0027".equals(MsgType)){
					// Unlike 0024 and 0026, "totalNumber" is optional here, so the SiteBean keeps
					// its default total when the key is missing.
					if(!jsonObject.isNull("branches")){
						Type type = new TypeToken<ArrayList<Site>>() {}.getType();
						Gson gson = new Gson(); 
						brachBean = new SiteBean();
						branches = new ArrayList<Site>();
						branches = gson.fromJson(jsonObject.getJSONArray("branches").toString(), type);
						brachBean.setBranches(branches);
						if(!jsonObject.isNull("totalNumber")){
							brachBean.setTotalNumber(jsonObject.getInt("totalNumber"));
						}
					}	
                }
                else if("0023".equals(MsgType)){
					// Reads the list from the "getbranches" key rather than "branches"; the rest
					// matches 0024.
					if(!jsonObject.isNull("getbranches") && jsonObject!=null){
						Type type = new TypeToken<ArrayList<Site>>() {}.getType();
						Gson gson = new Gson(); 
						brachBean = new SiteBean();
						branches = new ArrayList<Site>();
						branches = gson.fromJson(jsonObject.getJSONArray("getbranches").toString(), type);
						brachBean.setBranches(branches);
						brachBean.setTotalNumber(jsonObject.getInt("totalNumber"));
					}
                }
                else if("0029".equals(MsgType)){//根据车主信息id获取车主信息
					// Cars are stored both in the cars field and inside carInfoListModel;
					// "totalNumber" is required once "cars" exists.
					if(!jsonObject.isNull("cars") && jsonObject!=null){
						Type type = new TypeToken<ArrayList<CarInfoBean>>() {}.getType();
						Gson gson = new Gson(); 
						carInfoListModel = new CarInfoListModel();
						cars = new ArrayList<CarInfoBean>();
						cars = gson.fromJson(jsonObject.getJSONArray("cars").toString(), type);
						carInfoListModel.setCars(cars);
						carInfoListModel.setTotalNumber(jsonObject.getInt("totalNumber"));
					}
                } else if("0031".equals(MsgType)) {
                	if(jsonObject!=null){
						// The TypeToken for a plain class resolves to that class, and the empty
						// bean created next is replaced by Gson's result.
						Type type = new TypeToken<OrderTimeBean>() {}.getType();
						Gson gson = new Gson();
						orderTimeBean = new OrderTimeBean();
						orderTimeBean = gson.fromJson(jsonObject.toString(), type);
						UtilLog.log(">>0031>>", orderTimeBean.toString());
					} 
                } else if("0016".equals(MsgType)) {
                	if(jsonObject!=null){
						Gson gson = new Gson(); 
						evaluateOrder = gson.fromJson(jsonObject.toString(), EvaluateOrder.class);
						UtilLog.log(">>0016.预估订单结果 >>", evaluateOrder.toString());
					} 
                } else if("0017".equals(MsgType)) {
                	Gson gson = new Gson(); 
					orderSubmit = gson.fromJson(jsonObject.toString(), OrderSubmit.class);
                } else if("0014".equals(MsgType)){
                	// A missing "order" leaves currentOrderInfo null. "currentPledge" is read only
                	// when present, so it can stay null even when the order is set.
                	if(jsonObject!=null && !jsonObject.isNull("order")) {
						Gson gson = new Gson(); 
						currentOrderInfo = gson.fromJson(jsonObject.getJSONObject("order").toString(), OrderBean.class);
						// 当前抵押类型
						if( jsonObject.has("currentPledge") )
							currentPledge = jsonObject.getString("currentPledge"); 
					}
                	
                	
                } else if("0013".equals(MsgType)){
                	if(jsonObject!=null && !jsonObject.isNull("orderList")) {
						Type type = new TypeToken<List<OrderBean>>() {}.getType();
						Gson gson = new Gson();
						histroyOrderInfo = new ArrayList<OrderBean>();
						histroyOrderInfo = gson.fromJson(jsonObject.getJSONArray("orderList").toString(), type);
						// The total is read after the list is assigned, so a missing "totalNumber"
						// leaves histroyOrderInfo set and the count at 0.
						histroyOrderInfoTotalNum = jsonObject.getInt("totalNumber");
						UtilLog.log(">>0013>>", histroyOrderInfo.toString());
					}
                } else if("0042".equals(MsgType)){
                	if(jsonObject!=null && !jsonObject.isNull("adLists")) {
						Type type = new TypeToken<List<AdvertisementBean>>() {}.getType();
						Gson gson = new Gson();
						advertisements = new ArrayList<AdvertisementBean>();
						advertisements = gson.fromJson(jsonObject.getJSONArray("adLists").toString(), type);
						UtilLog.log(">>0042>>", advertisements.toString());
					}
                } else if("0039".equals(MsgType)){
                	Log.d(TAG, "--------->>0039--->" + jsonObject);
					// "reslutMap" maps a sort key to an inner map of code names to brand names,
					// and the loops flatten it into one BrandBean per inner entry. For example,
					// {"A":{"c1":"N1","c2":"N2"}} yields two beans with sort key "A", code names
					// c1 and c2, and names N1 and N2. Their order follows the map's iteration
					// order.
					Map<String, Map<String, String>> map = new HashMap<String, Map<String,String>>();
					Type type = new TypeToken<Map<String, Map<String, String>>>() {}.getType();
					Gson gson = new Gson();
					map = gson.fromJson(jsonObject.getJSONObject("reslutMap").toString(), type);
					Log.d(TAG, "--------->>map:" + map);
					// A null or empty map ends the constructor early through return and leaves
					// brandsList null, which is distinct from an empty list.
					if(map == null || map.isEmpty()) {
						return;
					}
					brandsList = new ArrayList<BrandBean>();
					BrandBean brandBean = null;
					for(Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
						Map<String, String> valueList = entry.getValue();
						// Sort keys with a null or empty inner map add nothing and are skipped.
						if(valueList == null || valueList.isEmpty()) {
							continue;
						}
						for(Map.Entry<String, String> entry1 : valueList.entrySet()) {
							brandBean = new BrandBean();
							brandBean.setSortKey(entry.getKey());
							brandBean.setBandCodeName(entry1.getKey());
							brandBean.setBrandName(entry1.getValue());
							brandsList.add(brandBean);
						}
					}
                } else if("903".equals(MsgType) && jsonObject !=null && !jsonObject.isNull("models")) {//车型下拉框
                	modeList = new ArrayList<CarBean>();
                	Type type = new TypeToken<List<CarBean>>(){}.getType();
					Gson gson = new Gson();
					modeList = gson.fromJson(jsonObject.getJSONArray("models").toString(), type);
                } else if("0028".equals(MsgType)){
					// Gson's list gets two fixed labels inserted at the front. ["X","Y"] becomes
					// ["附近网点","常用网点","X","Y"], with the second insert at index 1 landing after the
					// first.
					if(!jsonObject.isNull("areas")){
						Type type = new TypeToken<ArrayList<String>>() {}.getType();
						Gson gson = new Gson();
						areas = null;
						areas = gson.fromJson(jsonObject.getJSONArray("areas").toString(), type);    
						areas.add(0, "附近网点");
						areas.add(1, "常用网点");
						UtilLog.log(">>0028>>", areas.toString());
					}
                } else if("0078".equals(MsgType)){
                	carPriceJsonStr = jsonObject.toString();
                } else if("0010".equals(MsgType)){
				} else if("0019".equals(MsgType)){
                	if(jsonObject!=null && !jsonObject.isNull("renewOrderList")) {
						Type type = new TypeToken<List<RenewBean>>() {}.getType();
						Gson gson = new Gson();
						curOrderRenewList = new ArrayList<RenewBean>();
						curOrderRenewList = gson.fromJson(jsonObject.getJSONArray("renewOrderList").toString(), type);
						UtilLog.log(">>0019>>", curOrderRenewList.toString());
					}
                } else if("202".equals(MsgType)){
				// "coupons" is required; a missing key throws JSONException and leaves listCoupon
				// null.
				Type type = new TypeToken<List<Coupon>>() {
				}.getType();
				Gson gson = new Gson();
				listCoupon = gson.fromJson(jsonObject.getJSONArray("coupons")
						.toString(), type);
                } else if("151".equals(MsgType)){
					if(!jsonObject.isNull("invoices")){
						Type type = new TypeToken<List<InvoiceBean>>() {}.getType();
						Gson gson = new Gson();
						invoiceList = new ArrayList<InvoiceBean>();
						invoiceList = gson.fromJson(jsonObject.getJSONArray("invoices").toString(), type);
						UtilLog.log(">>0021>>", invoiceList.toString());
					}
                } else if("142".equals(MsgType)){
					// The three keys are independent: any of count, amount or list may be missing
					// without affecting the others.
					if(!jsonObject.isNull("count")){
						companyCount = jsonObject.getString("count");
					}
					if(!jsonObject.isNull("amount")){
						invoiceAmount = jsonObject.getString("amount");
					}
					if(!jsonObject.isNull("list")){
						Type type = new TypeToken<ArrayList<OperatorBean>>() {}.getType();
						Gson gson = new Gson();
						operatorList = gson.fromJson(jsonObject.getJSONArray("list").toString(), type);    
					}
                } else if("1017".equals(MsgType)){
                	// aliCarInfo is created even when none of the keys exist, so for a 1017 reply
                	// it is non-null and holds only the values that were present.
                	aliCarInfo = new AliCarInfo();
					if(!jsonObject.isNull("engineNum")){
						aliCarInfo.setEngineNum(jsonObject.getString("engineNum"));
					}
					if(!jsonObject.isNull("carModel")){
						aliCarInfo.setCarModel(jsonObject.getString("carModel"));
					}
					if(!jsonObject.isNull("plateNum")){
						aliCarInfo.setPlateNum(jsonObject.getString("plateNum"));
					}
					if(!jsonObject.isNull("vin")){
						aliCarInfo.setVin(jsonObject.getString("vin"));
					}
					if(!jsonObject.isNull("driverIdImage")) {
						aliCarInfo.setDriverIdImage(jsonObject.getString("driverIdImage"));
					}
                } else if("0046".equals(MsgType)){
               	  if(!jsonObject.isNull("leftCoupon")){
               			leftCoupon = jsonObject.getString("leftCoupon");
               		  }
               		  if(!jsonObject.isNull("couponStatistics")){
               			  // The cast requires couponStatistics to be a JSON object; any other
               			  // value throws ClassCastException, which the generic catch swallows.
               			  // Inside it, totalnum and totalfee are both required.
               			  JSONObject temp = (JSONObject) jsonObject.get("couponStatistics");
               			  totalnum = temp.getString("totalnum");
               			  totalfee = temp.getString("totalfee");
               		  }
                } else if("0058".equals(MsgType)) {
					// This flowId field is also written by 0088; for 0058 the key is required.
					flowId = jsonObject.getString("flowId");
                }else if("0045".equals(MsgType)) {
					// A missing "couponRecordLists" leaves couponRecordList null rather than
					// empty.
					if(jsonObject!=null && !jsonObject.isNull("couponRecordLists")) {//优惠券使用记录
						Type type = new TypeToken<List<CouponHistory>>() {}.getType();
						Gson gson = new Gson();
						couponRecordList = new ArrayList<CouponHistory>();
						couponRecordList = gson.fromJson(jsonObject.getJSONArray("couponRecordLists").toString(), type);
						UtilLog.log(TAG, "--------->>" +couponRecordList.toString());
					}
                }else if("0053".equals(MsgType)) {
                	if(jsonObject != null && !jsonObject.isNull("account")) {//我的账户
						Gson gson = new Gson();
						myAccount = gson.fromJson(jsonObject.getJSONObject("account").toString(), MyAccount.class);
					}
                } else if("0059".equals(MsgType)) {
                	if(jsonObject != null && !jsonObject.isNull("cons")) {//意向车型查询
						Type type = new TypeToken<List<EnterpriseCarIntentBean>>() {}.getType();
						Gson gson = new Gson();
						enterpriseCarIntentList = new ArrayList<EnterpriseCarIntentBean>();
						// Each element of "cons" becomes one EnterpriseCarIntentBean; a null or
						// missing "cons" leaves the field null.
						enterpriseCarIntentList = gson.fromJson(jsonObject.getJSONArray("cons").toString(), type);
						UtilLog.log(TAG, "--------->>" + enterpriseCarIntentList.toString());
					}
                } else if("0018".equals(MsgType)){
                } else if("0050".equals(MsgType)){
					if(jsonObject != null) {//预估修改订单
						Log.d("---预估修改订单---->", jsonObject.toString());
						Gson gson = new Gson(); 
						// The whole payload is mapped to EvaluateUpdateOrder after being written
						// to the debug log.
						evaluateUpdateOrder = gson.fromJson(jsonObject.toString(),EvaluateUpdateOrder.class);
						UtilLog.log(">>renewInfo>>", evaluateUpdateOrder.toString());
					} 
                } else if("0062".equals(MsgType)){
                	if(jsonObject!=null && !jsonObject.isNull("list")) {
						Type type = new TypeToken<List<Map<String, String>>>() {}.getType();
						Gson gson = new Gson(); 
						leaseList = new ArrayList<Map<String, String>>();
						// Each element of "list" becomes a string-to-string map, replacing the
						// null set at field declaration.
						leaseList = gson.fromJson(jsonObject.getJSONArray("list").toString(), type);
						UtilLog.log(">>0062>>", leaseList.toString());
                	}
            	} else if("0051".equals(MsgType)){
            		if(jsonObject!= null) {
            			// Values go in at fixed positions: 0 timeDeposit, 1 mileageDeposit, 2
            			// endTime, 3 usefull, 4 startTime, 5 cashPledge, 6 currentPledge. The list
            			// is assigned before filling, so a missing key throws midway and leaves a
            			// shorter list behind.
            			renewResult = new ArrayList<String>(); 
            			renewResult.add(jsonObject.getString("timeDeposit"));
						renewResult.add(jsonObject.getString("mileageDeposit"));
						renewResult.add(jsonObject.getString("endTime"));
						renewResult.add(jsonObject.getString("usefull"));
						renewResult.add(jsonObject.getString("startTime"));
						renewResult.add(jsonObject.getString("cashPledge"));
						renewResult.add(jsonObject.getString("currentPledge"));
            		}
                } else if("0020".equals(MsgType)){
				} else if("0052".equals(MsgType)){
					if(jsonObject!=null) {//续租信息
						Gson gson = new Gson(); 
						renewInfo = gson.fromJson(jsonObject.toString(), RenewInfoBean.class);
						UtilLog.log(">>renewInfo>>", renewInfo.toString());
					} 
                } else if("0032".equals(MsgType)){
                	if(jsonObject!=null  && !jsonObject.isNull("cars")) {// 车主信息
						Gson gson = new Gson(); 
						// "cars" here is read as the text of a single object and parsed into one
						// CarInfoBean, unlike 0029, where it is an array.
						carInfo = gson.fromJson(jsonObject.getString("cars"), CarInfoBean.class);
						UtilLog.log(">>CarInfo>>", carInfo.toString());
					} 
                } else if("0012".equals(MsgType)){
    				// Same structure as 009 and 0076, and it overwrites the same sTreamBean field.
    				if(jsonObject!=null && !jsonObject.isNull("flows")){
						Type type = new TypeToken<ArrayList<Stream>>() {}.getType();
						Gson gson = new Gson(); 
						sTreamBean = new StreamBean();
						ArrayList<Stream> flows = new ArrayList<Stream>();
						flows = gson.fromJson(jsonObject.getString("flows"), type);
						sTreamBean.setFlows(flows);
						sTreamBean.setTotal(jsonObject.getInt("total"));
						UtilLog.log(">>flows>>", jsonObject.getString("flows"));
    				}
                } else if("0040".equals(MsgType) || "301".equals(MsgType)) {//我的消息
                	// The 0040 and 301 replies share this branch and both fill messageList from
                	// "mymess".
                	if(jsonObject!=null && !jsonObject.isNull("mymess")) {
						Type type = new TypeToken<ArrayList<MyMsg>>() {}.getType();
						Gson gson = new Gson();
						messageList = new ArrayList<MyMsg>();
						messageList = gson.fromJson(jsonObject.getJSONArray("mymess").toString(), type);
						UtilLog.log("--------->>messageList>>", messageList.toString());
					}
            	} else if("0088".equals(MsgType)) {
                	if(jsonObject!=null && !jsonObject.isNull("flowId")) {//银联支付流水号
						// The guard checks only "flowId", so a reply that has flowId but no "tn"
						// throws before flowId is assigned.
						tn = jsonObject.getString("tn");
						flowId = jsonObject.getString("flowId");
						UtilLog.log(">>银联支付流水号 flowId>>...", flowId);
					}
                } else if("0015".equals(MsgType)){
                	if(jsonObject!=null && !jsonObject.isNull("order")) {
						Gson gson = new Gson();
						orderInfo = gson.fromJson(jsonObject.getJSONObject("order").toString(), OrderBean.class);
					} 
                } else if("0055".equals(MsgType)){//我的车辆-确认还车
					if(jsonObject!=null) {
						Gson gson = new Gson(); 
						// The whole payload is mapped to ReturnCarBean; a null payload leaves
						// returnCarInfo null.
						returnCarInfo = gson.fromJson(jsonObject.toString(), ReturnCarBean.class);
						UtilLog.log(">>我的车辆-确认还车 信息>>...", jsonObject.toString());
					} 
                } else if("0011".equals(MsgType)){	
				} else if("0047".equals(MsgType)){//适用于预估的课券
					// Both this branch and 202 produce Coupon lists, but this one reads
					// "suitableCoupon" into suitableCouponList and tolerates its absence.
					if(!jsonObject.isNull("suitableCoupon")){
						Type type = new TypeToken<List<Coupon>>() {}.getType();
						Gson gson = new Gson();
						suitableCouponList = new ArrayList<Coupon>();
						suitableCouponList = gson.fromJson(jsonObject.getJSONArray("suitableCoupon").toString(), type);    
						UtilLog.log(">>0047>>", suitableCouponList.toString());
					}
                } else if("0008".equals(MsgType)){//消息推送
					if(!jsonObject.isNull("hosts")){
						Type type = new TypeToken<ArrayList<String>>() {}.getType();
						Gson gson = new Gson();
						hostsList = new ArrayList<String>();
						hostsList = gson.fromJson(jsonObject.getJSONArray("hosts").toString(), type);    
						UtilLog.log(">>0008>>", hostsList.toString());
					}
                } 
                else if(MsgType.equals("0072")){
                	
                }
                else if(MsgType.equals("0073")){//在线计算
                	Gson gson = new Gson(); 
					// The whole payload is mapped to OrderPrice, so a null payload throws and ends
					// parsing.
					orderPrice = gson.fromJson(jsonObject.toString(), OrderPrice.class);
                }
                else if(MsgType.equals("0074")){//获取车型接口[品牌系列]
                	if(!jsonObject.isNull("carseries") && jsonObject!=null){
						Type type = new TypeToken<ArrayList<FeedbackBean>>() {}.getType();
						Gson gson = new Gson(); 
						// The series array is stored in lstFeedback, while carInfoListModel is
						// only replaced by a new, empty instance.
						carInfoListModel = new CarInfoListModel();
						lstFeedback = new ArrayList<FeedbackBean>();
						lstFeedback = gson.fromJson(jsonObject.getJSONArray("carseries").toString(), type);
					}
                }
                else if(MsgType.equals("0075")){//意见反馈接口
                }
                else if(MsgType.equals("0076")){//获取充值记录信息
                	// Overwrites the same sTreamBean used by 009 and 0012, with "total" required
                	// once "flows" is present.
                	if(jsonObject!=null && !jsonObject.isNull("flows")) {
						Type type = new TypeToken<ArrayList<Stream>>() {}.getType();
						Gson gson = new Gson(); 
						sTreamBean = new StreamBean();
						ArrayList<Stream> flows = new ArrayList<Stream>();
						flows = gson.fromJson(jsonObject.getString("flows"), type);
						sTreamBean.setFlows(flows);
						sTreamBean.setTotal(jsonObject.getInt("total"));
						UtilLog.log(">>flows>>", jsonObject.getString("flows"));
					} 
                }
                else if(MsgType.equals("0301")){//查询用车时间列表
                	if(!jsonObject.isNull("data") && jsonObject!=null){
						Type type = new TypeToken<ArrayList<UseCarTimeBean>>() {}.getType();
						Gson gson = new Gson(); 
						lstUseCarTime = new ArrayList<UseCarTimeBean>();
						// Each element of "data" becomes one UseCarTimeBean.
						lstUseCarTime = gson.fromJson(jsonObject.getJSONArray("data").toString(), type);    
					}
                }
                else if(MsgType.equals("203")){//我的抵扣卡
                }
                else if(MsgType.equals("901")){//根据地区获取车型接口
                	if(!jsonObject.isNull("brands") && jsonObject != null){
						Type type = new TypeToken<ArrayList<CarModelBean>>(){}.getType();
						Gson gson = new Gson(); 
						// Gson's list is assigned directly, so a reply without "brands" leaves
						// lstCarModel null.
						lstCarModel = gson.fromJson(jsonObject.getJSONArray("brands").toString(), type);
					}
                }
                else if(MsgType.equals("120")){//电卡充电优惠金额列表
                	if(!jsonObject.isNull("chargeDiscount") && jsonObject != null){
						Type type = new TypeToken<ArrayList<PayValueBean>>(){}.getType();
						Gson gson = new Gson(); 
						lstPayValue = gson.fromJson(jsonObject.getJSONArray("chargeDiscount").toString(), type);    
					}
                	
                	if(!jsonObject.isNull("chargeAmountList") && jsonObject != null){
						Type type = new TypeToken<ArrayList<PayValueBean>>(){}.getType();
						Gson gson = new Gson(); 
						lstPayValue0 = gson.fromJson(jsonObject.getJSONArray("chargeAmountList").toString(), type);    
					}
                }
                else if(MsgType.equals("902")){//根据地区获取品牌信息
					// "reslutMap" here maps a sort key to a list of BandBean1. Each entry's value
					// becomes the code name, its label the brand name, and its url is copied. For
					// example, {"B":[{"value":"v1","label":"L1","url":"u1"}]} gives one BrandBean
					// with sort key B, code name v1 and name L1.
					Map<String, ArrayList<BandBean1>> map = new HashMap<String, ArrayList<BandBean1>>();
					Type type = new TypeToken<Map<String, ArrayList<BandBean1>>>() {}.getType();
					Gson gson = new Gson();
					map = gson.fromJson(jsonObject.getJSONObject("reslutMap").toString(), type);
					// As in 0039, a null or empty map returns from the constructor early and
					// leaves brandsList null.
					if(map == null || map.isEmpty()) {
						return;
					}
					brandsList = new ArrayList<BrandBean>();
					BrandBean brandBean = null;
					for(Map.Entry<String, ArrayList<BandBean1>> entry : map.entrySet()) {
						ArrayList<BandBean1> valueList = entry.getValue();
						if(valueList == null || valueList.isEmpty()) {
							continue;
						}
						int size = valueList.size();
						BandBean1 bandBean1 = null;
						for(int i = 0; i < size; i++){
							bandBean1 = valueList.get(i);
							brandBean = new BrandBean();
							brandBean.setSortKey(entry.getKey());
							brandBean.setBandCodeName(bandBean1.getValue());
							brandBean.setBrandName(bandBean1.getLabel());
							brandBean.setUrl(bandBean1.getUrl());
							brandsList.add(brandBean);
						}
					}
                }
                else if("904".equals(MsgType)){//获取权限信息
                	if(!jsonObject.isNull("menus") && jsonObject != null){
						Type type = new TypeToken<HashMap<String,String>>(){}.getType();
						Gson gson = new Gson(); 
						// The "menus" object must hold values Gson can read as strings.
						permissions = gson.fromJson(jsonObject.getJSONObject("menus").toString(), type);    
					}
                }
                else if("514".equals(MsgType)) {//编辑发票信息
                	if(jsonObject != null) {
                		// invoiceSettings is created whenever a payload exists. setting1 and
                		// setting2 are each parsed from their object's JSON text only when
                		// present, so either can stay unset.
                		invoiceSettings = new InvoiceSettingInfo();
                		if(!jsonObject.isNull("setting1")) {
                			Gson gson = new Gson();
                			invoiceSettings.setSetting1(gson.fromJson(jsonObject.getString("setting1"), InvoiceSettings.class));
                		}
                		if(!jsonObject.isNull("setting2")) {
                			Gson gson = new Gson();
                			invoiceSettings.setSetting2(gson.fromJson(jsonObject.getString("setting2"), InvoiceSettings.class));
                		}
					}
                }
                else if("160".equals(MsgType)){// 支付宝充值
                    // These locals share their names with the flowId and orderInfo fields; the
                    // values go only into mAliPayOrderInfo, and both keys are required.
                    String flowId = jsonObject.getString("flowId");
                    String orderInfo = jsonObject.getString("orderInfo");
                    mAliPayOrderInfo = new AliPayOrderInfo();
                    mAliPayOrderInfo.setFlowId(flowId);
                    mAliPayOrderInfo.setOrderInfo(orderInfo);
                }
			}else{
				// Replies without a message type carry their status under lowercase "code"; this
				// replaces the value read from "Code" above, and a missing key gives 0.
				code=reJSONObjcetInt(obj, "code");
				reJSONObjcetBoolean(obj, "success");
			}
		} catch (JSONException e) {
			// JSON errors are printed and their message logged. All other exceptions, including
			// NullPointerException from a null payload, are only printed, and the object keeps
			// whatever was set before the failure.
			e.printStackTrace();
			UtilLog.log("respose-obj: ",e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Leaves every field at its default; this path does no parsing and no logging.
     */
    public Response(){}
    
    
	//--------------------------------------- get json obj --------------------------------------------------------
	
	public static String reJSONObjcetStr(JSONObject obj, String name) {
		String temp = null;
		try {
			if (obj!=null && !obj.isNull(name)) {
				temp = obj.getString(name);
			}
		} catch (Exception e) {
		}
		return temp;
	}
	
	/**
	 * Returns false for a null obj, a missing or null key, or a value that cannot be read as a
	 * boolean.
	 */
	public static boolean reJSONObjcetBoolean(JSONObject obj, String name) {
		boolean flag=false;
		try {
			if (obj!=null && !obj.isNull(name)) {
				flag = obj.getBoolean(name);
			}
		} catch (Exception e) {
		}
		return flag;
	}
	
	/**
	 * Returns 0 for a null obj, a missing or null key, or a value that cannot be read as an int,
	 * so callers cannot tell an absent code from a real 0.
	 */
	public static int reJSONObjcetInt(JSONObject obj, String name) {
		int i = 0;
		try {
			if (obj!=null && !obj.isNull(name)) {
				i = obj.getInt(name);
			}
		} catch (Exception e) {
		}
		return i;
	}
	
	/**
	 * Same fallback rule as the other readers, with 0.0 as the default when the value is absent or
	 * not a number.
	 */
	public static double reJSONObjcetDouble(JSONObject obj, String name) {
		double rt=0;
		try {
			if (obj!=null && !obj.isNull(name)) {
				rt = obj.getDouble(name);
			}
		} catch (Exception e) {
		}
		return rt;
	}

	/**
	 * Used for currentTime; a missing or unreadable value gives 0L instead of an exception.
	 */
	public static long reJSONObjcetLong(JSONObject obj, String name) {
		long rt = 0;
		try {
			if (obj!=null && !obj.isNull(name)) {
				rt = obj.getLong(name);
			}
		} catch (Exception e) {
		}
		return rt;
	}
}
