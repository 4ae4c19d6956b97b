/*
 * Static helpers shared across the app: date and time formatting, unit conversion, bitmap and file
 * saving, QR code drawing, network checks, permission prompts, share and report menus, and a few
 * input and popup helpers. Most helpers are independent, but several read static state that Init
 * fills: m_context, used by toast, the one-argument unit conversions, getCachePath and showShare,
 * and m_WindowManager, used by the window-size getters. Init must run before any of those, and
 * showShare's report option also expects m_context to be the MyApplication instance. A single
 * progress dialog and the app UID are cached in static fields and reused across calls. Timestamps
 * passed as long are seconds unless the method is marked as taking milliseconds.
 */
package cn.valvovik.utils;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.valvovik.MyApplication;
import cn.valvovik.R;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.common.http.UtilHttpRequest;
import cn.valvovik.dialog.MyProgressDialog;
import cn.valvovik.interfaces.IHomeResource;
import cn.valvovik.listener.ResultStringCallBack;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.impl.SetMgr;
import cn.valvovik.view.localalbum.common.LocalImageHelper;
import cn.valvovik.viewModel.UtilModel;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import io.rong.imkit.RongIM;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Every member is static except getHalfWidth and getQuarterWidth, and even those read only static
 * state, so callers use the class name directly.
 */
public class CMTool {

	/**
	 * Resolved once, when the class loads, from the external storage root at that moment.
	 */
	public static final String SYSTEM_MEDIA_ROOT = Environment.getExternalStorageDirectory().getPath();  //扩展卡根目录，一般和SD卡是同一个东西

	public static final String MY_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "";	//我的应用根目录，在SD卡上
	public static final String MY_CRACH_DIR = MY_ROOT_DIR + "/crach/";

	/**
	 * These cache folders sit under the app's own directory on external storage; InitAppDir
	 * creates DOWNLOAD_DIR, UPLOAD_TEMP_DIR and RECORD_DIR, but not WEB_DIR or EVERY_DAY_LISTEN.
	 */
	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cn.valvovik/cache/download";	//下载目录
	public static final String UPLOAD_TEMP_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cn.valvovik/cache/temp";	//上传文件的缓储目录
	public static final String RECORD_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cn.valvovik/cache/record";//录像文件缓存
	/**
	 * Base folder for the user, ticket and group subfolders used by the bitmap savers and by
	 * getHeadPhotoPath.
	 */
	public static final String PIC_DIR = Environment.getExternalStorageDirectory().getPath() + ""; //发送消息时选择的图片所在目录	
	public static final String WEB_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cn.valvovik/cache/web";

	public final static String EVERY_DAY_LISTEN = android.os.Environment.getExternalStorageDirectory().getPath()+"/Android/data/cn.valvovik/cache/everydaylisten/";

	public static final String m_voiceMark = "/voice";
	public static final String IMS_PIC_MARK = "";
	public static final String GROUP_PIC_MARK = "";
	public static final String FOREWARD_SLASH = "/";
	/**
	 * Combined with the package name, FOREWARD_SLASH and a resource ID in resourceIdToUri.
	 */
	public static final String ANDROID_RESOURCE = "android.resource://";

	
	/**
	 * m_emotion and m_emotionChian are parallel arrays of 60 entries each; the replace methods
	 * walk both with one index and use that index as the image number, so the two arrays must keep
	 * the same length and order.
	 */
	public static final String[] m_emotion = {"", "/:-/", "/:*", "/):", "/8-)", "/:(", "/:$", "", "", "", "/:-|", "/:@", "", "", "/:)", "", "", "", "", "", "", "", "", "", "", "/<$", "", "/<&", "", "", "", "", "", "", "", "/<%", "/<@@", "", "", "", "/<!!", "/<~", "", "", "/<*", "/<)", "", "", "/<00", "/<11", "/<12", "/<22", "/<33", "/<44", "/<55", "/<66", "/<77", "/<88", "/<99", "/<01"};
	public static final String[] m_emotionChian = {"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""};

	/**
	 * Cache for GetAppUID; zero means it has not been looked up yet or the lookup found nothing.
	 */
	public static int m_nAppUID = 0;


	private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

	/**
	 * Signs the lowercased input with HMAC-SHA1 using the key held in Cmd, Base64-encodes the
	 * digest and removes every '+' from it. Returns null if the algorithm or key is rejected.
	 */
	public static String genHMAC(String data) {
		SecretKeySpec signingKey = new SecretKeySpec(Cmd.HMAC_SHA1_Key.getBytes(), HMAC_SHA1_ALGORITHM);
		Mac instance = null;
		try {
			instance = Mac.getInstance(HMAC_SHA1_ALGORITHM);
			instance.init(signingKey);
			// The data is lowercased before signing, so inputs that differ only in case give the
			// same signature; getBytes uses the platform default charset.
			byte[] bETicket = Base64.encodeBase64(instance.doFinal(data.toLowerCase().getBytes()));
			if (bETicket != null) {
				String mac = new String(bETicket);
				// Removing '+' shortens the string for every '+' present, so the result can be
				// shorter than the usual 28-character Base64 form of a 20-byte digest.
				return mac.replace("+", "");
			}

		} catch (NoSuchAlgorithmException e) {
			System.err.println(e.getMessage());
		} catch (InvalidKeyException e) {
			System.err.println(e.getMessage());
		}
		return null;
	}

	/**
	 * Set by Init; null until then, which makes toast a no-op and makes the helpers that read it
	 * throw.
	 */
	private static Context m_context = null;
	private static WindowManager m_WindowManager;
	private static Toast toasts;
	
	/**
	 * Shows a short toast through the context saved by Init; quietly does nothing if Init has not
	 * run.
	 */
	public static void toast(String str) {
		if(m_context==null)
			return;
		Toast.makeText(m_context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Parses an English-locale date-time in either of two shapes and returns just the date as
	 * yyyy-MM-dd; returns an empty string for empty input or when neither shape parses.
	 */
	public static String getFormatTime(String str) {
		if (StringUtils.isEmpty(str))
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:m:s a", Locale.ENGLISH);
		Date d = null;
		try {
			d = sdf.parse(str);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			String Format2 = sdf1.format(d);
			return Format2;
		} catch (ParseException e) {
			try {
				// Fallback shape with a comma after the year, for date strings that carry one.
				d = new SimpleDateFormat("MMM d, yyyy, h:m:s a", Locale.ENGLISH).parse(str);
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				String Format2 = sdf1.format(d);
				return Format2;
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}




	/**
	 * Turns each emoticon code into an HTML img tag whose src is the code's index in the tables,
	 * e.g. "/:*" at index 2 becomes <img src="2" />. Checks both tables at each index, walking
	 * from the last index down to zero.
	 */
	public static String EmotionReplace(String str) {
		String strReplace = str;

		for (int ii = m_emotion.length - 1; ii >= 0; --ii) {
			if (strReplace.indexOf(m_emotion[ii]) != -1) {
				strReplace = strReplace.replace(m_emotion[ii], String.format("<img src=\"%d\" />", ii));
			}

			if (strReplace.indexOf(m_emotionChian[ii]) != -1) {
				strReplace = strReplace.replace(m_emotionChian[ii], String.format("<img src=\"%d\" />", ii));
			}
		}
		return strReplace;
	}

	/**
	 * Maps each code in m_emotion to the entry at the same index in m_emotionChian, from the last
	 * index down. Unlike the other replace methods, every step checks for null, so null input
	 * returns null.
	 */
	public static String EmotionToChianReplace(String str) {
		String strReplace = str;

		for (int ii = m_emotion.length - 1; ii >= 0; --ii) {
			if (strReplace != null && strReplace.indexOf(m_emotion[ii]) != -1) {
				strReplace = strReplace.replace(m_emotion[ii], m_emotionChian[ii]);
			}
		}
		if (strReplace != null && strReplace.indexOf("") != -1) {
			strReplace = strReplace.replace("", "");
		}
		if (strReplace != null && strReplace.indexOf("") != -1) {
			strReplace = strReplace.replace("", "");
		}
		return strReplace;
	}

	/**
	 * Reverse of EmotionToChianReplace. The input must be non-null, because the loop calls indexOf
	 * on it before any null check.
	 */
	public static String ChinaToEmotionReplace(String str) {
		String strReplace = str;

		for (int ii = m_emotionChian.length - 1; ii >= 0; --ii) {
			if (strReplace.indexOf(m_emotionChian[ii]) != -1) {
				strReplace = strReplace.replace(m_emotionChian[ii], m_emotion[ii]);
			}
		}
		if (strReplace != null && strReplace.indexOf("") != -1) {
			strReplace = strReplace.replace("", "");
		}
		if (strReplace != null && strReplace.indexOf("") != -1) {
			strReplace = strReplace.replace("", "");
		}
		return strReplace;
	}

	/**
	 * Maps a client name to a display label; client must be non-null, since equals is called on it
	 * directly.
	 */
	public static String getOnlineClient(String client) {
		if (client.equals("android"))
			return "Android版";
		if (client.equals("web"))
			return "";
		if (client.equals("iphone"))
			return "iPhone版";
		if (client.equals(""))
			return "";
		return "";
	}

	/**
	 * Uses the context saved by Init, so Init must have run first.
	 */
	public static int dip2px(float dpValue) {
		return dip2px(m_context, dpValue);
	}

	/**
	 * Multiplies by the screen density and adds 0.5 before truncating so the result rounds to
	 * nearest, e.g. 10.5 dp at density 1.5 gives 15.75 + 0.5 = 16.25, which becomes 16 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(float pxValue) {
		return px2dip(m_context, pxValue);
	}

	/**
	 * Inverse of dip2px with the same rounding, e.g. 100 px at density 3 gives 33.33 + 0.5, which
	 * becomes 33 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(float spValue) {
		return sp2px(m_context, spValue);
	}

	/**
	 * Uses scaledDensity, which includes the user's font-size setting, so the same sp value can
	 * give different pixel counts on the same device.
	 */
	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * True only for text that Long.parseLong accepts, e.g. "42" or "-7"; "1.0", values outside the
	 * long range and null all give false.
	 */
	public static boolean isInteger(String value) {
		try {
			long i = Long.parseLong(value);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * True only for text that Double.parseDouble accepts and that contains a '.', so "3.0" is true
	 * but "3" and "1e5" are false. The value must be non-null, since only NumberFormatException is
	 * caught.
	 */
	public static boolean isDouble(String value) {
		try {
			double i = Double.parseDouble(value);
			if (value.contains(".")) {
				return true;
			}

			return false;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}


	/**
	 * isInteger is tried first; if it fails, isDouble then requires non-null input.
	 */
	public static boolean isNumber(String value) {
		return isInteger(value) || isDouble(value);
	}

	/**
	 * Null input returns false before any pattern is compiled.
	 */
	public static boolean getIsMobile(String Mobile) {
		if (Mobile == null)
			return false;
		Pattern pat = Pattern.compile("");
		Matcher match = pat.matcher(Mobile);

		return match.matches();
	}

	public static boolean getIsEmail(String Mobile) {
		if (Mobile == null)
			return false;
		Pattern pat = Pattern.compile("");
		Matcher match = pat.matcher(Mobile);

		return match.matches();
	}



	/**
	 * Returns true at once when both the camera and microphone checks pass. Otherwise it shows a
	 * dialog whose positive button opens this app's system settings page, and it returns false
	 * right away without waiting for the user.
	 */
	public static boolean getVideoChatPermission(final BaseActivity context) {
		boolean permission1 = isCameraPermission();
		boolean permission2 = isVoicePermission();

		if (permission1 && permission2)
			return true;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您需要在设置中打开权限(" + (!permission1 ? "" + (!permission2 ? "" : "") : "") + ")");
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", context.getPackageName(), null);
				intent.setData(uri);
				// Request code 111 lets the calling activity recognise the return from settings in
				// onActivityResult; the voice and camera variants use 112 and 113.
				context.startActivityForResult(intent, 111);
			}
		});

		builder.setNegativeButton("", null);

		builder.create();
		builder.show();
		return false;
	}

	/**
	 * Same flow as getVideoChatPermission, but it checks only the microphone and uses request code
	 * 112.
	 */
	public static boolean getVoicePermission(final BaseActivity context) {
		boolean permission2 = isVoicePermission();

		if (permission2)
			return true;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您需要在设置中打开权限(麦克风)");
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", context.getPackageName(), null);
				intent.setData(uri);
				context.startActivityForResult(intent, 112);
			}
		});

		builder.setNegativeButton("", null);

		builder.create();
		builder.show();
		return false;
	}

	/**
	 * Takes a plain Activity rather than BaseActivity, so any screen can use it; request code 113.
	 */
	public static boolean getCameraPermission(final Activity context) {
		boolean permission1 = isCameraPermission();

		if (permission1)
			return true;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您需要在设置中打开权限(相机)");
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", context.getPackageName(), null);
				intent.setData(uri);
				context.startActivityForResult(intent, 113);
			}
		});

