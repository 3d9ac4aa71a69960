// Stand-in for the token of Tencent's QQ login SDK (a sign-in service, not rebuilt).
package com.tencent.connect;

public class QQToken {
    final String openId;

    public QQToken(String openId) {
        this.openId = openId;
    }
}
