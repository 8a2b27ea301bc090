/*
 * Holds the description of a package together with the user's status for it as public fields,
 * nearly all Strings, each with a getter and setter that store or return the value unchanged.
 * Counts, day spans, dates and money amounts are all kept as text, so a caller doing arithmetic or
 * date comparison has to parse them itself. The one numeric field is is_expired, an int that
 * starts at 0.
 */
package psd.braccl.eyedoora.Model;

/**
 * Contains package properties and user package status like package expire date;
 */
public class SeemoPackage
{
    /**
     * Identifiers and names of the package and product; they are held as text and nothing here
     * checks their format.
     */
    public String device_pack_UUID;
    public String product_name;
    public String package_name;
    public String package_UUID;

    /**
     * Feature limits and flags, such as user count and storage days, are Strings, so "0", an empty
     * string and null stay distinct values here.
     */
    public String no_of_user;
    public String two_way_comn;
    public String img_store_day;
    public String buffer_day;
    public String video_store_day;
    public String motion_notify;
    public String call_center;
    /**
     * Status fields; the remaining amount, the start and expiry dates and the validity are stored
     * as received, with no date parsing or ordering check.
     */
    public String remains;
    public String expire_date;
    public String start_date;
    public String validity;
    /**
     * The only int field, so it reads 0 when nothing has set it, while the String fields read
     * null.
     */
    public int is_expired;

    /**
     * Charges are held as Strings, so totals like price plus vat plus shipping need parsing by the
     * caller; a null or non-numeric value would fail there, not here.
     */
    public String package_price;
    public String vat;
    public String shipping_charge;
    public String install_free;
    public String insurance_amount;

    public String getDevice_pack_UUID() {
        return device_pack_UUID;
    }

    public void setDevice_pack_UUID(String device_pack_UUID) {
        this.device_pack_UUID = device_pack_UUID;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getNo_of_user() {
        return no_of_user;
    }

    public void setNo_of_user(String no_of_user) {
        this.no_of_user = no_of_user;
    }

    public String getTwo_way_comn() {
        return two_way_comn;
    }

    public void setTwo_way_comn(String two_way_comn) {
        this.two_way_comn = two_way_comn;
    }

    public String getImg_store_day() {
        return img_store_day;
    }

    public void setImg_store_day(String img_store_day) {
        this.img_store_day = img_store_day;
    }

    public String getBuffer_day() {
        return buffer_day;
    }

    public void setBuffer_day(String buffer_day) {
        this.buffer_day = buffer_day;
    }

    public String getVideo_store_day() {
        return video_store_day;
    }

    public void setVideo_store_day(String video_store_day) {
        this.video_store_day = video_store_day;
    }

    public String getMotion_notify() {
        return motion_notify;
    }

    public void setMotion_notify(String motion_notify) {
        this.motion_notify = motion_notify;
    }

    public String getCall_center() {
        return call_center;
    }

    public void setCall_center(String call_center) {
        this.call_center = call_center;
    }

    public String getRemains() {
        return remains;
    }

    public void setRemains(String remains) {
        this.remains = remains;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getPackage_price() {
        return package_price;
    }

    public void setPackage_price(String package_price) {
        this.package_price = package_price;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getShipping_charge() {
        return shipping_charge;
    }

    public void setShipping_charge(String shipping_charge) {
        this.shipping_charge = shipping_charge;
    }

    public String getInstall_free() {
        return install_free;
    }

    public void setInstall_free(String install_free) {
        this.install_free = install_free;
    }

    public String getInsurance_amount() {
        return insurance_amount;
    }

    public void setInsurance_amount(String insurance_amount) {
        this.insurance_amount = insurance_amount;
    }

    public String getPackage_UUID() {
        return package_UUID;
    }

    public void setPackage_UUID(String package_UUID) {
        this.package_UUID = package_UUID;
    }

    /**
     * Returns validity as stored, independent of start_date and expire_date; nothing here keeps
     * them in step.
     */
    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }


    /**
     * Returns 0 if setIs_expired was never called, since an int field cannot be null.
     */
    public int getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }


}
