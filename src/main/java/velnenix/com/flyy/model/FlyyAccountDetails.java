/*
 * Holds one payout account record (name, number, ifsc, account type, UPI id and numeric id). Gson
 * fills it from the JSON keys given by @SerializedName, and it can be written to an Android
 * Parcel. The Parcel constructor and writeToParcel form a single format and must stay in step: the
 * same fields, in the same order, with the same presence byte in front of id.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyAccountDetails implements Parcelable {

    /**
     * Android uses this creator to rebuild instances, and to allocate arrays of them, when reading
     * from a Parcel.
     */
    public static final Creator<FlyyAccountDetails> CREATOR = new Creator<FlyyAccountDetails>() {
        @Override
        public FlyyAccountDetails createFromParcel(Parcel in) {
            return new FlyyAccountDetails(in);
        }

        @Override
        public FlyyAccountDetails[] newArray(int size) {
            return new FlyyAccountDetails[size];
        }
    };
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("ifsc")
    @Expose
    private String ifsc;
    @SerializedName("ac_type")
    @Expose
    private String ac_type;
    /**
     * The JSON key is upi_id, while the field and its accessors are named upi.
     */
    @SerializedName("upi_id")
    @Expose
    private String upi;
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Reads in exactly the order writeToParcel wrote: the id flag byte, then ac_type, number,
     * ifsc, name and upi.
     */
    public FlyyAccountDetails(Parcel in) {
        // A 0 flag means id was null and no int follows. Calling readInt here anyway would consume
        // four bytes that belong to ac_type and shift every later string.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        ac_type = in.readString();
        number = in.readString();
        ifsc = in.readString();
        name = in.readString();
        upi = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because id is a boxed Integer, a flag byte records null. For id = 7 the parcel gets 1
        // followed by 7; for null it gets only 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(ac_type);
        dest.writeString(number);
        dest.writeString(ifsc);
        dest.writeString(name);
        dest.writeString(upi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAc_type() {
        return ac_type;
    }

    public Integer getId() {
        return id;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUpi() {
        return upi;
    }

    public void setAc_type(String ac_type) {
        this.ac_type = ac_type;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }
}
