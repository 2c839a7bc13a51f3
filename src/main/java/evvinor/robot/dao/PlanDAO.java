/*
 * Reads and writes rows of DT_PLAN, the table that ties a device-product pairing, a time-work id
 * and a product detail to one active date, using the shared connection held in Constant.conn. The
 * two list queries join DT_PLAN to DT_DEVICE_PRODUCT, add an equality filter only for each id
 * above zero, and count pallets from DT_PALLET per product detail. Writes build SQL text from the
 * id fields and bind only date strings or ids as parameters. Inserts and updates pass their
 * statements to Constant.executeUpdate, and its return value is handed back to the caller
 * unchanged.
 */
package evvinor.robot.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

import evvinor.robot.business.Constant;
import evvinor.robot.model.dtPlan;

/**
 * Spring repository with no fields of its own; every method works on the single static connection,
 * so calls share whatever transaction state that connection holds.
 */
@Repository
public class PlanDAO {
	/**
	 * Builds the query in stages: optional filters for time-work id, product id and product detail
	 * id, plus a required date filter. For example, timeWorkId 3, an empty date, productId 0 and
	 * productDetailId 5 give "AND A.TIME_WORK_ID = 3 AND A.ACTIVE_DATE = DATE('NOW') AND
	 * A.PRODUCT_DETAIL_ID = 5", with no parameter bound.
	 */
	public ArrayList<dtPlan> getPlanByShift(dtPlan plan) throws Exception {
		ArrayList<dtPlan> list = new ArrayList<dtPlan>();

		String sqlSelect = "SELECT A.PLAN_ID,\r\n" + "       A.DEVICE_PRODUCT_ID,\r\n"
				+ "       A.TIME_WORK_ID,\r\n" + "       A.PRODUCT_DETAIL_ID,\r\n"
				+ "       A.PALLET_AMOUNT,\r\n" + "       A.ACTIVE_DATE,\r\n"
				+ "       (SELECT COUNT(1) FROM DT_PALLET PA, DT_PLAN PL WHERE PA.PLAN_ID = PL.PLAN_ID AND PA.PALLET_STATUS = 'W' AND PL.PRODUCT_DETAIL_ID = A.PRODUCT_DETAIL_ID) PALLET_USE,\r\n"
				+ "       (SELECT COUNT(1) FROM DT_PALLET PA, DT_PLAN PL WHERE PA.PLAN_ID = PL.PLAN_ID AND PA.PALLET_STATUS = 'P' AND PL.PRODUCT_DETAIL_ID = A.PRODUCT_DETAIL_ID) PALLET_MISS,\r\n"
				+ "       B.DEVICE_ID,\r\n" + "       B.PRODUCT_ID,\r\n"
				+ "       (SELECT DEVICE_NAME FROM DT_DEVICE WHERE DEVICE_ID = B.DEVICE_ID) DEVICE_NAME,\r\n"
				+ "       (SELECT IMAGE_DEVICE_URL FROM DT_DEVICE WHERE DEVICE_ID = B.DEVICE_ID) IMAGE_DEVICE_URL,\r\n"
				+ "       (SELECT PRODUCT_NAME FROM DT_PRODUCT WHERE PRODUCT_ID = B.PRODUCT_ID) PRODUCT_NAME,\r\n"
				+ "       (SELECT IMAGE_PRODUCT_URL FROM DT_PRODUCT WHERE PRODUCT_ID = B.PRODUCT_ID) IMAGE_PRODUCT_URL,\r\n"
				+ "       (SELECT PRODUCT_DETAIL_NAME FROM DT_PRODUCT_DETAIL WHERE PRODUCT_DETAIL_ID = A.PRODUCT_DETAIL_ID) PRODUCT_DETAIL_NAME\r\n"
				+ "  FROM DT_PLAN A, DT_DEVICE_PRODUCT B\r\n" + " WHERE 1 = 1\r\n"
				+ "   AND B.DEVICE_PRODUCT_ID = A.DEVICE_PRODUCT_ID";

		// A zero or negative id means no filter; each appended clause begins with spaces so it
		// joins cleanly onto the preceding text.
		if (plan.getTimeWorkId() > 0) {
			sqlSelect += "   AND A.TIME_WORK_ID = " + plan.getTimeWorkId() + "\r\n";
		}

		// The date clause is always present, so results are limited to one day, which is today's
		// date in the database when no date is given.
		boolean hasActiveDate = StringUtils.isNotEmpty(plan.getActiveDate());
		if (hasActiveDate) {
			sqlSelect += "   AND A.ACTIVE_DATE = date(?)\r\n";
		} else {
			sqlSelect += "   AND A.ACTIVE_DATE = DATE('NOW') \r\n";
		}

		if (plan.getProductId() > 0) {
			sqlSelect += "   AND B.PRODUCT_ID = " + plan.getProductId() + "\r\n";
		}

		if (plan.getProductDetailId() > 0) {
			sqlSelect += "   AND A.PRODUCT_DETAIL_ID = " + plan.getProductDetailId() + "\r\n";
		}

		// The SQL contains a "?" only when a date was supplied, so parameter 1 must be bound under
		// the same condition.
		PreparedStatement statementSelect = Constant.conn.prepareStatement(sqlSelect);
		if (hasActiveDate) {
			statementSelect.setString(1, plan.getActiveDate());
		}

		ResultSet resultsetPlan = statementSelect.executeQuery();
		while (resultsetPlan.next()) {
			dtPlan item = new dtPlan();

			item.setPlanId(resultsetPlan.getInt("PLAN_ID"));
			item.setDeviceProductId(resultsetPlan.getInt("DEVICE_PRODUCT_ID"));
			item.setTimeWorkId(resultsetPlan.getInt("TIME_WORK_ID"));
			item.setProductDetailId(resultsetPlan.getInt("PRODUCT_DETAIL_ID"));
			item.setPalletAmount(resultsetPlan.getInt("PALLET_AMOUNT"));
			item.setActiveDate(resultsetPlan.getString("ACTIVE_DATE"));
			item.setPalletUse(resultsetPlan.getInt("PALLET_USE"));
			item.setPalletMiss(resultsetPlan.getInt("PALLET_MISS"));
			item.setDeviceId(resultsetPlan.getInt("DEVICE_ID"));
			item.setProductId(resultsetPlan.getInt("PRODUCT_ID"));
			item.setDeviceName(resultsetPlan.getString("DEVICE_NAME"));
			item.setProductName(resultsetPlan.getString("PRODUCT_NAME"));
			item.setProductDetailName(resultsetPlan.getString("PRODUCT_DETAIL_NAME"));
			item.setImageDeviceUrl(resultsetPlan.getString("IMAGE_DEVICE_URL"));
			item.setImageProductUrl(resultsetPlan.getString("IMAGE_PRODUCT_URL"));

			list.add(item);
		}

		// Closing the statement also closes its result set, as JDBC requires.
		statementSelect.close();
		return list;
	}

