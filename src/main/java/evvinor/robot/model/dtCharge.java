/*
 * Holds one charge record, an id with date-time and content strings, on top of userModel's fields;
 * the no-argument constructor sets the id to -1 and both strings to empty.
 */
package evvinor.robot.model;

public class dtCharge extends userModel {
	
	private int chargeId;
	private String chargeDatetime;
	private String chargeContent;
	
	public dtCharge() {
		this.chargeId = -1;
		this.chargeDatetime = "";
		this.chargeContent = "";
	}

	public dtCharge(int chargeId, String chargeDatetime, String chargeContent) {
		super();
		this.chargeId = chargeId;
		this.chargeDatetime = chargeDatetime;
		this.chargeContent = chargeContent;
	}

	public int getChargeId() {
		return chargeId;
	}

	public void setChargeId(int chargeId) {
		this.chargeId = chargeId;
	}

	public String getChargeDatetime() {
		return chargeDatetime;
	}

	public void setChargeDatetime(String chargeDatetime) {
		this.chargeDatetime = chargeDatetime;
	}

	public String getChargeContent() {
		return chargeContent;
	}

	public void setChargeContent(String chargeContent) {
		this.chargeContent = chargeContent;
	}
	
}
