/*
 * Holds one subscription package's details for a camera as a plain object whose public fields can
 * be read or written directly or through the matching getters and setters. Callers pick one of the
 * two full constructors by the order of the last three arguments. One stores fullDays and the
 * other stores packagePriority, and the field not passed keeps its default 0. PackageInfoAdapter
 * reads these values to fill one list row, using fullDays as the progress maximum and expireDays
 * as the progress. Nothing is checked or derived here, so whatever the caller passes is shown as
 * given.
 */
package psd.braccl.eyedoora.Temp;

public class PackageInfo {
    /**
     * Cost, validity length and dates are kept as strings and displayed verbatim; none is parsed
     * here, so any format the caller supplies passes through unchanged.
     */
    public String cameraId, cameraName, deviceUniquePackageId, packageId, packageName, packageCost, packageValidityDays, startDate, endDate, expireNotice;
    /**
     * expireDays and fullDays become the row progress bar's value and maximum; packagePriority is
     * set only by the second full constructor or its setter.
     */
    public int expireDays, fullDays, packagePriority;
    public boolean isActivated;
    public boolean isExpired;

    /**
     * Full constructor that records fullDays and leaves packagePriority at 0; the trailing order
     * (isActivated, fullDays, isExpired) separates it from the next overload, so a call ending
     * (..., true, 30, false) lands here.
     */
    public PackageInfo(String cameraId, String cameraName, String deviceUniquePackageId, String packageId, int expireDays, String packageName, String packageCost, String packageValidityDays, String startDate, String endDate, String expireNotice, boolean isActivated, int fullDays, boolean isExpired) {
        this.cameraId = cameraId;
        this.cameraName = cameraName;
        this.deviceUniquePackageId = deviceUniquePackageId;
        this.packageId = packageId;
        this.packageName = packageName;
        this.packageCost = packageCost;
        this.packageValidityDays = packageValidityDays;
        this.startDate = startDate;
        this.endDate = endDate;
        this.expireNotice = expireNotice;
        this.isActivated = isActivated;
        this.isExpired = isExpired;
        this.expireDays = expireDays;
        this.fullDays = fullDays;
    }

    /**
     * Overload ending in (isActivated, isExpired, packagePriority): fullDays is never assigned and
     * stays 0 unless setFullDays is called before the object reaches the adapter, which uses it as
     * the progress maximum.
     */
    public PackageInfo(String cameraId, String cameraName, String deviceUniquePackageId, String packageId, int expireDays, String packageName, String packageCost, String packageValidityDays, String startDate, String endDate, String expireNotice, boolean isActivated, boolean isExpired, int packagePriority) {
        this.cameraId = cameraId;
        this.cameraName = cameraName;
        this.deviceUniquePackageId = deviceUniquePackageId;
        this.packageId = packageId;
        this.packageName = packageName;
        this.packageCost = packageCost;
        this.packageValidityDays = packageValidityDays;
        this.startDate = startDate;
        this.endDate = endDate;
        this.expireNotice = expireNotice;
        this.isActivated = isActivated;
        this.isExpired = isExpired;
        this.expireDays = expireDays;
        this.packagePriority = packagePriority;
    }

    /**
     * Only the camera ID is set; every other string stays null, every number 0 and both flags
     * false until setters fill them, and the adapter binds whatever is stored.
     */
    public PackageInfo(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getCameraName() {
        return cameraName;
    }

    public String getDeviceUniquePackageId() {
        return deviceUniquePackageId;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public String getExpireNotice() {
        return expireNotice;
    }

    public int getFullDays() {
        return fullDays;
    }

    public String getPackageCost() {
        return packageCost;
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

    public String getPackageValidityDays() {
        return packageValidityDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public boolean isActivated() {
        return isActivated;
    }

    /**
     * In PackageInfoAdapter this flag decides whether the row gets the red progress drawable and
     * the alternate background.
     */
    public boolean isExpired() {
        return isExpired;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setDeviceUniquePackageId(String deviceUniquePackageId) {
        this.deviceUniquePackageId = deviceUniquePackageId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public void setExpireNotice(String expireNotice) {
        this.expireNotice = expireNotice;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    /**
     * Needed after the second full constructor or the camera-only one, since neither assigns
     * fullDays.
     */
    public void setFullDays(int fullDays) {
        this.fullDays = fullDays;
    }

    public void setPackageCost(String packageCost) {
        this.packageCost = packageCost;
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

    public void setPackageValidityDays(String packageValidityDays) {
        this.packageValidityDays = packageValidityDays;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