	/**
	 * The active date is the only bound value and goes through date(?); CRE_DT and UPD_DT both
	 * take the database's current datetime.
	 */
	public int insertPlan(dtPlan planData) throws Exception {
		String sql = "INSERT INTO DT_PLAN (DEVICE_PRODUCT_ID, TIME_WORK_ID, PRODUCT_DETAIL_ID, PALLET_AMOUNT, ACTIVE_DATE, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) VALUES("
				+ planData.getDeviceProductId() + ", " + planData.getTimeWorkId() + ", "
				+ planData.getProductDetailId() + ", " + planData.getPalletAmount() + ", date(?), "
				+ planData.getCreUsrId() + ", datetime('now'), "
				+ planData.getUpdUsrId() + ", datetime('now'))";
		PreparedStatement statementInsert = Constant.conn.prepareStatement(sql);
		statementInsert.setString(1, planData.getActiveDate());

		return Constant.executeUpdate(statementInsert);
	}

	/**
	 * Changes only the time-work id, pallet amount and updater; device product, product detail and
	 * active date keep their stored values.
	 */
	public int updatePlan(dtPlan planData) throws Exception {
		String sql = "UPDATE DT_PLAN SET  TIME_WORK_ID = " + planData.getTimeWorkId() + ", PALLET_AMOUNT = "
				+ planData.getPalletAmount() + ", UPD_USR_ID = " + planData.getUpdUsrId()
				+ ", UPD_DT = datetime('now') " + " WHERE PLAN_ID = " + planData.getPlanId();

		Statement statementUpdate = Constant.conn.createStatement();

		return Constant.executeUpdate(statementUpdate, sql);
	}

