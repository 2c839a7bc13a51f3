/*
 * Reads and writes charge, robot charge, robot task, gate task and robot process rows through the
 * JDBC connection held in Constant.conn. Each getList/getReport method starts from a SELECT with
 * an always-true WHERE, appends an AND clause for every filter field the caller set on the example
 * object, runs it with a plain Statement and maps each row to a new model object. Insert, update
 * and delete methods bind values to a PreparedStatement and pass it to Constant.executeUpdate,
 * returning its result. The two report queries join process and charge rows to their robot task to
 * add robot columns; the process report also reads plan columns from DT_PLAN.
 */
package evvinor.robot.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

import evvinor.robot.business.Constant;
import evvinor.robot.model.dtCharge;
import evvinor.robot.model.dtGateTask;
import evvinor.robot.model.dtRobotCharge;
import evvinor.robot.model.dtRobotProcess;
import evvinor.robot.model.dtRobotTask;

/**
 * Spring registers this class as a repository bean. It keeps no fields of its own, so every method
 * works through the connection in Constant.conn.
 */
@Repository
public class ReportRobotDAO {

	/**
	 * Returns all charge rows, or only the one with a matching id when the example's chargeId is
	 * positive; a zero or negative id adds no filter. When nothing matches, the list is empty
	 * rather than null.
	 */
	public ArrayList<dtCharge> getListCharge(dtCharge charge) throws Exception{
		ArrayList<dtCharge> listResult = new ArrayList<dtCharge>();
		// The 1=1 condition lets each optional filter be appended as " AND ..." without checking
		// whether it is the first one.
		String query = "SELECT A.CHARGE_ID"
				+ ", A.CHARGE_DATETIME"
				+ ", A.CHARGE_CONTENT"
				+ " FROM DT_CHARGE A"
				+ " WHERE 1=1 ";
		if (charge.getChargeId() > 0) {
			// The int is written straight into the SQL text; for example, chargeId 7 produces
			// "WHERE 1=1  AND A.CHARGE_ID = 7".
			query += " AND A.CHARGE_ID = " +  charge.getChargeId() ;
		}
		Statement stmt = Constant.conn.createStatement();
		ResultSet rs = stmt.executeQuery(query);
		while(rs.next())
	    {
			// Reassigning the parameter creates a new object for each row, so the caller's example
			// object is left unchanged and is not part of the returned list.
			charge = new dtCharge();
			charge.setChargeId(rs.getInt("CHARGE_ID"));
			charge.setChargeDatetime(rs.getString("CHARGE_DATETIME"));
			charge.setChargeContent(rs.getString("CHARGE_CONTENT"));
			listResult.add(charge);
	    }
		// Closing the statement also closes its ResultSet, as JDBC specifies.
		stmt.close();
		return listResult;
	}
	
	/**
	 * Filters robot charge rows by charge id and by robot charge id when each is positive, and by
	 * robot task id when it is non-empty; all filters that are set are combined with AND.
	 */
	public ArrayList<dtRobotCharge> getListRobotCharge(dtRobotCharge charge) throws Exception{
		ArrayList<dtRobotCharge> listResult = new ArrayList<dtRobotCharge>();
		String query = "SELECT A.ROBOT_CHARGE_ID"
				+ ", A.ROBOT_TASK_ID"
				+ ", A.CHARGE_ID"
				+ ", A.TIME_WORK_ID"
				+ ", A.RC_BEGIN_DATETIME"
				+ ", A.RC_END_DATETIME"
				+ ", A.CURRENT_BATTERY"
				+ ", A.ROBOT_CHARGE_STATUS"
				+ " FROM DT_ROBOT_CHARGE A"
				+ " WHERE 1=1 ";
		if (charge.getChargeId() > 0) {
			query += " AND A.CHARGE_ID = " +  charge.getChargeId() ;
		}
		if (charge.getRobotChargeId() > 0) {
			query += " AND A.ROBOT_CHARGE_ID = " +  charge.getRobotChargeId() ;
		}
		if (StringUtils.isNotEmpty(charge.getRobotTaskId())) {
			// Each single quote in the task id is doubled so the value stays inside the SQL string
			// literal; for example, a'b is written as 'a''b'.
			query += " AND A.ROBOT_TASK_ID = '" +  StringUtils.replace(charge.getRobotTaskId(), "'", "''") + "'" ;
		}
		Statement stmt = Constant.conn.createStatement();
		ResultSet rs = stmt.executeQuery(query);
		while(rs.next())
	    {
			charge = new dtRobotCharge();
			charge.setRobotChargeId(rs.getInt("ROBOT_CHARGE_ID"));
			charge.setRobotTaskId(rs.getString("ROBOT_TASK_ID"));
			charge.setChargeId(rs.getInt("CHARGE_ID"));
			charge.setTimeWorkId(rs.getInt("TIME_WORK_ID"));
			charge.setRcBeginDatetime(rs.getString("RC_BEGIN_DATETIME"));
			charge.setRcEndDatetime(rs.getString("RC_END_DATETIME"));
			charge.setCurrentBattery(rs.getString("CURRENT_BATTERY"));
			charge.setRobotChargeStatus(rs.getString("ROBOT_CHARGE_STATUS"));
			listResult.add(charge);
	    }
		stmt.close();
		return listResult;
	}

