/*
 * Base class giving each model here a creator and an updater user id, both -1 until set.
 */
package evvinor.robot.model;

public class userModel {
	
	private int creUsrId;
	private int updUsrId;
	
	public userModel() {
		this.creUsrId = -1;
		this.updUsrId = -1;
	}

	public int getCreUsrId() {
		return creUsrId;
	}

	public void setCreUsrId(int creUsrId) {
		this.creUsrId = creUsrId;
	}

	public int getUpdUsrId() {
		return updUsrId;
	}

	public void setUpdUsrId(int updUsrId) {
		this.updUsrId = updUsrId;
	}
	
}
