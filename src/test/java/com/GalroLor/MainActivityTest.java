/*
 * Drives MainActivity's static Unity entry points under Robolectric and checks the
 * UnitySendMessage replies in order. Calls go through UnityHost.run, and messages() lists each
 * reply as "object.method:message". The SIM state set with sim() decides whether initSDK succeeds.
 * GoGameSmsSDK.setPaysForTest decides whether a payment completes, and it is reset in finally so
 * later tests start with payments failing.
 */
package com.GalroLor;

import static com.unity3d.player.UnityHost.call;
import static com.unity3d.player.UnityHost.messages;
import static com.unity3d.player.UnityHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import cn.gogaming.sms.sdk.openapi.GoGameSmsSDK;

import com.unity3d.player.UnityHost;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Target object and method shared by every reply; each expected message is this prefix plus
     * the payload.
     */
    private static final String SMS = "SmsFeesPay(Clone).SmsMsg:";
    private MainActivity activity;

    @Before
    public void open() {
        activity = UnityHost.open(MainActivity.class);
    }

    private void sim(int state) {
        // Robolectric's TelephonyManager shadow then reports this SIM state to MainActivity.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(state);
    }

    @Test
    public void initSdkFinishesWithSimAndReportsMissingImsi() {
        // The first initSDK runs with the default SIM state and reports onSdkInitFinish; after the
        // SIM is set absent, the same call reports CODE_NOT_IMSI.
        run(MainActivity::initSDK);
        sim(TelephonyManager.SIM_STATE_ABSENT);
        run(MainActivity::initSDK);
        assertEquals(Arrays.asList(SMS + "onSdkInitFinish", SMS + "CODE_NOT_IMSI"), messages());
    }

    @Test
    public void payEchoesThePriceThenTheResult() {
        // Trace: with no SIM, init fails and Pay(600) echoes the price, then SDK_NOT_INIT. With
        // the SIM ready, init succeeds and Pay(600) echoes, then PAY_FAIL. With
        // setPaysForTest(true), Pay(100) echoes and ends with onSmsPayFinish.
        sim(TelephonyManager.SIM_STATE_ABSENT);
        run(MainActivity::initSDK);
        run(() -> MainActivity.Pay(600));
        sim(TelephonyManager.SIM_STATE_READY);
        run(MainActivity::initSDK);
        run(() -> MainActivity.Pay(600));
        GoGameSmsSDK.setPaysForTest(true);
        try {
            run(() -> MainActivity.Pay(100));
        } finally {
            GoGameSmsSDK.setPaysForTest(false);
        }
        assertEquals(Arrays.asList(SMS + "CODE_NOT_IMSI", SMS + "支付价格-->600", SMS + "SDK_NOT_INIT",
                SMS + "onSdkInitFinish", SMS + "支付价格-->600", SMS + "PAY_FAIL",
                SMS + "支付价格-->100", SMS + "onSmsPayFinish"), messages());
    }

    @Test
    public void checkNetIsTrueOnlyWithAConnectedNetwork() {
        // Robolectric starts with a connected active network; clearing the active network info
        // turns checkNet false.
        assertTrue(call(MainActivity::checkNet));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(call(MainActivity::checkNet));
    }
}