	/**
	 * Looks up robot tasks by task id, robot id or both, using each only when it is non-empty;
	 * with neither set it returns every task.
	 */
	public ArrayList<dtRobotTask> getListRobotTask(dtRobotTask task) throws Exception{
		ArrayList<dtRobotTask> listResult = new ArrayList<dtRobotTask>();
		String query = "SELECT A.ROBOT_TASK_ID"
				+ ", A.ROBOT_ID"
				+ ", A.PROCEDURE_CONTENT"
				+ " FROM DT_ROBOT_TASK A"
				+ " WHERE 1=1 ";
		if (StringUtils.isNotEmpty(task.getRobotTaskId())) {
			query += " AND A.ROBOT_TASK_ID = '" +  StringUtils.replace(task.getRobotTaskId(), "'", "''") +"'";
		}
		
		if (StringUtils.isNotEmpty(task.getRobotId())) {
			query += " AND A.ROBOT_ID = '" +  StringUtils.replace(task.getRobotId(), "'", "''") + "'" ;
		}
		Statement stmt = Constant.conn.createStatement();
		ResultSet rs = stmt.executeQuery(query);
		while(rs.next())
	    {
			task = new dtRobotTask();
			task.setRobotTaskId(rs.getString("ROBOT_TASK_ID"));
			task.setRobotId(rs.getString("ROBOT_ID"));
			task.setProcedureContent(rs.getString("PROCEDURE_CONTENT"));
			listResult.add(task);
	    }
		stmt.close();
		return listResult;
	}
	
	/**
	 * Returns gate tasks, limited to one gate key when the key is positive.
	 */
	public ArrayList<dtGateTask> getListGateTask(dtGateTask task) throws Exception{
		ArrayList<dtGateTask> listResult = new ArrayList<dtGateTask>();
		String query = "SELECT A.GATE_KEY"
				+ ", A.GT_PROCEDURE_CONTENT"
				+ ", A.GATE_TASK_STASTUS"
				+ " FROM DT_GATE_TASK A"
				+ " WHERE 1=1 ";
		if (task.getGateKey() > 0) {
			query += " AND A.GATE_KEY = " +  task.getGateKey() ;
		}
		
		Statement stmt = Constant.conn.createStatement();
		ResultSet rs = stmt.executeQuery(query);
		while(rs.next())
	    {
			task = new dtGateTask();
			task.setGateKey(rs.getInt("GATE_KEY"));
			// Values are read by column name, so setting the status before the procedure content,
			// unlike the SELECT order, has no effect on the result.
			task.setGateTaskStastus(rs.getString("GATE_TASK_STASTUS"));
			task.setGtProcedureContent(rs.getString("GT_PROCEDURE_CONTENT"));
			listResult.add(task);
	    }
		stmt.close();
		return listResult;
	}
	
