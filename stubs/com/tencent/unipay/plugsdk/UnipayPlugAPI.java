// Stand-in for Tencent Unipay's pay API (a billing service, not rebuilt): it answers unpaid
// unless a test has called setPaysForTest with the coins to save.
package com.tencent.unipay.plugsdk;

import android.app.Activity;
import android.os.RemoteException;

public class UnipayPlugAPI {
    private static int paidCoins;
    private IUnipayServiceCallBack callBack;
    private boolean bound;
    private String env = "test";
    private String offerId = "";

    public UnipayPlugAPI(Activity activity) {
    }

    /** For tests only: the coins a following recharge saves; 0 leaves it unpaid. */
    public static void setPaysForTest(int coins) {
        paidCoins = coins;
    }

    public void setCallBack(IUnipayServiceCallBack callBack) {
        this.callBack = callBack;
    }

    public void bindUnipayService() {
        bound = true;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setLogEnable(boolean enable) {
    }

    public void SaveGameCoinsWithoutNum(String openId, String payToken, String sessionId,
            String sessionType, String zoneId, String pf, String pfKey, String acctType,
            byte[] appResData) throws RemoteException {
        String order = " (env=" + env + ", offerId=" + offerId + ")";
        if (openId == null || openId.isEmpty()) {
            callBack.UnipayNeedLogin();
        } else if (!bound || appResData == null) {
            callBack.UnipayCallBack(-1, 0, 0, 0, 0, "service not ready" + order, "");
        } else if (paidCoins > 0) {
            callBack.UnipayCallBack(0, 0, 0, 0, paidCoins, "paid" + order, "");
        } else {
            callBack.UnipayCallBack(2, 0, 0, 0, 0, "unpaid" + order, "");
        }
    }
}
