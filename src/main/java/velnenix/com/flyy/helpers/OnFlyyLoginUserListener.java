/*
 * Login callbacks: the external user id and token on success, or a message on failure.
 */
package velnenix.com.flyy.helpers;

public interface OnFlyyLoginUserListener {

    public void onLoginSuccess(String ext_uid, String token);

    public void onLoginFailure(String errorMessage);
}
