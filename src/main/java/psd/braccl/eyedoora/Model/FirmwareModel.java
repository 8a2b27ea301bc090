/*
 * Carries the four values the firmware check sends, each set and read through plain accessors with
 * no checks, so any field left unset stays null.
 */
package psd.braccl.eyedoora.Model;

/**
 * What the firmware check sends.
 */
public class FirmwareModel {
    /**
     * All four are strings, and no setter validates or trims its value.
     */
    public String seemo, product_id, hw_version, prev_version;

    public String getSeemo() {
        return seemo;
    }

    public void setSeemo(String seemo) {
        this.seemo = seemo;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getHw_version() {
        return hw_version;
    }

    public void setHw_version(String hw_version) {
        this.hw_version = hw_version;
    }

    public String getPrev_version() {
        return prev_version;
    }

    public void setPrev_version(String prev_version) {
        this.prev_version = prev_version;
    }
}
