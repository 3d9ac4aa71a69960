// Stand-in for the GoGame SMS pay SDK (a billing service, not rebuilt). Init needs a ready SIM;
// a pay answers unpaid unless a test has called setPaysForTest(true).
package cn.gogaming.sms.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class GoGameSmsSDK {
    private static final GoGameSmsSDK DEFAULT = new GoGameSmsSDK();
    private static boolean initialized;
    private static boolean pays;

    public static void initSDK(Activity activity, SdkInitListener listener) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        initialized = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        if (initialized) {
            listener.onSdkInitFinish();
        } else {
            listener.onSdkInitFailed(-1001, "no IMSI");
        }
    }

    public static GoGameSmsSDK getDefaultSDK() {
        return DEFAULT;
    }

    /** For tests only: whether a pay after init succeeds. */
    public static void setPaysForTest(boolean paid) {
        pays = paid;
    }

    public void smsPay(Activity activity, int price, SmsPayResultListener listener) {
        if (!initialized) {
            listener.onSmsPayFailture(-1005, "sdk not init");
        } else if (pays) {
            listener.onSmsPayFinish();
        } else {
            listener.onSmsPayFailture(-1004, "pay fail");
        }
    }
}
