// Stand-in for Tencent's QQ user info API (a sign-in service, not rebuilt): answers with the
// signed-in user's nickname, made from the token's openid.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers before returning, whereas the real API answers after a network request.
     */
    public void getUserInfo(IUiListener listener) {
        if (token == null || token.openId == null) {
            listener.onError(new UiError(100030, "not logged in", ""));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0)
                    .put("nickname", "QQ" + token.openId.substring(0, 6)));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), ""));
        }
    }
}
