/*
 * Reads and writes robot report records (charges, robot charges, robot tasks, gate tasks and robot
 * processes) through ReportRobotDAO on the shared Constant.conn, connecting first through
 * EditDataBaseBusiness when it is null. Each get method passes its argument to the DAO as the
 * filter and returns the list, or null after logging when anything throws. Each list write holds
 * Constant.lock, turns off auto-commit, applies every element in order, then commits and returns
 * 1. On any exception it calls Constant.rollback() and returns -1.
 */
package evvinor.robot.business;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import evvinor.robot.dao.ReportRobotDAO;
import evvinor.robot.model.dtCharge;
import evvinor.robot.model.dtGateTask;
import evvinor.robot.model.dtRobotCharge;
import evvinor.robot.model.dtRobotProcess;
import evvinor.robot.model.dtRobotTask;

@Component
public class ReportRobotBusiness {
	static final Logger logger = Logger.getLogger(ReportRobotBusiness.class);
	@Autowired
	private EditDataBaseBusiness editDataBaseBusiness;
	@Autowired
	private ReportRobotDAO reportRobotDAO;

	/**
	 * Returns the charges that match the given filter object, or null when connecting or the query
	 * fails. Errors are logged and not rethrown, although the signature declares Exception.
	 */
	public ArrayList<dtCharge> getListCharge(dtCharge dtCharge) throws Exception {
		ArrayList<dtCharge> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = reportRobotDAO.getListCharge(dtCharge);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}

