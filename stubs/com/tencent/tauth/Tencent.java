// Stand-in for Tencent's QQ login SDK (a sign-in service, not rebuilt): one instance per app id,
// whose login signs in at once with values made from the app id; an app id that is not a number
// is refused.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.QQToken;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final Map<String, Tencent> INSTANCES = new HashMap<String, Tencent>();
    private final String appId;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (appId == null || !appId.matches("\\d+")) {
            listener.onError(new UiError(-6, "invalid appid", String.valueOf(appId)));
            return;
        }
        String id = UUID.nameUUIDFromBytes(("openid:" + appId).getBytes()).toString()
                .replace("-", "").toUpperCase();
        try {
            JSONObject response = new JSONObject().put("ret", 0).put("openid", id)
                    .put("pf", "qq_m_android").put("expires_in", "7776000")
                    .put("pay_token", token()).put("pfkey", token()).put("access_token", token());
            openId = id;
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), ""));
        }
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    public boolean isSessionValid() {
        return openId != null;
    }

    public void logout(Context context) {
        openId = null;
    }

    public String getOpenId() {
        return openId;
    }

    public QQToken getQQToken() {
        return new QQToken(openId);
    }
}
