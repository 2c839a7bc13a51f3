/*
 * Holds one buffer's settings and the pallets in it, on top of userModel's fields. The name, row
 * count, bay count and return flag each sit beside an "Old" twin, so a form can carry both the
 * stored value and the edited value in one object. Both constructors only assign fields; neither
 * checks that the old and new values differ.
 */
package evvinor.robot.model;

import java.util.ArrayList;

public class dtBuffer extends userModel {
	
	/**
	 * Starts at -1 in the no-argument constructor, while the counts start at 0.
	 */
	private int bufferId;
	
	private String bufferName;
	private String bufferNameOld;
	
	private String bufferCheckIn;
	private String bufferData;
	
	private int maxRow;
	private int maxBay;
	
	private int maxRowOld;
	private int maxBayOld;
	
	private boolean bufferReturn;
	private boolean bufferReturnOld;
	
	/**
	 * Defaults to -1, which differs from the 0 used for the row and bay counts.
	 */
	private int palletFreeAmount;
	private ArrayList<dtPallet> pallets;

	public dtBuffer() {
		this.bufferId = -1;
		
		this.bufferName = "";
		this.bufferNameOld = "";
		
		this.bufferCheckIn = "";
		this.bufferData = "";
		
		this.maxRow = 0;
		this.maxBay = 0;
		
		this.maxRowOld = 0;
		this.maxBayOld = 0;
		
		this.bufferReturn = false;
		this.bufferReturnOld = false;
		
		this.palletFreeAmount = -1;
		// Starts as an empty list, so callers can add pallets without a null check.
		this.pallets = new ArrayList<dtPallet>();
	}
	
	/**
	 * Stores every argument, including the pallet list reference, directly, so a null list passed
	 * here stays null.
	 */
	public dtBuffer(int bufferId, String bufferName, String bufferNameOld, String bufferCheckIn, String bufferData,
			int maxRow, int maxBay, int maxRowOld, int maxBayOld, boolean bufferReturn, boolean bufferReturnOld,
			int palletFreeAmount, ArrayList<dtPallet> pallets) {
		super();
		this.bufferId = bufferId;
		this.bufferName = bufferName;
		this.bufferNameOld = bufferNameOld;
		this.bufferCheckIn = bufferCheckIn;
		this.bufferData = bufferData;
		this.maxRow = maxRow;
		this.maxBay = maxBay;
		this.maxRowOld = maxRowOld;
		this.maxBayOld = maxBayOld;
		this.bufferReturn = bufferReturn;
		this.bufferReturnOld = bufferReturnOld;
		this.palletFreeAmount = palletFreeAmount;
		this.pallets = pallets;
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

	public String getBufferNameOld() {
		return bufferNameOld;
	}

	public void setBufferNameOld(String bufferNameOld) {
		this.bufferNameOld = bufferNameOld;
	}

	public String getBufferCheckIn() {
		return bufferCheckIn;
	}

	public void setBufferCheckIn(String bufferCheckIn) {
		this.bufferCheckIn = bufferCheckIn;
	}

	public String getBufferData() {
		return bufferData;
	}

	public void setBufferData(String bufferData) {
		this.bufferData = bufferData;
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

	public int getMaxRowOld() {
		return maxRowOld;
	}

	public void setMaxRowOld(int maxRowOld) {
		this.maxRowOld = maxRowOld;
	}

	public int getMaxBayOld() {
		return maxBayOld;
	}

	public void setMaxBayOld(int maxBayOld) {
		this.maxBayOld = maxBayOld;
	}

	public boolean isBufferReturn() {
		return bufferReturn;
	}

	public void setBufferReturn(boolean bufferReturn) {
		this.bufferReturn = bufferReturn;
	}

	public boolean isBufferReturnOld() {
		return bufferReturnOld;
	}

	public void setBufferReturnOld(boolean bufferReturnOld) {
		this.bufferReturnOld = bufferReturnOld;
	}

	public int getPalletFreeAmount() {
		return palletFreeAmount;
	}

	public void setPalletFreeAmount(int palletFreeAmount) {
		this.palletFreeAmount = palletFreeAmount;
	}

	public ArrayList<dtPallet> getPallets() {
		return pallets;
	}

	public void setPallets(ArrayList<dtPallet> pallets) {
		this.pallets = pallets;
	}
	
}
