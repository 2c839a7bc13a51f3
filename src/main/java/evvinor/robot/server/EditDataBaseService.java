/*
 * Publishes a single connect call as the Spring service EditDataBaseService, delegating it
 * directly to the injected EditDataBaseBusiness bean.
 */
package evvinor.robot.server;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import evvinor.robot.business.EditDataBaseBusiness;

@Service("EditDataBaseService")
public class EditDataBaseService 
{
	@Autowired
	private EditDataBaseBusiness objBusiness;
	
	public void connect() throws Exception
	{
		objBusiness.connect();
	}
	
}
