/*
 * Lists, inserts, updates and deletes work-time rows, each a name with start and end times kept as
 * strings, using the connection in Constant.conn. Writes are prepared statements handed to
 * Constant.executeUpdate, and its return value is passed back to the caller.
 */
package evvinor.robot.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

import evvinor.robot.business.Constant;
import evvinor.robot.model.dtTimeWork;

@Repository
public class TimeWorkDAO {

	/**
	 * Returns every work-time row, in no set order. Start and end times are read as strings and
	 * are not parsed.
	 */
	public ArrayList<dtTimeWork> getListTimeWork() throws Exception{
		ArrayList<dtTimeWork> list = new ArrayList<dtTimeWork>();
		
		Statement statement = Constant.conn.createStatement();
        String sql = "SELECT TIME_WORK_ID, TIME_WORK_NAME, START_TIME, END_TIME FROM DT_TIME_WORK";
        
        ResultSet resultset = statement.executeQuery(sql);
        while (resultset.next()) {
        	dtTimeWork timeWork = new dtTimeWork();
        	timeWork.setTimeWorkId(resultset.getInt("TIME_WORK_ID"));
        	timeWork.setTimeWorkName(resultset.getString("TIME_WORK_NAME"));
        	timeWork.setStartTime(resultset.getString("START_TIME"));
        	timeWork.setEndTime(resultset.getString("END_TIME"));
        	list.add(timeWork);
        }
        statement.close();
        return list;
	}
	
	/**
	 * Leaves TIME_WORK_ID out of the column list, so its value comes from the table definition;
	 * both timestamps come from datetime('now').
	 */
	public int insertTimeWork(dtTimeWork timeWork) throws Exception {
		String sql = "INSERT INTO DT_TIME_WORK (TIME_WORK_NAME, START_TIME, END_TIME, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) VALUES(?, ?, ?, ?, datetime('now'), ?, datetime('now'))";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setString(1, timeWork.getTimeWorkName());
	    preparedStatementInsert.setString(2, timeWork.getStartTime());
	    preparedStatementInsert.setString(3, timeWork.getEndTime());
	    preparedStatementInsert.setInt(4, timeWork.getCreUsrId());
	    preparedStatementInsert.setInt(5, timeWork.getUpdUsrId());
	    return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Changes only the start and end times and the updater; the name set at insert keeps its
	 * value.
	 */
	public int updateTimeWork(dtTimeWork timeWork) throws Exception {
		String sql = "UPDATE DT_TIME_WORK "
				+ " SET START_TIME = ?, END_TIME = ?, UPD_USR_ID = ? , UPD_DT = datetime('now') WHERE TIME_WORK_ID = ?";
		
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setString(1, timeWork.getStartTime());
	    preparedStatementInsert.setString(2, timeWork.getEndTime());
	    preparedStatementInsert.setInt(3, timeWork.getUpdUsrId());
	    preparedStatementInsert.setInt(4, timeWork.getTimeWorkId());
	    return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Deletes the work-time row whose TIME_WORK_ID matches; only the id is read from the argument.
	 */
	public int deleteTimeWork(dtTimeWork timeWork) throws Exception {
		String sql = "DELETE FROM DT_TIME_WORK WHERE TIME_WORK_ID = ?";
		
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, timeWork.getTimeWorkId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
}
