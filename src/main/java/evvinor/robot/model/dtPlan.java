/*
 * Mutable holder for one plan. It holds the plan and device-product ids, a work-time id, a product
 * detail and three pallet counts (amount, used, missed), plus an active date string, device and
 * product ids and names, image URLs, a pallet status and a list of dtBuffer objects. Accessors
 * store and return fields directly with no checks, and the list is held by reference, so changing
 * the list returned by getBuffers changes the plan. The two constructors differ in their defaults
 * and in parameter order, which callers must match with care.
 */
package evvinor.robot.model;

import java.util.ArrayList;

public class dtPlan extends userModel {
    private int planId;
    private int deviceProductId;
    private int timeWorkId;
    private int productDetailId;
    /**
     * palletAmount, palletUse and palletMiss are independent ints, and nothing here keeps used
     * plus missed within the amount.
     */
    private int palletAmount;
    private int palletUse;
    private int palletMiss;
    private String activeDate;
    private int deviceId;
    private int productId;
    private String deviceName;
    private String imageDeviceUrl;
    private String productName;
    private String imageProductUrl;
    private String productDetailName;
    private String palletStatus;
    /**
     * Can be null, because the no-argument constructor leaves it null, so callers must check it
     * before iterating.
     */
    private ArrayList<dtBuffer> buffers;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getDeviceProductId() {
        return deviceProductId;
    }

    public void setDeviceProductId(int deviceProductId) {
        this.deviceProductId = deviceProductId;
    }

    public int getTimeWorkId() {
        return timeWorkId;
    }

    public void setTimeWorkId(int timeWorkId) {
        this.timeWorkId = timeWorkId;
    }

    public int getProductDetailId() {
        return productDetailId;
    }

    public void setProductDetailId(int productDetailId) {
        this.productDetailId = productDetailId;
    }

    public int getPalletAmount() {
        return palletAmount;
    }

    public void setPalletAmount(int palletAmount) {
        this.palletAmount = palletAmount;
    }

    public int getPalletUse() {
        return palletUse;
    }

    public void setPalletUse(int palletUse) {
        this.palletUse = palletUse;
    }

    public int getPalletMiss() {
        return palletMiss;
    }

    public void setPalletMiss(int palletMiss) {
        this.palletMiss = palletMiss;
    }

    public String getActiveDate() {
        return activeDate;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries alters this plan.
     */
    public ArrayList<dtBuffer> getBuffers() {
        return buffers;
    }

    public void setBuffers(ArrayList<dtBuffer> buffers) {
        this.buffers = buffers;
    }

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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPalletStatus() {
        return palletStatus;
    }

    public void setPalletStatus(String palletStatus) {
        this.palletStatus = palletStatus;
    }

    public String getProductDetailName() {
        return productDetailName;
    }

    public void setProductDetailName(String productDetailName) {
        this.productDetailName = productDetailName;
    }
    public String getImageDeviceUrl() {
        return imageDeviceUrl;
    }

    public void setImageDeviceUrl(String imageDeviceUrl) {
        this.imageDeviceUrl = imageDeviceUrl;
    }

    public String getImageProductUrl() {
        return imageProductUrl;
    }

    public void setImageProductUrl(String imageProductUrl) {
        this.imageProductUrl = imageProductUrl;
    }

    /**
     * Defaults differ by field: ids and palletAmount start at -1, timeWorkId at 1, palletUse and
     * palletMiss at 0, strings empty and buffers null.
     */
    public dtPlan() {
        this.planId = -1;
        this.deviceProductId = -1;
        this.timeWorkId = 1;
        this.productDetailId = -1;
        this.palletAmount = -1;
        this.palletUse = 0;
        this.palletMiss = 0;
        this.activeDate = "";
        this.deviceId = -1;
        this.productId = -1;
        this.deviceName = "";
        this.productName = "";
        this.productDetailName = "";
        this.palletStatus = "";
        this.buffers = null;
        this.imageDeviceUrl = "";
        this.imageProductUrl = "";
    }

    /**
     * Parameter order is not field order. The two image URLs come right after productId and before
     * deviceName, productName and productDetailName. Because all of these are strings, a call that
     * passes them in field order compiles and puts values in the wrong fields.
     */
    public dtPlan(int planId, int deviceProductId, int timeWorkId, int productDetailId, int palletAmount
            ,int palletUse,int palletMiss, String activeDate, int deviceId, int productId
    , String imageDeviceUrl,String imageProductUrl, String deviceName, String productName,String productDetailName, String palletStatus, ArrayList<dtBuffer> buffers) {
        this.planId = planId;
        this.deviceProductId = deviceProductId;
        this.timeWorkId = timeWorkId;
        this.productDetailId = productDetailId;
        this.palletAmount = palletAmount;
        this.palletUse = palletUse;
        this.palletMiss = palletMiss;
        this.activeDate = activeDate;
        this.deviceId = deviceId;
        this.productId = productId;
        this.deviceName = deviceName;
        this.productName = productName;
        this.productDetailName = productDetailName;
        this.palletStatus = palletStatus;
        // Stores the caller's list by reference, so the caller and this plan share one list.
        this.buffers = buffers;
        this.imageDeviceUrl = imageDeviceUrl;
        this.imageProductUrl = imageProductUrl;
    }


}
