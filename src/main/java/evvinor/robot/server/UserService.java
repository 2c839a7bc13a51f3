/*
 * Serves user accounts as the Spring service UserService, forwarding each call to the injected
 * UserBusiness bean and returning its result unchanged.
 */
package evvinor.robot.server;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import evvinor.robot.business.UserBusiness;
import evvinor.robot.model.dtUser;

@Service("UserService")
public class UserService 
{
	@Autowired
	private UserBusiness objUserBusiness;
	
	/**
	 * Lookup and save both return a dtUser object, while list delete and password change return an
	 * int from the business layer.
	 */
	public dtUser getUserInfo(dtUser objData) throws Exception
	{
		return objUserBusiness.getUserInfo(objData);
	}
	
	public dtUser insertUpdateUserInfo(dtUser objData) throws Exception
	{
		return objUserBusiness.insertUpdateUserInfo(objData);
	}
	
	public ArrayList<dtUser> getListUser(dtUser objFilter) throws Exception
	{
		return objUserBusiness.getListUser(objFilter);
	}
	
	public int deleteListUser(ArrayList<dtUser> lstUser) throws Exception
	{
		return objUserBusiness.deleteListUser(lstUser);
	}
	
	public int changPasswordUser(dtUser obj) throws Exception
	{
		return objUserBusiness.changPasswordUser(obj);
	}

}
