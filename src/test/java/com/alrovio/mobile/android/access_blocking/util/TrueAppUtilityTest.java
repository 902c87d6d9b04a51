/*
 * Checks TrueAppUtility's network, operator and device helpers against Robolectric's shadow
 * telephony and connectivity services. setUp keeps shadows of both managers. info() and only()
 * install a wifi and a mobile NetworkInfo in the wanted states, and mobile() reports the network
 * type with wifi off and mobile connected. Each test sets shadow values, then asserts the helpers'
 * results and, for the gates, the alert dialog shown.
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrueAppUtilityTest {

    private Application app;
    private ShadowTelephonyManager phone;
    private ShadowConnectivityManager networks;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        networks = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private static NetworkInfo info(int type, int subtype, String subtypeName, NetworkInfo.State state) {
        // The shadow factory builds the NetworkInfo. Its subtype name has no setter, so it is
        // written into the private field by reflection.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, subtype, true, state);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        return info;
    }

    private void only(NetworkInfo wifi, NetworkInfo mobile) {
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
    }

    private String mobile(int subtype, String name) {
        only(info(ConnectivityManager.TYPE_WIFI, 0, "", NetworkInfo.State.DISCONNECTED),
                info(ConnectivityManager.TYPE_MOBILE, subtype, name, NetworkInfo.State.CONNECTED));
        return TrueAppUtility.checkNeyworkType(app);
    }

    @Test
    public void networkTypeOfWifiMobileSubtypesAndNoConnection() {
        // With only wifi connected, the type is "wifi" and is3G is false.
        only(info(ConnectivityManager.TYPE_WIFI, 0, "", NetworkInfo.State.CONNECTED),
                info(ConnectivityManager.TYPE_MOBILE, 0, "", NetworkInfo.State.DISCONNECTED));
        assertEquals("wifi", TrueAppUtility.checkNeyworkType(app));
        assertTrue(TrueAppUtility.isNetworkAvailable(app));
        assertFalse(TrueAppUtility.is3G(app));

        // Every listed mobile subtype, LTE, EDGE and GPRS included, is expected to report "3g".
        assertEquals("3g", mobile(TelephonyManager.NETWORK_TYPE_UMTS, "UMTS"));
        assertEquals("3g", mobile(TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA"));
        assertEquals("3g", mobile(TelephonyManager.NETWORK_TYPE_HSPAP, "HSPA+"));
        assertEquals("3g", mobile(TelephonyManager.NETWORK_TYPE_LTE, "LTE"));
        assertEquals("3g", mobile(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE"));
        assertEquals("3g", mobile(TelephonyManager.NETWORK_TYPE_GPRS, "GPRS"));
        // is3G reads the last state set here: mobile connected on GPRS.
        assertTrue(TrueAppUtility.is3G(app));
        // A CDMA subtype falls outside those cases and yields the mobile type constant as a
        // decimal string.
        assertEquals(String.valueOf(ConnectivityManager.TYPE_MOBILE), mobile(TelephonyManager.NETWORK_TYPE_CDMA, "CDMA"));

        // A mobile link that is still CONNECTING counts as no connection. The type is "not
        // connect" and the network is unavailable.
        only(info(ConnectivityManager.TYPE_WIFI, 0, "", NetworkInfo.State.DISCONNECTED),
                info(ConnectivityManager.TYPE_MOBILE, 0, "", NetworkInfo.State.CONNECTING));
        assertEquals("not connect", TrueAppUtility.checkNeyworkType(app));
        assertFalse(TrueAppUtility.isNetworkAvailable(app));
    }

    @Test
    public void networkGateShowsItsDialogWhenOffline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's default connectivity reports a connection, so the gate passes and shows no
        // dialog.
        assertTrue(TrueAppUtility.exitIfNetworkNotAvailable(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        only(info(ConnectivityManager.TYPE_WIFI, 0, "", NetworkInfo.State.DISCONNECTED),
                info(ConnectivityManager.TYPE_MOBILE, 0, "", NetworkInfo.State.DISCONNECTED));
        // With both networks disconnected, the gate returns false and shows an alert with the
        // expected offline message.
        assertFalse(TrueAppUtility.exitIfNetworkNotAvailable(activity));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("ไม่สามารถเชื่อมต่ออินเตอร์เน็ตได้ กรุณาตรวจสอบเน็ตเวิร์คของท่าน",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void operatorFallbacksAndGates() {
        // The SIM operator name comes first. Once it is empty, the network operator name is used.
        phone.setSimOperatorName("TrueMove H");
        phone.setNetworkOperatorName("AIS");
        assertEquals("TrueMove H", TrueAppUtility.getSimOperator(app));
        assertTrue(TrueAppUtility.isTrueMoveOperator(app));
        phone.setSimOperatorName("");
        assertEquals("AIS", TrueAppUtility.getSimOperator(app));
        assertFalse(TrueAppUtility.isTrueMoveOperator(app));
        // A "null" SIM name is skipped like an empty one, and the operator check is expected to
        // accept this network operator value.
        phone.setSimOperatorName("null");
        phone.setNetworkOperatorName("52000");
        assertTrue(TrueAppUtility.isTrueMoveOperator(app));
        // With no usable name from either source, the result is "unknow".
        phone.setNetworkOperatorName(null);
        assertEquals("unknow", TrueAppUtility.getSimOperator(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SIM name is still "null" here, so only the network operator name differs between the
        // two gate calls. The second call is expected to return false and show the dialog.
        phone.setNetworkOperatorName("Orange");
        assertTrue(TrueAppUtility.exitIfOperatorNotTrue(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        phone.setNetworkOperatorName("TrueMove H");
        assertFalse(TrueAppUtility.exitIfOperatorNotTrue(activity));
        assertEquals("ขออภัยค่ะ บริการนี้สำหรับลูกค้าทรูมูฟเท่านั้นค่ะ",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void deviceFactsSmsAndCall() {
        phone.setDeviceId("358240051111110");
        phone.setLine1Number("0812345678");
        phone.setNetworkCountryIso("th");
        // Device ID, line number and country ISO come back as set. An empty country ISO becomes
        // "unknow".
        assertEquals("358240051111110", TrueAppUtility.getIMEI(app));
        assertEquals("0812345678", TrueAppUtility.getMSISDN(app));
        assertEquals("th", TrueAppUtility.getNetworkCountryIso(app));
        phone.setNetworkCountryIso("");
        assertEquals("unknow", TrueAppUtility.getNetworkCountryIso(app));

        // sendSMS goes through the default SmsManager, whose shadow keeps the last sent
        // destination and text.
        TrueAppUtility.sendSMS("1678", "REG GINGO");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("1678", sms.getDestinationAddress());
        assertEquals("REG GINGO", sms.getText());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // callPhone starts an ACTION_CALL intent whose data is a tel: URI built from the number.
        TrueAppUtility.callPhone("1331", activity);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1331", call.getDataString());
    }
}
