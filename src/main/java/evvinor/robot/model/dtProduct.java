/*
 * Mutable holder for a product: its id, its name, its current and previous image URLs, a path
 * string and a list of dtProductDetail entries, with direct getters and setters and no validation.
 */
package evvinor.robot.model;

import java.util.ArrayList;

public class dtProduct extends userModel {
    private int productId;
    private String productName;
    private String imageProductUrl;
    private String imageProductUrlOld;
    /**
     * Held by reference, and getProductDetails returns this same list, so edits made through it
     * change the product.
     */
    private ArrayList<dtProductDetail> productDetails;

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

    public ArrayList<dtProductDetail> getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ArrayList<dtProductDetail> productDetails) {
        this.productDetails = productDetails;
    }

    public String getImageProductUrl() {
        return imageProductUrl;
    }

    public void setImageProductUrl(String imageProductUrl) {
        this.imageProductUrl = imageProductUrl;
    }

    public String getImageProductUrlOld() {
        return imageProductUrlOld;
    }

    public void setImageProductUrlOld(String imageProductUrlOld) {
        this.imageProductUrlOld = imageProductUrlOld;
    }

    public String getPathFile() {
        return pathFile;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    /**
     * Declared after the accessors that use it, and like the other strings it starts empty in the
     * default constructor.
     */
    private String pathFile;


    public dtProduct() {
        this.productId = -1;
        this.productName = "";
        this.imageProductUrl = "";
        this.imageProductUrlOld = "";
        // Starts as an empty list, never null, so a default product can be iterated or appended to
        // at once.
        this.productDetails = new ArrayList<dtProductDetail>();
        this.pathFile = "";
    }

    /**
     * Stores the given list by reference without copying, so passing null leaves productDetails
     * null.
     */
    public dtProduct(int productId, String productName, String imageProductUrl,String imageProductUrlOld, ArrayList<dtProductDetail> productDetails, String pathFile) {
        this.productId = productId;
        this.productName = productName;
        this.imageProductUrl = imageProductUrl;
        this.imageProductUrlOld = imageProductUrlOld;
        this.productDetails = productDetails;
        this.pathFile = pathFile;
    }


}
