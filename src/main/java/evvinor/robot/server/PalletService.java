/*
 * Serves pallet and pallet-plan operations as the Spring service PalletService. Each method is a
 * direct pass-through to the injected PalletBusiness bean, with its result and exceptions returned
 * unchanged.
 */
package evvinor.robot.server;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import evvinor.robot.business.PalletBusiness;
import evvinor.robot.model.dtPallet;
import evvinor.robot.model.dtPlan;
import evvinor.robot.model.dtSetDataPallet;

@Service("PalletService")
public class PalletService 
{
	@Autowired
	private PalletBusiness objBusiness;
	
	/**
	 * Makes the same business call as PlanService.getListPlanPallet, so both services give
	 * identical results for the same dtPlan.
	 */
	public ArrayList<dtPlan> getListPlanPallet(dtPlan objData) throws Exception
	{
		return objBusiness.getListPlanPallet(objData);
	}
	
	public ArrayList<dtPallet> getListPalletBufferId(dtPallet objData) throws Exception
	{
		return objBusiness.getListPalletBufferId(objData);
	}
	
	public int updatePalletStatus(dtPallet objData) throws Exception
	{
		return objBusiness.updatePalletStatus(objData);
	}
	
	public int updateListPalletStatus(ArrayList<dtPallet> objList) throws Exception
	{
		return objBusiness.updateListPalletStatus(objList);
	}
	
	public int updateListPalletData(ArrayList<dtPallet> objList) throws Exception
	{
		return objBusiness.updateListPalletData(objList);
	}
	
	/**
	 * Takes a dtSetDataPallet rather than a dtPallet, unlike the other writes here.
	 */
	public int setDataPallet(dtSetDataPallet objData) throws Exception
	{
		return objBusiness.setDataPallet(objData);
	}
}
