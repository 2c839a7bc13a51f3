/*
 * Reads and writes pallet, plan and buffer rows through the shared JDBC connection held in
 * Constant.conn, mapping each result row into dtPallet, dtPlan or dtBuffer objects. Writes go
 * through Constant.executeUpdate and return its int result, while reads build prepared or plain
 * statements, copy every row into a fresh object and close the statement before returning. Several
 * pallet updates end by calling updatePalletFree when the new status is F, so a pallet switched to
 * F loses its device buffer and plan links in the same call. The timestamp columns are filled by
 * the database's own clock, not by Java.
 */
package evvinor.robot.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

import evvinor.robot.business.Constant;
import evvinor.robot.model.dtBuffer;
import evvinor.robot.model.dtPallet;
import evvinor.robot.model.dtPlan;

/**
 * Spring repository with no fields of its own; all state lives in the database and the connection
 * held by Constant.
 */
@Repository
public class PalletDAO {
	
	/**
	 * Both CRE_DT and UPD_DT take the database's current time, so a new row starts with equal
	 * creation and update stamps; PALLET_ID is not bound here, and only the nine placeholders
	 * below are set.
	 */
	public int insertPallet(dtPallet pallet) throws Exception{
		PreparedStatement preparedStatementInsert = null;
		String sql = "INSERT INTO DT_PALLET (DEVICE_BUFFER_ID, BUFFER_ID, PLAN_ID, ROW, BAY, DATA_PALLET, PALLET_STATUS, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) VALUES (?, ?, ?, ? , ?, ?, ?, ?, datetime('now'), ?, datetime('now') )";
	    preparedStatementInsert = Constant.conn.prepareStatement(sql);
	    preparedStatementInsert.setInt(1, pallet.getDeviceBufferId());
	    preparedStatementInsert.setInt(2, pallet.getBufferId());
	    preparedStatementInsert.setInt(3, pallet.getPlanId());
	    preparedStatementInsert.setInt(4, pallet.getRow());
	    preparedStatementInsert.setInt(5, pallet.getBay());
	    preparedStatementInsert.setString(6, pallet.getDataPallet());
	    preparedStatementInsert.setString(7, pallet.getPalletStatus());
	    preparedStatementInsert.setInt(8, pallet.getCreUsrId());
	    preparedStatementInsert.setInt(9, pallet.getUpdUsrId());
	    return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Removes every pallet in one row of a buffer, across all bays, and returns the
	 * Constant.executeUpdate result for that delete.
	 */
	public int deletePalletBufferRow(dtPallet pallet) throws Exception{
		PreparedStatement preparedStatementInsert = null;
		String sql = "DELETE FROM DT_PALLET WHERE BUFFER_ID = ? AND ROW = ?";
	    preparedStatementInsert = Constant.conn.prepareStatement(sql);
	    preparedStatementInsert.setInt(1, pallet.getBufferId());
	    preparedStatementInsert.setInt(2, pallet.getRow());
	    return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Mirror of deletePalletBufferRow for a whole bay: all rows of that bay in the buffer are
	 * deleted.
	 */
	public int deletePalletBufferBay(dtPallet pallet) throws Exception{
		PreparedStatement preparedStatementInsert = null;
		String sql = "DELETE FROM DT_PALLET WHERE BUFFER_ID = ? AND BAY = ?";
	    preparedStatementInsert = Constant.conn.prepareStatement(sql);
	    preparedStatementInsert.setInt(1, pallet.getBufferId());
	    preparedStatementInsert.setInt(2, pallet.getBay());
	    return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Returns how many pallets sit at the given buffer, bay and row, so 0 means the slot is empty;
	 * a result above 1 means the slot has duplicate rows.
	 */
	public int checkPalletBufferBayRowExist(dtPallet pallet) throws Exception{
		ResultSet resultset = null;
		PreparedStatement preparedStatementInsert = null;
		int flgCheck = 0;
		String sql = "SELECT COUNT(*) COUNT_CHECK FROM DT_PALLET WHERE BUFFER_ID = ? AND BAY = ? AND ROW = ?";
        preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, pallet.getBufferId());
        preparedStatementInsert.setInt(2, pallet.getBay());
        preparedStatementInsert.setInt(3, pallet.getRow());
        resultset = preparedStatementInsert.executeQuery();
        // COUNT(*) yields exactly one row, so the loop runs once and flgCheck ends as that count.
        while (resultset.next()) {
            flgCheck = resultset.getInt("COUNT_CHECK");
        }
        preparedStatementInsert.close();
        return flgCheck;
	}
	
	/**
	 * Builds the plan query from optional filters: time work id is always bound, while active
	 * date, product, product detail and pallet status are added only when set; results are newest
	 * active date first.
	 */
	public ArrayList<dtPlan> getListPlanByTimeWork(dtPlan plan) throws Exception{
		ResultSet resultset = null;
		PreparedStatement preparedStatementInsert = null;
		dtPlan planSelect = null;
		ArrayList<dtPlan> plans = new ArrayList<dtPlan>();
		String sql = "SELECT A.PLAN_ID,\r\n"
				+ "       B.DEVICE_PRODUCT_ID,\r\n"
				+ "       A.TIME_WORK_ID,\r\n"
				+ "       A.PRODUCT_DETAIL_ID,\r\n"
				+ "       A.PALLET_AMOUNT,\r\n"
				+ "       A.ACTIVE_DATE,\r\n"
				+ "       A.PALLET_USE,\r\n"
				+ "       A.PALLET_MISS,\r\n"
				+ "       B.DEVICE_ID,\r\n"
				+ "       B.PRODUCT_ID,\r\n"
				+ "       (SELECT IMAGE_DEVICE_URL FROM DT_DEVICE WHERE DEVICE_ID = B.DEVICE_ID) IMAGE_DEVICE_URL, \r\n"
				+ "       (SELECT IMAGE_PRODUCT_URL FROM DT_PRODUCT WHERE PRODUCT_ID = B.PRODUCT_ID) IMAGE_PRODUCT_URL\r\n"
				+ "  FROM DT_PLAN A, DT_DEVICE_PRODUCT B\r\n"
				+ " WHERE B.DEVICE_PRODUCT_ID = A.DEVICE_PRODUCT_ID\r\n"
				+ "   AND A.TIME_WORK_ID = ? \r\n"
				+ "";
		// An empty or null active date leaves the date filter out, so plans from every date of
		// that time work are returned.
		if(StringUtils.isNotEmpty(plan.getActiveDate())) {
			sql += "   AND A.ACTIVE_DATE = DATE(?) \r\n";
		}
		// Product and product detail ids are written into the SQL text, not bound, so they never
		// take a placeholder slot; zero or a negative id disables the filter.
		if(plan.getProductId() > 0) {
			sql += " AND B.PRODUCT_ID = " + plan.getProductId() + " \r\n";
		}
		if(plan.getProductDetailId() > 0) {
			sql += " AND A.PRODUCT_DETAIL_ID = " + plan.getProductDetailId() + " \r\n";
		}
		if(StringUtils.isNotEmpty(plan.getPalletStatus())) {
			// Keeps only plans that own at least one pallet with the given status.
			sql += " AND A.PLAN_ID IN (SELECT P.PLAN_ID FROM DT_PALLET P WHERE P.PALLET_STATUS = ?)  \r\n";
		}
		sql += " ORDER BY A.ACTIVE_DATE DESC ";
        preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, plan.getTimeWorkId());
        // optional string filters are bound in the order they were appended
        int paramIndex = 2;
        if(StringUtils.isNotEmpty(plan.getActiveDate())) {
        	preparedStatementInsert.setString(paramIndex++, plan.getActiveDate());
        }
        if(StringUtils.isNotEmpty(plan.getPalletStatus())) {
        	preparedStatementInsert.setString(paramIndex++, plan.getPalletStatus());
        }
        resultset = preparedStatementInsert.executeQuery();
        while (resultset.next()) {
        	planSelect = new dtPlan();
        	planSelect.setPlanId(resultset.getInt("PLAN_ID"));
        	planSelect.setDeviceProductId(resultset.getInt("DEVICE_PRODUCT_ID"));
        	planSelect.setTimeWorkId(resultset.getInt("TIME_WORK_ID"));
        	planSelect.setProductDetailId(resultset.getInt("PRODUCT_DETAIL_ID"));
        	planSelect.setPalletAmount(resultset.getInt("PALLET_AMOUNT"));
        	planSelect.setActiveDate(resultset.getString("ACTIVE_DATE"));
        	planSelect.setPalletUse(resultset.getInt("PALLET_USE"));
        	planSelect.setPalletMiss(resultset.getInt("PALLET_MISS"));
        	planSelect.setDeviceId(resultset.getInt("DEVICE_ID"));
        	planSelect.setProductId(resultset.getInt("PRODUCT_ID"));
        	planSelect.setImageDeviceUrl(resultset.getString("IMAGE_DEVICE_URL"));
        	planSelect.setImageProductUrl(resultset.getString("IMAGE_PRODUCT_URL"));
        	plans.add(planSelect);
        }
		// Only the statement is closed; the result set is read to the end first, so all rows are
		// copied before the close.
		preparedStatementInsert.close();
		return plans;
	}
	
	/**
	 * Lists the buffers that hold any pallet of the given plan, each with a count of its F
	 * pallets, ordered by the device buffer's sort value and then by most F pallets first.
	 */
	public ArrayList<dtBuffer> getListBufferByPlanId(dtPlan plan) throws Exception{
		ResultSet resultset = null;
		PreparedStatement preparedStatementInsert = null;
		dtBuffer buffer = null;
		ArrayList<dtBuffer> buffers = new ArrayList<dtBuffer>();
		// BUFFER_SORT is used only for ordering and is not copied into dtBuffer; the count
		// subquery counts F pallets of every plan in the buffer, not just this plan's.
		String sql = "SELECT A.BUFFER_ID, A.BUFFER_NAME, A.BUFFER_CHECK_IN, A.MAX_ROW, A.MAX_BAY, \r\n"
				+ "           (SELECT COUNT(1) FROM DT_PALLET WHERE BUFFER_ID = A.BUFFER_ID AND PALLET_STATUS = 'F') PALLET_FREE_AMOUNT, \r\n"
				+ "           (SELECT B.BUFFER_SORT FROM DT_PALLET P, DT_DEVICE_BUFFER B WHERE P.PLAN_ID = ?  AND P.BUFFER_ID = A.BUFFER_ID AND B.DEVICE_BUFFER_ID = P.DEVICE_BUFFER_ID ) BUFFER_SORT  \r\n"
				+ "  FROM DT_BUFFER A\r\n"
				+ " WHERE A.BUFFER_ID IN\r\n"
				+ "       (SELECT B.BUFFER_ID FROM DT_PALLET B WHERE B.PLAN_ID = ?)\r\n"
				+ "       ORDER BY BUFFER_SORT ASC, PALLET_FREE_AMOUNT DESC \r\n"
				+ "";
        preparedStatementInsert = Constant.conn.prepareStatement(sql);
        // The plan id is bound twice because it appears twice in the text: first in the
        // BUFFER_SORT subquery of the select list, then in the IN filter.
        preparedStatementInsert.setInt(1, plan.getPlanId());
        preparedStatementInsert.setInt(2, plan.getPlanId());
        resultset = preparedStatementInsert.executeQuery();
        while (resultset.next()) {
        	buffer = new dtBuffer();
        	buffer.setBufferId(resultset.getInt("BUFFER_ID"));
        	buffer.setBufferName(resultset.getString("BUFFER_NAME"));
        	buffer.setBufferCheckIn(resultset.getString("BUFFER_CHECK_IN"));
        	buffer.setMaxRow(resultset.getInt("MAX_ROW"));
        	buffer.setMaxBay(resultset.getInt("MAX_BAY"));
        	buffer.setPalletFreeAmount(resultset.getInt("PALLET_FREE_AMOUNT"));
        	buffers.add(buffer);
        }
		preparedStatementInsert.close();
		return buffers;
	}
	
	/**
	 * Lists buffers linked to the plan's device through DT_DEVICE_BUFFER rows whose CHECK_STATUS
	 * is 1, ordered by most F pallets first; only the device id of the passed plan is used.
	 */
	public ArrayList<dtBuffer> getListBufferByDeviceId(dtPlan plan) throws Exception{
		ResultSet resultset = null;
		PreparedStatement preparedStatementInsert = null;
		dtBuffer buffer = null;
		ArrayList<dtBuffer> buffers = new ArrayList<dtBuffer>();
		// This is an inner join, so a buffer linked to the same device by two checked rows would
		// come back twice.
		String sql = "SELECT A.BUFFER_ID, A.BUFFER_NAME, A.BUFFER_CHECK_IN, A.MAX_ROW, A.MAX_BAY, \r\n"
				+ "           (SELECT COUNT(1) FROM DT_PALLET WHERE BUFFER_ID = A.BUFFER_ID AND PALLET_STATUS = 'F') PALLET_FREE_AMOUNT \r\n"
				+ "  FROM DT_BUFFER A, DT_DEVICE_BUFFER B\r\n"
				+ " WHERE B.BUFFER_ID = A.BUFFER_ID\r\n"
				+ "   AND B.DEVICE_ID = ?\r\n"
				+ "   AND B.CHECK_STATUS = 1 \r\n"
				+ "   ORDER BY PALLET_FREE_AMOUNT DESC \r\n"
				+ "";
        preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, plan.getDeviceId());
        resultset = preparedStatementInsert.executeQuery();
        while (resultset.next()) {
        	buffer = new dtBuffer();
        	buffer.setBufferId(resultset.getInt("BUFFER_ID"));
        	buffer.setBufferName(resultset.getString("BUFFER_NAME"));
        	buffer.setBufferCheckIn(resultset.getString("BUFFER_CHECK_IN"));
        	buffer.setMaxRow(resultset.getInt("MAX_ROW"));
        	buffer.setMaxBay(resultset.getInt("MAX_BAY"));
        	buffer.setPalletFreeAmount(resultset.getInt("PALLET_FREE_AMOUNT"));
        	buffers.add(buffer);
        }
		preparedStatementInsert.close();
		return buffers;
	}
	
