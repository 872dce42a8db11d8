/*
 * Robolectric tests that drive PlatformMI end to end against StubServers and MiCommplatform,
 * reading each answer from a SdkExample.Callback as {code, msg, data}.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.model.HmacSHA1Encryption;
import com.obtalor.PaymentSdkV2.model.PlatformMI;
import com.obtalor.example.SdkExample.Callback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class PlatformMITest {
	private final PlatformMI mi = new PlatformMI();
	private final Callback init = new Callback();
	private final Callback callback = new Callback();

	@Before
	public void setUp() throws Exception {
		// start does nothing once the servers are running; onCreateOfApplication then runs before
		// init, whose answer waits in the init callback until a test awaits it.
		StubServers.start();
		PlatformMI.onCreateOfApplication(RuntimeEnvironment.getApplication());
		mi.init(Robolectric.buildActivity(Activity.class).setup().get(), init);
	}

	/**
	 * All pays share one callback whose queue returns answers in arrival order, so consecutive
	 * pays each read their own answer.
	 */
	private String[] pay(String chargePoint) throws Exception {
		HashMap<String, Object> payment = new HashMap<>();
		payment.put("CHARGE_POINT", chargePoint);
		mi.pay(payment, callback);
		return callback.await();
	}

	@Test
	public void initAnswers100() throws Exception {
		assertEquals("100", init.await()[0]);
	}

	/** P1 and P3: the login data carry the app id and are signed with the secret of joy_payment_mi.txt */
	@Test
	public void loginHandsTheGameTheSignedLoginData() throws Exception {
		mi.login(false, callback);
		String[] answer = callback.await();
		assertEquals("100", answer[0]);
		JSONObject data = new JSONObject(answer[2]);
		assertEquals("2882303761500000000", data.getString("appId"));
		// The expected signature is HMAC-SHA1 over appId, session and uid in that order, the same
		// string loginValidate rebuilds.
		assertEquals(HmacSHA1Encryption.hmacSHA1Encrypt("appId=2882303761500000000&session=" + data.getString("session")
				+ "&uid=" + data.getString("uid"), "stub-app-secret"), data.getString("signature"));
	}

	@Test
	public void certificationLogsInAndGivesTheAgeFromTheCheck() throws Exception {
		mi.certification(callback);
		String[] answer = callback.await();
		assertEquals("100", answer[0]);
		// 18 is the age loginValidate sends once the signature matches.
		assertEquals(18, new JSONObject(answer[2]).getInt("age"));
	}

	@Test
	public void certificationFailsWhenTheCheckRefusesTheSignature() throws Exception {
		// mAppSecret is static, so the field is set with a null target; loginValidate then
		// computes a different signature and answers errcode 1525.
		Field secret = PlatformMI.class.getDeclaredField("mAppSecret");
		secret.setAccessible(true);
		secret.set(null, "wrong-secret");
		mi.certification(callback);
		assertEquals("101", callback.await()[0]);
	}

	@Test
	public void payLogsInOrdersAndGivesXiaomisUnpaidAnswer() throws Exception {
		// MiCommplatform answers UNPAID unless setNextPayAnswer ran, and the test expects that
		// code back as data.
		assertArrayEquals(new String[] {"101", "支付失败", String.valueOf(MiCommplatform.UNPAID)}, pay("1"));
	}

	@Test
	public void payAnswersPaidAndCancelled() throws Exception {
		// setNextPayAnswer affects only the next pay and then resets to UNPAID, so each pay sets
		// its own answer; -18004 is expected to give 102.
		MiCommplatform.setNextPayAnswer(0);
		assertEquals("100", pay("1")[0]);
		MiCommplatform.setNextPayAnswer(-18004);
		assertEquals("102", pay("1")[0]);
	}

	@Test
	public void payWithoutPlatIndexToastsAndFails() throws Exception {
		// Charge point "2" is expected to fail with 101 and leave 支付失败 as the latest toast.
		assertEquals("101", pay("2")[0]);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}
}
