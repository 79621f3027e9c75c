/*
 * Bundles redemption account details: account type, number, ifsc, name and upi_id, all strings.
 * The constructor sets them once, and they can be changed afterwards through public fields or
 * setters. No annotations rename the fields, so any Gson output uses the field names as written.
 */
package velnenix.com.flyy.model;

public class FlyyRedemptionDetails {

    public String ac_type;
    public String number;
    public String ifsc;
    public String name;
    public String upi_id;

    /**
     * Stores the five arguments in parameter order with no checks, so null or empty values are
     * kept as given.
     */
    public FlyyRedemptionDetails(String ac_type, String number, String ifsc, String name, String upi_id) {
        this.ac_type = ac_type;
        this.number = number;
        this.ifsc = ifsc;
        this.name = name;
        this.upi_id = upi_id;
    }

    public String getAc_type() {
        return ac_type;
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

    public String getUpi_id() {
        return upi_id;
    }

    public void setAc_type(String ac_type) {
        this.ac_type = ac_type;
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

    public void setUpi_id(String upi_id) {
        this.upi_id = upi_id;
    }
}
