/*
 * Holds one pallet slot of a device, on top of userModel's fields: its own id, the device id, a
 * name, row and bay positions, a data string and an image URL.
 */
package evvinor.robot.model;

public class dtDevicePallet extends userModel {
	
	private int devicePalletId;
	private int deviceId;
	
	private String devicePalletName;
	
	private String imageDeviceUrl;
	
	private int row;
	private int bay;
	
	private String dataPallet;

	/**
	 * Note the argument order: dataPallet comes before imageDeviceUrl, which is the reverse of the
	 * field declarations.
	 */
	public dtDevicePallet(int devicePalletId, int deviceId, String devicePalletName, int row, int bay,
			String dataPallet, String imageDeviceUrl) {
		super();
		this.devicePalletId = devicePalletId;
		this.deviceId = deviceId;
		this.devicePalletName = devicePalletName;
		this.row = row;
		this.bay = bay;
		this.dataPallet = dataPallet;
		this.imageDeviceUrl = imageDeviceUrl;
	}

	/**
	 * Uses -1 for both ids, 0 for row and bay, and empty strings otherwise, so no field starts as
	 * null.
	 */
	public dtDevicePallet() {
		this.devicePalletId = -1;
		this.deviceId = -1;
		
		this.devicePalletName = "";
		
		this.row = 0;
		this.bay = 0;
		
		this.dataPallet = "";
		
		this.imageDeviceUrl = "";
	}

	public int getDevicePalletId() {
		return devicePalletId;
	}

	public void setDevicePalletId(int devicePalletId) {
		this.devicePalletId = devicePalletId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getDevicePalletName() {
		return devicePalletName;
	}

	public void setDevicePalletName(String devicePalletName) {
		this.devicePalletName = devicePalletName;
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

	public String getImageDeviceUrl() {
		return imageDeviceUrl;
	}

	public void setImageDeviceUrl(String imageDeviceUrl) {
		this.imageDeviceUrl = imageDeviceUrl;
	}
	
}
