/*
 * Handles the server's reply to verifying a Razorpay payment and reports the outcome to the
 * presenter's view with the payload. A successful result sends code 42. An unsuccessful one, or an
 * error, sends 51, and an error is also logged and shown as a toast.
 */
package com.sybenor.bucketlist.base

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.razorpay.PaymentData
import com.sybenor.bucketlist.models.server.PaymentVerificationResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.observers.DisposableSingleObserver
import org.json.JSONException
import org.json.JSONObject

class PaymentVerificationObserver(private val presenter: MainPresenter, private val payload: String,private val data: PaymentData) : DisposableSingleObserver<Any>() {
    override fun onSuccess(t: Any) {
        val response = t as PaymentVerificationResponse
        // A null result or a null success counts as failure, so it reports 51.
        if (response.result?.success == true) {
            presenter.view.handleResponse(42, payload,false)
        } else {
            presenter.view.handleResponse(51, payload,false)
        }
        val json = JSONObject()
        try {
            json.put("USER_ID", presenter.getUser()!!.userId)
            json.put("ORDER_ID", data.getOrderId())
            json.put("PAYMENTMODE", "ONLINE")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(e: Throwable) {
        ExceptionLogger.getLogger(this.javaClass).logException(e)
        // Subscribed on an IO thread, which has no Looper for a Toast
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(presenter.context, "Payment Exception", Toast.LENGTH_SHORT).show()
        }
        presenter.view.handleResponse(51, payload,false)
    }

}
