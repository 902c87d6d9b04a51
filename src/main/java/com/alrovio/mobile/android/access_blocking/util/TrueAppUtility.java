/*
 * Static helpers that query the device's telephony and connectivity services, most of them
 * catching exceptions and returning placeholder text such as "unknow" or "not connect" instead of
 * throwing. The operator checks build on getSimOperator, which falls back from the SIM operator
 * name to the registered network operator name. The two exitIf methods show a modal dialog and,
 * when the user reacts, finish the given context as an Activity and end the whole process. The
 * network checks walk every NetworkInfo and act on the first connected one, while the SMS and call
 * helpers hand straight off to the platform.
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;

public class TrueAppUtility {
	
	
	public static void printTelephonyInfo(Context ctx) {
        TelephonyManager systemService = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

    }

	/**
	 * Any exception gives the empty string, but a null from the platform is returned as null.
	 */
	public static String getMSISDN(Context ctx) {

		TelephonyManager TelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE); 
		String MSISDN = "";
		try{
			MSISDN = TelephonyMgr.getLine1Number();// Get MSISDN
		}catch (Exception e) {
		}
		return MSISDN;

	}
	
	/**
	 * String.valueOf turns a null reference into the text "null", so both an empty and a null
	 * result become "unknow" without an explicit null test.
	 */
	public static String getNetworkCountryIso(Context ctx) {

		TelephonyManager TelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE); 
		String NetworkCountryIso = "";
		try{
			NetworkCountryIso = TelephonyMgr.getNetworkCountryIso();// Get network country ISO
		}catch (Exception e) {
		}
		if(String.valueOf(NetworkCountryIso).equals("") ||String.valueOf(NetworkCountryIso).equalsIgnoreCase("null") ){
			NetworkCountryIso="unknow";
		}
		return NetworkCountryIso;

	}
	
	
	
	/**
	 * Has no try/catch, so exceptions reach the caller and a null device id is returned unchanged.
	 */
	public static String getIMEI(Context ctx) {
		String IMEI = "";
		TelephonyManager TelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE); 
		IMEI = TelephonyMgr.getDeviceId(); // Get imei
		return IMEI;

	}

	/**
	 * Returns the registered network operator name, not a flag; getSimOperator uses it as a
	 * fallback and exitIfOperatorNotTrue compares it.
	 */
	private static String isTrueOperator(Context ctx) {

		TelephonyManager TelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE); 
		return TelephonyMgr.getNetworkOperatorName();
	}

	/**
	 * Case-insensitive substring test on the getSimOperator result; for example "Net TRUE"
	 * lowercases to "net true", contains "true" and returns true. Any exception gives false.
	 */
	public static  boolean isTrueMoveOperator(Context context){
		try{
			String operator = getSimOperator(context).toLowerCase();
			if(operator.contains("true") || operator.contains("52000")){
				return true;
			}
		}catch (Exception e) {
		}
		return false;
	}
	
	
	/**
	 * Tries the SIM operator name first, then the network operator name, and ends at "unknow" if
	 * both are empty or null or if anything throws.
	 */
	public static  String getSimOperator(Context ctx){
		String operator = "unknow";
		try{
		TelephonyManager TelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		operator = TelephonyMgr.getSimOperatorName();
		if(String.valueOf(operator).equals("") || String.valueOf(operator).equalsIgnoreCase("null") ){
			operator = isTrueOperator(ctx);
			
		}
		if(String.valueOf(operator).equals("") || String.valueOf(operator).equalsIgnoreCase("null") ){
			operator="unknow";
		}
		}catch (Exception e) {
			operator="unknow";
		}
		return operator;
	}

	
	/**
	 * Compares the whole network operator name case-insensitively against two fixed names. On a
	 * mismatch it returns false at once while the dialog stays on screen, and ctx must be an
	 * Activity or the cast in the listeners fails.
	 */
	public static boolean exitIfOperatorNotTrue(final Context ctx) {
		boolean result = false;
		if (isTrueOperator(ctx).equalsIgnoreCase("true") || isTrueOperator(ctx).equalsIgnoreCase("orange") ) {
			result = true;
		} else {

			new AlertDialog.Builder(ctx)
					.setMessage("ขออภัยค่ะ บริการนี้สำหรับลูกค้าทรูมูฟเท่านั้นค่ะ")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								// finish alone would close only this activity; System.exit then
								// ends the entire process.
								public void onClick(DialogInterface dialog,
										int id) {
									((Activity) ctx).finish();
									System.exit(0);

								}
							}

					)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						// Cancelling the dialog, for example with the back key, exits the same way
						// as OK.
						@Override
						public void onCancel(DialogInterface dialog) {
							((Activity) ctx).finish();
							System.exit(0);
						}
					})
					.show();

		}
		return result;
	}

	/**
	 * Returns true on the first network in the CONNECTED state; a null ConnectivityManager, a null
	 * array or any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		boolean result = false;

		try{

			ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}catch (Exception e) {
		}
		return result;
	}

	/**
	 * Same dialog-then-exit flow as exitIfOperatorNotTrue, but only the OK button finishes the
	 * activity and ends the process.
	 */
	public static boolean exitIfNetworkNotAvailable(final Context ctx) {

		boolean result = false;
		if (isNetworkAvailable(ctx)) {
			result = true;
		} else {

			new AlertDialog.Builder(ctx)
					.setMessage(
							"ไม่สามารถเชื่อมต่ออินเตอร์เน็ตได้ กรุณาตรวจสอบเน็ตเวิร์คของท่าน")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									((Activity) ctx).finish();
									System.exit(0);
								}

							}



					).show();

		}
		
		return result;
	}

	/**
	 * Sends a single text through the default SmsManager with no sent or delivery intents, so the
	 * caller learns nothing about the outcome.
	 */
	public static void sendSMS(String phoneNumber, String message) {
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, null, null);
	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, which needs the
	 * CALL_PHONE permission.
	 */
	public static void callPhone(String phoneNumber,Context context) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:"+phoneNumber));
		context.startActivity(intent);
	}

	public static boolean is3G(Context context) {
		return checkNeyworkType(context).equals("3g");
	}

	/**
	 * Classifies only the first connected network: "wifi", "3g" for a set of mobile subtypes
	 * matched by constant or by subtype name (EDGE, GPRS and LTE included), otherwise the type
	 * constant as text, so an Ethernet connection (TYPE_ETHERNET, 9) gives "9".
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static String checkNeyworkType(Context ctx) {
		String result = "not connect";

		try {
			ConnectivityManager connectivity = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				result = "not connect";
			} else {

				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {

							int netType = info[i].getType(); // network type
							int netSubType = info[i].getSubtype(); // network
																	// subtype
							if (netType == ConnectivityManager.TYPE_WIFI) {
								result = "wifi";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& netSubType == TelephonyManager.NETWORK_TYPE_UMTS) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& info[i].getSubtypeName().equals("HSPA")) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& info[i].getSubtypeName()
											.equals("HSDPA")) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& info[i].getSubtypeName().equals("HSPA+")) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& info[i].getSubtypeName()
											.equals("HSUPA")) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& info[i].getSubtypeName().equals("iDen")) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& info[i].getSubtypeName().equals("LTE")) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& info[i].getSubtypeName().equals("UMTS")) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& netSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& netSubType == TelephonyManager.NETWORK_TYPE_GPRS) {
								result = "3g";
							} else {
								result = "" + netType;
							}

							return result;

						}
					}
				}
				// Reached only when no entry in the array is connected.
				result = "not connect";
			}

		} catch (Exception e) {
		}
		return result;

	}
}