	/**
	 * Searches robot processes on up to eleven columns of the example object. Numeric ids filter
	 * only when positive and strings only when non-empty, and every active filter must match.
	 */
	public ArrayList<dtRobotProcess> getListRobotProcess(dtRobotProcess process) throws Exception{
		ArrayList<dtRobotProcess> listResult = new ArrayList<dtRobotProcess>();
		// The \r\n pieces only lay out the SQL text; the database treats the line breaks as
		// whitespace.
		String query = "SELECT A.ROBOT_PROCESS_ID,\r\n" + 
				"       A.ROBOT_TASK_ID,\r\n" + 
				"       A.GATE_KEY,\r\n" + 
				"       A.PLAN_ID,\r\n" + 
				"       A.DEVICE_ID,\r\n" + 
				"       A.PRODUCT_ID,\r\n" + 
				"       A.PRODUCT_DETAIL_ID,\r\n" + 
				"       A.BUFFER_ID,\r\n" + 
				"       A.PALLET_ID,\r\n" + 
				"       A.OPERATION_TYPE,\r\n" + 
				"       A.RP_BEGIN_DATETIME,\r\n" + 
				"       A.RP_END_DATETIME,\r\n" + 
				"       A.ORDER_CONTENT,\r\n" + 
				"       A.ROBOT_PROCESS_STASTUS\r\n" + 
				"  FROM DT_ROBOT_PROCESS A\r\n" + 
				" WHERE 1 = 1 ";
		if (process.getRobotProcessId() > 0) {
			query += " AND A.ROBOT_PROCESS_ID = " +  process.getRobotProcessId() ;
		}
		if (StringUtils.isNotEmpty(process.getRobotTaskId())) {
			query += " AND A.ROBOT_TASK_ID = '" +  StringUtils.replace(process.getRobotTaskId(), "'", "''") +"'";
		}
		
		if (process.getGateKey() > 0) {
			query += " AND A.GATE_KEY = " +  process.getGateKey() ;
		}
		if (process.getPlanId() > 0) {
			query += " AND A.PLAN_ID = " +  process.getPlanId() ;
		}
		if (process.getDeviceId() > 0) {
			query += " AND A.DEVICE_ID = " +  process.getDeviceId() ;
		}
		if (process.getProductId() > 0) {
			query += " AND A.PRODUCT_ID = " +  process.getProductId() ;
		}
		if (process.getProductDetailId() > 0) {
			query += " AND A.PRODUCT_DETAIL_ID = " +  process.getProductDetailId() ;
		}
		if (process.getBufferId() > 0) {
			query += " AND A.BUFFER_ID = " +  process.getBufferId() ;
		}
		if (process.getPalletId() > 0) {
			query += " AND A.PALLET_ID = " +  process.getPalletId() ;
		}
		// Unlike the id filters, zero is a real value here: an operation type of 0 adds
		// "A.OPERATION_TYPE = 0", and only a negative value leaves the column unfiltered.
		if (process.getOperationType() >= 0) {
			query += " AND A.OPERATION_TYPE = " +  process.getOperationType() ;
		}
		if (StringUtils.isNotEmpty(process.getRobotProcessStastus())) {
			query += " AND A.ROBOT_PROCESS_STASTUS = '" +  StringUtils.replace(process.getRobotProcessStastus(), "'", "''") + "'" ;
		}
		Statement stmt = Constant.conn.createStatement();
		ResultSet rs = stmt.executeQuery(query);
		while(rs.next())
	    {
			process = new dtRobotProcess();
			// Integer columns read with getInt come back as 0 when they are NULL, which is the
			// same value the filters above treat as unset.
			process.setRobotProcessId(rs.getInt("ROBOT_PROCESS_ID"));
			process.setRobotTaskId(rs.getString("ROBOT_TASK_ID"));
			process.setGateKey(rs.getInt("GATE_KEY"));
			process.setPlanId(rs.getInt("PLAN_ID"));
			process.setDeviceId(rs.getInt("DEVICE_ID"));
			process.setProductId(rs.getInt("PRODUCT_ID"));
			process.setProductDetailId(rs.getInt("PRODUCT_DETAIL_ID"));
			process.setBufferId(rs.getInt("BUFFER_ID"));
			process.setPalletId(rs.getInt("PALLET_ID"));
			process.setOperationType(rs.getInt("OPERATION_TYPE"));
			process.setRpBeginDatetime(rs.getString("RP_BEGIN_DATETIME"));
			process.setRpEndDatetime(rs.getString("RP_END_DATETIME"));
			process.setOrderContent(rs.getString("ORDER_CONTENT"));
			process.setRobotProcessStastus(rs.getString("ROBOT_PROCESS_STASTUS"));
			listResult.add(process);
	    }
		stmt.close();
		return listResult;
	}

