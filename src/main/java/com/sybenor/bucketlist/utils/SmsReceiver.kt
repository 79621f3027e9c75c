/*
 * Receives SMS broadcasts and, for each message part in the pdus extra, strips every non-digit
 * from the body and hands the digits to the shared static listener. The listener is a single
 * companion field, so only whichever caller set it last gets the numbers; with none set, messages
 * are parsed and dropped.
 */
package com.sybenor.bucketlist.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage

class SmsReceiver : BroadcastReceiver() {
    private var phoneNumber: String? = ""
    override fun onReceive(context: Context?, intent: Intent) {
        val myBundle = intent.extras!!
        val pdus = myBundle["pdus"] as Array<Any>?
        for (i in pdus!!.indices) {
            val smsMessage: SmsMessage = SmsMessage.createFromPdu(pdus[i] as ByteArray)
            val sender: String = smsMessage.displayOriginatingAddress
            val messageBody: String = smsMessage.messageBody
            phoneNumber = messageBody.replace("[^0-9]".toRegex(), "")

            //Pass the message text to interface
            if (listener != null) {
                listener!!.onSmsReceived(phoneNumber)
            }
        }
    }

    companion object {
        @JvmField
        var listener: SmsListener? = null
    }
}
