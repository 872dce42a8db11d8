/*
 * Robolectric tests of the game-center classes against StubServers: registration, login, user
 * update, the per-day and since-registration counters, the version check, basic parameters and
 * account sorting. Several checks hinge on static Global state, which the tests set directly to
 * fix the time.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obtalor.example.SdkExample;
import com.obtalor.gamecenter.sdk.acc.AccUserLoginData;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.net.AccountNet;
import com.obtalor.gamecenter.sdk.offline.net.AllParamNet;
import com.obtalor.gamecenter.sdk.offline.net.BasicParams;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
	/**
	 * Seconds in a day, 86400, matching Global's times in seconds.
	 */
	private static final long DAY = 24 * 60 * 60;
	private final AccountNet accountNet = new AccountNet();
	private final AllParamNet allParamNet = new AllParamNet();

	@Before
	public void setUp() throws Exception {
		StubServers.start();
		SdkAPI.init(RuntimeEnvironment.getApplication());
		// Global is static, so this clears a 307 left by an earlier test; the parameters test
		// relies on starting from a login type other than 307.
		Global.loginType = 0;
	}

	@Test
	public void quickRegGivesANewAccountAndSetsTheTimes() {
		Protocol<Account> reg = accountNet.quickReg();
		assertEquals(1, reg.head.status);
		assertNotNull(reg.body.getUid());
		assertNotNull(reg.body.token);
		// quickReg is expected to copy the answer's regTime into Global and its loginTime into
		// Global.curTime.
		assertEquals(reg.body.regTime, Global.getRegTime());
		assertEquals(reg.body.loginTime, Global.curTime);
	}

	@Test
	public void loginFindsTheTokensAccountAndNoneForAnUnknownToken() {
		Account account = accountNet.quickReg().body;
		Protocol<Account> login = accountNet.login(account.token);
		assertEquals(1, login.head.status);
		assertEquals(account.getUid(), login.body.getUid());
		// For an unknown token the server answers status 0 with no account fields, so the body is
		// expected to be null.
		Protocol<Account> unknown = accountNet.login("no-such-token");
		assertEquals(0, unknown.head.status);
		assertNull(unknown.body);
	}

	@Test
	public void updateUserChangesTheNickname() throws Exception {
		Account account = accountNet.quickReg().body;
		// An empty phone is sent as is; the server keeps a key that is present even when it is
		// empty.
		assertEquals(1, new JSONObject(accountNet.updateUser("Hero", "", account.token)).getInt("status"));
		assertEquals("Hero", accountNet.login(account.token).body.nickname);
	}

	private JSONObject allParam() throws Exception {
		return new JSONObject(allParamNet.getAllParam("token"));
	}

	@Test
	public void getAllParamCountsTheLoginsOfEachDay() throws Exception {
		// A fixed curTime pins the day; the server echoes day_count and reg_count from the
		// request, so these counts come from AllParamNet itself.
		Global.curTime = 1765886400L;
		Global.setRegTime(Global.curTime);
		assertEquals(1, allParam().getInt("day_count"));
		// A second call on the same day gives 2; moving curTime on by a day resets the count to 1.
		assertEquals(2, allParam().getInt("day_count"));
		Global.curTime += DAY;
		assertEquals(1, allParam().getInt("day_count"));
	}

	@Test
	public void regCountBucketsTheDaysSinceRegistration() throws Exception {
		Global.setRegTime(1765886400L);
		// Pairs of {days since registration, expected reg_count}: up to 4 they match, 7 still
		// gives 4 and 8 gives 5; for 7, curTime = regTime + 7 × 86400 = regTime + 604800.
		int[][] daysToBucket = {{0, 0}, {1, 1}, {3, 3}, {4, 4}, {7, 4}, {8, 5}};
		for (int[] c : daysToBucket) {
			Global.curTime = Global.getRegTime() + c[0] * DAY;
			assertEquals("days " + c[0], c[1], allParam().getInt("reg_count"));
		}
	}

	@Test
	public void versionCheckSendsTheAppsVersion() throws Exception {
		JSONObject answer = new JSONObject(allParamNet.getUpdataParam());
		assertEquals(1, answer.getInt("status"));
		// The server echoes the versionCode it is sent, so "1" is the app's own version code.
		assertEquals("1", answer.getString("versionCode"));
	}

	@Test
	public void basicParamsDescribeTheAppAndThe307Login() throws Exception {
		AccountUtils.setUid("42");
		JSONObject params = BasicParams.getBasicParams();
		assertEquals("com.obtalor.gamecenter.sdk", params.getString("package_name"));
		assertEquals("10001", params.getString("app_id"));
		assertEquals("42", params.getString("guid"));
		// The uuid must be the same across two calls.
		assertEquals(params.getString("uuid"), BasicParams.getBasicParams().getString("uuid"));
		// With a login type other than 307, no username is sent.
		assertFalse(params.has("username"));

		// With 307 and AccUserLoginData filled, username, server_id and third_plat are expected to
		// come from its platUserName, serverID and platType.
		Global.loginType = 307;
		AccUserLoginData.getInstance().setPlatUserName("player");
		AccUserLoginData.getInstance().setServerID("7");
		AccUserLoginData.getInstance().setPlatType("mi");
		params = BasicParams.getBasicParams();
		assertEquals("player", params.getString("username"));
		assertEquals("7", params.getString("server_id"));
		assertEquals("mi", params.getString("third_plat"));
	}

	@Test
	public void accountsSortNewestFirstThenByNickname() {
		List<Account> accounts = Arrays.asList(SdkExample.account("Cleo", 50), SdkExample.account("Bob", 100),
				SdkExample.account("Ann", 100));
		Collections.sort(accounts);
		// Newest lastLoginTime first (100 before 50), with ties broken by nickname, so Ann comes
		// before Bob.
		assertEquals("Ann", accounts.get(0).nickname);
		assertEquals("Bob", accounts.get(1).nickname);
		assertEquals("Cleo", accounts.get(2).nickname);
	}
}
