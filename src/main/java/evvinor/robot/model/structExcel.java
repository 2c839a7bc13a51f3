/*
 * Mutable holder whose fields name the device, product and detail by text rather than by id, along
 * with a product image URL and a pallet count.
 */
package evvinor.robot.model;

// One row of an imported plan spreadsheet
public class structExcel extends userModel {
	
	private String deviceName;
	private String productName;
	private String imageProductUrl;
	private String productDetailName;
	/**
	 * Plain int with no range check, so any value, negatives included, can be stored.
	 */
	private int palletAmount;
	
	/**
	 * Strings start empty and the pallet count at zero, not -1 as the id fields of the sibling
	 * models do.
	 */
	public structExcel() {
		this.deviceName = "";
		this.productName = "";
		this.imageProductUrl = "";
		this.productDetailName = "";
		this.palletAmount = 0;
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

	public String getImageProductUrl() {
		return imageProductUrl;
	}

	public void setImageProductUrl(String imageProductUrl) {
		this.imageProductUrl = imageProductUrl;
	}

	public String getProductDetailName() {
		return productDetailName;
	}

	public void setProductDetailName(String productDetailName) {
		this.productDetailName = productDetailName;
	}

	public int getPalletAmount() {
		return palletAmount;
	}

	public void setPalletAmount(int palletAmount) {
		this.palletAmount = palletAmount;
	}
	
}