	/**
	 * Like getPlanByShift, but it can also filter on device id and returns no name or image
	 * columns. The date placeholder is always present: ifnull makes a null date fall back to
	 * today's date.
	 */
	public ArrayList<dtPlan> getListPlanByTime(dtPlan plan) throws Exception {
		ArrayList<dtPlan> list = new ArrayList<dtPlan>();

		String sql = "SELECT A.PLAN_ID,\r\n" + "       A.DEVICE_PRODUCT_ID,\r\n"
				+ "       A.PRODUCT_DETAIL_ID,\r\n" + "       A.TIME_WORK_ID,\r\n"
				+ "       A.PALLET_AMOUNT,\r\n" + "       A.ACTIVE_DATE,\r\n"
				+ "       (SELECT COUNT(1) FROM DT_PALLET PA, DT_PLAN PL WHERE PA.PLAN_ID = PL.PLAN_ID AND PA.PALLET_STATUS = 'W' AND PL.PRODUCT_DETAIL_ID = A.PRODUCT_DETAIL_ID) PALLET_USE,\r\n"
				+ "       (SELECT COUNT(1) FROM DT_PALLET PA, DT_PLAN PL WHERE PA.PLAN_ID = PL.PLAN_ID AND PA.PALLET_STATUS = 'P' AND PL.PRODUCT_DETAIL_ID = A.PRODUCT_DETAIL_ID) PALLET_MISS,\r\n"
				+ "       B.DEVICE_ID, \r\n" + "       B.PRODUCT_ID \r\n"
				+ "  FROM DT_PLAN A, DT_DEVICE_PRODUCT B \r\n" + " WHERE  1=1   "
				+ " AND B.DEVICE_PRODUCT_ID = A.DEVICE_PRODUCT_ID  " + " AND A.ACTIVE_DATE = ifnull(?, DATE('NOW')) ";

		if (plan.getTimeWorkId() > 0) {
			sql += "   AND A.TIME_WORK_ID = " + plan.getTimeWorkId() + "\r\n";
		}

		if (plan.getProductId() > 0) {
			sql += "   AND B.PRODUCT_ID = " + plan.getProductId() + "\r\n";
		}

		if (plan.getProductDetailId() > 0) {
			sql += "   AND A.PRODUCT_DETAIL_ID = " + plan.getProductDetailId() + "\r\n";
		}

		if (plan.getDeviceId() > 0) {
			sql += "   AND B.DEVICE_ID = " + plan.getDeviceId() + "\r\n";
		}

		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		// Parameter 1 is bound even when the date is null, because the query always contains that
		// placeholder.
		preparedStatementInsert.setString(1, plan.getActiveDate());

		ResultSet resultsetPlan = preparedStatementInsert.executeQuery();
		while (resultsetPlan.next()) {
			dtPlan item = new dtPlan();

			item.setPlanId(resultsetPlan.getInt("PLAN_ID"));
			item.setDeviceProductId(resultsetPlan.getInt("DEVICE_PRODUCT_ID"));
			item.setTimeWorkId(resultsetPlan.getInt("TIME_WORK_ID"));
			item.setProductDetailId(resultsetPlan.getInt("PRODUCT_DETAIL_ID"));
			item.setPalletAmount(resultsetPlan.getInt("PALLET_AMOUNT"));
			item.setActiveDate(resultsetPlan.getString("ACTIVE_DATE"));
			item.setPalletUse(resultsetPlan.getInt("PALLET_USE"));
			item.setPalletMiss(resultsetPlan.getInt("PALLET_MISS"));
			item.setDeviceId(resultsetPlan.getInt("DEVICE_ID"));
			item.setProductId(resultsetPlan.getInt("PRODUCT_ID"));

			list.add(item);
		}

		preparedStatementInsert.close();
		return list;
	}

	/**
	 * Returns how many pallets of the plan have a status other than 'F'. COUNT yields exactly one
	 * row, so the loop runs once; a plan with no pallets gives 0.
	 */
	public int checkValidatePlanDelete(dtPlan planData) throws Exception {
		int flgCheck = 0;

		String sql = "SELECT COUNT(*) COUNT_CHECK FROM DT_PALLET A WHERE A.PLAN_ID = ? AND A.PALLET_STATUS <> 'F' ";

		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, planData.getPlanId());

		ResultSet resultsetPlan = preparedStatementInsert.executeQuery();
		while (resultsetPlan.next()) {
			flgCheck = resultsetPlan.getInt("COUNT_CHECK");
		}