	/**
	 * Adds a charge row without a CHARGE_ID, so the table supplies the key. Both the creation and
	 * update timestamps are filled by datetime('now') in SQL, not taken from the object.
	 */
	public int insertCharge(dtCharge charge) throws Exception {
		String queryInsert = "INSERT INTO DT_CHARGE (CHARGE_CONTENT, CHARGE_DATETIME"
				+ ", CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES"
				+ "(?, datetime(?)"
				+ ", ?, datetime('now'), ? , datetime('now') ) ";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setString(1, charge.getChargeContent());
		// An empty or null charge datetime is replaced by the string "now", which datetime(?)
		// turns into the current time; a non-empty value is passed to datetime() unchanged.
		pstmt.setString(2, StringUtils.isNotEmpty(charge.getChargeDatetime()) ? charge.getChargeDatetime() : "now");
		pstmt.setInt(3, charge.getCreUsrId());
		pstmt.setInt(4, charge.getUpdUsrId());
		// Returns whatever Constant.executeUpdate reports for this statement.
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Overwrites the content, datetime and updater of the row with the given CHARGE_ID and leaves
	 * the creator columns alone; a chargeId that matches no row changes nothing.
	 */
	public int updateCharge(dtCharge charge) throws Exception {
		String queryInsert = "UPDATE DT_CHARGE SET CHARGE_CONTENT = ? "
				+ ", CHARGE_DATETIME = datetime(?)"
				+ ", UPD_USR_ID = ? , UPD_DT = datetime('now') WHERE CHARGE_ID = ? ";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setString(1, charge.getChargeContent());
		// Because an empty datetime becomes "now", an update made without a datetime replaces the
		// stored value with the current time instead of keeping it.
		pstmt.setString(2, StringUtils.isNotEmpty(charge.getChargeDatetime()) ? charge.getChargeDatetime() : "now");
		pstmt.setInt(3, charge.getUpdUsrId());
		// Parameter numbers follow the order of the ? marks, so the id used in the WHERE clause is
		// bound last, as 4.
		pstmt.setInt(4, charge.getChargeId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Removes the charge row whose CHARGE_ID equals the object's id; no other field of the object
	 * is read.
	 */
	public int deleteCharge(dtCharge charge) throws Exception {
		String queryInsert = "DELETE FROM DT_CHARGE WHERE CHARGE_ID = ?";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setInt(1, charge.getChargeId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Adds a robot charge linked to a robot task and a charge. ROBOT_CHARGE_ID is not supplied,
	 * and the begin and end times each fall back to the current time when empty.
	 */
	public int insertRobotCharge(dtRobotCharge charge) throws Exception {
		String queryInsert = "INSERT INTO DT_ROBOT_CHARGE (ROBOT_TASK_ID, CHARGE_ID"
				+ ", TIME_WORK_ID, RC_BEGIN_DATETIME, RC_END_DATETIME"
				+ ", CURRENT_BATTERY"
				+ ", ROBOT_CHARGE_STATUS"
				+ ", CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES"
				+ "(?, ?"
				+ ", ?, datetime(?), datetime(?)"
				+ ", ?"
				+ ", ?"
				+ ", ?, datetime('now'), ? , datetime('now') ) ";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		// The bind order must match the column list: task id, charge id, time work id, begin, end,
		// battery, status, creator, then updater.
		pstmt.setString(1, charge.getRobotTaskId());
		pstmt.setInt(2, charge.getChargeId());
		pstmt.setInt(3, charge.getTimeWorkId());
		pstmt.setString(4, StringUtils.isNotEmpty(charge.getRcBeginDatetime()) ? charge.getRcBeginDatetime() : "now");
		pstmt.setString(5, StringUtils.isNotEmpty(charge.getRcEndDatetime()) ? charge.getRcEndDatetime() : "now");
		
		// The battery level is bound as a string, matching how the read methods fetch
		// CURRENT_BATTERY with getString.
		pstmt.setString(6, charge.getCurrentBattery());
		pstmt.setString(7, charge.getRobotChargeStatus());
		
		pstmt.setInt(8, charge.getCreUsrId());
		pstmt.setInt(9, charge.getUpdUsrId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Rewrites every data column of the robot charge whose ROBOT_CHARGE_ID equals robotChargeId,
	 * so the object should carry all current values; a getter that returns null writes NULL.
	 */
	public int updateRobotCharge(dtRobotCharge charge) throws Exception {
		String queryInsert = "UPDATE DT_ROBOT_CHARGE SET "
				+ "ROBOT_TASK_ID = ?, CHARGE_ID = ? , "
				+ "TIME_WORK_ID = ? , RC_BEGIN_DATETIME = datetime(?), RC_END_DATETIME = datetime(?), "
				+ " CURRENT_BATTERY = ?, ROBOT_CHARGE_STATUS = ?, "
				+ "UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE ROBOT_CHARGE_ID = ?  ";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setString(1, charge.getRobotTaskId());
		pstmt.setInt(2, charge.getChargeId());
		pstmt.setInt(3, charge.getTimeWorkId());
		pstmt.setString(4, StringUtils.isNotEmpty(charge.getRcBeginDatetime()) ? charge.getRcBeginDatetime() : "now");
		pstmt.setString(5, StringUtils.isNotEmpty(charge.getRcEndDatetime()) ? charge.getRcEndDatetime() : "now");
		pstmt.setString(6, charge.getCurrentBattery());
		pstmt.setString(7, charge.getRobotChargeStatus());
		pstmt.setInt(8, charge.getUpdUsrId());
		// The key is bound at position 9, after the eight SET values.
		pstmt.setInt(9, charge.getRobotChargeId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Deletes one robot charge by its id.
	 */
	public int deleteRobotCharge(dtRobotCharge charge) throws Exception {
		String queryInsert = "DELETE FROM DT_ROBOT_CHARGE WHERE ROBOT_CHARGE_ID = ?";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setInt(1, charge.getRobotChargeId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Unlike the other inserts, this one binds the task id explicitly as the first value, so the
	 * caller must supply ROBOT_TASK_ID before inserting.
	 */
	public int insertRobotTask(dtRobotTask task) throws Exception {
		String queryInsert = "INSERT INTO DT_ROBOT_TASK (ROBOT_TASK_ID, ROBOT_ID"
				+ ", PROCEDURE_CONTENT"
				+ ", CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES"
				+ "(?, ? "
				+ ", ? "
				+ ", ?, datetime('now'), ?, datetime('now')) ";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setString(1, task.getRobotTaskId());
		pstmt.setString(2, task.getRobotId());
		pstmt.setString(3, task.getProcedureContent());
		pstmt.setInt(4, task.getCreUsrId());
		pstmt.setInt(5, task.getUpdUsrId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Updates the robot id and procedure content of the task named by robotTaskId. The task id
	 * appears only in the WHERE clause, so this method cannot change it.
	 */
	public int updateRobotTask(dtRobotTask task) throws Exception {
		String queryInsert = "UPDATE DT_ROBOT_TASK SET ROBOT_ID = ? "
				+ ", PROCEDURE_CONTENT = ? "
				+ ", UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE ROBOT_TASK_ID = ?  ";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setString(1, task.getRobotId());
		pstmt.setString(2, task.getProcedureContent());
		pstmt.setInt(3, task.getUpdUsrId());
		pstmt.setString(4, task.getRobotTaskId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Deletes a task by its string id; this method does not touch processes or charges that refer
	 * to it.
	 */
	public int deleteRobotTask(dtRobotTask task) throws Exception {
		String queryInsert = "DELETE FROM DT_ROBOT_TASK WHERE ROBOT_TASK_ID = ?";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setString(1, task.getRobotTaskId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Adds a gate task with its procedure content and status; GATE_KEY is left for the table to
	 * assign.
	 */
	public int insertGateTask(dtGateTask task) throws Exception {
		String queryInsert = "INSERT INTO DT_GATE_TASK (GT_PROCEDURE_CONTENT"
				+ ", GATE_TASK_STASTUS"
				+ ", CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES"
				+ "(?, ?"
				+ ", ?, datetime('now'), ?, datetime('now')) ";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setString(1, task.getGtProcedureContent());
		pstmt.setString(2, task.getGateTaskStastus());
		pstmt.setInt(3, task.getCreUsrId());
		pstmt.setInt(4, task.getUpdUsrId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Rewrites the procedure content, status and updater of the gate task whose GATE_KEY matches.
	 */
	public int updateGateTask(dtGateTask task) throws Exception {
		String queryInsert = "UPDATE DT_GATE_TASK SET GT_PROCEDURE_CONTENT = ?"
				+ ", GATE_TASK_STASTUS = ? "
				+ ", UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE GATE_KEY = ?  ";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setString(1, task.getGtProcedureContent());
		pstmt.setString(2, task.getGateTaskStastus());
		pstmt.setInt(3, task.getUpdUsrId());
		pstmt.setInt(4, task.getGateKey());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Deletes one gate task by its key.
	 */
	public int deleteGateTask(dtGateTask task) throws Exception {
		String queryInsert = "DELETE FROM DT_GATE_TASK WHERE GATE_KEY = ?";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setInt(1, task.getGateKey());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Adds a process with all its reference ids, operation type, order content and status.
	 * ROBOT_PROCESS_ID is not supplied, and an empty begin or end time is sent as "now" so
	 * datetime(?) stores the current time.
	 */
	public int insertRobotProcess(dtRobotProcess process) throws Exception {
		String queryInsert = "INSERT INTO DT_ROBOT_PROCESS (ROBOT_TASK_ID, GATE_KEY"
				+ ", PLAN_ID"
				+ ", DEVICE_ID"
				+ ", PRODUCT_ID"
				+ ", PRODUCT_DETAIL_ID"
				+ ", BUFFER_ID"
				+ ", PALLET_ID"
				+ ", OPERATION_TYPE"
				+ ", RP_BEGIN_DATETIME"
				+ ", RP_END_DATETIME"
				+ ", ORDER_CONTENT"
				+ ", ROBOT_PROCESS_STASTUS"
				+ ", CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES"
				+ "(?, ? "
				+ ", ? "
				+ ", ? "
				+ ", ? "
				+ ", ? "
				+ ", ? "
				+ ", ? "
				+ ", ? "
				+ ", datetime(?)"
				+ ", datetime(?)"
				+ ", ? "
				+ ", ? "
				+ ", ?, datetime('now'), ? , datetime('now') ) ";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		// The fifteen ? marks are bound in column order: the task id, eight ints, two datetimes,
		// two strings, then the creator and updater ids.
		pstmt.setString(1, process.getRobotTaskId());
		pstmt.setInt(2, process.getGateKey());
		pstmt.setInt(3, process.getPlanId());
		pstmt.setInt(4, process.getDeviceId());
		pstmt.setInt(5, process.getProductId());
		pstmt.setInt(6, process.getProductDetailId());
		pstmt.setInt(7, process.getBufferId());
		pstmt.setInt(8, process.getPalletId());
		pstmt.setInt(9, process.getOperationType());
		pstmt.setString(10, StringUtils.isNotEmpty(process.getRpBeginDatetime()) ? process.getRpBeginDatetime() : "now");
		pstmt.setString(11, StringUtils.isNotEmpty(process.getRpEndDatetime()) ? process.getRpEndDatetime() : "now");
		pstmt.setString(12, process.getOrderContent());
		pstmt.setString(13, process.getRobotProcessStastus());
		pstmt.setInt(14, process.getCreUsrId());
		pstmt.setInt(15, process.getUpdUsrId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Rewrites every process column except the key and creator fields for the row with the given
	 * ROBOT_PROCESS_ID; positions 1–14 follow the SET list and the key is bound last.
	 */
	public int updateRobotProcess(dtRobotProcess process) throws Exception {
		String queryInsert = "UPDATE DT_ROBOT_PROCESS SET ROBOT_TASK_ID = ? "
				+ ", GATE_KEY = ? "
				+ ", PLAN_ID = ?"
				+ ", DEVICE_ID = ? "
				+ ", PRODUCT_ID = ? "
				+ " , PRODUCT_DETAIL_ID = ? "
				+ ", BUFFER_ID = ?"
				+ ", PALLET_ID = ?"
				+ ", OPERATION_TYPE = ?"
				+ ", RP_BEGIN_DATETIME = datetime(?)"
				+ ", RP_END_DATETIME = datetime(?) "
				+ ", ORDER_CONTENT = ?"
				+ ", ROBOT_PROCESS_STASTUS = ? "
				+ ", UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE ROBOT_PROCESS_ID = ?  ";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setString(1, process.getRobotTaskId());
		pstmt.setInt(2, process.getGateKey());
		pstmt.setInt(3, process.getPlanId());
		pstmt.setInt(4, process.getDeviceId());
		pstmt.setInt(5, process.getProductId());
		pstmt.setInt(6, process.getProductDetailId());
		pstmt.setInt(7, process.getBufferId());
		pstmt.setInt(8, process.getPalletId());
		pstmt.setInt(9, process.getOperationType());
		pstmt.setString(10, StringUtils.isNotEmpty(process.getRpBeginDatetime()) ? process.getRpBeginDatetime() : "now");
		pstmt.setString(11, StringUtils.isNotEmpty(process.getRpEndDatetime()) ? process.getRpEndDatetime() : "now");
		pstmt.setString(12, process.getOrderContent());
		pstmt.setString(13, process.getRobotProcessStastus());
		pstmt.setInt(14, process.getUpdUsrId());
		pstmt.setInt(15, process.getRobotProcessId());
		return Constant.executeUpdate(pstmt);
	}
	
	/**
	 * Deletes one process by its id.
	 */
	public int deleteRobotProcess(dtRobotProcess process) throws Exception {
		String queryInsert = "DELETE FROM DT_ROBOT_PROCESS WHERE ROBOT_PROCESS_ID = ?";
		PreparedStatement pstmt = Constant.conn.prepareStatement(queryInsert);
		pstmt.setInt(1, process.getRobotProcessId());
		return Constant.executeUpdate(pstmt);
	}
	

	/**
	 * Builds the process report. Each process is joined to its robot task to get ROBOT_ID and
	 * left-joined to its plan to get the time work id and active date. It then applies the same
	 * filters as getListRobotProcess, plus filters on robot and time work.
	 */
	public ArrayList<dtRobotProcess> getReportRobotProcess(dtRobotProcess process) throws Exception{
		ArrayList<dtRobotProcess> listResult = new ArrayList<dtRobotProcess>();
		String query = "SELECT A.ROBOT_PROCESS_ID,\r\n" + 
				"       A.ROBOT_TASK_ID,\r\n" + 
				"       A.GATE_KEY,\r\n" + 
				"       A.PLAN_ID,\r\n" + 
				"       A.DEVICE_ID,\r\n" + 
				"       A.PRODUCT_ID,\r\n" + 
				"       A.PRODUCT_DETAIL_ID,\r\n" + 
				"       A.BUFFER_ID,\r\n" + 
				"       A.PALLET_ID,\r\n" + 
				"       A.OPERATION_TYPE,\r\n" + 
				"       A.RP_BEGIN_DATETIME,\r\n" + 
				"       A.RP_END_DATETIME,\r\n" + 
				"       A.ORDER_CONTENT,\r\n" + 
				"       A.ROBOT_PROCESS_STASTUS,\r\n" + 
				"       C.TIME_WORK_ID,\r\n" + 
				"       C.ACTIVE_DATE,\r\n" + 
				"       B.ROBOT_ID\r\n" +
				"  FROM DT_ROBOT_PROCESS A, DT_ROBOT_TASK B\r\n" + 
				"  LEFT JOIN DT_PLAN C\r\n" + 
				"    ON C.PLAN_ID = A.PLAN_ID\r\n"; 
	
		// The task join sits in the WHERE clause, so a process whose ROBOT_TASK_ID matches no task
		// is dropped from the report, while a missing plan only leaves the plan columns empty.
		query += " WHERE 1 = 1\r\n" + 
				"   AND B.ROBOT_TASK_ID = A.ROBOT_TASK_ID \r\n";
		// time work filters keep only the processes of that shift's plans
		if (process.getTimeWorkId() > 0) {
			// The time work id and active date are added together, so a caller filtering by time
			// work must also set activeDate. The given text is passed through DATE() before it is
			// compared with C.ACTIVE_DATE.
			query += "  AND C.TIME_WORK_ID = " +  process.getTimeWorkId() ;
			query += "  AND C.ACTIVE_DATE = DATE('" + StringUtils.replace(process.getActiveDate(), "'", "''") +  "') \r\n";
		}
		if (StringUtils.isNotEmpty(process.getRobotId())) {
			// The robot filter uses the task table's ROBOT_ID, because process rows carry only the
			// task id.
			query += " AND B.ROBOT_ID = '" +  StringUtils.replace(process.getRobotId(), "'", "''") + "' \r\n" ;
		}
		if (process.getRobotProcessId() > 0) {
			query += " AND A.ROBOT_PROCESS_ID = " +  process.getRobotProcessId() ;
		}
		if (StringUtils.isNotEmpty(process.getRobotTaskId())) {
			query += " AND A.ROBOT_TASK_ID = '" +  StringUtils.replace(process.getRobotTaskId(), "'", "''") +"'";
		}
		
		if (process.getGateKey() > 0) {
			query += " AND A.GATE_KEY = " +  process.getGateKey() ;
		}
		if (process.getPlanId() > 0) {
			query += " AND A.PLAN_ID = " +  process.getPlanId() ;
		}
		if (process.getDeviceId() > 0) {
			query += " AND A.DEVICE_ID = " +  process.getDeviceId() ;
		}
		if (process.getProductId() > 0) {
			query += " AND A.PRODUCT_ID = " +  process.getProductId() ;
		}
		if (process.getProductDetailId() > 0) {
			query += " AND A.PRODUCT_DETAIL_ID = " +  process.getProductDetailId() ;
		}
		if (process.getBufferId() > 0) {
			query += " AND A.BUFFER_ID = " +  process.getBufferId() ;
		}
		if (process.getPalletId() > 0) {
			query += " AND A.PALLET_ID = " +  process.getPalletId() ;
		}
		// As in getListRobotProcess, 0 is a real operation-type filter here; pass a negative value
		// to skip it.
		if (process.getOperationType() >= 0) {
			query += " AND A.OPERATION_TYPE = " +  process.getOperationType() ;
		}
		if (StringUtils.isNotEmpty(process.getRobotProcessStastus())) {
			query += " AND A.ROBOT_PROCESS_STASTUS = '" +  StringUtils.replace(process.getRobotProcessStastus(), "'", "''") + "'" ;
		}
		Statement stmt = Constant.conn.createStatement();
		ResultSet rs = stmt.executeQuery(query);
		while(rs.next())
	    {
			process = new dtRobotProcess();
			process.setRobotProcessId(rs.getInt("ROBOT_PROCESS_ID"));
			process.setRobotTaskId(rs.getString("ROBOT_TASK_ID"));
			process.setGateKey(rs.getInt("GATE_KEY"));
			process.setPlanId(rs.getInt("PLAN_ID"));
			process.setDeviceId(rs.getInt("DEVICE_ID"));
			process.setProductId(rs.getInt("PRODUCT_ID"));
			process.setProductDetailId(rs.getInt("PRODUCT_DETAIL_ID"));
			process.setBufferId(rs.getInt("BUFFER_ID"));
			process.setPalletId(rs.getInt("PALLET_ID"));
			process.setOperationType(rs.getInt("OPERATION_TYPE"));
			process.setRpBeginDatetime(rs.getString("RP_BEGIN_DATETIME"));
			process.setRpEndDatetime(rs.getString("RP_END_DATETIME"));
			process.setOrderContent(rs.getString("ORDER_CONTENT"));
			process.setRobotProcessStastus(rs.getString("ROBOT_PROCESS_STASTUS"));
			// For a process with no plan, the left join yields NULL plan columns, which getInt
			// maps to 0 and getString returns as null.
			process.setTimeWorkId(rs.getInt("TIME_WORK_ID"));
			process.setActiveDate(rs.getString("ACTIVE_DATE"));
			process.setRobotId(rs.getString("ROBOT_ID"));
			listResult.add(process);
	    }
		stmt.close();
		return listResult;
	}
	
	
	/**
	 * Builds the charge report: each robot charge is joined to its robot task to add ROBOT_ID and
	 * procedure content, with optional filters on time work and robot.
	 */
	public ArrayList<dtRobotCharge> getReportRobotCharge(dtRobotCharge charge) throws Exception{
		ArrayList<dtRobotCharge> listResult = new ArrayList<dtRobotCharge>();
		// The join condition opens the WHERE clause, so no 1=1 is needed, and charges without a
		// matching task are left out.
		String query = "SELECT A.ROBOT_CHARGE_ID,\r\n" + 
				"       A.ROBOT_TASK_ID,\r\n" + 
				"       A.CHARGE_ID,\r\n" + 
				"       A.TIME_WORK_ID,\r\n" + 
				"       A.RC_BEGIN_DATETIME,\r\n" + 
				"       A.RC_END_DATETIME,\r\n" + 
				"       A.CURRENT_BATTERY,\r\n" + 
				"       A.ROBOT_CHARGE_STATUS,\r\n" + 
				"       B.ROBOT_ID,\r\n" + 
				"       B.PROCEDURE_CONTENT\r\n" + 
				"  FROM DT_ROBOT_CHARGE A, DT_ROBOT_TASK B\r\n" + 
				" WHERE B.ROBOT_TASK_ID = A.ROBOT_TASK_ID\r\n";
		if (charge.getTimeWorkId() > 0) {
			// This filter uses the charge row's own TIME_WORK_ID, not a plan's as the process
			// report does.
			query += "   AND A.TIME_WORK_ID = " + charge.getTimeWorkId() + "\r\n";
		}
		if (StringUtils.isNotEmpty(charge.getRobotId())) {
			query += "   AND B.ROBOT_ID = '"+ StringUtils.replace(charge.getRobotId(), "'", "''") +"'" ;
		}
		Statement stmt = Constant.conn.createStatement();
		ResultSet rs = stmt.executeQuery(query);
		while(rs.next())
	    {
			charge = new dtRobotCharge();
			charge.setRobotChargeId(rs.getInt("ROBOT_CHARGE_ID"));
			charge.setRobotTaskId(rs.getString("ROBOT_TASK_ID"));
			charge.setChargeId(rs.getInt("CHARGE_ID"));
			charge.setTimeWorkId(rs.getInt("TIME_WORK_ID"));
			charge.setRcBeginDatetime(rs.getString("RC_BEGIN_DATETIME"));
			charge.setRcEndDatetime(rs.getString("RC_END_DATETIME"));
			charge.setCurrentBattery(rs.getString("CURRENT_BATTERY"));
			charge.setRobotChargeStatus(rs.getString("ROBOT_CHARGE_STATUS"));
			charge.setRobotId(rs.getString("ROBOT_ID"));
			charge.setProcedureContent(rs.getString("PROCEDURE_CONTENT"));
			listResult.add(charge);
	    }
		stmt.close();
		return listResult;
	}
}