	/**
	 * A charge with chargeId > 0 is updated, and any other id (0 or negative) is inserted. All
	 * elements share one transaction: if the third element throws, the commit is skipped and
	 * Constant.rollback() is called before -1 is returned.
	 */
	public int insertUpdateListCharge(ArrayList<dtCharge> listCharges) throws Exception {
		int flg = -1;
		// The lock is held from the connection check through commit or rollback, so other writers
		// using Constant.lock cannot interleave on the shared connection. The finally block
		// releases it on every path.
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtCharge dtCharge : listCharges) {
				if (dtCharge.getChargeId() > 0) {
					reportRobotDAO.updateCharge(dtCharge);
				} else {
					reportRobotDAO.insertCharge(dtCharge);
				}
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Deletes each charge in list order and commits once. An empty list commits nothing and
	 * returns 1; a null list throws in the loop and returns -1.
	 */
	public int deleteListCharge(ArrayList<dtCharge> listCharges) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtCharge dtCharge : listCharges) {
				reportRobotDAO.deleteCharge(dtCharge);
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Looks up robot charges with the given filter and returns null on failure.
	 */
	public ArrayList<dtRobotCharge> getListRobotCharge(dtRobotCharge dtRobotCharge) throws Exception {
		ArrayList<dtRobotCharge> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = reportRobotDAO.getListRobotCharge(dtRobotCharge);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}

	/**
	 * Uses the same save rule as charges, keyed on robotChargeId > 0: positive ids are updated and
	 * all others are inserted.
	 */
	public int insertUpdateListRobotCharge(ArrayList<dtRobotCharge> listRobotCharges) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtRobotCharge robotCharge : listRobotCharges) {
				if (robotCharge.getRobotChargeId() > 0) {
					reportRobotDAO.updateRobotCharge(robotCharge);
				} else {
					reportRobotDAO.insertRobotCharge(robotCharge);
				}
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Deletes every listed robot charge in one transaction and returns 1 only after the commit.
	 */
	public int deleteListRobotCharge(ArrayList<dtRobotCharge> listRobotCharges) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtRobotCharge robotCharge : listRobotCharges) {
				reportRobotDAO.deleteRobotCharge(robotCharge);
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Looks up robot tasks with the given filter and returns null on failure.
	 */
	public ArrayList<dtRobotTask> getListRobotTask(dtRobotTask dtRobotTask) throws Exception {
		ArrayList<dtRobotTask> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = reportRobotDAO.getListRobotTask(dtRobotTask);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}

	/**
	 * Always inserts, whatever each task's id is; there is no update branch here. Existing tasks
	 * are changed through updateListRobotTask instead.
	 */
	public int insertListRobotTask(ArrayList<dtRobotTask> listRobotTask) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtRobotTask robotTask : listRobotTask) {
				reportRobotDAO.insertRobotTask(robotTask);
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Always updates and never inserts, so every element must already identify an existing task
	 * for the DAO.
	 */
	public int updateListRobotTask(ArrayList<dtRobotTask> listRobotTask) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtRobotTask robotTask : listRobotTask) {
				reportRobotDAO.updateRobotTask(robotTask);
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Deletes the listed robot tasks in order under a single commit.
	 */
	public int deleteListRobotTask(ArrayList<dtRobotTask> listRobotTask) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtRobotTask robotTask : listRobotTask) {
				reportRobotDAO.deleteRobotTask(robotTask);
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Looks up gate tasks with the given filter and returns null on failure.
	 */
	public ArrayList<dtGateTask> getListGateTask(dtGateTask gateTask) throws Exception {
		ArrayList<dtGateTask> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = reportRobotDAO.getListGateTask(gateTask);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}

	/**
	 * Gate tasks are matched on gateKey rather than an id field: a gateKey > 0 is updated, and 0
	 * or below is inserted.
	 */
	public int insertUpdateListGateTask(ArrayList<dtGateTask> listGateTask) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtGateTask gateTask : listGateTask) {
				if (gateTask.getGateKey() > 0) {
					reportRobotDAO.updateGateTask(gateTask);
				} else {
					reportRobotDAO.insertGateTask(gateTask);
				}
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Deletes the listed gate tasks in order under a single commit.
	 */
	public int deleteListGateTask(ArrayList<dtGateTask> listGateTask) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtGateTask gateTask : listGateTask) {
				reportRobotDAO.deleteGateTask(gateTask);
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Looks up robot processes with the given filter and returns null on failure.
	 */
	public ArrayList<dtRobotProcess> getListRobotProcess(dtRobotProcess dtRobotProcess) throws Exception {
		ArrayList<dtRobotProcess> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = reportRobotDAO.getListRobotProcess(dtRobotProcess);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}

	/**
	 * Uses the same save rule, keyed on robotProcessId > 0: positive ids are updated and all
	 * others are inserted.
	 */
	public int insertUpdateListRobotProcess(ArrayList<dtRobotProcess> listRobotProcess) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtRobotProcess robotProcess : listRobotProcess) {
				if (robotProcess.getRobotProcessId() > 0) {
					reportRobotDAO.updateRobotProcess(robotProcess);
				} else {
					reportRobotDAO.insertRobotProcess(robotProcess);
				}
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Deletes the listed robot processes in order under a single commit.
	 */
	public int deleteListRobotProcess(ArrayList<dtRobotProcess> listRobotProcess) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtRobotProcess robotProcess : listRobotProcess) {
				reportRobotDAO.deleteRobotProcess(robotProcess);
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Calls the DAO's report query instead of the list query used by getListRobotProcess, with the
	 * same null-on-failure behaviour.
	 */
	public ArrayList<dtRobotProcess> getReportRobotProcess(dtRobotProcess dtRobotProcess) throws Exception {
		ArrayList<dtRobotProcess> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = reportRobotDAO.getReportRobotProcess(dtRobotProcess);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}
	
	/**
	 * Calls the report query for robot charges, as getReportRobotProcess does for processes, and
	 * returns null on failure.
	 */
	public ArrayList<dtRobotCharge> getReportRobotCharge(dtRobotCharge dtRobotCharge) throws Exception {
		ArrayList<dtRobotCharge> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = reportRobotDAO.getReportRobotCharge(dtRobotCharge);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}
}