		preparedStatementInsert.close();
		return flgCheck;
	}

	/**
	 * Deletes only the DT_PLAN row matching the id; this method leaves rows in DT_PALLET
	 * unchanged.
	 */
	public int deletePlan(dtPlan planData) throws Exception {
		String sqlDelete = "DELETE FROM DT_PLAN WHERE PLAN_ID = ?";

		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sqlDelete);
		preparedStatementInsert.setInt(1, planData.getPlanId());

		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Stores the PALLET_USE and PALLET_MISS values from the object in DT_PLAN columns. The list
	 * queries in this class compute those figures from DT_PALLET and do not read these columns.
	 */
	public int updateAmountPlan(dtPlan planData) throws Exception {
		String sqlUpdate = "UPDATE DT_PLAN SET PALLET_USE = " + planData.getPalletUse() + ", PALLET_MISS = "
				+ planData.getPalletMiss() + ", UPD_USR_ID = " + planData.getUpdUsrId() + ", UPD_DT = datetime('now') "
				+ " WHERE PLAN_ID = " + planData.getPlanId();

		Statement statementUpdate = Constant.conn.createStatement();

		return Constant.executeUpdate(statementUpdate, sqlUpdate);
	}

	/**
	 * Removes every plan on the given date, whatever its device, product or time-work id.
	 */
	public int deletePlanActiveDate(dtPlan planData) throws Exception {
		String sqlDelete = "DELETE FROM DT_PLAN WHERE ACTIVE_DATE = date(?)";

		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sqlDelete);
		preparedStatementInsert.setString(1, planData.getActiveDate());

		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Finds the plan for one device-product pairing and product detail on one date. It returns
	 * null when nothing matches; if several rows match, the last one read wins. The pallet counts
	 * and names are left unset.
	 */
	public dtPlan getPlanByDeviceProduct(dtPlan plan) throws Exception {
		String sql = "SELECT PLAN_ID, DEVICE_PRODUCT_ID, TIME_WORK_ID, PRODUCT_DETAIL_ID, ACTIVE_DATE, PALLET_AMOUNT FROM DT_PLAN WHERE DEVICE_PRODUCT_ID = ? "
				+ "AND PRODUCT_DETAIL_ID = ? AND ACTIVE_DATE = date(?) \r\n";

		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, plan.getDeviceProductId());
		preparedStatementInsert.setInt(2, plan.getProductDetailId());
		preparedStatementInsert.setString(3, plan.getActiveDate());

		ResultSet resultsetPlan = preparedStatementInsert.executeQuery();
		// The parameter is reused as the result, so it is reset here; the caller's object itself
		// is not modified.
		plan = null;

		while (resultsetPlan.next()) {
			plan = new dtPlan();

			plan.setPlanId(resultsetPlan.getInt("PLAN_ID"));
			plan.setDeviceProductId(resultsetPlan.getInt("DEVICE_PRODUCT_ID"));
			plan.setTimeWorkId(resultsetPlan.getInt("TIME_WORK_ID"));
			plan.setProductDetailId(resultsetPlan.getInt("PRODUCT_DETAIL_ID"));
			plan.setActiveDate(resultsetPlan.getString("ACTIVE_DATE"));
			plan.setPalletAmount(resultsetPlan.getInt("PALLET_AMOUNT"));

		}

		preparedStatementInsert.close();
		return plan;
	}

	/**
	 * MAX over an empty table yields NULL, which getInt reads as 0, so an empty DT_PLAN returns 0.
	 */
	public int getMaxPlanId() throws Exception {
		int planId = 0;
		String sql = "SELECT MAX(A.PLAN_ID) PLAN_ID FROM DT_PLAN A";

		Statement statementSelect = Constant.conn.createStatement();
		ResultSet resultsetPlan = statementSelect.executeQuery(sql);
		while (resultsetPlan.next()) {
			planId = resultsetPlan.getInt("PLAN_ID");
		}

		statementSelect.close();
		return planId;
	}

	/**
	 * Same as insertPlan, but it writes PLAN_ID explicitly from the object instead of leaving the
	 * id for the database to assign.
	 */
	public int insertPlanWithId(dtPlan planData) throws Exception {
		String sql = "INSERT INTO DT_PLAN (PLAN_ID, DEVICE_PRODUCT_ID, TIME_WORK_ID, PRODUCT_DETAIL_ID, PALLET_AMOUNT, ACTIVE_DATE, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) VALUES("
				+ planData.getPlanId() + ", " + planData.getDeviceProductId() + ", " + planData.getTimeWorkId()
				+ ", " + planData.getProductDetailId() + ", " + planData.getPalletAmount() + ", date(?), "
				+ planData.getCreUsrId() + ", datetime('now'), "
				+ planData.getUpdUsrId() + ", datetime('now'))";
		PreparedStatement statementInsert = Constant.conn.prepareStatement(sql);
		statementInsert.setString(1, planData.getActiveDate());

		return Constant.executeUpdate(statementInsert);
	}
}
