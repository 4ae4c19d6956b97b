/*
 * Wraps a SOAP web service for weekly work plans and daily work logs, with one static method per
 * remote operation. Each call builds a fresh transport and envelope and fills a request named
 * after an operation constant. It invokes that operation with SERVICE_NS plus the name as the
 * action and reads the reply property named after the operation plus "Result". List methods parse
 * that property as a JSON object whose "rows" array becomes model objects, and write methods
 * report success only when it reads exactly "true". Most SOAP methods take the user name and id
 * from the MyApplication behind the given Activity, and the log list asks for the Monday-to-Sunday
 * range from the two date helpers.
 */
package cn.valvovik.utils.impl;

import android.app.Activity;

import cn.valvovik.MyApplication;
import cn.valvovik.model.ImsSimpleLog;
import cn.valvovik.model.ImsSimplePlan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 计划类
 * 
 */
public class PlanMgr {
	
	public static final String SERVICE_URL_NEW = "http://backend.example/";
	
	/**
	 * Endpoint that every SOAP method in this class posts to; each method creates its own
	 * HttpTransportSE on it, so nothing is shared between calls.
	 */
	private static String SERVICE_URL = "http://worklog.example:8089/LogService.asmx";
	/*************
	 * SOAP WebService(Log)
	 *************/
	public static final String SERVICE_NS = "http://tempuri.org/";

	// 计划类
	public static final String PLAN_LIST = "PlanList";// 获取本周计划
	/**
	 * Each operation name plays three roles: the SoapObject method name, the SOAP action after
	 * SERVICE_NS, and the prefix of the "Result" property read back, so renaming one changes all
	 * three.
	 */
	public static final String NEXT_PLAN_LIST_ALL = "NextPlanListAll";// 获取下周计划
	public static final String PLAN_LIST_ALL = "PlanListAll";// 获取所有的周计划
	public static final String CHECK_PLAN = "CheckPlan";// 检查是否存在下周计划
	public static final String ADD_PLAN = "AddPlan";// 添加计划
	public static final String UPDATE_PLAN = "UpdatePlan";// 修改计划
	public static final String DELETE_PLAN = "DeletePlan";// 删除计划
	/**
	 * The value differs from the constant name, so the action sent ends in "SubmitPlan" and the
	 * property read back is "SubmitPlanResult".
	 */
	public static final String SUB_NEXT_PLAN = "SubmitPlan";// 提交下周计划

	// 日志类
	public static final String LOG_LIST = "LogEveryListNew";//获取日志列表
	public static final String SUB_EVERY_LOG = "SubEveryLog";//提交日志（提交已选中的日志）
	public static final String DEL_EVERY_LOG = "DelEveryLog";//删除日志（删除已选中的日志）
	/**
	 * Normal logs are tied to a plan entry through PWDID, while out-of-plan logs below carry a
	 * project id instead.
	 */
	public static final String ADD_NORMAL_LOG = "AddNormalLog";//添加常规日志
	public static final String ADD_OUTPLAN_LOG = "AddOutPlanLog";//添加计划外日志
	public static final String UPDATE_NORMAL_LOG = "UpdateNormalLog";//修改日志
	
	/**
	 * 获取本周日志列表
	 * 
	 * @param activity
	 * @return
	 */
	public static List<ImsSimpleLog> GetLogList(Activity activity) {
		// The cast assumes the application object is a MyApplication; it sits outside the try
		// block, so a ClassCastException reaches the caller instead of becoming a null return.
		MyApplication mapplication = (MyApplication) activity.getApplication();
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, LOG_LIST);
		request.addProperty("empCode", mapplication.GetLocalUserInfo().m_szUserName);
		request.addProperty("Userid",mapplication.GetLocalUserInfo().m_ulUserID);
		// The range is the current Monday-to-Sunday week as two yyyyMMdd strings, computed by the
		// helpers below from the device clock.
		request.addProperty("startDT1", getMondayOfThisWeek());
		request.addProperty("endDT1", getSundayOfThisWeek());
		// One page is requested, starting at row 1 with a page size of 20; no further page is
		// asked for here.
		request.addProperty("startRow", 1);
		request.addProperty("PageSize", 20);
		
