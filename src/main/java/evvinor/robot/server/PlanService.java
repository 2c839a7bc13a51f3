/*
 * Serves plan operations as the Spring service PlanService through two injected beans.
 * PlanBusiness handles plans, imports and pallet creation, while PalletBusiness handles pallet
 * listing and status. Every method only forwards its argument and returns the result unchanged.
 */
package evvinor.robot.server;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import evvinor.robot.business.PalletBusiness;
import evvinor.robot.business.PlanBusiness;
import evvinor.robot.model.clImportPlan;
import evvinor.robot.model.dtPallet;
import evvinor.robot.model.dtPlan;

@Service("PlanService")
public class PlanService 
{
	@Autowired
	private PlanBusiness objBusiness;
	
	/**
	 * Second dependency: getListPlanPallet and updatePalletStatus below go here, repeating the
	 * same calls PalletService exposes.
	 */
	@Autowired
	private PalletBusiness objPalletBusiness;
	
	public ArrayList<dtPlan> getPlanByShift(dtPlan objData) throws Exception
	{
		return objBusiness.getPlanByShift(objData);
	}
	
	public int insertUpdatePlan(ArrayList<dtPlan> lstPlan) throws Exception
	{
		return objBusiness.insertUpdatePlan(lstPlan);
	}
	
	public ArrayList<dtPlan> getListPlanPallet(dtPlan objData) throws Exception
	{
		return objPalletBusiness.getListPlanPallet(objData);
	}
	
	public int updatePalletStatus(dtPallet objData) throws Exception
	{
		return objPalletBusiness.updatePalletStatus(objData);
	}
	
	/**
	 * Goes to PlanBusiness, not PalletBusiness, even though it concerns pallets.
	 */
	public int createPlanPallet(dtPlan objData) throws Exception
	{
		return objBusiness.createPlanPallet(objData);
	}
	
	public int deleteListPlan(ArrayList<dtPlan> lstPlan) throws Exception
	{
		return objBusiness.deleteListPlan(lstPlan);
	}
	
	public int updateListAmountPlan(ArrayList<dtPlan> lstPlan) throws Exception
	{
		return objBusiness.updateListAmountPlan(lstPlan);
	}
	
	/**
	 * Accepts a clImportPlan object rather than a list of dtPlan.
	 */
	public int importPlan(clImportPlan obj) throws Exception
	{
		return objBusiness.importPlan(obj);
	}
	
}
