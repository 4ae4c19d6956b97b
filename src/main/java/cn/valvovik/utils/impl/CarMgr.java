/*
 * Client for a SOAP web service that keeps company-car bookings: it lists cars, lists, reads,
 * adds, updates, cancels and completes a user's booking plans, and works out a plan's date status
 * locally. Each service call builds a SoapObject named after its method and goes through Call,
 * which posts it with ksoap2 and returns the text of the <Method>Result property. CallList and
 * GetCarPlan parse that text as JSON holding a rows array, while CallBool compares it with "true".
 * Exceptions are printed and turned into null or false. Calls block on the network.
 */
package cn.valvovik.utils.impl;

import android.app.Activity;

import cn.valvovik.MyApplication;
import cn.valvovik.model.ImsCar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 用车计划类: the company-car bookings, through the same SOAP LogService as PlanMgr.
 * Synchronous calls: run them off the main thread (AsyncTask or a Thread).
 */
public class CarMgr {

	/**
	 * Must remain a static field named SERVICE_URL: ServerSetting.apply finds it by reflection and
	 * rebases it, and after a rename its catch would silently keep the built-in address.
	 */
	private static String SERVICE_URL = "http://worklog.example:8089/LogService.asmx";
	/**
	 * Also the SOAPAction prefix: Call sends SERVICE_NS + method name.
	 */
	public static final String SERVICE_NS = "http://tempuri.org/";

	public static final String CAR_LIST = "CarList";// 获取车辆列表
	public static final String CAR_PLAN_LIST = "CarPlanList";// 获取某车的用车计划
	public static final String CAR_PLAN_DETAIL = "CarPlanDetail";// 获取一条用车计划
	public static final String ADD_CAR_PLAN = "AddCarPlan";// 添加用车计划
	public static final String UPDATE_CAR_PLAN = "UpdateCarPlan";// 修改用车计划
	public static final String CANCEL_CAR_PLAN = "CancelCarPlan";// 取消用车计划
	public static final String COMPLETE_CAR_PLAN = "CompleteCarPlan";// 完成用车计划

	/** ComparePlanStatus的结果 */
	public static final int PLAN_NOT_STARTED = 0;// 未开始
	public static final int PLAN_IN_USE = 1;// 用车中
	public static final int PLAN_ENDED = 2;// 已结束

	/**
	 * 获取车辆列表
	 * 
	 * @return null表示获取失败
	 */
	public static List<ImsCar> GetCarList() {
		// CallList recognises this method name and maps its rows with ToCarInfo instead of ToCar.
		return CallList(new SoapObject(SERVICE_NS, CAR_LIST), CAR_LIST);
	}

	/**
	 * 获取我在某辆车上的用车计划
	 * 
	 * @param activity
	 * @param carId
	 * @param nStartRow 从1开始
	 * @param nPageSize
	 * @return null表示获取失败
	 */
	public static List<ImsCar> GetCarPlanList(Activity activity, String carId, int nStartRow, int nPageSize) {
		// The activity's application must be MyApplication, or the cast throws; the logged-in
		// user's name and id go out as empCode and Userid.
		MyApplication mapplication = (MyApplication) activity.getApplication();
		SoapObject request = new SoapObject(SERVICE_NS, CAR_PLAN_LIST);
		request.addProperty("CarID", carId);
		request.addProperty("empCode", mapplication.GetLocalUserInfo().m_szUserName);
		request.addProperty("Userid", mapplication.GetLocalUserInfo().m_ulUserID);
		request.addProperty("startRow", nStartRow);
		request.addProperty("PageSize", nPageSize);
		return CallList(request, CAR_PLAN_LIST);
	}

	/**
	 * 获取一条用车计划
	 * 
	 * @param planId
	 * @return null表示获取失败
	 */
	public static ImsCar GetCarPlan(String planId) {
		SoapObject request = new SoapObject(SERVICE_NS, CAR_PLAN_DETAIL);
		request.addProperty("PlanID", planId);
		try {
			String suc = Call(request, CAR_PLAN_DETAIL);
			if (suc == null) {
				return null;
			}
			// An empty rows array means no plan and gives null; otherwise only the first row is
			// used.
			JSONArray tempArray = new JSONObject(suc).getJSONArray("rows");
			if (tempArray.length() == 0) {
				return null;
			}
			// A row missing a required field makes ToCar throw, which the catch turns into null.
			return ToCar(tempArray.getJSONObject(0));
		} catch (Exception e) {
			System.out.println(e);
		}
		return null;
	}

	/**
	 * 添加用车计划
	 * 
	 * @param activity
	 * @param carId
	 * @param startDate yyyy-MM-dd
	 * @param planDays
	 * @param reason
	 * @return
	 */
	public static boolean AddCarPlan(Activity activity, String carId, String startDate, String planDays,
			String reason) {
		// Same MyApplication cast and user fields as GetCarPlanList.
		MyApplication mapplication = (MyApplication) activity.getApplication();
		SoapObject request = new SoapObject(SERVICE_NS, ADD_CAR_PLAN);
		request.addProperty("CarID", carId);
		request.addProperty("PlanStartDate", startDate);
		// planDays is sent as text, unlike the int that ComparePlanStatus takes.
		request.addProperty("PlanDays", planDays);
		request.addProperty("PlanReason", reason);
		request.addProperty("empCode", mapplication.GetLocalUserInfo().m_szUserName);
		request.addProperty("Userid", mapplication.GetLocalUserInfo().m_ulUserID);
		return CallBool(request, ADD_CAR_PLAN);
	}

