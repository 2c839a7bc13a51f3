/*
 * Mutable data holder pairing a user-device record id with a device's id, name and image URL, plus
 * the inherited creator and updater ids.
 */
package evvinor.robot.model;

public class dtUserDevice extends userModel {
	
	private int userDeviceId;
	private int deviceId;
	private String deviceName;
	private String imageDeviceUrl;
	
	/**
	 * Ids default to -1 and strings to empty, so getters return non-null values until a setter is
	 * passed null.
	 */
	public dtUserDevice() {
		this.userDeviceId = -1;
		this.deviceId = -1;
		this.deviceName = "";
		this.imageDeviceUrl = "";
	}

	public int getUserDeviceId() {
		return userDeviceId;
	}

	public void setUserDeviceId(int userDeviceId) {
		this.userDeviceId = userDeviceId;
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

	public String getImageDeviceUrl() {
		return imageDeviceUrl;
	}

	public void setImageDeviceUrl(String imageDeviceUrl) {
		this.imageDeviceUrl = imageDeviceUrl;
	}
	
}
