// Stand-in for the GoGame SMS pay SDK's init listener (a billing service, not rebuilt).
package cn.gogaming.sms.sdk.openapi;

public interface SdkInitListener {
    void onSdkInitFinish();

    void onSdkInitFailed(int errorCode, String msg);
}
