/*
 * Robolectric tests of the device, SIM, app and language answers that the game reads from
 * TexasPoker and JniCalls. The SIM and Android ID are set through shadows before GameApp.start(),
 * then each getter is compared with a fixed expected value. The second test changes the SIM and
 * the default locale step by step to walk the carrier, country and language rules, including where
 * the two bridges disagree.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valvinor.texas.jni.JniCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Locale;

/** Device and app info that the game asks both bridges for. */
@RunWith(RobolectricTestRunner.class)
public class BridgeInfoTest {

	/**
	 * Puts a ready SIM with the given operator code in place and returns the shadow so a test can
	 * change it later.
	 */
	private ShadowTelephonyManager sim(String operator) {
		Context app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		sim.setSimState(TelephonyManager.SIM_STATE_READY);
		sim.setSimOperator(operator);
		return sim;
	}

	@Test
	public void bothBridgesAnswerDeviceAndAppInfo() {
		// The ANDROID_ID that both bridges return from get_device_identity.
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.ANDROID_ID, "a1b2c3");
		ShadowTelephonyManager sim = sim("46000");
		sim.setSimCountryIso("cn");
		sim.setLine1Number("13800000000");
		GameApp.start();

		// Fixed app and SIM answers. The bridges agree on all of them except get_package_type,
		// which is "0" on TexasPoker and "1" on JniCalls.
		assertEquals("57", TexasPoker.get_app_version());
		assertEquals("2.5.7", TexasPoker.get_app_version_name());
		assertEquals("103", TexasPoker.get_app_id());
		assertEquals("cn", TexasPoker.get_release_area());
		assertEquals("1", TexasPoker.get_need_add_sms_pay());
		assertEquals(1, TexasPoker.get_charge_type());
		assertEquals("1", TexasPoker.get_allow_show_event_btn());
		assertEquals(0, TexasPoker.get_login_type());
		assertEquals(1, TexasPoker.get_login_pf());
		assertEquals(Build.MODEL, TexasPoker.get_device_info());
		assertEquals(Build.VERSION.RELEASE, TexasPoker.get_system_version());
		// The SIM's lower-case country code comes back in upper case.
		assertEquals("CN", TexasPoker.get_country_iso());
		assertEquals("46000", TexasPoker.get_msin());
		assertEquals("cm", TexasPoker.get_carrier_type());
		assertEquals("13800000000", TexasPoker.get_current_phonenum());
		assertEquals("13800000000", TexasPoker.get_phoneNum());
		assertEquals("a1b2c3", TexasPoker.get_device_identity());
		assertEquals("0", TexasPoker.get_package_type());
		assertEquals("0", TexasPoker.show_type());
		assertEquals("2.0", TexasPoker.scale_factor());
		assertNotNull(TexasPoker.get_mac_address());
		assertEquals(Build.DEVICE, TexasPoker.get_device_name());

		assertEquals("57", JniCalls.get_app_version());
		assertEquals("2.5.7", JniCalls.get_app_version_name());
		assertEquals("103", JniCalls.get_app_id());
		assertEquals(Build.MODEL, JniCalls.get_device_info());
		assertEquals(Build.DEVICE, JniCalls.get_device_name());
		assertEquals("13800000000", JniCalls.get_phoneNum());
		assertEquals("a1b2c3", JniCalls.get_device_identity());
		assertEquals("1", JniCalls.get_package_type());
		assertEquals("0", JniCalls.show_type());
		assertEquals("2.0", JniCalls.scale_factor());
	}

	@Test
	public void carrierCountryAndLanguageRules() {
		ShadowTelephonyManager sim = sim("46001");
		GameApp.start();
		assertEquals("wo", TexasPoker.get_carrier_type());
		sim.setSimOperator("46003");
		assertEquals("ct", TexasPoker.get_carrier_type());
		// Each getter reads the SIM as it is now. An operator outside those mapped gives "no", and
		// an empty country code gives "US".
		sim.setSimOperator("31026");
		assertEquals("no", TexasPoker.get_carrier_type());
		sim.setSimCountryIso("");
		assertEquals("US", TexasPoker.get_country_iso());
		// With no SIM, msin is empty and the phone number is "0".
		sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("", TexasPoker.get_msin());
		assertEquals("0", TexasPoker.get_phoneNum());

		// The default locale is restored afterwards so other tests are unaffected.
		Locale before = Locale.getDefault();
		try {
			// zh-HK maps to zh-TW and in-ID to ind on both bridges. tr and vi stay as they are on
			// TexasPoker but become en on JniCalls, and fr gives en on both.
			String[][] cases = { // locale, TexasPoker, JniCalls
					{ "zh", "CN", "zh-CN", "zh-CN" }, { "zh", "HK", "zh-TW", "zh-TW" },
					{ "in", "ID", "ind", "ind" }, { "ja", "JP", "ja", "ja" }, { "ar", "EG", "ar", "ar" },
					{ "tr", "TR", "tr", "en" }, { "vi", "VN", "vi", "en" }, { "fr", "FR", "en", "en" } };
			for (String[] c : cases) {
				Locale.setDefault(new Locale(c[0], c[1]));
				assertEquals(c[2], TexasPoker.get_system_language());
				assertEquals(c[3], JniCalls.get_system_language());
			}
		} finally {
			Locale.setDefault(before);
		}
	}
}
