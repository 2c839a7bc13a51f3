/*
 * Mutable holder for one record that links a device to a product. It carries the link's own id,
 * both ids, the product name, a check flag and two image URLs, all through plain getters and
 * setters with no validation. The no-argument constructor sets every id to -1, every string to
 * empty and the flag to false. The seven-argument constructor copies its arguments unchanged, so a
 * null passed there comes back from the getters.
 */
package evvinor.robot.model;

public class dtDeviceProduct extends userModel {


    public int getDeviceProductId() {
        return deviceProductId;
    }

    public void setDeviceProductId(int deviceProductId) {
        this.deviceProductId = deviceProductId;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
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
     * Fields are declared after the accessors, and their order matches the seven-argument
     * constructor's parameters.
     */
    private int deviceProductId;
    private int deviceId;
    private int productId;
    private String productName;
    private boolean checkStatus;
    private String imageDeviceUrl;
    private String imageProductUrl;

    /**
     * Defaults are -1 for each id and empty strings rather than null, so a default object's
     * strings can be compared or joined without a null check.
     */
    public dtDeviceProduct() {
        this.deviceProductId = -1;
        this.deviceId = -1;
        this.productId = -1;
        this.productName = "";
        this.checkStatus = false;
        this.imageDeviceUrl = "";
        this.imageProductUrl = "";
    }

    /**
     * Copies each argument as given, in field order, with no checks, so an id of -1 or a null
     * string is stored as is.
     */
    public dtDeviceProduct(int deviceProductId, int deviceId, int productId, String productName, boolean checkStatus, String imageDeviceUrl,String imageProductUrl) {
        this.deviceProductId = deviceProductId;
        this.deviceId = deviceId;
        this.productId = productId;
        this.productName = productName;
        this.checkStatus = checkStatus;
        this.imageDeviceUrl= imageDeviceUrl;
        this.imageProductUrl= imageProductUrl;
    }





}
