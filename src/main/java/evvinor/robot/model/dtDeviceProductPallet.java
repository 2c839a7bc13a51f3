/*
 * Mutable data holder that links a device to a product and one of its details, carrying both ids
 * and display names plus the creator and updater ids inherited from userModel.
 */
package evvinor.robot.model;

public class dtDeviceProductPallet extends userModel {
	
	private int deviceId;
	private int productId;
	private String productName;
	private int productDetailId;
	private String productDetailName;
	
	/**
	 * Ids start at -1 and names at empty strings, so a new instance has no null field until a
	 * setter stores one.
	 */
	public dtDeviceProductPallet() {
		this.deviceId = -1;
		this.productId = -1;
		this.productName = "";
		this.productDetailId = -1;
		this.productDetailName = "";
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
	
}
