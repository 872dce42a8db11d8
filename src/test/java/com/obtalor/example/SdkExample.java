/*
 * A single Robolectric test walks a game through both SDKs and prints each step instead of
 * asserting: G1 to G7 use the game-center classes, and P1 to P5 drive PlatformMI. The servers
 * start first, and SdkAPI.init comes before any game-center call because those helpers read the
 * stored Context. Answers from asynchronous steps are read through Callback.await.
 */
package com.obtalor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformMI;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.net.AccountNet;
import com.obtalor.gamecenter.sdk.offline.net.AllParamNet;
import com.obtalor.gamecenter.sdk.offline.net.BasicParams;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

/** What a game does with the two SDKs, under Robolectric as the Android host: run by the README's example command. */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
	/** A game's callback: keeps each answer (code, msg, data) until the game takes it. */
	public static class Callback implements PaymentCallback {
		/**
		 * A thread-safe queue, so answers added from any thread reach the test thread in order.
		 */
		private final BlockingQueue<String[]> answers = new LinkedBlockingQueue<>();

		@Override
		public void onCallback(int code, String msg, String data) {
			answers.add(new String[] {String.valueOf(code), msg, data});
		}

		/** Runs the main looper, the host's part, until an answer has come. */
		public String[] await() throws InterruptedException {
			// Up to 100 rounds: each runs main-looper tasks due in the next 200 ms of looper time,
			// then waits up to 50 ms of real time, so it gives up after at least 5 s of real
			// waiting and 20 s of looper time.
			for (int i = 0; i < 100; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				String[] answer = answers.poll(50, TimeUnit.MILLISECONDS);
				if (answer != null) {
					return answer;
				}
			}
			throw new AssertionError("no callback came");
		}
	}

	public static Account account(String nickname, long lastLoginTime) {
		// Only nickname and lastLoginTime are set, the two fields the sort checks use.
		Account account = new Account();
		account.nickname = nickname;
		account.lastLoginTime = lastLoginTime;
		return account;
	}

	private static void print(String job, Object result) {
		// A String[] is an Object[], so a callback answer prints as [100, msg, data].
		System.out.println(job + ": " + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
	}

	private static String describe(Protocol<Account> protocol) {
		Account a = protocol.body;
		return "status " + protocol.head.status + ", uid " + a.getUid() + ", " + a.username + ", " + a.nickname + ", token "
				+ a.token + ", regTime " + a.regTime + ", loginTime " + a.loginTime;
	}

	@Test
	public void run() throws Exception {
		StubServers.start();
		Application app = RuntimeEnvironment.getApplication();
		SdkAPI.init(app);

		AccountNet accountNet = new AccountNet();
		Protocol<Account> reg = accountNet.quickReg();
		// The new uid is stored before the later calls so that their basic parameters carry it as
		// guid, as GameCenterTest checks.
		AccountUtils.setUid(reg.body.getUid());
		print("G1 quickReg", describe(reg));
		print("G2 login", describe(accountNet.login(reg.body.token)));
		print("G3 updateUser", accountNet.updateUser("Hero", "13800000000", reg.body.token));
		AllParamNet allParamNet = new AllParamNet();
		print("G4 getAllParam", allParamNet.getAllParam(reg.body.token));
		// Same day, so the second answer's day_count is expected to be one higher, as in
		// GameCenterTest.
		print("G4 getAllParam again", allParamNet.getAllParam(reg.body.token));
		print("G5 getUpdataParam", allParamNet.getUpdataParam());
		print("G6 getBasicParams", BasicParams.getBasicParams());
		List<Account> accounts = Arrays.asList(account("Cleo", 50), account("Bob", 100), account("Ann", 100));
		// Expected order: Ann, Bob, Cleo, with the newest lastLoginTime first and ties broken by
		// nickname.
		Collections.sort(accounts);
		print("G7 sort", accounts.get(0).nickname + ", " + accounts.get(1).nickname + ", " + accounts.get(2).nickname);

		PlatformMI.onCreateOfApplication(app);
		print("P1 onCreateOfApplication", "done");
		PlatformMI mi = new PlatformMI();
		Callback init = new Callback();
		// init answers through its own Callback; await runs the looper until that answer arrives.
		mi.init(Robolectric.buildActivity(Activity.class).setup().get(), init);
		print("P2 init", init.await());
		Callback login = new Callback();
		mi.login(false, login);
		print("P3 login", login.await());
		Callback certification = new Callback();
		mi.certification(certification);
		print("P4 certification", certification.await());
		Callback pay = new Callback();
		HashMap<String, Object> payment = new HashMap<>();
		payment.put("CHARGE_POINT", "1");
		mi.pay(payment, pay);
		print("P5 pay chargePoint_1", pay.await());
		// The same map and callback are reused: PlatformAdapter keeps the map itself, so changing
		// CHARGE_POINT after the first answer sets up the second pay, and the first await has
		// already taken the first answer.
		payment.put("CHARGE_POINT", "2");
		mi.pay(payment, pay);
		// The latest toast is read after the failed pay has answered.
		print("P5 pay chargePoint_2", Arrays.toString(pay.await()) + ", toast " + ShadowToast.getTextOfLatestToast());
	}
}
