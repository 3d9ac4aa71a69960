/*
 * Exercises QQLogin's static Unity entry points: the login replies, logout on a second Login, the
 * error toast for the app id "YOUR_APP_ID", and recharge in the release and test environments.
 * login() sets the app id and then logs in; the payment tests need it before SetPaymentEnvironment
 * and Recharge. recharge() clears the log, requires exactly one reply and returns that reply's
 * JSON.
 */
package com.example.qqforunitytest;

import static com.unity3d.player.UnityHost.messages;
import static com.unity3d.player.UnityHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {
    /**
     * Unity object prefix shared by every reply; a method name and a colon follow it.
     */
    private static final String OBJ = "QQLoginObj.";
    private QQLogin activity;

    @Before
    public void open() {
        activity = UnityHost.open(QQLogin.class);
    }

    /**
     * SetAPPID has to run before Login, which uses the id set here.
     */
    private static void login(String appId) {
        run(() -> QQLogin.SetAPPID(appId));
        run(QQLogin::Login);
    }

    private static String recharge() throws Exception {
        ShadowLog.clear();
        run(QQLogin::Recharge);
        assertEquals(1, messages().size());
        // Removing OBJ plus "RechargeCallBack:" leaves only the JSON payload.
        return messages().get(0).substring((OBJ + "RechargeCallBack:").length());
    }

    @Test
    public void activityOpensWithItsOptionsMenu() {
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(1, UnityHost.optionsMenuItems(activity));
    }

    @Test
    public void loginSendsTheLoginJsonThenTheNicknameAndASecondLoginLogsOut() throws Exception {
        login("100001");
        assertEquals(2, messages().size());
        // The first reply is LoginSuccessCallBack with JSON whose openid must equal the session's.
        String json = messages().get(0).substring((OBJ + "LoginSuccessCallBack:").length());
        String openid = new JSONObject(json).getString("openid");
        assertEquals(QQLogin.mTencent.getOpenId(), openid);
        // The second reply is "QQ" plus the first six characters of that openid; for example,
        // openid "ABCDEF123" gives "QQABCDEF".
        assertEquals(OBJ + "QQNameCallBack:QQ" + openid.substring(0, 6), messages().get(1));

        // Login with a valid session ends it and sends nothing more, so the reply count stays 2.
        run(QQLogin::Login);
        assertFalse(QQLogin.mTencent.isSessionValid());
        assertEquals(2, messages().size());
    }

    @Test
    public void loginWithTheDefaultAppIdShowsTheErrorToast() {
        login("YOUR_APP_ID");
        // With this app id nothing reaches Unity; only a toast starting 登录错误:code: appears.
        assertEquals(Collections.emptyList(), messages());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录错误:code:"));
    }

    @Test
    public void paymentEnvironmentBindsThePayApiWithTheCoinIcon() throws Exception {
        login("100002");
        run(() -> QQLogin.SetPaymentEnvironment("release"));
        // appResData is a private static byte array read by reflection; its first four bytes must
        // be the PNG signature, 0x89 then "PNG".
        Field icon = QQLogin.class.getDeclaredField("appResData");
        icon.setAccessible(true);
        byte[] png = (byte[]) icon.get(null);
        assertEquals("\u0089PNG", new String(Arrays.copyOf(png, 4), "ISO-8859-1"));
        // resultMsg names what the pay API received: "release" passes through, "sandbox" becomes
        // "test", and offerId equals the app id given to SetAPPID.
        assertEquals("unpaid (env=release, offerId=100002)", new JSONObject(recharge()).getString("resultMsg"));

        run(() -> QQLogin.SetPaymentEnvironment("sandbox"));
        assertEquals("unpaid (env=test, offerId=100002)", new JSONObject(recharge()).getString("resultMsg"));
    }

    @Test
    public void rechargeSendsTheResultCodeAndSavedCoins() throws Exception {
        login("100003");
        run(() -> QQLogin.SetPaymentEnvironment("test"));
        JSONObject unpaid = new JSONObject(recharge());
        // A recharge without payment gives resultCode 2 and saveNum 0; with setPaysForTest(60) it
        // gives 0 and 60.
        assertEquals(2, unpaid.getInt("resultCode"));
        assertEquals(0, unpaid.getInt("saveNum"));

        UnipayPlugAPI.setPaysForTest(60);
        try {
            JSONObject paid = new JSONObject(recharge());
            assertEquals(0, paid.getInt("resultCode"));
            assertEquals(60, paid.getInt("saveNum"));
        } finally {
            // Reset in finally so later recharges are unpaid again.
            UnipayPlugAPI.setPaysForTest(0);
        }
    }
}
