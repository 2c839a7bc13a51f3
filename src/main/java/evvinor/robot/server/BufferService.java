/*
 * Exposes buffer and device-buffer reads and writes as a Spring service named BufferService. Every
 * method passes its argument straight to the injected BufferBusiness bean and returns that bean's
 * result. It adds no checks, so any exception thrown there reaches the caller unchanged.
 */
package evvinor.robot.server;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import evvinor.robot.business.BufferBusiness;
import evvinor.robot.model.dtBuffer;
import evvinor.robot.model.dtDeviceBuffer;
import evvinor.robot.model.dtPallet;

@Service("BufferService")
public class BufferService 
{
	/**
	 * Filled by Spring field injection. An instance made with new outside the container keeps this
	 * null, and every method then throws NullPointerException.
	 */
	@Autowired
	private BufferBusiness objBusiness;
	
	public ArrayList<dtBuffer> getListBuffer() throws Exception
	{
		return objBusiness.getListBuffer();
	}
	
	/**
	 * Looks up buffers from a dtPallet argument rather than a buffer object.
	 */
	public ArrayList<dtBuffer> getListBufferReturn(dtPallet objData) throws Exception
	{
		return objBusiness.getListBufferReturn(objData);
	}
	
	public ArrayList<dtDeviceBuffer> getListDeviceBufferByDeviceId(dtDeviceBuffer objData) throws Exception
	{
		return objBusiness.getListDeviceBufferByDeviceId(objData);
	}
	
	public ArrayList<dtDeviceBuffer> getListDeviceBufferAllByDeviceId(dtDeviceBuffer objData) throws Exception
	{
		return objBusiness.getListDeviceBufferAllByDeviceId(objData);
	}
	
	public int insertBuffer(dtBuffer objData) throws Exception
	{
		return objBusiness.insertBuffer(objData);
	}
	
	public int insertListBuffer(ArrayList<dtBuffer> objList) throws Exception
	{
		return objBusiness.insertListBuffer(objList);
	}
	
	public int deleteListBuffer(ArrayList<dtBuffer> objList) throws Exception
	{
		return objBusiness.deleteListBuffer(objList);
	}
	
	public int updateListBuffer(ArrayList<dtBuffer> objList) throws Exception
	{
		return objBusiness.updateListBuffer(objList);
	}
}
