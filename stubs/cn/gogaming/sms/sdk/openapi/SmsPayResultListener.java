// Stand-in for the GoGame SMS pay SDK's pay listener (a billing service, not rebuilt).
package cn.gogaming.sms.sdk.openapi;

public interface SmsPayResultListener {
    void onSmsPayFinish();

    void onSmsPayFailture(int errorCode, String msg);
}
