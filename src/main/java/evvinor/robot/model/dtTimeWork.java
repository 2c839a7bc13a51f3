/*
 * Holds one work-time record as a mutable bean: an integer id, a name, and start and end times
 * kept as plain strings. Nothing parses or range-checks the times, so any text, including null
 * through the setters, is stored as is.
 */
package evvinor.robot.model;

public class dtTimeWork extends userModel {
	private int timeWorkId;
	private String timeWorkName;
	private String startTime;
	private String endTime;
	
	/**
	 * Fresh objects start with id -1 and empty strings, so the getters never return null until a
	 * setter or the other constructor stores one.
	 */
	public dtTimeWork() {
		
		this.timeWorkId = -1;
		this.timeWorkName = "";
		this.startTime = "";
		this.endTime = "";
	}

	public dtTimeWork(int timeWorkId, String timeWorkName, String startTime, String endTime) {
		
		this.timeWorkId = timeWorkId;
		this.timeWorkName = timeWorkName;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	public int getTimeWorkId() {
		return timeWorkId;
	}

	public void setTimeWorkId(int timeWorkId) {
		this.timeWorkId = timeWorkId;
	}

	public String getTimeWorkName() {
		return timeWorkName;
	}

	public void setTimeWorkName(String timeWorkName) {
		this.timeWorkName = timeWorkName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	
	
}