	/**
	 * Returns the pallets of one plan inside one buffer; the status field picks both the filter
	 * and the sort order.
	 */
	public ArrayList<dtPallet> getListPalletByPlanIdBufferId(dtPallet pallet) throws Exception{
		ResultSet resultset = null;
		PreparedStatement preparedStatementInsert = null;
		dtPallet palletSelect = null;
		ArrayList<dtPallet> pallets = new ArrayList<dtPallet>();
		String sql = "SELECT A.PALLET_ID,\r\n"
				+ "       A.DEVICE_BUFFER_ID,\r\n"
				+ "       A.BUFFER_ID,\r\n"
				+ "       A.PLAN_ID,\r\n"
				+ "       A.ROW,\r\n"
				+ "       A.BAY,\r\n"
				+ "       A.DATA_PALLET,\r\n"
				+ "       A.PALLET_STATUS,\r\n"
				+ "       B.DEVICE_ID\r\n"
				+ "  FROM DT_PALLET A\r\n"
				+ "  LEFT JOIN DT_DEVICE_BUFFER B\r\n"
				+ "    ON B.DEVICE_BUFFER_ID = A.DEVICE_BUFFER_ID\r\n"
				+ " WHERE A.PLAN_ID = ? \r\n"
				+ "   AND A.BUFFER_ID = ? \r\n"
				+ "";
	    // For F or P, bays run ascending and rows descending within a bay; for W or H, both run
	    // ascending. Any other status, including null or empty, adds neither filter nor ORDER BY,
	    // so every status is returned in the database's own order.
	    if("F".equals(pallet.getPalletStatus()) || "P".equals(pallet.getPalletStatus())) {
	    	// The status is written into the SQL only after it has matched one of the four single
	    	// letters, so the inlined text is always one of F, P, W or H.
	    	sql += "  AND A.PALLET_STATUS = '"+pallet.getPalletStatus()+"'";
	    	sql += " ORDER BY A.BAY ASC, A.ROW DESC  ";
	    }else if("W".equals(pallet.getPalletStatus()) || "H".equals(pallet.getPalletStatus())) {
	    	sql += "  AND A.PALLET_STATUS = '"+pallet.getPalletStatus()+"'";
	    	sql += " ORDER BY A.BAY ASC,  A.ROW ASC  ";
	    }
        preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, pallet.getPlanId());
        preparedStatementInsert.setInt(2, pallet.getBufferId());
        resultset = preparedStatementInsert.executeQuery();
        while (resultset.next()) {
        	palletSelect = new dtPallet();
        	palletSelect.setPalletId(resultset.getInt("PALLET_ID"));
        	palletSelect.setDeviceBufferId(resultset.getInt("DEVICE_BUFFER_ID"));
        	palletSelect.setBufferId(resultset.getInt("BUFFER_ID"));
        	palletSelect.setPlanId(resultset.getInt("PLAN_ID"));
        	palletSelect.setRow(resultset.getInt("ROW"));
        	palletSelect.setBay(resultset.getInt("BAY"));
        	palletSelect.setDataPallet(resultset.getString("DATA_PALLET"));
        	palletSelect.setPalletStatus(resultset.getString("PALLET_STATUS"));
        	palletSelect.setDeviceId(resultset.getInt("DEVICE_ID"));
        	pallets.add(palletSelect);
        }
		preparedStatementInsert.close();
		return pallets;
	}
	
	/**
	 * Same status rules as getListPalletByPlanIdBufferId but across all plans in the buffer, with
	 * device, product and product detail names resolved per pallet through correlated subqueries.
	 */
	public ArrayList<dtPallet> getListPalletBufferId(dtPallet pallet) throws Exception{
		ResultSet resultset = null;
		PreparedStatement preparedStatementInsert = null;
		dtPallet palletSelect = null;
		ArrayList<dtPallet> pallets = new ArrayList<dtPallet>();
		String sql = "SELECT A.PALLET_ID,\r\n"
				+ "       A.DEVICE_BUFFER_ID,\r\n"
				+ "       A.BUFFER_ID,\r\n"
				+ "       A.PLAN_ID,\r\n"
				+ "       A.ROW,\r\n"
				+ "       A.BAY,\r\n"
				+ "       A.DATA_PALLET,\r\n"
				+ "       A.PALLET_STATUS,\r\n"
				+ "       B.DEVICE_ID,\r\n"
				+ "       (SELECT DEVICE_NAME FROM DT_DEVICE WHERE DEVICE_ID = B.DEVICE_ID) DEVICE_NAME,\r\n"
				+ "       (SELECT PRODUCT_DETAIL_ID FROM DT_PLAN WHERE PLAN_ID = A.PLAN_ID) PRODUCT_DETAIL_ID,\r\n"
				+ "       (SELECT C.PRODUCT_DETAIL_NAME\r\n"
				+ "          FROM DT_PRODUCT_DETAIL C, DT_PLAN D\r\n"
				+ "         WHERE D.PLAN_ID = A.PLAN_ID\r\n"
				+ "           AND C.PRODUCT_DETAIL_ID = D.PRODUCT_DETAIL_ID) PRODUCT_DETAIL_NAME,\r\n"
				+ "       (SELECT C.PRODUCT_ID\r\n"
				+ "          FROM DT_DEVICE_PRODUCT C, DT_PLAN D\r\n"
				+ "         WHERE D.PLAN_ID = A.PLAN_ID\r\n"
				+ "           AND C.DEVICE_PRODUCT_ID = D.DEVICE_PRODUCT_ID) PRODUCT_ID,\r\n"
				+ "       (SELECT E.PRODUCT_NAME\r\n"
				+ "          FROM DT_PRODUCT E, DT_DEVICE_PRODUCT C, DT_PLAN D\r\n"
				+ "         WHERE D.PLAN_ID = A.PLAN_ID\r\n"
				+ "           AND C.DEVICE_PRODUCT_ID = D.DEVICE_PRODUCT_ID\r\n"
				+ "           AND E.PRODUCT_ID = C.PRODUCT_ID) PRODUCT_NAME \r\n"
				+ "  FROM DT_PALLET A\r\n"
				+ "  LEFT JOIN DT_DEVICE_BUFFER B\r\n"
				+ "    ON B.DEVICE_BUFFER_ID = A.DEVICE_BUFFER_ID\r\n"
				+ " WHERE A.BUFFER_ID = ? \r\n"
				+ "";
	    if("F".equals(pallet.getPalletStatus()) || "P".equals(pallet.getPalletStatus())) {
	    	sql += "  AND A.PALLET_STATUS = '"+pallet.getPalletStatus()+"'";
	    	sql += " ORDER BY A.BAY ASC, A.ROW DESC  ";
	    }else if("W".equals(pallet.getPalletStatus()) || "H".equals(pallet.getPalletStatus())) {
	    	sql += "  AND A.PALLET_STATUS = '"+pallet.getPalletStatus()+"'";
	    	sql += " ORDER BY A.BAY ASC, A.ROW ASC  ";
	    }
        preparedStatementInsert = Constant.conn.prepareStatement(sql);
        // Only the buffer id is bound; the status, when used, is already inlined in the SQL text.
        preparedStatementInsert.setInt(1, pallet.getBufferId());
        resultset = preparedStatementInsert.executeQuery();
        while (resultset.next()) {
        	palletSelect = new dtPallet();
        	palletSelect.setPalletId(resultset.getInt("PALLET_ID"));
        	palletSelect.setDeviceBufferId(resultset.getInt("DEVICE_BUFFER_ID"));
        	palletSelect.setBufferId(resultset.getInt("BUFFER_ID"));
        	palletSelect.setPlanId(resultset.getInt("PLAN_ID"));
        	palletSelect.setRow(resultset.getInt("ROW"));
        	palletSelect.setBay(resultset.getInt("BAY"));
        	palletSelect.setDataPallet(resultset.getString("DATA_PALLET"));
        	palletSelect.setPalletStatus(resultset.getString("PALLET_STATUS"));
        	palletSelect.setDeviceId(resultset.getInt("DEVICE_ID"));
        	palletSelect.setDeviceName(resultset.getString("DEVICE_NAME"));
        	palletSelect.setProductId(resultset.getInt("PRODUCT_ID"));
        	palletSelect.setProductName(resultset.getString("PRODUCT_NAME"));
        	palletSelect.setProductDetailId(resultset.getInt("PRODUCT_DETAIL_ID"));
        	palletSelect.setProductDetailName(resultset.getString("PRODUCT_DETAIL_NAME"));
        	pallets.add(palletSelect);
        }
		preparedStatementInsert.close();
		return pallets;
	}
	
	/**
	 * Overwrites device buffer, plan, data and status of one pallet and stamps the update; the
	 * returned count is that of this first update only.
	 */
	public int updatePallet(dtPallet pallet) throws Exception{
		PreparedStatement preparedStatementInsert = null;
		String sql = "UPDATE DT_PALLET\r\n"
				+ "   SET DEVICE_BUFFER_ID = ?,\r\n"
				+ "       PLAN_ID          = ?,\r\n"
				+ "       DATA_PALLET      = ?,\r\n"
				+ "       PALLET_STATUS    = ?,\r\n"
				+ "       UPD_USR_ID       = ?,\r\n"
				+ "       UPD_DT           = datetime('now')\r\n"
				+ " WHERE PALLET_ID = ?";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, pallet.getDeviceBufferId());
		preparedStatementInsert.setInt(2, pallet.getPlanId());
		preparedStatementInsert.setString(3, pallet.getDataPallet());
		preparedStatementInsert.setString(4, pallet.getPalletStatus());
		preparedStatementInsert.setInt(5, pallet.getUpdUsrId());
		preparedStatementInsert.setInt(6, pallet.getPalletId());
		int result = Constant.executeUpdate(preparedStatementInsert);
		// A pallet set to F then has DEVICE_BUFFER_ID and PLAN_ID cleared to NULL, replacing the
		// values just written in the same call.
		if("F".equals(pallet.getPalletStatus())) {
			updatePalletFree(pallet);
		}
		return result;
	}
	
	/**
	 * Returns the status of the pallet with the given id, or an empty string when no such pallet
	 * exists.
	 */
	public String getPalletStatus(dtPallet pallet) throws Exception{
		ResultSet resultset = null;
		PreparedStatement preparedStatementInsert = null;
		String palletStatus = "";
		String sql = "SELECT A.PALLET_STATUS FROM DT_PALLET A WHERE A.PALLET_ID = ? ";
        preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, pallet.getPalletId());
        resultset = preparedStatementInsert.executeQuery();
        while (resultset.next()) {
        	palletStatus = resultset.getString("PALLET_STATUS");
        }
		preparedStatementInsert.close();
		return palletStatus;
	}
	
	/**
	 * Adds or removes one from the plan's PALLET_USE counter in the database, so concurrent
	 * callers do not overwrite each other's reads; e.g. 3 becomes 4 when flgAdd is true and 2 when
	 * false. No lower bound is checked, so repeated decrements can go below zero.
	 */
	public int updatePalletPlanUse(dtPlan plan, boolean flgAdd) throws Exception{
		PreparedStatement preparedStatementInsert = null;
		String sql = "UPDATE DT_PLAN\r\n"
				+ "   SET PALLET_USE  = PALLET_USE "+(flgAdd ? "+ 1" : "- 1")+" ,\r\n"
				+ "       UPD_USR_ID  = ?,\r\n"
				+ "       UPD_DT      = datetime('now')\r\n"
				+ " WHERE PLAN_ID = ?";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, plan.getUpdUsrId());
		preparedStatementInsert.setInt(2, plan.getPlanId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Same counter pattern as updatePalletPlanUse, applied to PALLET_MISS.
	 */
	public int updatePalletPlanMiss(dtPlan plan, boolean flgAdd) throws Exception{
		PreparedStatement preparedStatementInsert = null;
		String sql = "UPDATE DT_PLAN\r\n"
				+ "   SET PALLET_MISS = PALLET_MISS "+(flgAdd ? "+ 1" : "- 1") +"  ,\r\n"
				+ "       UPD_USR_ID  = ?,\r\n"
				+ "       UPD_DT      = datetime('now')\r\n"
				+ " WHERE PLAN_ID = ?";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, plan.getUpdUsrId());
		preparedStatementInsert.setInt(2, plan.getPlanId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Changes only the status and update stamp of one pallet; the returned count comes from this
	 * status update.
	 */
	public int updatePalletStatus(dtPallet pallet) throws Exception{
		PreparedStatement preparedStatementInsert = null;
		String sql = "UPDATE DT_PALLET\r\n"
				+ "   SET PALLET_STATUS = ? ,\r\n"
				+ "       UPD_USR_ID  = ?,\r\n"
				+ "       UPD_DT      = datetime('now')\r\n"
				+ " WHERE PALLET_ID = ?";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setString(1, pallet.getPalletStatus());
		preparedStatementInsert.setInt(2, pallet.getUpdUsrId());
		preparedStatementInsert.setInt(3, pallet.getPalletId());
		// For status F the device buffer and plan links are cleared first, then the status update
		// below runs; the two statements touch different columns.
		if("F".equals(pallet.getPalletStatus())) {
			updatePalletFree(pallet);
		}
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Counts DT_PALLET rows matching a caller-built clause appended verbatim after the table name,
	 * so it must carry its own WHERE keyword, e.g. " WHERE PLAN_ID = 7"; an empty string counts
	 * every pallet.
	 */
	public int countPalletInPlan(String sqlWhere) throws Exception{
		ResultSet resultset = null;
		Statement statement = null;
		int flgCheck = 0;
		String sql = "SELECT COUNT(*) COUNT_CHECK FROM DT_PALLET "+sqlWhere;
		// A plain Statement is used because the clause arrives as finished text with no
		// placeholders to bind.
		statement = Constant.conn.createStatement();
		resultset = statement.executeQuery(sql);
        while (resultset.next()) {
            flgCheck = resultset.getInt("COUNT_CHECK");
        }
        statement.close();
        return flgCheck;
	}
	
	/**
	 * Returns pallets matching a caller-built clause appended after the table name; the clause may
	 * also carry ORDER BY, and an empty string returns every pallet. Device id and names are not
	 * selected, so those fields stay unset.
	 */
	public ArrayList<dtPallet> getListPalletByPlan(String sqlWhere) throws Exception{
		ResultSet resultset = null;
		Statement statement = null;
		ArrayList<dtPallet> pallets = new ArrayList<dtPallet>();
		String sql = "SELECT PALLET_ID, DEVICE_BUFFER_ID, BUFFER_ID, PLAN_ID, ROW, BAY, DATA_PALLET, PALLET_STATUS FROM DT_PALLET "+sqlWhere;
        statement = Constant.conn.createStatement();
        resultset = statement.executeQuery(sql);
        dtPallet palletSelect = null;
        while (resultset.next()) {
        	palletSelect = new dtPallet();
        	palletSelect.setPalletId(resultset.getInt("PALLET_ID"));
        	palletSelect.setDeviceBufferId(resultset.getInt("DEVICE_BUFFER_ID"));
        	palletSelect.setBufferId(resultset.getInt("BUFFER_ID"));
        	palletSelect.setPlanId(resultset.getInt("PLAN_ID"));
        	palletSelect.setRow(resultset.getInt("ROW"));
        	palletSelect.setBay(resultset.getInt("BAY"));
        	palletSelect.setDataPallet(resultset.getString("DATA_PALLET"));
        	palletSelect.setPalletStatus(resultset.getString("PALLET_STATUS"));
        	pallets.add(palletSelect);
        }
        statement.close();
        return pallets;
	}
	
	/**
	 * Rewrites only DATA_PALLET and the update stamp, leaving status, plan and position untouched.
	 */
	public int updateDataPallet(dtPallet pallet) throws Exception{
		PreparedStatement preparedStatementInsert = null;
		String sql = "UPDATE DT_PALLET\r\n"
				+ "   SET DATA_PALLET      = ?,\r\n"
				+ "       UPD_USR_ID       = ?,\r\n"
				+ "       UPD_DT           = datetime('now')\r\n"
				+ " WHERE PALLET_ID = ?";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setString(1, pallet.getDataPallet());
		preparedStatementInsert.setInt(2, pallet.getUpdUsrId());
		preparedStatementInsert.setInt(3, pallet.getPalletId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Detaches a pallet by setting DEVICE_BUFFER_ID and PLAN_ID to SQL NULL; later reads through
	 * getInt then see 0 for both.
	 */
	public int updatePalletFree(dtPallet pallet) throws Exception{
		PreparedStatement preparedStatementInsert = null;
		String sql = "UPDATE DT_PALLET\r\n"
				+ "   SET DEVICE_BUFFER_ID = ?,\r\n"
				+ "       PLAN_ID          = ?,\r\n"
				+ "       UPD_USR_ID       = ?,\r\n"
				+ "       UPD_DT           = datetime('now')\r\n"
				+ " WHERE PALLET_ID = ?";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		// setNull with an INTEGER type is needed because setInt cannot store NULL; the pallet's
		// own device buffer and plan values are ignored here.
		preparedStatementInsert.setNull(1, Types.INTEGER);
		preparedStatementInsert.setNull(2, Types.INTEGER);
		preparedStatementInsert.setInt(3, pallet.getUpdUsrId());
		preparedStatementInsert.setInt(4, pallet.getPalletId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Returns the database's current date as text, so callers compare against the same clock used
	 * for CRE_DT and UPD_DT; empty string if the query gives no row.
	 */
	public String getDateSys() throws Exception{
		ResultSet resultset = null;
		PreparedStatement preparedStatementInsert = null;
		String sysDate = "";
		String sql = "SELECT DATE('NOW') SYSDATE";
        preparedStatementInsert = Constant.conn.prepareStatement(sql);
        resultset = preparedStatementInsert.executeQuery();
        while (resultset.next()) {
        	sysDate = resultset.getString("SYSDATE");
        }
		preparedStatementInsert.close();
		return sysDate;
	}
	
	/**
	 * Finds the pallet at a given buffer, row and bay and returns an object with only its id
	 * filled, or null when the slot is empty; if several rows share the slot, the last one read
	 * wins.
	 */
	public dtPallet getPallet(dtPallet pallet) throws Exception{
		ResultSet resultset = null;
		PreparedStatement preparedStatementInsert = null;
		dtPallet palletSelect = null;
		String sql = "SELECT A.PALLET_ID FROM DT_PALLET A WHERE A.BUFFER_ID = ? AND A.ROW = ? AND A.BAY = ? ";
        preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, pallet.getBufferId());
        preparedStatementInsert.setInt(2, pallet.getRow());
        preparedStatementInsert.setInt(3, pallet.getBay());
        resultset = preparedStatementInsert.executeQuery();
        while (resultset.next()) {
        	palletSelect = new dtPallet();
        	palletSelect.setPalletId(resultset.getInt("PALLET_ID"));
        }
		preparedStatementInsert.close();
		return palletSelect;
	}
	
	/**
	 * Like updatePallet but leaves DATA_PALLET untouched; the same F rule then clears the device
	 * buffer and plan just written.
	 */
	public int updatePalletMan(dtPallet pallet) throws Exception{
		PreparedStatement preparedStatementInsert = null;
		String sql = "UPDATE DT_PALLET\r\n"
				+ "   SET DEVICE_BUFFER_ID = ?,\r\n"
				+ "       PLAN_ID          = ?,\r\n"
				+ "       PALLET_STATUS    = ?,\r\n"
				+ "       UPD_USR_ID       = ?,\r\n"
				+ "       UPD_DT           = datetime('now')\r\n"
				+ " WHERE PALLET_ID = ?";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, pallet.getDeviceBufferId());
		preparedStatementInsert.setInt(2, pallet.getPlanId());
		preparedStatementInsert.setString(3, pallet.getPalletStatus());
		preparedStatementInsert.setInt(4, pallet.getUpdUsrId());
		preparedStatementInsert.setInt(5, pallet.getPalletId());
		int result = Constant.executeUpdate(preparedStatementInsert);
		if("F".equals(pallet.getPalletStatus())) {
			updatePalletFree(pallet);
		}
		return result;
	}


}
