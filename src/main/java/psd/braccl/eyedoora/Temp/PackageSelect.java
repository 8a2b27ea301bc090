/*
 * Describes one purchasable package in a selection list: an ID, display name, display price string
 * and validity string, plus numeric price, VAT and a priority. Two flags carry row state:
 * isSelected, set by the constructor or setter and read by PackageSelectAdapterNew to choose the
 * row's status label, and isAlreadyActivated, which the constructor leaves false until
 * setAlreadyActivated is called.
 */
package psd.braccl.eyedoora.Temp;

public class PackageSelect {

    /**
     * packageTaka is the text shown in the row, while the numeric price sits separately in
     * singlePackageTaka; nothing here keeps the two in step.
     */
    public String packageId, packageName, packageTaka, packageValidityDays;
    public boolean isSelected;
    /**
     * Both values are stored as given, and no total with VAT is computed in this class.
     */
    public double singlePackageTaka, vat;
    public boolean isAlreadyActivated;
    public int packagePriority;

    public PackageSelect(String packageId, String packageName, String packageTaka, String packageValidityDays, boolean isSelected, double singlePackageTaka, double vat, int packagePriority) {
        this.packageId = packageId;
        this.packageName = packageName;
        this.packageTaka = packageTaka;
        this.packageValidityDays = packageValidityDays;
        this.isSelected = isSelected;
        this.singlePackageTaka = singlePackageTaka;
        this.vat = vat;
        this.packagePriority = packagePriority;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPackagePriority() {
        return packagePriority;
    }

    public String getPackageTaka() {
        return packageTaka;
    }

    public String getPackageValidityDays() {
        return packageValidityDays;
    }

    public double getSinglePackageTaka() {
        return singlePackageTaka;
    }

    public double getVat() {
        return vat;
    }

    public boolean isAlreadyActivated() {
        return isAlreadyActivated;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlreadyActivated(boolean alreadyActivated) {
        isAlreadyActivated = alreadyActivated;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackagePriority(int packagePriority) {
        this.packagePriority = packagePriority;
    }

    public void setPackageTaka(String packageTaka) {
        this.packageTaka = packageTaka;
    }

    public void setPackageValidityDays(String packageValidityDays) {
        this.packageValidityDays = packageValidityDays;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSinglePackageTaka(double singlePackageTaka) {
        this.singlePackageTaka = singlePackageTaka;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

}
