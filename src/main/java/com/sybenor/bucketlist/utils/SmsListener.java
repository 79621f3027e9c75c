/*
 * A single-method callback that hands one string to its implementer when an SMS arrives.
 */
package com.sybenor.bucketlist.utils;

public interface SmsListener
{
    void onSmsReceived(String time);
}
