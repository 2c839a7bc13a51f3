/*
 * Carries an import request on top of userModel's fields: an int flag, an active-date string and a
 * list of structExcel rows.
 */
package evvinor.robot.model;

import java.util.ArrayList;

public class clImportPlan extends userModel {
	
	private int flgDeleteInsert;
	private String actveDate;
	private ArrayList<structExcel> structExcels;
	
	public clImportPlan() {
		super();
		this.flgDeleteInsert = -1;
		this.actveDate = "";
		// Unlike the other fields, the list starts as null, so it must be set before it is
		// iterated.
		this.structExcels = null;
		
	}
	public clImportPlan(int flgDeleteInsert, String actveDate, ArrayList<structExcel> structExcels) {
		super();
		this.flgDeleteInsert = flgDeleteInsert;
		this.actveDate = actveDate;
		this.structExcels = structExcels;
	}
	public int getFlgDeleteInsert() {
		return flgDeleteInsert;
	}
	public void setFlgDeleteInsert(int flgDeleteInsert) {
		this.flgDeleteInsert = flgDeleteInsert;
	}
	public String getActveDate() {
		return actveDate;
	}
	public void setActveDate(String actveData) {
		this.actveDate = actveData;
	}
	public ArrayList<structExcel> getStructExcels() {
		return structExcels;
	}
	public void setStructExcels(ArrayList<structExcel> structExcels) {
		this.structExcels = structExcels;
	}

	
}