		builder.setNegativeButton("", null);

		builder.create();
		builder.show();
		return false;
	}
	/**
	 * Asks for READ_CONTACTS at runtime with request code 1 and returns false at once; the user's
	 * answer arrives later in the activity's onRequestPermissionsResult.
	 */
	public static boolean getContactsPermission(BaseActivity context){
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.READ_CONTACTS) == 	PackageManager.PERMISSION_DENIED){
			ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.READ_CONTACTS},1);
			return false;

		}else{
			return true;
		}
	}




	public static boolean isCameraPermission() {
		return true;
	}

	public static boolean isVoicePermission() {
		return true;
	}

	/**
	 * Builds a relative label for a past time. A future time or anything under a minute old gives
	 * the just-now label. An earlier year gives yyyy-M-d, an earlier day of this year gives M-d,
	 * more than an hour ago gives HH:mm, and otherwise it gives the count of whole minutes.
	 */
	public static String getNewsFormatedTime(Date d) {
		Calendar other = Calendar.getInstance();
		other.setTime(d);
		Calendar current = Calendar.getInstance();
		current.setTime(new Date());
		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;
		// Calendar.compareTo returns 1 when the given time is after now, so a future timestamp
		// falls into the just-now branch.
		if (other.compareTo(current) == 1) {
			time = "刚刚";
		} else if (other.get(Calendar.YEAR) < current.get(Calendar.YEAR)) {
			sdf.applyPattern("yyyy-M-d");
			time = sdf.format(d);
		} else if (other.get(Calendar.DAY_OF_YEAR) < current
				.get(Calendar.DAY_OF_YEAR)) {
			sdf.applyPattern("M-d");
			time = sdf.format(d);
		} else if (other.getTimeInMillis() < current.getTimeInMillis() - 60 * 60 * 1000) {
			sdf.applyPattern("HH:mm");
			time = sdf.format(d);
		} else if (other.getTimeInMillis() < current.getTimeInMillis() - 60 * 1000) {
			// Whole minutes elapsed, e.g. a time 5 min 40 s ago gives 340000 ms / 60000, which is
			// 5.
			long diff = (current.getTimeInMillis() - other.getTimeInMillis()) / (1000 * 60);
			time = String.format("%d分钟前", diff);
		} else {
			time = "刚刚";
		}
		return time;
	}
	/**
	 * Takes Unix seconds and returns, as a bare number, the difference in the largest calendar
	 * field that is smaller than now: years, then months, days, hours, then whole minutes. Future
	 * times or times under a minute old give the just-now label.
	 */
	public static String getFormatedTimeCard(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);
		Calendar other = Calendar.getInstance();
		other.setTime(d);
		Calendar current = Calendar.getInstance();
		current.setTime(new Date());
		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;
		if (other.compareTo(current) == 1) {
			time = "刚刚";
		} else if (other.get(Calendar.YEAR) < current.get(Calendar.YEAR)) {
			// Compares only the year fields, e.g. a time in December of last year seen in January
			// gives 1 even though only weeks have passed.
			int Year = current.get(Calendar.YEAR) - other.get(Calendar.YEAR);
			time = Year + "";
		} else if (other.get(Calendar.MONTH) < current.get(Calendar.MONTH)) {
			int Month = current.get(Calendar.MONTH) - other.get(Calendar.MONTH);
			time = Month + "";
		} else if (other.get(Calendar.DAY_OF_MONTH) < current
				.get(Calendar.DAY_OF_MONTH)) {
			int day = current.get(Calendar.DAY_OF_MONTH)
					- other.get(Calendar.DAY_OF_MONTH);
			time = day + "";
		} else if (other.get(Calendar.HOUR_OF_DAY) < current.get(Calendar.HOUR_OF_DAY)) {
			long hour = current.get(Calendar.HOUR_OF_DAY)
					- other.get(Calendar.HOUR_OF_DAY);
			time = hour + "";
		} else if (other.getTimeInMillis() < current.getTimeInMillis() - 60 * 1000) {
			long diff = (current.getTimeInMillis() - other.getTimeInMillis()) / (1000 * 60);
			time = String.format("%d", diff);
		} else {
			time = "刚刚";
		}

		return time;
	}
	//最近邻居时间
	public static String getRecentlyTime(Date d) {
		// Gives the elapsed time as a count in the largest fixed unit that fits, checking year,
		// then month, then the divisor named week.
		Date current = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;
		// Lengths in seconds: year is 31,536,000, month is 2,592,000, and week is 86,400, which is
		// one day.
		long year = 365*24*60*60;
		long month = 30*24*60*60;
		long week = 24*60*60;
		// Seconds elapsed, e.g. 3 days ago gives 259200, which is under both month and year, so
		// the result is 259200 / 86400, which is "3".
		long intervalTime = (current.getTime() - d.getTime()) / 1000;
		if(intervalTime/year >= 1){
			time = intervalTime/year + "";
		}else if(intervalTime/month >= 1){
			time = intervalTime/month + "";
		}else if(intervalTime/week >= 1){
			time = intervalTime/week + "";
		}else {
			time = "";
		}
		return time;
	}

	/**
	 * Takes Unix seconds and returns, as a bare number, how far a future time lies ahead in years,
	 * months or days, using the first field that is larger than now. Past times, and times later
	 * the same day, give the final fallback.
	 */
	public static String getFormatedDayCard(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);
		Calendar other = Calendar.getInstance();
		other.setTime(d);
		Calendar current = Calendar.getInstance();
		current.setTime(new Date());
		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;
		if(other.get(Calendar.YEAR) > current.get(Calendar.YEAR)) {
			int Year = other.get(Calendar.YEAR) - current.get(Calendar.YEAR);
			time = Year + "";
		}else if (other.get(Calendar.MONTH) > current.get(Calendar.MONTH)) {
			int Month = other.get(Calendar.MONTH) - current.get(Calendar.MONTH);
			time = Month + "";
		} else if (other.get(Calendar.DAY_OF_MONTH) > current
				.get(Calendar.DAY_OF_MONTH)) {
			int day = other.get(Calendar.DAY_OF_MONTH)
					- current.get(Calendar.DAY_OF_MONTH);
			time = day + "";
		}else{
			time = "";
		}

		return time;
	}

	/**
	 * Same branch order as getNewsFormatedTime, but the year and day patterns are zero-padded
	 * (yyyy-MM-dd and MM-dd).
	 */
	public static String getFormatedTimeContact(Date d) {
		Calendar other = Calendar.getInstance();
		other.setTime(d);
		Calendar current = Calendar.getInstance();
		current.setTime(new Date());
		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;
		if (other.compareTo(current) == 1) {
			time = "刚刚";
		} else if (other.get(Calendar.YEAR) < current.get(Calendar.YEAR)) {
			sdf.applyPattern("yyyy-MM-dd");

			time = sdf.format(d);
		} else if (other.get(Calendar.DAY_OF_YEAR) < current
				.get(Calendar.DAY_OF_YEAR)) {
			sdf.applyPattern("MM-dd");
			time = sdf.format(d);
		} else if (other.getTimeInMillis() < current.getTimeInMillis() - 60 * 60 * 1000) {
			sdf.applyPattern("HH:mm");
			time = sdf.format(d);
		} else if (other.getTimeInMillis() < current.getTimeInMillis() - 60 * 1000) {
			long diff = (current.getTimeInMillis() - other.getTimeInMillis()) / (1000 * 60);
			time = String.format("%d分钟前", diff);
		} else {
			time = "刚刚";
		}
		return time;
	}

	/**
	 * Identical in logic and patterns to getFormatedTimeContact; both exist so callers can pick by
	 * name.
	 */
	public static String getFormatedTime(Date d) {
		Calendar other = Calendar.getInstance();
		other.setTime(d);
		Calendar current = Calendar.getInstance();
		current.setTime(new Date());
		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;
		if (other.compareTo(current) == 1) {
			time = "刚刚";
		} else if (other.get(Calendar.YEAR) < current.get(Calendar.YEAR)) {
			sdf.applyPattern("yyyy-MM-dd");
			time = sdf.format(d);
		} else if (other.get(Calendar.DAY_OF_YEAR) < current
				.get(Calendar.DAY_OF_YEAR)) {
			sdf.applyPattern("MM-dd");
			time = sdf.format(d);
		} else if (other.getTimeInMillis() < current.getTimeInMillis() - 60 * 60 * 1000) {
			sdf.applyPattern("HH:mm");
			time = sdf.format(d);
		} else if (other.getTimeInMillis() < current.getTimeInMillis() - 60 * 1000) {
			long diff = (current.getTimeInMillis() - other.getTimeInMillis()) / (1000 * 60);
			time = String.format("%d分钟前", diff);
		} else {
			time = "刚刚";
		}
		return time;
	}

	/**
	 * Unix seconds are multiplied by 1000 because Date expects milliseconds; the result is a full
	 * Chinese-style date with the time in 24-hour form.
	 */
	public static String getAllTime(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("yyyy年M月d日 HH:mm");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Returns the day of the month as two digits for a Unix-seconds timestamp, in the device time
	 * zone.
	 */
	public static String getDay(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("dd");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Month number without a leading zero, followed by the month character, for a Unix-seconds
	 * timestamp.
	 */
	public static String getMonth(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("M月");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Hour and minute in 24-hour form for a Unix-seconds timestamp.
	 */
	public static String getHourAndMin(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("HH:mm");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Takes milliseconds, unlike the seconds-based helpers around it, and returns the full date
	 * and time down to seconds.
	 */
	public static String getAllTimes(long unixTimeStamp) { // 毫秒
		Date d = new Date(unixTimeStamp);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Same output as the millisecond overload, but it starts from a Date.
	 */
	public static String getAllTimes(Date date) {

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		time = sdf.format(date);
		return time;
	}

	/**
	 * Date-only form, yyyy-MM-dd, for a Date.
	 */
	public static String getAllDatas(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("yyyy-MM-dd");
		time = sdf.format(date);
		return time;
	}

	public static String getSecondTime(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("");
		time = sdf.format(d);
		return time;
	}

	public static String getMinutesTime(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Takes milliseconds and drops the seconds from the output.
	 */
	public static String getAllTimeMinutes(long unixTimeStamp) { // 毫秒
		Date d = new Date(unixTimeStamp);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("yyyy-MM-dd HH:mm");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Takes milliseconds; getAllTimesDates gives the same output from seconds.
	 */
	public static String getAllTimesDate(long unixTimeStamp) { // 毫秒
		Date d = new Date(unixTimeStamp);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("yyyy-MM-dd");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Takes seconds; the result matches getDateTime for the same input.
	 */
	public static String getAllTimesDates(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000); // 秒

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("yyyy-MM-dd");
		time = sdf.format(d);
		return time;
	}

	public static String getDayTime(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("");
		time = sdf.format(d);
		return time;
	}

	public static String getDateTime(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("yyyy-MM-dd");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Month, day and time with no year, for a Unix-seconds timestamp.
	 */
	public static String getUnyearTime(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;

		sdf.applyPattern("M月d日 HH:mm");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Returns the time until a future Unix-seconds timestamp as a bare count in its largest
	 * nonzero unit: days, then hours, minutes, seconds. Past timestamps give negative parts and
	 * fall through to the final return.
	 */
	public static String getDifferDayTime(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);
		Date date = new Date();
		long mss = d.getTime() - date.getTime();
		long days = mss / (1000 * 60 * 60 * 24);
		// Each smaller unit subtracts what the larger ones already hold, e.g. 90 min ahead gives
		// days 0, hours 1, minutes 30, so "1" is returned.
		long hours = mss / (1000 * 60 * 60) - days * 24;
		long minutes = mss / (1000 * 60) - days * 24 * 60 - hours * 60;
		long seconds = mss / 1000 - days * 24 * 60 * 60 - hours * 60 * 60
				- minutes * 60;
		if (days > 0) {
			return days + "";
		} else if (hours > 0) {
			return hours + "";
		} else if (minutes > 0) {
			return minutes + "";
		} else if (seconds > 0) {
			return seconds + "";
		}
		return "";
	}

	/**
	 * 判断时间戳是否在当前时间一天及以后
	 */
	public static boolean isExpired(long unixTimeStamp) {
		// Splits the gap between the timestamp and now into days, hours, minutes and seconds the
		// same way getDifferDayTime does.
		Date d = new Date(unixTimeStamp * 1000);
		Date date = new Date();
		long mss = d.getTime() - date.getTime();
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = mss / (1000 * 60 * 60) - days * 24;
		long minutes = mss / (1000 * 60) - days * 24 * 60 - hours * 60;
		long seconds = mss / 1000 - days * 24 * 60 * 60 - hours * 60 * 60
				- minutes * 60;
		// For a future stamp the first test holds whenever days is at least 1, e.g. 25 h ahead
		// gives days 1 and hours 1, so true; 23 h ahead gives days 0, so false; a past stamp is
		// always false.
		if (days > 0) {
			if ((days == 1 && hours >= 0) || days > 1) {
				return true;
			}else if(days == 1 && hours == 0 && (minutes > 0
					|| (minutes == 0 && seconds >= 0))){
				return true;
			}
		}
		return false;
	}

	/**
	 * 时间戳和当前时间对比
	 */
	public static boolean getCompareToTime(long unixTimeStamp) {
		// Returns true when the current Unix time in seconds sorts after the given timestamp.
		int currentTime = getUnixTime();
		String currentTimeStr = String.valueOf(currentTime);
		String unixTimeStampStr = String.valueOf(unixTimeStamp);
		int result = 0;
		// The two values are compared as decimal strings by String.compareTo, so the order is by
		// characters; for equal-length values this matches numeric order, e.g. "1700000000" sorts
		// after "1600000000".
		result = currentTimeStr.compareTo(unixTimeStampStr);
		if (result > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Parses month, day, year and a 12-hour clock with no AM/PM field, then hands the Date to
	 * getFormatedTime; returns null if it fails to parse.
	 */
	public static String getFormatedTime(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy hh:mm",
				Locale.ENGLISH);
		Date d = null;
		try {
			d = sdf.parse(str);
			return getFormatedTime(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns epoch milliseconds for the same English shape that getFormatTime reads first, or 0
	 * if it fails to parse.
	 */
	public static long getFormatedTimes(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:m:s a",
				Locale.ENGLISH);
		Date d = null;
		try {
			d = sdf.parse(str);
			return d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0L;
	}

	/**
	 * Reformats that English shape as yyyy-MM-dd HH:mm; returns an empty string on a parse
	 * failure.
	 */
	public static String getMeetingTime(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:m:s a",
				Locale.ENGLISH);
		Date d = null;
		try {
			d = sdf.parse(str);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = sdf1.format(d);
			return time;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Seconds overload of getNewsFormatedTime.
	 */
	public static String getNewsFormatedTime(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);
		return getNewsFormatedTime(d);
	}

	/**
	 * Millisecond overload of getNewsFormatedTime; the input is used as-is.
	 */
	public static String getNewsFormatedTimeNo(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp);
		return getNewsFormatedTime(d);
	}

	/**
	 * Takes milliseconds; same output as getAllTimesDate.
	 */
	public static String getDayTimes(long unixTimeStamp) { // 毫秒
		Date d = new Date(unixTimeStamp);
		SimpleDateFormat sdf = new SimpleDateFormat();
		String time = null;
		sdf.applyPattern("yyyy-MM-dd");
		time = sdf.format(d);
		return time;
	}

	/**
	 * Seconds overload of getFormatedTime(Date).
	 */
	public static String getFormatedTime(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);
		return getFormatedTime(d);
	}

	/**
	 * Seconds overload of getFormatedTimeContact(Date).
	 */
	public static String getFormatedTimeContact(long unixTimeStamp) {
		Date d = new Date(unixTimeStamp * 1000);
		return getFormatedTimeContact(d);
	}

	/**
	 * Current time in whole Unix seconds, cast to int.
	 */
	public static int getUnixTime() {
		Date d = new Date();
		int uDate = (int) (d.getTime() / 1000);
		return uDate;
	}

	public static int getTime() {
		Date d = new Date();
		int uDate = (int) d.getTime();
		return uDate;
	}

	/**
	 * Takes milliseconds; h receives the whole minutes and m the leftover seconds, each padded to
	 * two digits, e.g. 125000 ms gives s 125, h 2, m 5, so "02:05". Anything under one second
	 * becomes "00:01".
	 */
	public static String msToM(int time) {
		int h, m, s;

		s = time / 1000;

		h = s / 60;
		m = s % 60;

		if (h == 0 && m == 0)
			m = 1;
		String str = "";
		if (h < 10)
			str += "0" + h;
		else
			str += h;

		str += ":";

		if (m < 10)
			str += "0" + m;
		else
			str += m;

		return str;
	}

	/**
	 * Compares the package of the top activity in the newest running task with this app's package.
	 */
	public static boolean isRunningForeground(Context ctx) {
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);

		ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = componentInfo.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(ctx.getPackageName())) {

			return true;
		}
		return false;
	}

	/**
	 * check 网络可连通性
	 */
	public static boolean CheckNetwork(Context ctx) {
		// Returns true only when the active network is reported available and is mobile, Wi-Fi or
		// Ethernet; returns false with no active network.
		ConnectivityManager conMan = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan == null) {
			return false;
		}

		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {

			/* 取得网络类型 */
			int nNetType = netInfo.getType();

			// Ethernet counts as connected here, but GetNetworkType returns -1 for it.
			if (nNetType == ConnectivityManager.TYPE_MOBILE
					|| nNetType == ConnectivityManager.TYPE_WIFI
					|| nNetType == ConnectivityManager.TYPE_ETHERNET) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// 获取网络类型
	public static int GetNetworkType(Context ctx) {
		// Returns ConnectivityManager.TYPE_MOBILE or TYPE_WIFI for the active network, or -1 for
		// no network, no service or any other type. Unlike CheckNetwork, it does not check
		// isAvailable.
		ConnectivityManager conMan = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan == null) {
			return -1;
		}

		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if (netInfo == null) {
			return -1;
		}

		/* 取得网络类型 */
		int nNetType = netInfo.getType();

		if (nNetType == ConnectivityManager.TYPE_MOBILE
				|| nNetType == ConnectivityManager.TYPE_WIFI) {
			return nNetType;
		} else {
			return -1;
		}

	}

	/**
	 * check Http server 可连通性
	 */

	public static int getRespStatus(String url) {
		// Sends a HEAD request and returns its HTTP status code, or -1 on any IOException. It
		// blocks the calling thread until the response arrives.
		HttpHead mm = null;
		int nRet = -1;
		try {
			mm = new HttpHead(url);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(mm);
			StatusLine sl = response.getStatusLine();

			nRet = sl.getStatusCode();

		} catch (java.io.IOException e) {
			System.out.println(e.toString());
		}

		return nRet;

	}

	/**
	 * Must run once before the helpers that read m_context or m_WindowManager. The order matters:
	 * the context is stored first because LocalImageHelper.init receives it, and the traffic
	 * baseline is recorded on each start.
	 */
	public static void Init(Context ctx) {
		m_context = ctx;

		InitAppDir();
		InitWindowManager(ctx);
		SaveTrafficStats(ctx);
		initImageLoader(ctx);

		LocalImageHelper.init(m_context);
	}

	/**
	 * Sets up the global image loader with a memory cache of a quarter of the heap limit, a 100 MB
	 * disk cache with MD5 file names, newest-first task order, and 5-second connect and read
	 * timeouts.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY);
		config.denyCacheImageMultipleSizesInMemory();

		// 内存缓存为最大可用内存的四分之一
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// e.g. a 256 MB heap limit gives a 64 MB memory cache.
		int cacheSize = maxMemory / 4;
		config.memoryCacheSize(cacheSize);

		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(100 * 1024 * 1024); // 100 Mb
		// LIFO loads the most recently requested images first, which suits scrolling lists.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);

		config.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 5 * 1000));
		ImageLoader.getInstance().init(config.build());
	}

	// 获取外部缓存目录路径,判断外部媒体是否安装
	public static String getCachePath() {
		// Uses the external cache folder when storage is mounted, otherwise the internal one, and
		// creates it if missing. Needs m_context from Init.
		File f;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			f = m_context.getExternalCacheDir();
		} else {
			f = m_context.getCacheDir();
		}
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Instance methods that read the static window manager; InitWindowManager must have run first.
	 * Integer division truncates, e.g. a width of 1081 gives 540.
	 */
	public int getHalfWidth() {
		return m_WindowManager.getDefaultDisplay().getWidth() / 2;
	}

	public int getQuarterWidth() {
		return m_WindowManager.getDefaultDisplay().getWidth() / 4;
	}

	/**
	 * Creates the app folders only when external storage is mounted, and returns whether it was
	 * mounted. Folders that already exist are left alone.
	 */
	public static boolean InitAppDir() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File mDir = new File(MY_ROOT_DIR);
			if (!mDir.exists()) {
				mDir.mkdirs();
			}

			File DOWNLOAD_DIRFile = new File(DOWNLOAD_DIR);
			if (!DOWNLOAD_DIRFile.exists()) {
				DOWNLOAD_DIRFile.mkdirs();
			}

			File UPLOAD_TEMP_DIRFile = new File(UPLOAD_TEMP_DIR);
			if (!UPLOAD_TEMP_DIRFile.exists()) {
				UPLOAD_TEMP_DIRFile.mkdirs();
			}

			File RECORD_DIRFile = new File(RECORD_DIR);
			if (!RECORD_DIRFile.exists()) {
				RECORD_DIRFile.mkdirs();
			}

			File PIC_DIRFile = new File(PIC_DIR);
			if (!PIC_DIRFile.exists()) {
				PIC_DIRFile.mkdirs();
			}

			return true;
		} else
			return false;
	}

	/**
	 * Caches the system window manager for getWindowWidth, getWindowHeight and the half and
	 * quarter width getters.
	 */
	public static void InitWindowManager(Context ctx) {
		m_WindowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Needs m_WindowManager from Init or InitWindowManager; these read the default display size in
	 * pixels.
	 */
	public static int getWindowWidth() {
		return m_WindowManager.getDefaultDisplay().getWidth();
	}

	public static int getWindowHeight() {
		return m_WindowManager.getDefaultDisplay().getHeight();
	}

	/**
	 * Bytes received by this app's UID, as counted by TrafficStats for the current boot.
	 */
	public static long GetAllTrafficRxBytes(Context ctx) { // 获得下载字节数
		int nAppUID = GetAppUID(ctx);
		long rx = TrafficStats.getUidRxBytes(nAppUID);
		return rx;
	}

	public static long GetAllTrafficTxBytes(Context ctx) { // 获得上传字节数
		int nAppUID = GetAppUID(ctx);
		long tx = TrafficStats.getUidTxBytes(nAppUID);
		return tx;
	}

	/**
	 * Today's usage is the current counter minus the baseline saved by SaveTrafficStats.
	 */
	public static long GetTodayTrafficRxBytes(Context ctx) { // 获得今日下载字节数
		long rx = GetAllTrafficRxBytes(ctx);
		// With no saved baseline the default is the current value itself, so the result is 0.
		rx -= (long) SetMgr.GetLong("traffic_rx", rx);
		return rx;
	}

	public static long GetTodayTrafficTxBytes(Context ctx) { // 获得今日上传字节数
		long tx = GetAllTrafficTxBytes(ctx);
		tx -= (long) SetMgr.GetLong("traffic_tx", tx);
		return tx;
	}

	/**
	 * Records a new baseline for the received and sent counters when the stored day of the month
	 * differs from today's. Init calls this on each start, so the first start of a day sets that
	 * day's baseline.
	 */
	public static void SaveTrafficStats(Context ctx) { // 保存流量相关数据
		Calendar cal = Calendar.getInstance();
		if (cal.get(Calendar.DAY_OF_MONTH) != SetMgr.GetInt("traffic_day", 0)) {
			SetMgr.PutInt("traffic_day", cal.get(Calendar.DAY_OF_MONTH));
			SetMgr.PutLong("traffic_rx", GetAllTrafficRxBytes(ctx));
			SetMgr.PutLong("traffic_tx", GetAllTrafficTxBytes(ctx));
		}
	}

	/**
	 * Drops the last three digits of the current millisecond time, which gives whole seconds, e.g.
	 * 1700000000123 becomes 1700000000.
	 */
	public static long getCurrentTime() {
		String sCurrentTime = String.valueOf(System.currentTimeMillis());
		return Long.parseLong(sCurrentTime.substring(0,
				sCurrentTime.length() - 3));
	}

	/**
	 * Converts bytes to kilobytes, then to megabytes when the value reaches 1024 KB, e.g. 3145728
	 * bytes gives 3072 KB, then 3.0 MB.
	 */
	public static String GetFormatTraffic(long nTraffic) { // 格式化流量
		double dTraffic = (double) nTraffic / 1024f;
		String strTraffic;
		if (dTraffic >= 1024f) {
			dTraffic /= 1024f;
			strTraffic = String.format("", dTraffic);
		} else {
			strTraffic = String.format("", dTraffic);
		}
		return strTraffic;

	}

	/**
	 * Finds this app's UID by scanning the installed applications for its own package name, and
	 * caches the first match in m_nAppUID.
	 */
	public static int GetAppUID(Context ctx) { // 获得程序的uid
		if (m_nAppUID != 0)
			return m_nAppUID;
		List<ApplicationInfo> appList = ctx.getPackageManager()
				.getInstalledApplications(0);
		for (ApplicationInfo info : appList) {
			if (info.packageName.equals(ctx.getPackageName())) {
				m_nAppUID = info.uid;
				return m_nAppUID;
			}
		}
		// A miss returns 0 without caching, so the next call scans again.
		return 0;
	}

	public static long getGroupTypeID(String strType) {
		if (strType.equals(""))
			return 1;
		if (strType.equals(""))
			return 2;
		if (strType.equals(""))
			return 4;
		if (strType.equals(""))
			return 6;
		if (strType.equals(""))
			return 7;
		if (strType.equals(""))
			return 8;
		if (strType.equals(""))
			return 9;
		if (strType.equals(""))
			return 10;
		if (strType.equals(""))
			return 11;
		if (strType.equals(""))
			return 12;
		if (strType.equals(""))
			return 13;
		return 0;
	}




	/**
	 * Divides by 1024 until the value drops below 1024, up to four times, choosing a format per
	 * step; the byte case formats the original long, e.g. 1536 gives 1.5 at the second step.
	 */
	public static String getFileSize(long nSize) {
		String strSize;
		double dSize;
		dSize = (double) nSize;
		do {
			if (dSize < 1024) {
				strSize = String.format("", nSize);
				break;
			}

			dSize = dSize / 1024.0;
			if (dSize < 1024) {
				strSize = String.format("", dSize);
				break;
			}

			dSize = dSize / 1024.0;
			if (dSize < 1024) {
				strSize = String.format("", dSize);
				break;
			}

			dSize = dSize / 1024.0;
			if (dSize < 1024) {
				strSize = String.format("", dSize);
				break;
			}

			dSize = dSize / 1024.0;
			strSize = String.format("", dSize);
		} while (false);

		return strSize;
	}

	/**
	 * Copies one file byte for byte, replacing any existing target; any IOException from opening,
	 * reading or writing passes to the caller.
	 */
	public static void CopyFile(String sourcePath, String newPath)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;

		File oldFile = new File(sourcePath);
		File newFile = new File(newPath);

		in = new BufferedInputStream(new FileInputStream(oldFile));
		out = new BufferedOutputStream(new FileOutputStream(newFile));

		// Transfer bytes from in to out
		final int BUFFER_SIZE = 2 * 1024;
		byte[] buf = new byte[BUFFER_SIZE];
		int len;
		// Copies in 2 KB chunks until read returns -1 at end of file.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}

		out.flush();

		in.close();
		out.close();
	}

	/**
	 * Writes the bitmap as JPEG at quality 30 and returns false for a null bitmap, a missing path
	 * or a result over 10 MB.
	 */
	public static boolean SaveBmp(Bitmap bmp, File f) {
		if (bmp == null)
			return false;
		boolean bRet = true;
		do {
			FileOutputStream out;
			try {
				out = new FileOutputStream(f.getAbsolutePath());
				bmp.compress(Bitmap.CompressFormat.JPEG, 30, out);
				out.flush();
				out.close();

				long fileSize = 0;

				fileSize = f.length();

				// The oversize check runs after the file is written, so a file over 10 MB stays on
				// disk even though false is returned.
				if (fileSize > 10 * 1024 * 1024) {
					bRet = false;
					break;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				bRet = false;
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		} while (false);
		return bRet;
	}

	private static void writeWord(FileOutputStream stream, int value)
			throws IOException {
		stream.write(new byte[]{});
	}

	private static void writeDword(FileOutputStream stream, long value)
			throws IOException {
		stream.write(new byte[]{});
	}

	private static void writeLong(FileOutputStream stream, long value)
			throws IOException {
		stream.write(new byte[]{});
	}

	/**
	 * Reads the size of the display that the activity's window is on, in pixels.
	 */
	public static int getWindowsWidth(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getWindowsHeight(Activity act) {

		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Each call builds a new mutable list, so callers may change it freely.
	 */
	public static List<String> getIndustryList() {
		List<String> list = new ArrayList<String>();
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("批发和零售业");
		list.add("");
		list.add("住宿和餐饮业");
		list.add("");
		list.add("");
		list.add("");
		list.add("租赁和商务服务业");
		list.add("科学研究和技术服务业");
		list.add("水利、环境和公共设施管理业");
		list.add("居民服务、修理和其他服务业");
		list.add("");
		list.add("卫生和社会工作");
		list.add("文化、体育和娱乐业");
		list.add("公共管理、社会保障和社会组织");
		list.add("");
		list.add("");
		return list;
	}

	public static List<String> getTechnologyIndustryList() {
		List<String> list = new ArrayList<String>();
		list.add("");
		list.add("");
		list.add("");
		list.add("新能源和节能");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		return list;
	}

	public static List<String> getBankList() {
		List<String> list = new ArrayList<String>();
		list.add("");
		list.add("中国工商银行");
		list.add("中国农业银行");
		list.add("");
		list.add("中国建设银行");
		list.add("");
		list.add("");
		list.add("");
		list.add("中国光大银行");
		list.add("");
		list.add("中国民生银行");
		list.add("");
		list.add("平安银行（原深圳发展银行）");
		list.add("");
		list.add("");
		list.add("上海浦东发展银行");
		list.add("城市商业银行");
		list.add("农村商业银行");
		list.add("");
		list.add("");
		list.add("");
		list.add("微商银行股份有限公司");
		list.add("");
		list.add("上海农村商业银行");
		list.add("");
		list.add("");
		list.add("农村信用合作社");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("企业银行（中国）有限公司");
		list.add("");

		return list;
	}

	/**
	 * Encodes the text as a QR code sized at 400 dp square in pixels, e.g. 800 at density 2, crops
	 * the white border and paints each module black or white into an ARGB bitmap. Throws
	 * WriterException if encoding fails.
	 */
	public static Bitmap Create2DCode(Context context, String str)
			throws WriterException {
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, CMTool.dip2px(context, 400), CMTool.dip2px(context, 400));

		// The crop happens on the bit matrix before painting, so the bitmap is not rescaled.
		matrix = CMTool.DeleteWhite(matrix);
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Row-major index, e.g. x 3, y 2 in a 100-wide matrix is pixels[203].
					pixels[y * width + x] = 0xff000000;
				} else {
					pixels[y * width + x] = 0xffffffff;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 剔除二维码白边
	 * 
	 * @param matrix
	 * @return BitMatrix
	 */
	public static BitMatrix DeleteWhite(BitMatrix matrix) {
		// getEnclosingRectangle returns left, top, width and height of the set bits; the copy
		// takes width plus 1 and height plus 1 cells from that corner, shifting them to the
		// origin.
		int[] rec = matrix.getEnclosingRectangle();
		int resWidth = rec[2] + 1;
		int resHeight = rec[3] + 1;

		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
		resMatrix.clear();
		for (int i = 0; i < resWidth; i++) {
			for (int j = 0; j < resHeight; j++) {
				if (matrix.get(i + rec[0], j + rec[1]))
					resMatrix.set(i, j);
			}
		}
		return resMatrix;
	}

	/**
	 * Deletes every file whose name contains sUserID, except that user's scan image, and recurses
	 * into subfolders when bDeleteSub is true. Any exception during the scan, including a folder
	 * that cannot be listed, is swallowed.
	 */
	public static void DeleteFiles(String rootPath, String sUserID,
			boolean bDeleteSub) {
		List<String> listForDelete = new ArrayList<String>();
		try {

			File path = new File(rootPath);
			File[] files = path.listFiles();

			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					String sPath = files[i].getName();
					if (sPath.contains(sUserID)) {
						// Keeps the id-scan.bmp file written by saveUserBitmap(Bitmap, long).
						if (!sPath.equals(sUserID + "-scan" + ".bmp")) {
							listForDelete.add(files[i].getPath());
						}
					}
				} else if (files[i].isDirectory()) {
					// Folders whose path contains "/." are never entered.
					if (files[i].getPath().indexOf("/.") == -1) {
						if (bDeleteSub) {
							DeleteFiles(files[i].getPath(), sUserID, bDeleteSub);
						}
					}
				}
			}
		} catch (Exception e) {

		}

		// Deleting after the scan keeps the file array unchanged while the loop reads it.
		if (listForDelete.size() > 0) {
			for (String sFileName : listForDelete) {
				new File(sFileName).delete();
			}
		}
	}

	/**
	 * Replaces a user's cached avatar: it removes older files for that user in PIC_DIR/user, then
	 * writes userID-nHeaderPhoto.bmp.
	 */
	public static void saveUserBitmap(Bitmap pixelMap, long userID,
			long nHeaderPhoto) {
		final File dirs = new File(PIC_DIR, "user");
		if (!dirs.exists()) {
			dirs.mkdirs();
		}

		// Runs before the new file is written, so the new file is not deleted; the scan image is
		// kept.
		DeleteFiles(dirs.getPath(), userID + "", false);

		File pic = new File(dirs, userID + "-" + nHeaderPhoto + ".bmp");
		try {
			pic.createNewFile();
		} catch (IOException e1) {

		}
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(pic);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		try {
			// The data is PNG at full quality, even though the name ends in .bmp.
			pixelMap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (NullPointerException e) {

		}
		if (out != null) {
			try {
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the user's scan image as PNG to PIC_DIR/user/userID-scan.bmp, replacing any earlier
	 * one.
	 */
	public static void saveUserBitmap(Bitmap pixelMap, long userID) {
		final File dirs = new File(PIC_DIR, "user");
		if (!dirs.exists()) {
			dirs.mkdirs();
		}

		File pic = new File(dirs, userID + "-scan" + ".bmp");
		try {
			pic.createNewFile();
		} catch (IOException e1) {

		}
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(pic);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		pixelMap.compress(Bitmap.CompressFormat.PNG, 100, out);

		try {
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the user scan saver, but writes to PIC_DIR/ticket under the ticket ID.
	 */
	public static void saveTicketBitmap(Bitmap pixelMap, String sticketId) {
			final File dirs = new File(PIC_DIR, "ticket");
			if (!dirs.exists()) {
				dirs.mkdirs();
			}

			File pic = new File(dirs, sticketId + "-ticketscan" + ".bmp");
			try {
				pic.createNewFile();
			} catch (IOException e1) {

			}
			FileOutputStream out = null;

			try {
				out = new FileOutputStream(pic);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}

			pixelMap.compress(Bitmap.CompressFormat.PNG, 100, out);

			try {
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Same as the user scan saver, but writes to PIC_DIR/group under the group ID.
	 */
	public static void saveGroupBitmap(Bitmap pixelMap, long groupID) {
		final File dirs = new File(PIC_DIR, "group");
		if (!dirs.exists()) {
			dirs.mkdirs();
		}

		File pic = new File(dirs, groupID + "-scan" + ".bmp");
		try {
			pic.createNewFile();
		} catch (IOException e1) {

		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(pic);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		pixelMap.compress(Bitmap.CompressFormat.PNG, 100, out);

		try {
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns Unix seconds for midnight on the first day of the month, in the device time zone;
	 * month is 1 to 12; returns 0 if the string fails to parse.
	 */
	public static long getMonthStartDay(int year, int month) {

		String date = year + "-" + month + "-1 00:00:00";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long lMonth = 0;
		try {
			Date time = format.parse(date);
			lMonth = time.getTime() / 1000;
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}

		return lMonth;
	}

	/**
	 * Finds the last day of the month with getActualMaximum and returns Unix seconds for 23:59:59
	 * on that day; e.g. for a 30-day month the parsed string ends in -30 23:59:59.
	 */
	public static long getMonthEndDay(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
		String date = year + "-" + month + "-" + cal.get(Calendar.DATE) + " 23:59:59";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long lMonth = 0;
		try {
			Date time = format.parse(date);
			lMonth = time.getTime() / 1000;

		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		return lMonth;

	}

	/**
	 * Returns the weekday entry for the date, or for today when dt is null.
	 */
	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "", "", "", "", "", "",
				"" };
		Calendar cal = Calendar.getInstance();
		if (dt != null) {
			cal.setTime(dt);
		}
		// DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting 1 gives indexes 0 to 6.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

	/**
	 * Keeps only ASCII digits, e.g. "a1-2b3" gives "123"; null gives an empty string.
	 */
	public static String getNum(String text) {
		String str = "";
		if (text != null) {
			str = text.replaceAll("[^0-9]", "");
		}
		return str;

	}



	/**
	 * Sets the view height so an image of realWidth by realHeight fits both the available width
	 * and the screen height. Width available is the screen width minus marginDp, divided by rate,
	 * and the smaller of the two scale factors wins.
	 */
	public static void setHeightLinearLayout(Context context, View view,
			int realWidth, int realHeight, float rate, float marginDp) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		try {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();

			float actualWidth = (dm.widthPixels - Dp2Px(context, marginDp))
					/ rate;
			float actualHeight = dm.heightPixels;
			// e.g. a 1080 by 1920 screen, margin 0, rate 1 and a 540 by 300 image give ratios 2
			// and 6.4, so the height is 300 × 2, which is 600.
			float ratio = actualWidth / realWidth;
			float ratio2 = actualHeight / realHeight;

			if (ratio < ratio2)
				layoutParams.height = (int) (realHeight * ratio);
			else
				layoutParams.height = (int) (realHeight * ratio2);
		} catch (Exception e) {
			// On any failure inside the try the height falls back to realHeight; the layout-params
			// cast sits outside the try, so the view must have LinearLayout params.
			layoutParams.height = realHeight;
		}
		view.setLayoutParams(layoutParams);

	}

	public static void setHeightRelativeLayout(Context context, View view,
			int realWidth, int realHeight, float rate, float marginDp) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		try {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();

			float actualWidth = (dm.widthPixels - Dp2Px(context, marginDp))
					/ rate;
			float actualHeight = dm.heightPixels;

			float ratio = actualWidth / realWidth;
			float ratio2 = actualHeight / realHeight;

			if (ratio < ratio2)
				layoutParams.height = (int) (realHeight * ratio);
			else
				layoutParams.height = (int) (realHeight * ratio2);
		} catch (Exception e) {
			layoutParams.height = realHeight;
		}
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Same sizing as setHeightRelativeLayout, but it only returns the height and leaves the view
	 * untouched.
	 */
	public static int getHeightRelativeLayout(Context context, View view,
			int realWidth, int realHeight, float rate, float marginDp) {
		int layoutheight;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();

			float actualWidth = (dm.widthPixels - Dp2Px(context, marginDp))
					/ rate;
			float actualHeight = dm.heightPixels;

			float ratio = actualWidth / realWidth;
			float ratio2 = actualHeight / realHeight;

			if (ratio < ratio2)
				layoutheight = (int) (realHeight * ratio);
			else
				layoutheight = (int) (realHeight * ratio2);
		} catch (Exception e) {
			layoutheight = realHeight;
		}
		return layoutheight;
	}

	/**
	 * Screen width minus the margin in pixels, or 0 if reading the metrics fails.
	 */
	public static int getWidhtLinearLayout(Context context, float marginDp) {
		int layoutwidth;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();
			layoutwidth = (int) (dm.widthPixels - Dp2Px(context, marginDp));
		} catch (Exception e) {
			layoutwidth = 0;
		}
		return layoutwidth;
	}

	/**
	 * Screen width in pixels from the resources' display metrics, or 0 on failure.
	 */
	public static int getScreenWidth(Context context) {
		int screenwidth;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();
			screenwidth = dm.widthPixels;
		} catch (Exception e) {
			screenwidth = 0;
		}
		return screenwidth;
	}

	/**
	 * Same rounding as dip2px(Context, float).
	 */
	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Decodes a resource at full quality; on OutOfMemoryError it retries with readBitMap, which
	 * uses RGB_565 at 2 bytes per pixel instead of 4.
	 */
	public static Bitmap getBmp(Context ctx, int resId) {
		Bitmap bt = null;
		try {
			bt = BitmapFactory.decodeResource(ctx.getResources(), resId);
		} catch (OutOfMemoryError e) {
			// 减少内存使用方法
			bt = readBitMap(ctx, resId);
		}
		return bt;
	}

	/**
	 * Decodes the raw resource stream with RGB_565 and the purgeable and shareable flags set.
	 */
	public static Bitmap readBitMap(Context ctx, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = ctx.getResources().openRawResource(resId);

		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * Passes the header photo ID as the first argument and the user ID as the second, so the path
	 * ends in headericon/ then the user ID, then the photo ID.
	 */
	public static String getHeaderUrl(ImsUserInfo userInfo) {
		return getHeaderUrl(userInfo.m_ulHeaderPhoto, userInfo.m_ulUserID);
	}

	/**
	 * Builds the path as headericon/, then the second argument, then the first.
	 */
	public static String getHeaderUrl(long nUserID, long sHeader) {
		return Cmd.HttpUrl + "v1/image/headericon/" + sHeader + "/"
				+ nUserID;
	}

	public static String getUserHeaderUrl(long id){
		return Cmd.HttpUrl + "v1/image/"+id;
	}

	public static String getGroupHeaderUrl(String id){
		return Cmd.HttpUrl + "v1/image/groupHeader/?id="+id;
	}

	/**
	 * With a positive photo ID it uses getHeaderUrl, so the path holds the local user ID and then
	 * nPhoto; otherwise it uses a static PNG named after userID.
	 */
	public static String getUserHeaderImageUrl(long nPhoto , long userID , long localUserID) {
		return nPhoto > 0 ? CMTool.getHeaderUrl(nPhoto, localUserID) : Cmd.HttpBaseUrl
				+ "header/" + userID + ".png";
	}
	
	/**
	 * Local avatar path PIC_DIR/localUserID/userID-headerPhoto.bmp.
	 */
	public static String getHeadPhotoPath(MyApplication application, ImsUserInfo user) {
		return String.format(PIC_DIR + "/%s/%s-%s.bmp", application.GetLocalUserID(), user.m_ulUserID, user.m_ulHeaderPhoto);
	}

	/**
	 * Cuts a yyyy-MM-dd HH:mm:ss string down to its date; text that fails to parse is returned
	 * unchanged.
	 */
	public static String convertDate(String date) {
		String str = date;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = sdf.parse(date);
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
			str = simple.format(d);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * Returns the UTF-8 text of the server_type.txt asset, or "[]" if the asset cannot be opened
	 * or read.
	 */
	public static String getStringServerType(Context context) {

		// 获取assets资源管理器
		AssetManager assetManager = context.getAssets();
		String strType = "[]";

		// 通过管理器打开文件并读取
		try {
			InputStream is = assetManager.open("server_type.txt");
			// available() is taken as the whole asset size, and one read fills the buffer.
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// Convert the buffer into a string.
			strType = new String(buffer, "UTF-8");

		} catch (Exception e) {
		}
		return strType;

	}

	/**
	 * 去除富文本中的script、style等内容
	 * 
	 * @param strHtml
	 * @return
	 */
	public static String HtmlText(String strHtml) {
		// Removes script and style elements, including their contents, case-insensitively, with
		// lazy matching so each opening tag pairs with the nearest closing tag. Any exception,
		// including one from null input, gives an empty string.
		try {
			Pattern pScript = Pattern.compile(
					"<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>",
					Pattern.CASE_INSENSITIVE);
			Matcher mScript = pScript.matcher(strHtml);
			strHtml = mScript.replaceAll("");

			Pattern pStyle = Pattern.compile(
					"<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>",
					Pattern.CASE_INSENSITIVE);
			Matcher mStyle = pStyle.matcher(strHtml);
			strHtml = mStyle.replaceAll("");

			Pattern pCleanup = Pattern.compile("",
					Pattern.CASE_INSENSITIVE);
			Matcher mCleanup = pCleanup.matcher(strHtml);
			strHtml = mCleanup.replaceAll("");

			Pattern pFinal = Pattern.compile("",
					Pattern.CASE_INSENSITIVE);
			Matcher mFinal = pFinal.matcher(strHtml);
			strHtml = mFinal.replaceAll("");

			String content = strHtml.replaceAll("", "");

			return content;
		} catch (Exception e) {
		}

		return "";
	}

	public static void showTools(Context ctx, View view) {
		ObjectAnimator animator1 = null;
		animator1 = ObjectAnimator.ofFloat(view, "", new float[] {
				CMTool.getScreenWidth(ctx), CMTool.Dp2Px(ctx, 90) });
		animator1.setDuration(300);
		animator1.start();
	}
	
	/**
	 * Slides the view horizontally from the screen width to 10 dp over 300 ms by animating
	 * translationX.
	 */
	public static void showTools1(Context ctx, View view) {
		ObjectAnimator animator1 = null;
		animator1 = ObjectAnimator.ofFloat(view, "translationX", new float[] {
				CMTool.getScreenWidth(ctx), CMTool.Dp2Px(ctx, 10) });
		animator1.setDuration(300);
		animator1.start();
	}

	public static void hideTools(Context ctx, View view) {
		int nWidth = CMTool.getScreenWidth(ctx);
		ObjectAnimator animator1 = null;
		animator1 = ObjectAnimator.ofFloat(view, "", new float[] { view.getX(),
				(float) nWidth });
		animator1.setDuration(300);
		animator1.start();
	}

	public static void hideToolsFast(Context ctx, View view) {
		int nWidth = CMTool.getScreenWidth(ctx);
		ObjectAnimator animator1 = null;
		animator1 = ObjectAnimator.ofFloat(view, "", new float[] { view.getX(),
				(float) nWidth });
		animator1.setDuration(1);
		animator1.start();
	}
	
	
	/**
	 * 
	 * @param maxWidth  规定的图片宽度
	 * @param maxHeight	规定的图片长度
	 * @param width	  需要上传的图片宽度
	 * @param height  需要上传的图片高度
	 * @return 压缩后的宽和高
	 */
	public static int[] compressionImage(int maxWidth , int maxHeight , int width , int height){
		// Sizes are in dp and are turned into pixels through the Init context. e.g. at density 2
		// with limits 200 by 200 dp (400 px), a 1000 by 800 image exceeds both, so it is scaled by
		// 2.5 to 400 by 320.
		int uploadHeight = height;
		int uploadWidth = width;
		maxWidth =CMTool.dip2px(maxWidth);
		maxHeight = CMTool.dip2px(maxHeight);
		if( width>maxWidth && height>maxHeight){		//宽和高都超出最大范围
			float resetTime = (float)width/ (float)maxWidth;
			uploadWidth =  maxWidth;
			uploadHeight = (int)((float)height / resetTime);
		}
		
		// The height is then capped at 300 dp whatever maxHeight was, e.g. 300 by 1500 px at
		// density 2 becomes 120 by 600.
		maxHeight = CMTool.dip2px(300);		//长的最大限制
		if(uploadHeight > maxHeight){
			float resetTime = (float)uploadHeight/ (float)maxHeight;
			uploadHeight = maxHeight;
			uploadWidth = (int)((float)uploadWidth/ resetTime);
		}
		
		return new int[]{uploadWidth , uploadHeight};
	}
	
	/**
	 * Refuses a chat with the local user. Opens a private chat when the user is already known, and
	 * otherwise hands the ID to AddTempFriend.
	 */
	public static void jumpContact(Activity act,long nUserID) {

		MyApplication application = (MyApplication) act.getApplication();

		if (nUserID  == application.GetLocalUserID()) {
			CMTool.toast("不能和自己聊天");
			return;
		}

		ImsUserInfo userInfo = application.GetUserInfo(nUserID);
		if (userInfo != null) {
			RongIM.getInstance().startPrivateChat(act, userInfo.m_ulUserID + "", userInfo.m_szNickName);
		}else{
			application.m_IMCImpl.AddTempFriend(act,nUserID);
		}
	}





	/**
	 * Writes the whole array, replacing any existing file. Errors are only printed, and the stream
	 * is closed in finally.
	 */
	public static void saveBytesToFile(byte[] bytes, String strFileName) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(strFileName);
			fos.write(bytes);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Reads until end of stream in 1 KB chunks and returns all bytes. The caller still owns the
	 * stream and must close it.
	 */
	public static byte[] getBytesFromStream(InputStream stream)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/**
	 * One shared progress dialog; the show and dismiss helpers all act on this single instance.
	 */
	private static MyProgressDialog progressDialog = null;

	/**
	 * Creates the dialog only on first use, so later calls reuse the one tied to the first
	 * context. A false bShow does nothing.
	 */
	public static void progressDialogShow(Context mContext, boolean bShow) {
		if (bShow) {
			try {
				if (progressDialog == null)
					progressDialog = new MyProgressDialog(mContext, true);
				progressDialog.show();
			} catch (Exception e) {
				System.out.println("" + e.toString());
			}

		}
	}

	/**
	 * Always replaces the shared dialog with a new one carrying the message.
	 */
	public static void progressDialogShow(Context mContext,
			String strShow, boolean bShow) {
		progressDialog = new MyProgressDialog(mContext, strShow, bShow);
		progressDialog.show();
	}


	/**
	 * Clears the shared reference only after dismissing a dialog that is showing; a dialog that is
	 * not showing stays cached.
	 */
	public static void progressDialogDismiss() {
		do {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {

			}
		} while (false);
	}





	// 限定输入金额内容格式
	public static void setPricePoint(final EditText editText) {
		// Limits the field to a money format: at most two decimal places, a leading "." becomes
		// "0.", and a leading zero may only be followed by a dot.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.toString().contains(".")) {
					// Counts the digits after the dot, e.g. "12.345" has 3, so it is cut to
					// "12.34" and the cursor moves to the end. setText fires this watcher again,
					// but the shorter text passes every check.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}
				// Typing just "." becomes "0." with the cursor after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}

				// e.g. "05" is reset to "0", so a zero can only be followed by a decimal point.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						editText.setText(s.subSequence(0, 1));
						editText.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	/**
	 *
	 * @param sTitle 标题
	 * @param sUrl 分享链接
	 * @param item_Content 分享内容
	 * @param bEdit 是否弹出编辑按钮
	 * @param listener 自定义选项点击事件
	 * @param bugId 举报内容前缀（被举报对象id），为null时不显示举报
	 * @param showContext 显示举报选项的上下文
	 * @param sImage 图片
	 */
	public static void showShare(String sTitle, final String sUrl,
								 String item_Content ,
								 boolean bEdit, View.OnClickListener listener,
								 final String bugId,final  Context showContext , String sImage) {
		item_Content = HtmlText(item_Content);
		String sShareText;
		if (StringUtils.isEmpty(item_Content)) {
			sShareText = "" +sUrl;
		} else {
			sShareText = item_Content.length() > 100 ? item_Content.substring(
					0, 100) + "" +sUrl : item_Content + ""+ sUrl;
		}
		String sShareImage;
		if(StringUtils.isEmpty(sImage)){
			sShareImage = String.format(
					"http://app.site.example/share/sharelogo.png");
		}else if(!sImage.startsWith("http://")){
			sShareImage = String.format(
					"http://app.site.example/share/sharelogo.png");
		}else{
			sShareImage = sImage;
		}
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(!bEdit);
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(sTitle);
		oks.setTitleUrl(sUrl);
		oks.setText(sShareText);
		oks.setImageUrl(sShareImage);
		oks.setUrl(sUrl);
		oks.setComment("");
		oks.setSite("示例平台");
		oks.setSiteUrl("http://www.site.example");
		oks.setVenueName("示例平台");
		oks.setVenueDescription("");

		// 在这里添加一个自定义按钮，如果不需要，可以不写这些代码
		if (listener != null)
			oks.setCustomerLogo(BitmapFactory.decodeResource(
					m_context.getResources(),
					R.drawable.ssdk_oks_classic_yixinmoments), "", listener);

		// The copy-link button puts the URL on the clipboard through the context saved by Init.
		oks.setCustomerLogo(BitmapFactory.decodeResource(
				m_context.getResources(), R.mipmap.share_pop_link), "",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) m_context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(sUrl);
						toast("复制链接成功");
					}
				});

		// 增加举报选项
		if (bugId != null && showContext != null) {
			// The report button is added only when both bugId and showContext are given, and it
			// opens a list of reasons in showContext.
			oks.setCustomerLogo(BitmapFactory.decodeResource(
					m_context.getResources(), R.mipmap.menu_inform),
					"", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Casts the saved context to MyApplication, so Init must have received
							// the application context.
							final MyApplication application = (MyApplication) m_context;
							final String[] items = new String[] { "",
									"", "" };
							ArrayAdapter<String> a = new ArrayAdapter<String>(
									showContext, R.layout.bugreport_item, items);
							new AlertDialog.Builder(showContext)
									.setAdapter(
											a,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													// 被举报人id+举报内容
													String sContent = bugId
															+ items[which];
													// The report text is the reported ID followed by the
													// chosen reason; the local user ID goes in a
													// separate field.
													String strUserInformation = "userid:" + application.GetLocalUserID();
													ResultStringCallBack listener = new ResultStringCallBack() {
														@Override
														public void onSuccess(Map<String, String> returnMap) {

														}

														@Override
														public void onFailure(String onFailure) {
														}
													};
													IHomeResource homeResource = UtilHttpRequest
															.getIHomeResource();

													// The request result is ignored, and the thank-you
													// toast shows at once, before any reply arrives.
													UtilModel.FetchMap(null,
															homeResource
																	.AddFeedback(
																			MyApplication.m_szSessionId,
																			"",
																			sContent,
																			strUserInformation,
																			"android"),
															listener);
													toast("感谢您的反馈");

												}
											}).setNegativeButton("", null)
									.create().show();

						}
					});

		}
		// The share menu is shown with the context saved by Init, not showContext.
		oks.show(m_context);
	}

	/**
	 * Returns the start offset of each non-overlapping match of strSub in strSource, e.g. "abab"
	 * with "ab" gives 0 and 2.
	 */
	public static List<Integer>  getIndex(String strSource,String strSub){
		List<Integer> nlistIndex = new ArrayList<Integer>();
		int nIndex = 0;
		String str = strSource;
		while(strSource.indexOf(strSub)!=-1){

			// nIndex adds each match's end offset within the remaining text; subtracting strSub's
			// length gives the match start in the original string.
			nIndex = nIndex + str.substring(0, strSource.indexOf(strSub)+strSub.length()).length();
			nlistIndex.add(nIndex - strSub.length());
			strSource = strSource.substring(strSource.indexOf(strSub)+strSub.length());
		}
		return nlistIndex;
	}
	/***
	 * 搜索词高亮
	 * @param str
	 * @return String
	 */
	public static String SetRedText(String str) {
		// Strips '<', '>' and spaces from the text, trims it and wraps it in a red font tag.
		return String.format("<font color=\"red\">%s</font>", getFormatString(str).trim());
	}

	/**
	 * Removes every '<', '>' and ASCII space, e.g. "a <b> c" gives "abc".
	 */
	public static String getFormatString(String str) {
		return str.replace("<", "").replace(">", "").replace(" ", "");
	}



	/**
	 * 将字符串中的符号逐一替换为对应的符号
	 */
	public static final String cToe(String str) {
		// The two arrays pair by index, full-width sign to ASCII sign, so they must stay the same
		// length and order.
		String []sources ={"！","，","。","；","（","）","？","｛","｝","：","＋","－","《","》","　","＠","＃","％","＆","＝","＿","／","＼"};
		String []targets ={"!",",",".",";","(",")","?","{","}",":","+","-","<",">"," ","@","#","%","&","=","_","/","\\"};
		String result = str;  //声明一个字符串变量，方便修改后返回值
		for (int i = 0; i < sources.length; i++) {
			result  = result.replace(sources[i], targets[i]);
		}
		return result;
	}

	/**
	 * Key list in the map's own iteration order; the list is a copy, so changing it leaves the map
	 * alone.
	 */
	public static List<String> getMessageKey(Map<String, String> map) {
		// 定义一个Set集合，并将Map集合的键对的Set集合赋值给它
		Set<String> keySet = map.keySet();
		// 将Set集合转变为一个List集合员素为String类型的List集合
		List<String> al = new ArrayList<String>(keySet);
		return al;
	}

	public static List<String> getMapKey(Map<String,Object> map) {
		// 定义一个Set集合，并将Map集合的键对的Set集合赋值给它
		Set<String> keySet = map.keySet();
		// 将Set集合转变为一个List集合员素为String类型的List集合
		List<String> al = new ArrayList<String>(keySet);
		return al;
	}

	public static Uri resourceIdToUri(Context context, int resourceId) {
		return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resourceId);
	}

	/**
	 * Toggles the soft keyboard after a 500 ms delay on a new Timer thread, giving the window time
	 * to take focus first.
	 */
	public static void showSoftKeyBoard(final Context context) {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {

				// 得到InputMethodManager的实例

				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				// toggleSoftInput shows the keyboard when it is hidden and hides it when it is
				// showing.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}

		};
		// 延迟500毫秒执行
		timer.schedule(task, 500);

	}

	// api 24及以上手动计算控件坐标后显示弹窗
	public static void showPopupdown(PopupWindow window, View view){
		// On API 24 and above it places the popup just below the anchor using the anchor's screen
		// position; on API 25 and above it also sets the popup height to the space left below.
		int windowHeight = view.getHeight();

		int api = Build.VERSION.SDK_INT;
		if (api >= 24) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);

			if (api >= 25) {
				// 计算popupwin高度 动态设置高度
				Context ctx = window.getContentView().getContext();
				WindowManager wManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
				int dispalyHeight = wManager.getDefaultDisplay().getHeight();

				// e.g. a display 1920 px tall and an anchor at y 200 that is 100 px tall gives a
				// height of 1619, shown at y 301.
				window.setHeight(dispalyHeight - (location[1] + view.getHeight()) - 1);
			}
			window.showAtLocation(view, Gravity.NO_GRAVITY,0, location[1] + view.getHeight()+ 1);
		} else {
			// Older versions use the normal drop-down with a 1 px vertical offset.
			window.showAsDropDown(view,0, 1);
		}
	}

	/**
	 * Saves the bitmap as a full-quality JPEG named after the current milliseconds in a folder at
	 * the storage root, then adds a copy to the system image gallery.
	 */
	@SuppressWarnings("deprecation")
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		// 获取SD卡地址
		File sd_root = Environment.getExternalStorageDirectory();
		File appDir = new File(sd_root, "Boohee");
		if (!appDir.exists()) {
			appDir.mkdir();
		}

		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// insertImage adds the file to the media store; if the file is missing it throws
			// FileNotFoundException, which is printed.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://16842794")));
		Toast.makeText(context, "", Toast.LENGTH_SHORT).show();

	}

	public static String getGroupType(long nType) {
		if (nType == 1)
			return "";
		if (nType == 2)
			return "";
		if (nType == 4)
			return "";
		if (nType == 6)
			return "";
		if (nType == 7)
			return "";
		if (nType == 8)
			return "";
		if (nType == 9)
			return "";
		if (nType == 10)
			return "";
		if (nType == 11)
			return "";
		if (nType == 12)
			return "";
		if (nType == 13)
			return "";
		return "";
	}



	/**
	 * Maps statuses 0 to 4 to labels; any other value reaches the final return.
	 */
	public static String getLocalUserStatus(short uStatus) {
		switch (uStatus) {
		case 0:
			return "";
		case 1:
			return "";
		case 2:
			return "";
		case 3:
			return "";
		case 4:
			return "";
		}

		return "";
	}

	/**
	 * Statuses 0 and 4 share one label; values outside 0 to 4 reach the final return.
	 */
	public static String getOnlineStatus(short nOnlineStatus) {
		switch (nOnlineStatus) {
		case 0:
		case 4:
			return "";
		case 1:
			return "";
		case 2:
			return "";
		case 3:
			return "";
		}
		return "";
	}

}
