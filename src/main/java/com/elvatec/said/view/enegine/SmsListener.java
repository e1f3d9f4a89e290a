/*
 * Pulls a verification code out of a received SMS body and passes it to onSuccess.
 */
package com.elvatec.said.view.enegine;

import android.telephony.SmsMessage;

public class SmsListener implements SMSHandler {


    @Override
    public void onSmsReceived(SmsMessage smsMessage) {
        String confirm = smsMessage.getMessageBody();
        if (confirm.contains("丝易美")) {//match this message.
            // The code is the text between the first colon and the first comma, so
            // "code:4821,valid" gives "4821"; if either mark is missing, nothing is reported.
            int start = confirm.indexOf(":");
            int end = confirm.indexOf(",");
            if (-1 != start && -1 != end) {
                String captcha = confirm.substring(start + 1, end);
                onSuccess(captcha);
            }
        }
    }

    @Override
    public void onSuccess(String captcha) {

    }
}
