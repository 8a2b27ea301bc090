/*
 * Holds one download date string, set at construction and changeable through its getter and
 * setter.
 */
package psd.braccl.eyedoora.Temp;

public class BaseDownloadItemModel {
    public String downloadDate;

    public BaseDownloadItemModel(String date) {
        this.downloadDate = date;
    }

    public String getDownLoadDate() {
        return downloadDate;
    }

    public void setDownLoadDate(String downLoadItemList) {
        this.downloadDate = downLoadItemList;
    }
}
