/*
 * Handles the reply to a gift card purchase sent by GiftCardBuyClickListener, closing the progress
 * dialog and passing the resulting order to that listener's bought callback.
 */
package velnenix.com.flyy.helpers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import velnenix.com.flyy.model.FlyyGiftCardOrder

internal class GiftCardBuyCallback(private val listener: GiftCardBuyClickListener) : Callback<FlyyGiftCardOrder> {
    override fun onFailure(call: Call<FlyyGiftCardOrder>, t: Throwable) { t.printStackTrace(); FlyyUtility.hideProgressDialog(); listener.bought.onGiftCardBought(FlyyGiftCardOrder(false, "No Internet Connection")) }
    /**
     * Wallet data is refreshed only when the body reports success, but bought is called either way
     * and may receive a null body.
     */
    override fun onResponse(call: Call<FlyyGiftCardOrder>, response: Response<FlyyGiftCardOrder>) { FlyyUtility.hideProgressDialog(); if (response.isSuccessful && response.body()?.success == true) FlyyUtility.fetchWalletData(listener.context, listener.completed); listener.bought.onGiftCardBought(response.body()) }
}
