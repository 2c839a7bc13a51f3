/*
 * Holds one device's settings on top of userModel's fields: its id, its name and image URL each
 * paired with an "Old" copy, row and bay counts, a file path, and lists of its product and buffer
 * entries. The no-argument constructor starts every string empty, the counts at 0 and the id at
 * -1. Both lists start empty there, so callers can append to them at once.
 */
package evvinor.robot.model;

import java.util.ArrayList;

public class dtDevice extends userModel {
	
	private int deviceId;
	private String deviceName;
	private String deviceNameOld;
	
	private String imageDeviceUrl;
	private String imageDeviceUrlOld;
	
	private int maxRow;
	private int maxBay;
	
	/**
	 * These two lists hold the device's child records, one dtDeviceProduct or dtDeviceBuffer per
	 * entry.
	 */
	private ArrayList<dtDeviceProduct> deviceProducts;
	private ArrayList<dtDeviceBuffer> deviceBuffers;
	
	private String pathFile;

	public dtDevice() {
		this.deviceId = -1;
		
		this.deviceName = "";
		this.deviceNameOld = "";
		
		this.imageDeviceUrl = "";
		this.imageDeviceUrlOld = "";
		
		this.maxRow = 0;
		this.maxBay = 0;
		
		this.deviceProducts = new ArrayList<dtDeviceProduct>();
		this.deviceBuffers = new ArrayList<dtDeviceBuffer>();
		
		this.pathFile = "";
	}

	/**
	 * Assigns each argument directly, so null lists or strings passed here are kept as null.
	 */
	public dtDevice(int deviceId, String deviceName, String deviceNameOld, String imageDeviceUrl,
			String imageDeviceUrlOld, int maxRow, int maxBay, ArrayList<dtDeviceProduct> deviceProducts,
			ArrayList<dtDeviceBuffer> deviceBuffers, String pathFile) {
		super();
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.deviceNameOld = deviceNameOld;
		this.imageDeviceUrl = imageDeviceUrl;
		this.imageDeviceUrlOld = imageDeviceUrlOld;
		this.maxRow = maxRow;
		this.maxBay = maxBay;
		this.deviceProducts = deviceProducts;
		this.deviceBuffers = deviceBuffers;
		this.pathFile = pathFile;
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

	public String getDeviceNameOld() {
		return deviceNameOld;
	}

	public void setDeviceNameOld(String deviceNameOld) {
		this.deviceNameOld = deviceNameOld;
	}

	public int getMaxRow() {
		return maxRow;
	}

	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}

	public int getMaxBay() {
		return maxBay;
	}

	public void setMaxBay(int maxBay) {
		this.maxBay = maxBay;
	}

	public ArrayList<dtDeviceProduct> getDeviceProducts() {
		return deviceProducts;
	}

	public void setDeviceProducts(ArrayList<dtDeviceProduct> deviceProducts) {
		this.deviceProducts = deviceProducts;
	}

	public ArrayList<dtDeviceBuffer> getDeviceBuffers() {
		return deviceBuffers;
	}

	public void setDeviceBuffers(ArrayList<dtDeviceBuffer> deviceBuffers) {
		this.deviceBuffers = deviceBuffers;
	}

	public String getImageDeviceUrl() {
		return imageDeviceUrl;
	}

	public String getImageDeviceUrlOld() {
		return imageDeviceUrlOld;
	}

	public void setImageDeviceUrlOld(String imageDeviceUrlOld) {
		this.imageDeviceUrlOld = imageDeviceUrlOld;
	}

	public String getPathFile() {
		return pathFile;
	}

	public void setPathFile(String pathFile) {
		this.pathFile = pathFile;
	}

	public void setImageDeviceUrl(String imageDeviceUrl) {
		this.imageDeviceUrl = imageDeviceUrl;
	}

}