		envelope.bodyOut = request;
		// dotNet switches ksoap2 to the encoding style expected by .NET services; every request in
		// this class sets it.
		envelope.dotNet = true;
		try {
			// Blocking network call; I/O errors, SOAP faults and the parsing steps below all throw
			// into the catch, which makes the method return null.
			transport.call((SERVICE_NS + LOG_LIST), envelope);
			// A null response yields null, which differs from an empty "rows" array, which yields
			// an empty list.
			if (envelope.getResponse() == null) {
				return null;
			}
			SoapObject response = (SoapObject) envelope.bodyIn;

			// The result property carries a JSON string rather than SOAP structure, and it must
			// hold an object with a "rows" array or getJSONArray throws.
			String suc = response.getProperty(LOG_LIST+"Result").toString();
			JSONObject jsonObject = new JSONObject(suc);
			
			JSONArray tempArray = jsonObject.getJSONArray("rows");
			List<ImsSimpleLog> CategoryList = new ArrayList<ImsSimpleLog>();
			for (int i = 0; i < tempArray.length(); i++) {
				// getString throws on a missing key, so a single row lacking any of these fields
				// turns the whole call into a null return instead of a partial list; numeric
				// values come back in string form.
				JSONObject tempData = tempArray.getJSONObject(i);
				ImsSimpleLog model = new ImsSimpleLog();
				model.m_szID=tempData.getString("LogID");
				model.m_szLogSummary=tempData.getString("LogSummary");
				model.m_szPWDID=tempData.getString("PWDID");
				model.m_szPlanTitle=tempData.getString("Plan_Title");
				model.m_szPlanContent=tempData.getString("Plan_Content");
				model.m_szPlanLoad=tempData.getString("Plan_Load");
				model.m_szPlanStatus=tempData.getString("Plan_Status");
				model.m_szRealLoad=tempData.getString("Real_Load");
				model.m_szTotalLoad=tempData.getString("TotalLoad");
				model.m_szSubType=tempData.getString("SubType");
				model.m_szCreatTime=tempData.getString("CreateTime");
				model.m_szPorjectId=tempData.getString("ProjectId");
				model.m_szPorjectName=tempData.getString("ProjectName");
				CategoryList.add(model);
			}

			return CategoryList;
		} catch (Exception e) {
			// Every failure ends here, so callers must treat null as "no data or error" apart from
			// an empty list.
			System.out.print(e);
		}
		return null;
	}

	/**
	 * calculateCharacters
	 * 
	 * @param c
	 * @return
	 */
	public static long calculateLength(CharSequence c) {
		// Weighs each char: codes 1 to 126 count half a unit, and everything else counts one unit,
		// including code 0, 127 and any non-ASCII char. A supplementary character stored as two
		// chars counts two units.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		// Math.round rounds halves up, for example "abc" gives 1.5 and so 2, and "ab中" gives 0.5 +
		// 0.5 + 1 = 2.0 and so 2; an empty sequence gives 0.
		return Math.round(len);
	}

	/**
	 * 获得本周一的日期
	 * 
	 * @return
	 */
	public static String getMondayOfThisWeek() {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
		// and Locale.ENGLISH keeps the yyyyMMdd digits ASCII whatever the device locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",
				Locale.ENGLISH);
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; subtracting one and mapping Sunday's 0
		// to 7 gives Monday = 1 through Sunday = 7, so weeks start on Monday.
		int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (day_of_week == 0) {
			day_of_week = 7;
		}
		// Steps back day_of_week − 1 days: a Wednesday (3) moves back 2 days, and a Sunday (7)
		// moves back 6 days to the Monday before it, not the next one.
		c.add(Calendar.DATE, -day_of_week + 1);
		return format.format(c.getTime());
	}

	/**
	 * 获取本周的周末日期
	 * 
	 * @return
	 */
	public static String getSundayOfThisWeek() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",
				Locale.ENGLISH);
		Calendar c = Calendar.getInstance();
		int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (day_of_week == 0) {
			day_of_week = 7;
		}
		// Steps forward 7 − day_of_week days: a Wednesday moves ahead 4 days, and a Sunday stays
		// on the same day, so together with getMondayOfThisWeek the range always covers seven
		// days.
		c.add(Calendar.DATE, -day_of_week + 7);
		return format.format(c.getTime());
	}

	/**
	 * 提交日志
	 * 
	 * @param logids
	 * @param activity
	 * @return
	 */
	public static boolean SubEveryLog(String logids, Activity activity) {
		// The result flips to true only when the reply string equals "true" exactly and
		// case-sensitively; a null response, any other text or an exception all leave false.
		boolean result = false;
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		// With debug on, ksoap2 keeps the request and response dumps on the transport; they are
		// dropped with the transport when the method returns.
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, SUB_EVERY_LOG);
		// Only the id string is sent; no user name or user id travels with this request.
		request.addProperty("LogIDs", logids);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + SUB_EVERY_LOG), envelope);
			if (envelope.getResponse() != null) {
				SoapObject response = (SoapObject) envelope.bodyIn;
				String suc = response.getProperty(SUB_EVERY_LOG+"Result").toString();
				if (suc.equals("true"))
					result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 添加日志
	 * 
	 * @param logsummary
	 * @param real_load
	 * @param pwdid
	 * @param planid
	 * @param activity
	 * @return
	 */
	public static boolean AddNormalLog(String logsummary, String real_load, String pwdid,
			String planid, Activity activity) {
		boolean result = false;
		// Same cast as in GetLogList, also outside the try, so a wrong application class throws to
		// the caller.
		MyApplication mapplication = (MyApplication) activity.getApplication();
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, ADD_NORMAL_LOG);
		request.addProperty("empCode", mapplication.GetLocalUserInfo().m_szUserName);
		request.addProperty("LogSummary", logsummary);
		request.addProperty("Real_Load", real_load);
		request.addProperty("PWDID", pwdid);
		// The planid argument is sent under the key "Plan_Status".
		request.addProperty("Plan_Status", planid);
		request.addProperty("Userid", mapplication.GetLocalUserInfo().m_ulUserID);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + ADD_NORMAL_LOG), envelope);
			// Success is read the same way as in SubEveryLog: only the exact string "true" gives
			// true.
			if (envelope.getResponse() != null) {
				SoapObject response = (SoapObject) envelope.bodyIn;
				String suc = response.getProperty(ADD_NORMAL_LOG+"Result").toString();
				if (suc.equals("true"))
					result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * <p>
	 * 获取周计划
	 * </p>
	 * 
	 * @param activity
	 * @return
	 */
	public static List<ImsSimplePlan> GetPlanList(Activity activity) {
		// Same request and parse flow as GetLogList, but without dates or paging, and with rows
		// mapped to ImsSimplePlan.
		MyApplication mapplication = (MyApplication) activity.getApplication();
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, PLAN_LIST);
		request.addProperty("empCode", mapplication.GetLocalUserInfo().m_szUserName);
		request.addProperty("Userid", mapplication.GetLocalUserInfo().m_ulUserID);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + PLAN_LIST), envelope);
			if (envelope.getResponse() == null) {
				return null;
			}
			SoapObject response = (SoapObject) envelope.bodyIn;

			String suc = response.getProperty(PLAN_LIST+"Result").toString();
			JSONObject jsonObject = new JSONObject(suc);
			
			JSONArray tempArray = jsonObject.getJSONArray("rows");
			List<ImsSimplePlan> CategoryList = new ArrayList<ImsSimplePlan>();
			for (int i = 0; i < tempArray.length(); i++) {
				JSONObject tempData = tempArray.getJSONObject(i);
				ImsSimplePlan model = new ImsSimplePlan();
				model.m_szPWDID=tempData.getString("PWDID");
				// getLong throws unless Plan_Code is a number or a numeric string, and that one
				// failure makes the whole list come back null.
				model.m_ulPlanID=tempData.getLong("Plan_Code");
				model.m_szTitle=tempData.getString("Plan_Title");
				model.m_szPlanLoad=tempData.getString("Plan_Load");
				model.m_szContent=tempData.getString("Plan_Content");
				model.m_szRealLoad=tempData.getString("Real_Load");
				model.m_szStartDate=tempData.getString("Plan_StartDate");
				model.m_szEndDate=tempData.getString("Plan_EndDate");
				model.m_szStatus=tempData.getString("Plan_Status");
				// 设置项目Id
				model.ProjectId=tempData.getString("ProjectId");
				// 设置项目名称
				model.ProjectName=tempData.getString("ProjectName");
				CategoryList.add(model);
			}

			return CategoryList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取所有的周计划
	 * 
	 * @param activity
	 * @return
	 */
	public static List<ImsSimplePlan> GetAllPlanList(Activity activity) {
		// Matches GetPlanList except for the operation name, so both field mappings must change
		// together if the row layout changes.
		MyApplication mapplication = (MyApplication) activity.getApplication();
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, PLAN_LIST_ALL);
		request.addProperty("empCode", mapplication.GetLocalUserInfo().m_szUserName);
		request.addProperty("Userid",mapplication.GetLocalUserInfo().m_ulUserID);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + PLAN_LIST_ALL), envelope);
			if (envelope.getResponse() == null) {
				return null;
			}
			SoapObject response = (SoapObject) envelope.bodyIn;

			String suc = response.getProperty(PLAN_LIST_ALL+"Result").toString();
			JSONObject jsonObject = new JSONObject(suc);
			
			JSONArray tempArray = jsonObject.getJSONArray("rows");
			List<ImsSimplePlan> CategoryList = new ArrayList<ImsSimplePlan>();
			for (int i = 0; i < tempArray.length(); i++) {
				JSONObject tempData = tempArray.getJSONObject(i);
				ImsSimplePlan model = new ImsSimplePlan();
				model.m_szPWDID=tempData.getString("PWDID");
				model.m_ulPlanID=tempData.getLong("Plan_Code");
				model.m_szTitle=tempData.getString("Plan_Title");
				model.m_szPlanLoad=tempData.getString("Plan_Load");
				model.m_szContent=tempData.getString("Plan_Content");
				model.m_szRealLoad=tempData.getString("Real_Load");
				model.m_szStartDate=tempData.getString("Plan_StartDate");
				model.m_szEndDate=tempData.getString("Plan_EndDate");
				model.m_szStatus=tempData.getString("Plan_Status");
				model.ProjectId=tempData.getString("ProjectId");// 设置项目Id
				model.ProjectName=tempData.getString("ProjectName");// 设置项目名称
				CategoryList.add(model);
			}

			return CategoryList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 添加计划外日志
	 * 
	 * @param logsummary
	 * @param real_load
	 * @param activity
	 * @param projectId
	 * @return
	 */
	public static boolean AddOutPlanLog(String logsummary, String real_load,
			Activity activity,String projectId) {
		// Unlike AddNormalLog, this sends a project id and no PWDID or Plan_Status, so the log is
		// linked to a project rather than to a plan entry.
		boolean result = false;
		MyApplication mapplication = (MyApplication) activity.getApplication();
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		
		SoapObject request = new SoapObject(SERVICE_NS, ADD_OUTPLAN_LOG);
		request.addProperty("empCode", mapplication.GetLocalUserInfo().m_szUserName);
		request.addProperty("LogSummary", logsummary);
		request.addProperty("Real_Load", real_load);
		// projectId is passed through as given; a null value is handed to addProperty unchanged.
		request.addProperty("ProjectId", projectId);
		request.addProperty("Userid", mapplication.GetLocalUserInfo().m_ulUserID);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + ADD_OUTPLAN_LOG), envelope);
			if (envelope.getResponse() != null) {
				SoapObject response = (SoapObject) envelope.bodyIn;
				String suc = response.getProperty(ADD_OUTPLAN_LOG+"Result").toString();
				if (suc.equals("true"))
					result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 修改日志
	 * 
	 * @param logid
	 * @param logsummary
	 * @param real_load
	 * @param pwdid
	 * @param planid
	 * @param activity
	 * @return
	 */
	public static boolean UpdateNormalLog(String logid, String logsummary,
			String real_load, String pwdid, String planid, Activity activity) {
		// Identifies the user by empCode only; unlike AddNormalLog, no Userid is added to this
		// request.
		boolean result = false;
		MyApplication mapplication = (MyApplication) activity.getApplication();
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, UPDATE_NORMAL_LOG);
		request.addProperty("empCode", mapplication.GetLocalUserInfo().m_szUserName);
		request.addProperty("LogID", logid);
		request.addProperty("LogSummary", logsummary);
		request.addProperty("Real_Load", real_load);
		request.addProperty("PWDID", pwdid);
		// As in AddNormalLog, the planid argument travels under "Plan_Status".
		request.addProperty("Plan_Status", planid);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + UPDATE_NORMAL_LOG), envelope);
			if (envelope.getResponse() != null) {
				SoapObject response = (SoapObject) envelope.bodyIn;
				String suc = response.getProperty(UPDATE_NORMAL_LOG+"Result").toString();
				if (suc.equals("true"))
					result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 删除选中的logs
	 * 
	 * @param logids
	 * @param activity
	 * @return
	 */
	public static boolean DelEveryLog(String logids, Activity activity) {
		boolean result = false;
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, DEL_EVERY_LOG);
		// The ids go in one "LogIDs" string with no user fields, the same shape SubEveryLog uses.
		request.addProperty("LogIDs", logids);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + DEL_EVERY_LOG), envelope);
			if (envelope.getResponse() != null) {
				SoapObject response = (SoapObject) envelope.bodyIn;
				String suc = response.getProperty(DEL_EVERY_LOG+"Result").toString();
				if (suc.equals("true"))
					result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 下周plan
	 * 
	 * @param activity
	 * @return
	 */
	public static List<ImsSimplePlan> GetNextPlanList(Activity activity) {
		// Same flow as GetPlanList, but each row also fills the plan name and remark, so a row
		// missing "Plan_Name" or "Remark" also makes the whole result null.
		MyApplication mapplication = (MyApplication) activity.getApplication();
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, NEXT_PLAN_LIST_ALL);
		request.addProperty("empCode", mapplication.GetLocalUserInfo().m_szUserName);
		request.addProperty("Userid", mapplication.GetLocalUserInfo().m_ulUserID);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + NEXT_PLAN_LIST_ALL), envelope);
			if (envelope.getResponse() == null) {
				return null;
			}
			SoapObject response = (SoapObject) envelope.bodyIn;

			String suc = response.getProperty(NEXT_PLAN_LIST_ALL+"Result").toString();
			JSONObject jsonObject = new JSONObject(suc);
			
			JSONArray tempArray = jsonObject.getJSONArray("rows");
			List<ImsSimplePlan> CategoryList = new ArrayList<ImsSimplePlan>();
			for (int i = 0; i < tempArray.length(); i++) {
				JSONObject tempData = tempArray.getJSONObject(i);
				ImsSimplePlan model = new ImsSimplePlan();
				model.m_szPWDID=tempData.getString("PWDID");
				model.m_ulPlanID=tempData.getLong("Plan_Code");
				model.m_szTitle=tempData.getString("Plan_Title");
				model.m_szPlanLoad=tempData.getString("Plan_Load");
				model.m_szContent=tempData.getString("Plan_Content");
				model.m_szRealLoad=tempData.getString("Real_Load");
				model.m_szStartDate=tempData.getString("Plan_StartDate");
				model.m_szEndDate=tempData.getString("Plan_EndDate");
				model.m_szStatus=tempData.getString("Plan_Status");
				model.m_szPlanName=tempData.getString("Plan_Name");
				model.m_szRemark=tempData.getString("Remark");
				model.ProjectId=tempData.getString("ProjectId");
				model.ProjectName=tempData.getString("ProjectName");
				CategoryList.add(model);
			}

			return CategoryList;
		} catch (Exception e) {
			// Exceptions are printed rather than traced, and the method then returns null like the
			// other list readers.
			System.out.println(e.toString());
		}
		return null;
	}

	/**
	 * 删除选中的plans
	 * 
	 * @param pwdids
	 * @param activity
	 * @return
	 */
	public static boolean DelSelectPlan(String pwdids, Activity activity) {
		// Sends the selected plan ids as one "PWDIDs" string to the DeletePlan operation; true
		// comes back only for an exact "true" reply.
		boolean result = false;
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, DELETE_PLAN);
		request.addProperty("PWDIDs", pwdids);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + DELETE_PLAN), envelope);
			if (envelope.getResponse() != null) {
				SoapObject response = (SoapObject) envelope.bodyIn;
				String suc = response.getProperty(DELETE_PLAN+"Result").toString();
				if (suc.equals("true"))
					result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交下周plan
	 * 
	 * @param pwdids
	 * @param activity
	 * @return
	 */
	public static boolean SubNextPlan(String pwdids, Activity activity) {
		// Takes the same "PWDIDs" shape as DelSelectPlan, but invokes the SubmitPlan operation.
		boolean result = false;
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, SUB_NEXT_PLAN);
		request.addProperty("PWDIDs", pwdids);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + SUB_NEXT_PLAN), envelope);
			if (envelope.getResponse() != null) {
				SoapObject response = (SoapObject) envelope.bodyIn;
				String suc = response.getProperty(SUB_NEXT_PLAN+"Result").toString();
				if (suc.equals("true"))
					result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取是否存在下周的计划
	 * 
	 * @return
	 */
	public static ImsSimplePlan getCheckPlan() {
		// Needs no Activity: the request body carries no parameters, so no user name or id is
		// sent.
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, CHECK_PLAN);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + CHECK_PLAN), envelope);
			if (envelope.getResponse() == null) {
				return null;
			}
			SoapObject response = (SoapObject) envelope.bodyIn;

			String suc = response.getProperty(CHECK_PLAN+"Result").toString();
			JSONObject jsonObject = new JSONObject(suc);

			// The model is created once, before the loop, so each row overwrites the previous one
			// and the last row's values win. With an empty "rows" array a blank ImsSimplePlan is
			// returned, not null, so callers must inspect its fields to learn whether a next-week
			// plan exists.
			ImsSimplePlan model = new ImsSimplePlan();
			JSONArray tempArray = jsonObject.getJSONArray("rows");
			for (int i = 0; i < tempArray.length(); i++) {
				JSONObject tempData = tempArray.getJSONObject(i);
				
				// This reply uses the key "PWID", while the list parsers read "PWDID" into the
				// same field.
				model.m_szPWDID=tempData.getString("PWID");
				model.m_szPlanName=tempData.getString("Plan_Name");
				// Week bounds from the reply fill the plan's start and end dates; the remaining
				// model fields keep their defaults.
				model.m_szStartDate=tempData.getString("Week_StartDate");
				model.m_szEndDate=tempData.getString("Week_EndDate");

			}

			return model;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * <p>
	 * 添加计划
	 * </p>
	 * 
	 * @param activity
	 * @param title
	 * @param real_load
	 * @param content
	 * @param st
	 * @param et
	 * @param plan_name
	 * @param week_name
	 * @param ProjectId
	 * @return
	 */
	public static boolean AddPlan(Activity activity, String title,
			String real_load, String content, String st, String et,
			String plan_name, String week_name,String ProjectId) {
		boolean result = false;
		MyApplication mapplication = (MyApplication) activity.getApplication();
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, ADD_PLAN);
		// plan_name is sent as "PWID", real_load as "Plan_Load", and week_name further down as
		// "Remark", so the parameter names do not match the wire keys.
		request.addProperty("PWID", plan_name);
		request.addProperty("Plan_Title", title);
		request.addProperty("Plan_Content", content);
		request.addProperty("Plan_StartDate", st);
		request.addProperty("Plan_EndDate", et);
		request.addProperty("Plan_Load", real_load);
		request.addProperty("ProjectId", ProjectId);
		request.addProperty("empCode", mapplication.GetLocalUserInfo().m_szUserName);
		request.addProperty("Userid",mapplication.GetLocalUserInfo().m_ulUserID);
		request.addProperty("Remark", week_name);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + ADD_PLAN), envelope);
			// On a null response, result keeps its initial false.
			if (envelope.getResponse() != null&& envelope.getResponse() != null) {
			    SoapObject response = (SoapObject) envelope.bodyIn;
				String suc = response.getProperty(ADD_PLAN+"Result").toString();
				if (suc.equals("true"))
					result = true;
				else
					result = false;
			}
		} catch (Exception e) {
			// Any failure prints the exception and reports false, the same as a non-"true" reply.
			System.out.println(e);
			result = false;
		}
		return result;
	}

	/**
	 * <p>
	 * 修改计划
	 * </p>
	 * 
	 * @return
	 */
	public static boolean updatePlan(String title, String real_load,
			String content, String st, String et, String plan_name,
			String week_name,String ProjectId) {
		// There is no Activity parameter, so no empCode or Userid is sent with the update.
		boolean result = false;
		HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		SoapObject request = new SoapObject(SERVICE_NS, UPDATE_PLAN);
		// Here plan_name is sent as "PWDID", whereas AddPlan sends it as "PWID".
		request.addProperty("PWDID", plan_name);
		request.addProperty("Plan_Title", title);
		request.addProperty("Plan_Content", content);
		request.addProperty("Plan_StartDate", st);
		request.addProperty("Plan_EndDate", et);
		request.addProperty("Plan_Load", real_load);
		request.addProperty("ProjectId", ProjectId);
		// When week_name is null the "Remark" property is left out of the request entirely rather
		// than sent empty.
		if (week_name != null)
			request.addProperty("Remark", week_name);

		envelope.bodyOut = request;
		envelope.dotNet = true;
		try {
			transport.call((SERVICE_NS + UPDATE_PLAN), envelope);
			if (envelope.getResponse() != null&& envelope.getResponse() != null) {
				
			    SoapObject response = (SoapObject) envelope.bodyIn;
				// The reply is judged like AddPlan's: exact "true" gives true, and anything else
				// or an exception gives false.
				String suc = response.getProperty(UPDATE_PLAN+"Result").toString();
				if (suc.equals("true"))
					result = true;
				else
					result = false;
			}
		} catch (Exception e) {
			System.out.println(e);
			result = false;
		}
		return result;
	}

}
