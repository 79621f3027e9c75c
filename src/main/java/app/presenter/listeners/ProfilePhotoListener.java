/*
 * Handles a two-step profile photo change for a presenter. With kind 0, a successful upload (event
 * 154) carries the photo URL. That URL is put into a user record, serialized to JSON and sent as a
 * user update whose result goes to a new listener of kind 1, which resets the profile view on
 * success. In both steps event 131 passes its data to the view as an error, and other events are
 * ignored.
 */
package app.presenter.listeners;

import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.server.ServerUser;
import com.sybenor.bucketlist.profile.presenter.ProfilePresenter;
import com.sybenor.bucketlist.utils.Utility;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class ProfilePhotoListener implements SybenorEventListener {
    // 0 handles the uploaded photo, any other value the result of the user update
    public final int kind;
    public final ProfilePresenter presenter;

    public ProfilePhotoListener(ProfilePresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void onEvent(int event, Object data) {
        switch (this.kind) {
            case 0:
                ProfilePresenter owner = this.presenter;
                if (event == 154) {
                    owner.getRepository().getCurrentUser().getUserId();
                    ServerUser summary = new ServerUser();
                    String value = (String) data;
                    summary.setPropicUrl(value);
                    owner.getView().showStatusMessage(value);
                    // Only the photo URL is set on the record before it is serialized.
                    value = Utility.toJson2(summary);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), value);
                    // Kind 1 makes the follow-up listener handle the update result instead of
                    // starting another update.
                    owner.getRepository().updateUser(body, new ProfilePhotoListener(owner, 1));
                } else if (event == 131) {
                    owner.getView().showError((String) data);
                }

                return;
            case 1:
                owner = this.presenter;
                if (event == 154) {
                    owner.getView().resetProfileView();
                } else if (event == 131) {
                    owner.getView().showError((String) data);
                }

                return;
            // Any kind other than 0 or 1 acts the same as kind 1.
            default:
                owner = this.presenter;
                if (event == 154) {
                    owner.getView().resetProfileView();
                } else if (event == 131) {
                    owner.getView().showError((String) data);
                }

        }
    }
}
