/*
 * Mutable holder for the values used to set pallet data: device, product and product-detail ids,
 * an active date string, a buffer id, a row and bay position and a pallet status, each with direct
 * getters and setters and no validation.
 */
package evvinor.robot.model;

public class dtSetDataPallet extends userModel {
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductDetailId() {
        return productDetailId;
    }

    public void setProductDetailId(int productDetailId) {
        this.productDetailId = productDetailId;
    }

    public String getActiveDate() {
        return activeDate;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public int getBufferId() {
        return bufferId;
    }

    public void setBufferId(int bufferId) {
        this.bufferId = bufferId;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getBay() {
        return bay;
    }

    public void setBay(int bay) {
        this.bay = bay;
    }

    public String getPalletStatus() {
        return palletStatus;
    }

    public void setPalletStatus(String palletStatus) {
        this.palletStatus = palletStatus;
    }

    /**
     * Fields sit after the accessors, and their order matches the eight-argument constructor's
     * parameters.
     */
    private int deviceId;
    private int productId;
    private int productDetailId;
    private String activeDate;
    private int bufferId;
    /**
     * Row and bay are unchecked ints, and a default object holds -1 in both.
     */
    private int row;
    private int bay;
    private String palletStatus;

    /**
     * Ints default to -1 and strings to empty, so no field is null on a default object.
     */
    public dtSetDataPallet()
    {
        this.deviceId = -1;
        this.productId = -1;
        this.productDetailId = -1;
        this.activeDate = "";
        this.bufferId = -1;
        this.row = -1;
        this.bay = -1;
        this.palletStatus = "";
    }

    /**
     * Copies the eight arguments unchanged; the three ints after activeDate (bufferId, row, bay)
     * can be swapped without a compile error.
     */
    public dtSetDataPallet(int deviceId, int productId, int productDetailId, String activeDate, int bufferId, int row, int bay, String palletStatus)
    {
        this.deviceId = deviceId;
        this.productId = productId;
        this.productDetailId = productDetailId;
        this.activeDate = activeDate;
        this.bufferId = bufferId;
        this.row = row;
        this.bay = bay;
        this.palletStatus = palletStatus;
    }

}
