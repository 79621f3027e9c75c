/*
 * Reads the static configuration reply and passes its Android initialCoin value to the presenter's
 * view as a message. On error it logs the exception and shows a Payment Exception toast using the
 * presenter's context.
 */
package com.sybenor.bucketlist.base

import android.widget.Toast
import com.sybenor.bucketlist.models.server.StaticConfResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.observers.DisposableSingleObserver

class InitialCoinObserver(private val presenter: MainPresenter): DisposableSingleObserver<Any>() {
    override fun onSuccess(t: Any) {
        val response = t as StaticConfResponse
        presenter.view.showMessage(response.android.initialCoin)
    }

    override fun onError(e: Throwable) {
        ExceptionLogger.getLogger(this.javaClass).logException(e)
        Toast.makeText(presenter.context, "Payment Exception", Toast.LENGTH_SHORT).show()
    }

}
