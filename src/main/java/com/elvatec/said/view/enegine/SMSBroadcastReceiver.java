/*
 * Parses each SMS carried by an incoming broadcast into an SmsMessage and hands it to the listener
 * given through setSmsListener.
 */
package com.elvatec.said.view.enegine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

/**
 * Description :  自动读取短信验证码
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    public void setSmsListener(SmsListener smsListener) {
        this.listener = smsListener;
    }

    private SmsListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "pdus" extra holds one raw PDU per message segment, so a multi-part text reaches the
        // listener as several separate calls.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        for (Object pdu : pdus) {
            byte[] smsByte = (byte[]) pdu;
            SmsMessage smsMessage = SmsMessage.createFromPdu(smsByte);
            // If no listener has been set yet, the parsed messages are simply dropped.
            if (listener != null) {
                listener.onSmsReceived(smsMessage);
            }
        }
    }
}
