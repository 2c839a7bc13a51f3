/*
 * Fronts device operations as the Spring service DeviceService, forwarding each call one-to-one to
 * the injected DeviceBusiness bean with the same arguments and returning its result untouched.
 * Reads return lists, most list writes return an int from the business layer, and exceptions
 * propagate unchanged.
 */
package evvinor.robot.server;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import evvinor.robot.business.DeviceBusiness;
import evvinor.robot.model.dtDevice;
import evvinor.robot.model.dtDevicePallet;
import evvinor.robot.model.dtDeviceProductPallet;

@Service("DeviceService")
public class DeviceService 
{
	@Autowired
	private DeviceBusiness objBusiness;
	
	public ArrayList<dtDevice> getListDevice() throws Exception
	{
		return objBusiness.getListDevice();
	}
	
	public int checkDuplicateNameDevice(dtDevice objData) throws Exception
	{
		return objBusiness.checkDuplicateNameDevice(objData);
	}
	
	public dtDevice insertDevice(dtDevice objData) throws Exception
	{
		return objBusiness.insertDevice(objData);
	}
	
	/**
	 * Unlike the other list writes, this one returns a single dtDevice from the business layer
	 * instead of an int.
	 */
	public dtDevice insertListDevice(ArrayList<dtDevice> objList) throws Exception
	{
		return objBusiness.insertListDevice(objList);
	}
	
	/**
	 * The servlet request is passed through unread here. Only this method and deleteDevice receive
	 * it.
	 */
	public int updateListNameDevice(ArrayList<dtDevice> objList, HttpServletRequest request) throws Exception
	{
		return objBusiness.updateListNameDevice(objList, request);
	}
	
	public int updateListDevice(ArrayList<dtDevice> objList) throws Exception
	{
		return objBusiness.updateListDevice(objList);
	}
	
	public int updateDevice(dtDevice objData) throws Exception
	{
		return objBusiness.updateDevice(objData);
	}
	
	public int deleteDevice(ArrayList<dtDevice> objList, HttpServletRequest request) throws Exception
	{
		return objBusiness.deleteDevice(objList, request);
	}
	
	public ArrayList<dtDevicePallet> getListDevicePallet(dtDevice objData) throws Exception
	{
		return objBusiness.getListDevicePallet(objData);
	}
	
	public int insertUpdateDevicePallet(ArrayList<dtDevicePallet> lstObject) throws Exception
	{
		return objBusiness.insertUpdateDevicePallet(lstObject);
	}
		
	/**
	 * Takes and returns dtDeviceProductPallet objects; it is the one product lookup routed through
	 * the device layer.
	 */
	public ArrayList<dtDeviceProductPallet> getListProductDetailInBuffer(dtDeviceProductPallet objData) throws Exception
	{
		return objBusiness.getListProductDetailInBuffer(objData);
	}	
}
