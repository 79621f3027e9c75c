/*
 * Completion callback for a Retrofit call, with either the response or the error.
 */
package velnenix.com.flyy.helpers;

import retrofit2.Response;

public interface FlyyOnNetworkCallCompleted {
    void onSuccess(Response response);

    void onFailure(Throwable t);
}
