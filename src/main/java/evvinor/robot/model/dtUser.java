/*
 * Carries one user's data as a mutable bean: ids, name, passwords, an authority value, a modify
 * flag, a device list and single-device fields. They are set either all at once through the
 * ten-argument constructor or one by one through setters. No method checks or transforms a value,
 * and each getter returns exactly what was last stored.
 */
package evvinor.robot.model;

import java.util.ArrayList;

public class dtUser extends userModel {
	
	private int userId;
	private String userName;
	private String userPassword;
	private int userAuthor;
	private ArrayList<dtUserDevice> userDevices;
	private int flagModify;
	private int userDeviceId;
	
	private int deviceId;
	private String deviceName;
	private String userPasswordOld;
	
	/**
	 * Defaults mark every field as unset: ids are -1, userAuthor and flagModify are -2, strings
	 * are empty and userDevices is null. Callers must null-check the device list on a fresh
	 * object.
	 */
	public dtUser() {
		
		this.userId = -1;
		this.userName = "";
		this.userPassword = "";
		this.userAuthor = -2;
		this.userDevices = null;
		this.flagModify = -2;
		this.userDeviceId = -1;
		
		this.deviceId = -1;
		this.deviceName = "";
		this.userPasswordOld = "";
	}

	/**
	 * Arguments are stored in the order given. Most are ints or Strings placed beside others of
	 * the same type, so a swapped pair still compiles without error.
	 */
	public dtUser(int userId, String userName, String userPassword, int userAuthor, ArrayList<dtUserDevice> userDevices, int flagModify, int userDeviceId, int deviceId, String deviceName, String userPasswordOld) {
		this.userId = userId;
		this.userName = userName;
		this.userPassword = userPassword;
		this.userAuthor = userAuthor;
		this.userDevices = userDevices;
		this.flagModify = flagModify;
		this.userDeviceId = userDeviceId;
		
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.userPasswordOld = userPasswordOld;
	}
	
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public int getUserAuthor() {
		return userAuthor;
	}

	public void setUserAuthor(int userAuthor) {
		this.userAuthor = userAuthor;
	}

	public ArrayList<dtUserDevice> getUserDevices() {
		return userDevices;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, and getUserDevices hands the same list
	 * back, so later changes to that list show through this object.
	 */
	public void setUserDevices(ArrayList<dtUserDevice> userDevices) {
		this.userDevices = userDevices;
	}

	public int getFlagModify() {
		return flagModify;
	}

	public void setFlagModify(int flagModify) {
		this.flagModify = flagModify;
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

	public String getUserPasswordOld() {
		return userPasswordOld;
	}

	public void setUserPasswordOld(String userPasswordOld) {
		this.userPasswordOld = userPasswordOld;
	}
	
	
}
