/*
 * Callback that delivers wallet data, or an error message on failure.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.externals.FlyySpecificWalletData;

public interface FlyyFetchWalletDataListener {

    public void onSuccess(FlyySpecificWalletData walletData);
    public void onFailure(String errorMsg);
}
