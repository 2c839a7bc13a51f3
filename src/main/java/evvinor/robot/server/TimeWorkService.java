/*
 * Serves work-time records as the Spring service TimeWorkService: a full list read with no filter,
 * a combined insert/update and a list delete. Each is forwarded unchanged to the injected
 * TimeWorkBusiness bean.
 */
package evvinor.robot.server;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import evvinor.robot.business.TimeWorkBusiness;
import evvinor.robot.model.dtTimeWork;

@Service("TimeWorkService")
public class TimeWorkService 
{
	@Autowired
	private TimeWorkBusiness objBusiness;
	
	public ArrayList<dtTimeWork> getListTimeWork() throws Exception
	{
		return objBusiness.getListTimeWork();
	}
	
	public int insertUpdateTimeWork(ArrayList<dtTimeWork> lstTimeWork) throws Exception
	{
		return objBusiness.insertUpdateTimeWork(lstTimeWork);
	}
	
	public int deleteListTimeWork(ArrayList<dtTimeWork> lstTimeWork) throws Exception
	{
		return objBusiness.deleteListTimeWork(lstTimeWork);
	}

}
