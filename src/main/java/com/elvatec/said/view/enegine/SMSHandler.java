/*
 * Callbacks for a received SMS and the code taken from it.
 */
package com.elvatec.said.view.enegine;

import android.telephony.SmsMessage;

public interface SMSHandler {
    //短信接收
    void onSmsReceived(SmsMessage smsMessage);

    //短信验证码正常获取
    void onSuccess(String captcha);

}
