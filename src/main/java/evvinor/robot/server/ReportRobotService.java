/*
 * Exposes robot reporting data as the Spring service ReportRobotService, forwarding every call to
 * the injected ReportRobotBusiness bean with the same argument and returning its result. Methods
 * come in groups per record type: charges, robot charges, robot tasks, gate tasks and robot
 * processes each have a filtered list read plus list writes returning an int. Robot tasks alone
 * split writes into separate insert and update calls, while the others use a combined
 * insertUpdate. Two report reads sit at the end beside the plain list reads.
 */
package evvinor.robot.server;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import evvinor.robot.business.ReportRobotBusiness;
import evvinor.robot.model.dtCharge;
import evvinor.robot.model.dtGateTask;
import evvinor.robot.model.dtRobotCharge;
import evvinor.robot.model.dtRobotProcess;
import evvinor.robot.model.dtRobotTask;

@Service("ReportRobotService")
public class ReportRobotService 
{
	/**
	 * Single dependency. No method adds validation, so null or empty lists go to the business
	 * layer as they are.
	 */
	@Autowired
	private ReportRobotBusiness objBusiness;
	
	/**
	 * The filter object and the results share one type, dtCharge. The same pattern holds for each
	 * list read below.
	 */
	public ArrayList<dtCharge> getListCharge(dtCharge dtChargeObj) throws Exception
	{
		return objBusiness.getListCharge(dtChargeObj);
	}
	
	public int insertUpdateListCharge(ArrayList<dtCharge> lstChargeObj) throws Exception
	{
		return objBusiness.insertUpdateListCharge(lstChargeObj);
	}
	
	public int deleteListCharge(ArrayList<dtCharge> lstChargeObj) throws Exception
	{
		return objBusiness.deleteListCharge(lstChargeObj);
	}
	
	public ArrayList<dtRobotCharge> getListRobotCharge(dtRobotCharge dtRobotChargeObj) throws Exception
	{
		return objBusiness.getListRobotCharge(dtRobotChargeObj);
	}
	
	public int insertUpdateListRobotCharge(ArrayList<dtRobotCharge> lstRobotChargeObj) throws Exception
	{
		return objBusiness.insertUpdateListRobotCharge(lstRobotChargeObj);
	}
	
	public int deleteListRobotCharge(ArrayList<dtRobotCharge> lstRobotChargeObj) throws Exception
	{
		return objBusiness.deleteListRobotCharge(lstRobotChargeObj);
	}
	
	public ArrayList<dtRobotTask> getListRobotTask(dtRobotTask dtRobotTaskObj) throws Exception
	{
		return objBusiness.getListRobotTask(dtRobotTaskObj);
	}
	
	/**
	 * Insert and update are separate here, so a caller must pick the right one per task instead of
	 * using a combined insertUpdate call.
	 */
	public int insertListRobotTask(ArrayList<dtRobotTask> lstRobotTaskObj) throws Exception
	{
		return objBusiness.insertListRobotTask(lstRobotTaskObj);
	}
	
	public int updateListRobotTask(ArrayList<dtRobotTask> lstRobotTaskObj) throws Exception
	{
		return objBusiness.updateListRobotTask(lstRobotTaskObj);
	}
	
	public int deleteListRobotTask(ArrayList<dtRobotTask> lstRobotTaskObj) throws Exception
	{
		return objBusiness.deleteListRobotTask(lstRobotTaskObj);
	}
	
	public ArrayList<dtGateTask> getListGateTask(dtGateTask dtGateTaskObj) throws Exception
	{
		return objBusiness.getListGateTask(dtGateTaskObj);
	}
	
	public int insertUpdateListGateTask(ArrayList<dtGateTask> lstGateTaskObj) throws Exception
	{
		return objBusiness.insertUpdateListGateTask(lstGateTaskObj);
	}
	
	public int deleteListGateTask(ArrayList<dtGateTask> lstGateTaskObj) throws Exception
	{
		return objBusiness.deleteListGateTask(lstGateTaskObj);
	}
	
	public ArrayList<dtRobotProcess> getListRobotProcess(dtRobotProcess dtRobotProcessObj) throws Exception
	{
		return objBusiness.getListRobotProcess(dtRobotProcessObj);
	}
	
	public int insertUpdateListRobotProcess(ArrayList<dtRobotProcess> lstRobotProcessObj) throws Exception
	{
		return objBusiness.insertUpdateListRobotProcess(lstRobotProcessObj);
	}
	
	public int deleteListRobotProcess(ArrayList<dtRobotProcess> lstRobotProcessObj) throws Exception
	{
		return objBusiness.deleteListRobotProcess(lstRobotProcessObj);
	}
	
	/**
	 * Reads the same record type as getListRobotProcess, but through a separate business method.
	 */
	public ArrayList<dtRobotProcess> getReportRobotProcess(dtRobotProcess dtRobotProcessObj) throws Exception
	{
		return objBusiness.getReportRobotProcess(dtRobotProcessObj);
	}
	
	public ArrayList<dtRobotCharge> getReportRobotCharge(dtRobotCharge dtRobotChargeObj) throws Exception
	{
		return objBusiness.getReportRobotCharge(dtRobotChargeObj);
	}

	

}
