/*
 * Opens the database connection through EditDataBaseDAO when DeviceBusiness finds none, logging
 * the failure message and rethrowing so the caller's own catch handles it.
 */
package evvinor.robot.business;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import evvinor.robot.dao.EditDataBaseDAO;

@Component
public class EditDataBaseBusiness {
	static final Logger logger = Logger.getLogger(EditDataBaseBusiness.class);

	@Autowired
	private EditDataBaseDAO editDataBaseDAO;

	public void connect() throws Exception {
		try {
			editDataBaseDAO.connect();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw ex;
		}
	}

}
