/*
 * Mutable holder for one cart line: a device, the package chosen for it, its price text, month
 * count, validity text and removal flag. The checkout adapter reads these fields to fill a row. On
 * user taps it writes the price, months, validity text and removed flag back. Three constructors
 * fill progressively more fields. Fields that a shorter constructor leaves out keep Java defaults
 * (null, 0, false, 0.0) until a setter runs.
 */
package psd.braccl.eyedoora.Temp;

public class CartInfo {
    public String deviceId;
    public String deviceName;
    public String packageId;
    public String packageName;
    /**
     * Price kept as display text; the adapter writes it as "BDT " followed by a number, e.g. "BDT
     * 500.0", and parses it back on each month change.
     */
    public String packageTaka;
    public String packageValidityDays;
    /**
     * The adapter keeps this within 1 to 12 and shows 30 times it as the validity in days.
     */
    public int packageValidityMonth;
    public String validityText;
    /**
     * Set true when the row's cross is tapped; the entry itself stays in the list.
     */
    public boolean isRemoved;
    /**
     * Price of one month, added to or taken from packageTaka on each month step, so packageTaka
     * stays equal to this times the month count if the two start in step.
     */
    public double singlePackageTaka;
    public double packageVat;

    /**
     * Leaves validityText, prevPackageId and the numeric fields at their defaults, so a month step
     * adds or subtracts 0 from the price until setSinglePackageTaka is called.
     */
    public CartInfo(String deviceId, String packageId, String deviceName, String packageName, String packageTaka, String packageValidityDays, int packageValidityMonth) {
        this.deviceId = deviceId;
        this.packageId = packageId;
        this.deviceName = deviceName;
        this.packageName = packageName;
        this.packageTaka = packageTaka;
        this.packageValidityDays = packageValidityDays;
        this.packageValidityMonth = packageValidityMonth;
    }

    /**
     * As above, plus the validity text shown for the package.
     */
    public CartInfo(String deviceId, String packageId, String deviceName, String packageName, String packageTaka, String packageValidityDays, int packageValidityMonth, String validityText) {
        this.deviceId = deviceId;
        this.packageId = packageId;
        this.deviceName = deviceName;
        this.packageName = packageName;
        this.packageTaka = packageTaka;
        this.packageValidityDays = packageValidityDays;
        this.packageValidityMonth = packageValidityMonth;
        this.validityText = validityText;
    }

    /**
     * Fills every field, including the previous package id and the update marker that are declared
     * further down.
     */
    public CartInfo(String deviceId, String packageId, String deviceName, String packageName, String packageTaka, String packageValidityDays, int packageValidityMonth, String validityText, boolean isRemoved, double singlePackageTaka, double packageVat, String prevPackageId, int isUpdated) {
        this.deviceId = deviceId;
        this.packageId = packageId;
        this.deviceName = deviceName;
        this.packageName = packageName;
        this.packageTaka = packageTaka;
        this.packageValidityDays = packageValidityDays;
        this.packageValidityMonth = packageValidityMonth;
        this.validityText = validityText;
        this.isRemoved = isRemoved;
        this.singlePackageTaka = singlePackageTaka;
        this.packageVat = packageVat;
        this.prevPackageId = prevPackageId;
        this.isUpdated = isUpdated;
    }

    /**
     * Declared after the constructors but set only by the full constructor or by the setters.
     */
    public String prevPackageId;
    public int isUpdated;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getIsUpdated() {
        return isUpdated;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageTaka() {
        return packageTaka;
    }

    public String getPackageValidityDays() {
        return packageValidityDays;
    }

    public int getPackageValidityMonth() {
        return packageValidityMonth;
    }

    public double getPackageVat()
    {
        return packageVat;
    }

    public String getPrevPackageId() {
        return prevPackageId;
    }

    public double getSinglePackageTaka()
    {
        return singlePackageTaka;
    }

    public String getValidityText() {
        return validityText;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIsUpdated(int isUpdated) {
        this.isUpdated = isUpdated;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageTaka(String packageTaka) {
        this.packageTaka = packageTaka;
    }

    public void setPackageValidityDays(String packageValidityDays) {
        this.packageValidityDays = packageValidityDays;
    }

    public void setPackageValidityMonth(int packageValidityMonth) {
        this.packageValidityMonth = packageValidityMonth;
    }

    public void setPackageVat(double packageVat)
    {
        this.packageVat = packageVat;
    }

    public void setPrevPackageId(String prevPackageId) {
        this.prevPackageId = prevPackageId;
    }

    /**
     * The setter name differs from the isRemoved field; isRemoved() is its getter.
     */
    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public void setSinglePackageTaka(double singlePackageTaka) {
        this.singlePackageTaka = singlePackageTaka;
    }

    public void setValidityText(String validityText) {
        this.validityText = validityText;
    }
}