	/**
	 * 修改用车计划
	 */
	public static boolean UpdateCarPlan(String planId, String startDate, String planDays, String reason) {
		SoapObject request = new SoapObject(SERVICE_NS, UPDATE_CAR_PLAN);
		request.addProperty("PlanID", planId);
		request.addProperty("PlanStartDate", startDate);
		request.addProperty("PlanDays", planDays);
		request.addProperty("PlanReason", reason);
		return CallBool(request, UPDATE_CAR_PLAN);
	}

	/**
	 * 取消用车计划
	 */
	public static boolean CancelCarPlan(String planId) {
		SoapObject request = new SoapObject(SERVICE_NS, CANCEL_CAR_PLAN);
		request.addProperty("PlanID", planId);
		return CallBool(request, CANCEL_CAR_PLAN);
	}

	/**
	 * 完成用车计划（还车）
	 */
	public static boolean CompleteCarPlan(String planId) {
		SoapObject request = new SoapObject(SERVICE_NS, COMPLETE_CAR_PLAN);
		request.addProperty("PlanID", planId);
		return CallBool(request, COMPLETE_CAR_PLAN);
	}

	/**
	 * 判断计划的状态: 今天在开始日期之前为未开始，在开始日期起planDays天内为用车中，其后为已结束
	 * 
	 * @param startDate yyyy-MM-dd
	 * @param planDays
	 * @return PLAN_NOT_STARTED, PLAN_IN_USE or PLAN_ENDED
	 * @throws ParseException
	 */
	public static int ComparePlanStatus(String startDate, int planDays) throws ParseException {
		// A fixed locale makes formatting and parsing independent of the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		if (startDate == null) {
			throw new ParseException("no start date", 0);
		}
		Date start = sdf.parse(startDate);
		// Formatting and re-parsing today drops the time of day, so every comparison is by whole
		// days.
		Date today = sdf.parse(sdf.format(new Date()));
		Calendar end = Calendar.getInstance();
		end.setTime(start);
		end.add(Calendar.DATE, planDays);
		// Example: planDays 3 from day D reads in use on D, D+1 and D+2 and ended from D+3;
		// planDays 0 reads ended on D itself, because end equals start.
		if (today.before(start)) {
			return PLAN_NOT_STARTED;
		} else if (today.before(end.getTime())) {
			return PLAN_IN_USE;
		}
		return PLAN_ENDED;
	}

	private static ImsCar ToCar(JSONObject tempData) throws Exception {
		ImsCar model = new ImsCar();
		// getString throws when a key is missing, so every field here is required.
		model.m_szPlanID = tempData.getString("PlanID");
		model.m_szPlanStartDate = tempData.getString("PlanStartDate");
		model.m_szPlanDays = tempData.getString("PlanDays");
		model.m_szPlanStatus = tempData.getString("PlanStatus");
		model.m_szPlanCreateTime = tempData.getString("CreateTime");
		model.m_szPlanReason = tempData.getString("PlanReason");
		return model;
	}

	/** A car of the car list. */
	private static ImsCar ToCarInfo(JSONObject tempData) throws Exception {
		ImsCar model = new ImsCar();
		model.m_szCarID = tempData.getString("CarID");
		model.m_szCarName = tempData.getString("CarName");
		// optLong lets a missing or non-numeric CarPersons default to 0, while the other fields
		// are required and throw.
		model.m_ulCarPersons = tempData.optLong("CarPersons", 0);
		model.m_szCarPlace = tempData.getString("CarPlace");
		model.m_szCarDriver = tempData.getString("CarDriver");
		return model;
	}

	/** The rows of <Method>Result (cars for CarList, else bookings), or null when there is no answer. */
	private static List<ImsCar> CallList(SoapObject request, String szMethod) {
		try {
			String suc = Call(request, szMethod);
			if (suc == null) {
				return null;
			}
			JSONArray tempArray = new JSONObject(suc).getJSONArray("rows");
			List<ImsCar> listCar = new ArrayList<ImsCar>();
			for (int i = 0; i < tempArray.length(); i++) {
				// The method name picks the mapper: CarList rows describe cars, and the rows of
				// every other list method describe bookings.
				listCar.add(CAR_LIST.equals(szMethod) ? ToCarInfo(tempArray.getJSONObject(i)) : ToCar(tempArray.getJSONObject(i)));
			}
			return listCar;
		} catch (Exception e) {
			System.out.println(e);
		}
		return null;
	}

	/** The text of <Method>Result, or null when there is no answer. */
	private static String Call(SoapObject request, String szMethod) throws Exception {
		// A new transport for each call, so rewriting SERVICE_URL takes effect on the next call.
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(120);
		envelope.bodyOut = request;
		// dotNet mode formats the parameters for a .NET asmx service.
		envelope.dotNet = true;
		transport.call((SERVICE_NS + szMethod), envelope);
		// No result value is reported as null, which callers treat as failure.
		if (envelope.getResponse() == null) {
			return null;
		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		// The result property is the method name plus Result, e.g. CarListResult.
		return response.getProperty(szMethod + "Result").toString();
	}

	private static boolean CallBool(SoapObject request, String szMethod) {
		try {
			// Only the exact text "true" counts as success; "True", null or any exception gives
			// false.
			return "true".equals(Call(request, szMethod));
		} catch (Exception e) {
			System.out.println(e);
		}
		return false;
	}
}
