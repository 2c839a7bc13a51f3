/*
 * Mutable holder for one pallet slot: its own id, the buffer and plan it belongs to, its row and
 * bay position, raw pallet data and status text, plus the device, product and product-detail ids
 * with their names alongside. Every member is a plain getter or setter with no validation and no
 * checks between fields, so nothing keeps a name consistent with its id. One constructor fills
 * defaults and the other copies fourteen arguments in field order.
 */
package evvinor.robot.model;

public class dtPallet extends userModel {
    private int palletId;
    private int deviceBufferId;
    private int bufferId;
    private int planId;
    /**
     * Row and bay are stored as independent ints with no range check, and a default object holds
     * -1 in both.
     */
    private int row;
    private int bay;
    /**
     * The pallet data is stored as an opaque string that this class never parses.
     */
    private String dataPallet;
    private String palletStatus;
    /**
     * Device, product and product-detail names sit next to their ids, and setting an id does not
     * update the matching name.
     */
    private int deviceId;
    private String deviceName;
    private int productId;
    private String productName;
    private int productDetailId;
    private String productDetailName;

    public int getPalletId() {
        return palletId;
    }

    public void setPalletId(int palletId) {
        this.palletId = palletId;
    }

    public int getDeviceBufferId() {
        return deviceBufferId;
    }

    public void setDeviceBufferId(int deviceBufferId) {
        this.deviceBufferId = deviceBufferId;
    }

    public int getBufferId() {
        return bufferId;
    }

    public void setBufferId(int bufferId) {
        this.bufferId = bufferId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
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

    public String getDataPallet() {
        return dataPallet;
    }

    public void setDataPallet(String dataPallet) {
        this.dataPallet = dataPallet;
    }

    public String getPalletStatus() {
        return palletStatus;
    }

    public void setPalletStatus(String palletStatus) {
        this.palletStatus = palletStatus;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductDetailId() {
        return productDetailId;
    }

    public void setProductDetailId(int productDetailId) {
        this.productDetailId = productDetailId;
    }

    public String getProductDetailName() {
        return productDetailName;
    }

    public void setProductDetailName(String productDetailName) {
        this.productDetailName = productDetailName;
    }

    /**
     * Every int becomes -1 and every string empty, so a default pallet has no null fields.
     */
    public dtPallet()
    {
        this.palletId = -1;
        this.deviceBufferId = -1;
        this.bufferId = -1;
        this.planId = -1;
        this.row = -1;
        this.bay = -1;
        this.dataPallet = "";
        this.palletStatus = "";
        this.deviceId = -1;
        this.deviceName = "";
        this.productId = -1;
        this.productName = "";
        this.productDetailId = -1;
        this.productDetailName = "";
    }

    /**
     * Takes fourteen parameters in exactly the order the fields are declared, and stores each one
     * unchanged, including nulls and negative ids.
     */
    public dtPallet(int palletId, int deviceBufferId, int bufferId, int planId, int row, int bay
    , String dataPallet, String palletStatus, int deviceId, String deviceName, int productId
    , String productName, int productDetailId, String productDetailName)
    {
        this.palletId = palletId;
        this.deviceBufferId = deviceBufferId;
        this.bufferId = bufferId;
        this.planId = planId;
        this.row = row;
        this.bay = bay;
        this.dataPallet = dataPallet;
        this.palletStatus = palletStatus;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.productId = productId;
        this.productName = productName;
        this.productDetailId = productDetailId;
        this.productDetailName = productDetailName;
    }
}
