/*
 * Carries an event string and a value string between Android components as a Parcelable.
 * writeToParcel writes event and then value, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package velnenix.com.flyy.model.scratch;

import android.os.Parcel;
import android.os.Parcelable;

public class StaquModel implements Parcelable {

    public String event;
    public String value;

    /**
     * Android finds this public static CREATOR field by name when it rebuilds instances from a
     * Parcel.
     */
    public static final Creator<StaquModel> CREATOR = new Creator<StaquModel>() {
        @Override
        public StaquModel createFromParcel(Parcel in) {
            return new StaquModel(in);
        }

        @Override
        public StaquModel[] newArray(int size) {
            return new StaquModel[size];
        }
    };

    public StaquModel(String event, String value) {
        this.event = event;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; swapping these two lines swaps event and
        // value on the receiving side.
        dest.writeString(this.event);
        dest.writeString(this.value);
    }

    public StaquModel(Parcel in) {
        this.event = in.readString();
        this.value = in.readString();
    }

    public String getEvent() {
        return event;
    }

    public String getValue() {
        return value;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
