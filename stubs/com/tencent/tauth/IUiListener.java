// Stand-in for Tencent's QQ login SDK listener (a sign-in service, not rebuilt).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
