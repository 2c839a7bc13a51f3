/*
 * Links one buffer to one device, on top of userModel's fields, and carries the buffer's name,
 * sort order, row and bay counts, a check flag and a data string.
 */
package evvinor.robot.model;

public class dtDeviceBuffer extends userModel {

	private int deviceBufferId;
	private int deviceId;
	
	private int bufferId;
	private String bufferName;
	/**
	 * Defaults to 1, unlike the ids, which default to -1.
	 */
	private int bufferSort;

	private int maxRow;
	private int maxBay;

	private boolean checkStatus;

	private String bufferData;

	public dtDeviceBuffer() {
		this.deviceBufferId = -1;
		this.deviceId = -1;
		this.bufferId = -1;
		this.bufferName = "";
		this.bufferSort = 1;
		
		this.maxRow = 0;
		this.maxBay = 0;

		// Starts false in the no-argument constructor; the full constructor takes it as given.
		this.checkStatus = false;
		
		this.bufferData = "";
	}

	public dtDeviceBuffer(int deviceBufferId, int deviceId, int bufferId, String bufferName, int bufferSort, int maxRow, int maxBay,
			boolean checkStatus, String bufferData) {
		super();
		this.deviceBufferId = deviceBufferId;
		this.deviceId = deviceId;
		this.bufferId = bufferId;
		this.bufferName = bufferName;
		this.bufferSort = bufferSort;
		
		this.maxRow = maxRow;
		this.maxBay = maxBay;
		
		this.checkStatus = checkStatus;

		this.bufferData = bufferData;
	}

	public int getDeviceBufferId() {
		return deviceBufferId;
	}

	public void setDeviceBufferId(int deviceBufferId) {
		this.deviceBufferId = deviceBufferId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getBufferId() {
		return bufferId;
	}

	public void setBufferId(int bufferId) {
		this.bufferId = bufferId;
	}

	public String getBufferName() {
		return bufferName;
	}

	public void setBufferName(String bufferName) {
		this.bufferName = bufferName;
	}

	public int getBufferSort() {
		return bufferSort;
	}

	public void setBufferSort(int bufferSort) {
		this.bufferSort = bufferSort;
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

	/**
	 * Boolean getter named with get rather than is, so tools that expect isCheckStatus will not
	 * find it.
	 */
	public boolean getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(boolean checkStatus) {
		this.checkStatus = checkStatus;
	}

	public String getBufferData() {
		return bufferData;
	}

	public void setBufferData(String bufferData) {
		this.bufferData = bufferData;
	}

}
