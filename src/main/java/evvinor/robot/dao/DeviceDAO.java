/*
 * Reads and writes device records and the rows that tie a device to pallets, buffers, products and
 * plans. Every method borrows the shared static Constant.conn. Reads fill lists of dt beans, and
 * the check methods return raw counts. Writes bind their fields into a PreparedStatement and
 * return whatever Constant.executeUpdate gives back. The max-id readers let a caller pick explicit
 * keys for the WithId inserts. When removing a device, the pallet and plan deletes must run before
 * the buffer and product deletes, because they find their rows through those link tables.
 */
package evvinor.robot.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

import evvinor.robot.business.Constant;
import evvinor.robot.model.dtDevice;
import evvinor.robot.model.dtDeviceBuffer;
import evvinor.robot.model.dtDevicePallet;
import evvinor.robot.model.dtDeviceProduct;
import evvinor.robot.model.dtDeviceProductPallet;

/**
 * Has no fields, so one instance can serve any caller. All connection state, including any open
 * transaction, lives in Constant.conn.
 */
@Repository
public class DeviceDAO {

	/**
	 * Returns every device, each with its grid size taken from its pallet layout.
	 */
	public ArrayList<dtDevice> getListDevice() throws Exception {

		ArrayList<dtDevice> list = new ArrayList<dtDevice>();
		Statement statement = Constant.conn.createStatement();

		// MAX(ROW) + 1 turns the highest zero-based index into a count. Rows 0..3 give MAX_ROW 4.
		// A device with no pallets gets SQL NULL, because NULL + 1 stays NULL.
		String sql = "SELECT A.DEVICE_ID,\r\n" + "       A.DEVICE_NAME,\r\n" + "       A.IMAGE_DEVICE_URL,\r\n"
				+ "       (SELECT MAX(B.ROW) + 1\r\n" + "          FROM DT_DEVICE_PALLET B\r\n"
				+ "         WHERE B.DEVICE_ID = A.DEVICE_ID) MAX_ROW,\r\n"
				+ "       (SELECT MAX(B.BAY) + 1\r\n" + "          FROM DT_DEVICE_PALLET B\r\n"
				+ "         WHERE B.DEVICE_ID = A.DEVICE_ID) MAX_BAY\r\n" + "  FROM DT_DEVICE A";

		ResultSet resultset = statement.executeQuery(sql);
		// getInt maps the NULL size of a device with no pallets to 0, so such a device reports a 0
		// by 0 grid.
		while (resultset.next()) {

			dtDevice deviceBean = new dtDevice();
			deviceBean.setDeviceId(resultset.getInt("DEVICE_ID"));
			deviceBean.setDeviceName(resultset.getString("DEVICE_NAME"));
			deviceBean.setImageDeviceUrl(resultset.getString("IMAGE_DEVICE_URL"));
			// The Old copies keep the values as loaded, so later code can compare them with edited
			// values on the same bean.
			deviceBean.setDeviceNameOld(deviceBean.getDeviceName());
			deviceBean.setMaxBay(resultset.getInt("MAX_BAY"));
			deviceBean.setMaxRow(resultset.getInt("MAX_ROW"));
			deviceBean.setImageDeviceUrlOld(deviceBean.getImageDeviceUrl());

			list.add(deviceBean);
		}

		statement.close();
		return list;
	}

	/**
	 * Counts devices whose name matches the given one, ignoring case. Any result above 0 means the
	 * name is taken.
	 */
	public int checkDuplicateNameDevice(dtDevice device) throws Exception {
		int flgCheck = 0;
		// upper() on both sides makes the match case-blind, so "Robot a" counts against a stored
		// "ROBOT A". COUNT always returns exactly one row, so the loop runs once.
		String sql = "SELECT COUNT(*) COUNT_NAME FROM DT_DEVICE A WHERE upper(A.DEVICE_NAME) = upper(?)";
		PreparedStatement preparedStatement = Constant.conn.prepareStatement(sql);
		preparedStatement.setString(1, device.getDeviceName());
		ResultSet resultset = preparedStatement.executeQuery();
		while (resultset.next()) {
			flgCheck = resultset.getInt("COUNT_NAME");
		}
		preparedStatement.close();
		return flgCheck;
	}

	/**
	 * Same case-blind count, but skips the device's own row. Saving a device under its current
	 * name therefore returns 0, and only a clash with another device counts.
	 */
	public int checkDuplicateNameDeviceById(dtDevice device) throws Exception {
		int flgCheck = 0;
		String sql = "SELECT COUNT(*) COUNT_NAME FROM DT_DEVICE A WHERE upper(A.DEVICE_NAME) = upper(?)"
				+ " AND A.DEVICE_ID <> ?";
		PreparedStatement preparedStatement = Constant.conn.prepareStatement(sql);
		preparedStatement.setString(1, device.getDeviceName());
		preparedStatement.setInt(2, device.getDeviceId());
		ResultSet resultset = preparedStatement.executeQuery();
		while (resultset.next()) {
			flgCheck = resultset.getInt("COUNT_NAME");
		}
		preparedStatement.close();
		return flgCheck;
	}

	/**
	 * Counts what still depends on the device: pallets not in status 'F' on its buffers, plus
	 * plans on its products dated today or later. Zero means neither kind of row remains.
	 */
	public int checkValidateDeviceDelete(dtDevice device) throws Exception {
		int flgCheck = 0;
		// UNION ALL keeps every row from both halves, so the count is their sum. Two open pallets
		// and one future plan give 3. DATE('NOW') is evaluated by the database, so "today" is the
		// database's date.
		String sql = "SELECT COUNT(*) COUNT_CHECK\r\n" + "  FROM (SELECT B.DEVICE_ID\r\n"
				+ "          FROM DT_PALLET A, DT_DEVICE_BUFFER B\r\n"
				+ "         WHERE B.DEVICE_ID =  ? \r\n"
				+ "           AND B.DEVICE_BUFFER_ID = A.DEVICE_BUFFER_ID\r\n"
				+ "           AND A.PALLET_STATUS <> 'F' \r\n" + "        UNION ALL\r\n"
				+ "        SELECT B.DEVICE_ID\r\n" + "          FROM DT_PLAN A, DT_DEVICE_PRODUCT B\r\n"
				+ "         WHERE B.DEVICE_ID =  ? \r\n"
				+ "           AND B.DEVICE_PRODUCT_ID = A.DEVICE_PRODUCT_ID\r\n"
				+ "           AND A.ACTIVE_DATE >= DATE('NOW'))\r\n";

		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		// The same device id fills both placeholders, one for each half of the union.
		preparedStatementInsert.setInt(1, device.getDeviceId());
		preparedStatementInsert.setInt(2, device.getDeviceId());

		ResultSet resultset = preparedStatementInsert.executeQuery();
		while (resultset.next()) {
			flgCheck = resultset.getInt("COUNT_CHECK");
		}

		preparedStatementInsert.close();
		return flgCheck;
	}

	/**
	 * Returns the highest DEVICE_ID, or 0 when the table is empty, since MAX over no rows is NULL
	 * and getInt turns NULL into 0.
	 */
	public int getMaxDeviceId() throws Exception {
		int deviceId = 0;
		String sql = "SELECT MAX(A.DEVICE_ID) DEVICE_ID FROM DT_DEVICE A";
		Statement statement = Constant.conn.createStatement();
		ResultSet resultset = statement.executeQuery(sql);
		while (resultset.next()) {
			deviceId = resultset.getInt("DEVICE_ID");
		}
		statement.close();
		return deviceId;
	}

	/**
	 * Writes a device with a caller-chosen DEVICE_ID. CRE_DT and UPD_DT both get the database's
	 * current time.
	 */
	public int insertDevice(dtDevice device) throws Exception {
		String sql = "INSERT INTO DT_DEVICE (DEVICE_ID, DEVICE_NAME, IMAGE_DEVICE_URL, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES(?, ?, ?, ?, datetime('now'), ?, datetime('now'))";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, device.getDeviceId());
		preparedStatementInsert.setString(2, device.getDeviceName());
		preparedStatementInsert.setString(3, device.getImageDeviceUrl());
		preparedStatementInsert.setInt(4, device.getCreUsrId());
		preparedStatementInsert.setInt(5, device.getUpdUsrId());

		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Updates the name and the image URL together. updateDevice changes only the name.
	 */
	public int updateNameDevice(dtDevice device) throws Exception {
		String sql = "UPDATE DT_DEVICE SET DEVICE_NAME = ?, IMAGE_DEVICE_URL = ?, UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE  DEVICE_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setString(1, device.getDeviceName());
		preparedStatementInsert.setString(2, device.getImageDeviceUrl());
		preparedStatementInsert.setInt(3, device.getUpdUsrId());
		preparedStatementInsert.setInt(4, device.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Sets CHECK_STATUS on every product link of the device at once, not on a single row.
	 */
	public int updateStatusDeviceProductByDeviceId(dtDeviceProduct deviceProduct) throws Exception {
		String sql = "UPDATE DT_DEVICE_PRODUCT SET CHECK_STATUS = ?, UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE  DEVICE_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		// The boolean is stored as 1 or 0. Readers in this class treat only 1 as true.
		preparedStatementInsert.setInt(1, deviceProduct.getCheckStatus() ? 1 : 0);
		preparedStatementInsert.setInt(2, deviceProduct.getUpdUsrId());
		preparedStatementInsert.setInt(3, deviceProduct.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Rewrites one link row, found by DEVICE_PRODUCT_ID. This can also move the row to another
	 * device or product.
	 */
	public int updateDeviceProduct(dtDeviceProduct deviceProduct) throws Exception {
		String sql = "UPDATE DT_DEVICE_PRODUCT SET DEVICE_ID = ?, PRODUCT_ID = ?, CHECK_STATUS = ?, UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE  DEVICE_PRODUCT_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, deviceProduct.getDeviceId());
		preparedStatementInsert.setInt(2, deviceProduct.getProductId());
		preparedStatementInsert.setInt(3, deviceProduct.getCheckStatus() ? 1 : 0);
		preparedStatementInsert.setInt(4, deviceProduct.getUpdUsrId());
		preparedStatementInsert.setInt(5, deviceProduct.getDeviceProductId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Leaves out DEVICE_PRODUCT_ID, so its value comes from the table definition.
	 * insertDeviceProductWithId supplies the key instead.
	 */
	public int insertDeviceProduct(dtDeviceProduct deviceProduct) throws Exception {
		String sql = "INSERT INTO DT_DEVICE_PRODUCT (DEVICE_ID, PRODUCT_ID, CHECK_STATUS, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES(?, ?, ?, ?, datetime('now'), ?, datetime('now'))";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, deviceProduct.getDeviceId());
		preparedStatementInsert.setInt(2, deviceProduct.getProductId());
		preparedStatementInsert.setInt(3, deviceProduct.getCheckStatus() ? 1 : 0);
		preparedStatementInsert.setInt(4, deviceProduct.getCreUsrId());
		preparedStatementInsert.setInt(5, deviceProduct.getUpdUsrId());

		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Bulk counterpart for buffers: every buffer link of the device gets the same CHECK_STATUS.
	 */
	public int updateStatusDeviceBufferByDeviceId(dtDeviceBuffer deviceBuffer) throws Exception {
		String sql = "UPDATE DT_DEVICE_BUFFER SET CHECK_STATUS = ?, UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE  DEVICE_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, deviceBuffer.getCheckStatus() ? 1 : 0);
		preparedStatementInsert.setInt(2, deviceBuffer.getUpdUsrId());
		preparedStatementInsert.setInt(3, deviceBuffer.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Rewrites one buffer link, found by DEVICE_BUFFER_ID, including its sort position
	 * BUFFER_SORT.
	 */
	public int updateDeviceBuffer(dtDeviceBuffer deviceBuffer) throws Exception {
		String sql = "UPDATE DT_DEVICE_BUFFER SET DEVICE_ID = ?, BUFFER_ID = ?, CHECK_STATUS = ?, "
				+ "BUFFER_SORT = ?, UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE DEVICE_BUFFER_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, deviceBuffer.getDeviceId());
		preparedStatementInsert.setInt(2, deviceBuffer.getBufferId());
		preparedStatementInsert.setInt(3, deviceBuffer.getCheckStatus() ? 1 : 0);
		preparedStatementInsert.setInt(4, deviceBuffer.getBufferSort());
		preparedStatementInsert.setInt(5, deviceBuffer.getUpdUsrId());
		preparedStatementInsert.setInt(6, deviceBuffer.getDeviceBufferId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Inserts a buffer link without DEVICE_BUFFER_ID. insertDeviceBufferWithId sets that key
	 * explicitly.
	 */
	public int insertDeviceBuffer(dtDeviceBuffer deviceBuffer) throws Exception {
		String sql = "INSERT INTO DT_DEVICE_BUFFER (DEVICE_ID, BUFFER_ID, CHECK_STATUS, BUFFER_SORT, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES(?, ?, ?, ?, ?, datetime('now'), ?, datetime('now'))";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, deviceBuffer.getDeviceId());
		preparedStatementInsert.setInt(2, deviceBuffer.getBufferId());
		preparedStatementInsert.setInt(3, deviceBuffer.getCheckStatus() ? 1 : 0);
		preparedStatementInsert.setInt(4, deviceBuffer.getBufferSort());
		preparedStatementInsert.setInt(5, deviceBuffer.getCreUsrId());
		preparedStatementInsert.setInt(6, deviceBuffer.getUpdUsrId());

		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Renames only. IMAGE_DEVICE_URL keeps its stored value.
	 */
	public int updateDevice(dtDevice device) throws Exception {
		String sql = "UPDATE DT_DEVICE SET DEVICE_NAME = ?, UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE  DEVICE_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setString(1, device.getDeviceName());
		preparedStatementInsert.setInt(2, device.getUpdUsrId());
		preparedStatementInsert.setInt(3, device.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Finds pallets through the device's DT_DEVICE_BUFFER rows. Run it before deleteDeviceBuffer;
	 * once those rows are gone, the subquery matches nothing and the pallets remain.
	 */
	public int deleteDevicePallet(dtDevice device) throws Exception {
		String sql = "DELETE FROM DT_PALLET WHERE DEVICE_BUFFER_ID IN "
				+ "(SELECT B.DEVICE_BUFFER_ID FROM DT_DEVICE_BUFFER B WHERE B.DEVICE_ID = ?)";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, device.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Removes all buffer links of the device. Call it after deleteDevicePallet(dtDevice), which
	 * still needs these rows.
	 */
	public int deleteDeviceBuffer(dtDevice device) throws Exception {
		String sql = "DELETE FROM DT_DEVICE_BUFFER WHERE DEVICE_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, device.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Finds plans through the device's DT_DEVICE_PRODUCT rows. It has to run before
	 * deleteDeviceProduct for the same reason as the pallet delete.
	 */
	public int deleteDevicePlan(dtDevice device) throws Exception {
		String sql = "DELETE FROM DT_PLAN WHERE DEVICE_PRODUCT_ID IN "
				+ "(SELECT B.DEVICE_PRODUCT_ID FROM DT_DEVICE_PRODUCT B WHERE B.DEVICE_ID = ?)";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, device.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Removes all product links of the device. Call it after deleteDevicePlan.
	 */
	public int deleteDeviceProduct(dtDevice device) throws Exception {
		String sql = "DELETE FROM DT_DEVICE_PRODUCT WHERE DEVICE_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, device.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Removes the device's DT_USER_DEVICE rows.
	 */
	public int deleteDeviceUser(dtDevice device) throws Exception {
		String sql = "DELETE FROM DT_USER_DEVICE WHERE DEVICE_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, device.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Deletes the device row itself. Run it last, once the dependent rows above are cleared.
	 */
	public int deleteDevice(dtDevice device) throws Exception {
		String sql = "DELETE FROM DT_DEVICE WHERE DEVICE_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, device.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Highest DEVICE_BUFFER_ID, or 0 for an empty table, because a NULL MAX reads as 0.
	 */
	public int getMaxDeviceBufferId() throws Exception {
		int deviceBufferId = 0;
		String sql = "SELECT MAX(A.DEVICE_BUFFER_ID) DEVICE_BUFFER_ID FROM DT_DEVICE_BUFFER A";
		Statement statement = Constant.conn.createStatement();
		ResultSet resultset = statement.executeQuery(sql);
		while (resultset.next()) {
			deviceBufferId = resultset.getInt("DEVICE_BUFFER_ID");
		}
		statement.close();
		return deviceBufferId;
	}

	/**
	 * Loads the pallet grid cells of one device, ordered bay by bay and, within a bay, by row.
	 */
	public ArrayList<dtDevicePallet> getListDevicePallet(dtDevice device) throws Exception {

		ArrayList<dtDevicePallet> list = new ArrayList<dtDevicePallet>();
		// The correlated subquery repeats the device's image URL on every cell, so each bean
		// carries it without a second query.
		String sql = "SELECT A.DEVICE_PALLET_ID,\r\n" + "       A.DEVICE_ID,\r\n"
				+ "       A.DEVICE_PALLET_NAME,\r\n" + "       A.ROW,\r\n" + "       A.BAY,\r\n"
				+ "       (SELECT IMAGE_DEVICE_URL FROM DT_DEVICE WHERE DEVICE_ID = A.DEVICE_ID) IMAGE_DEVICE_URL,\r\n"
				+ "       A.DATA_PALLET\r\n" + "  FROM DT_DEVICE_PALLET A\r\n" + " WHERE A.DEVICE_ID = ? ORDER BY A.BAY, A.ROW";

		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, device.getDeviceId());

		ResultSet resultset = preparedStatementInsert.executeQuery();
		while (resultset.next()) {

			dtDevicePallet bean = new dtDevicePallet();
			bean.setDevicePalletId(resultset.getInt("DEVICE_PALLET_ID"));
			bean.setDeviceId(resultset.getInt("DEVICE_ID"));
			bean.setImageDeviceUrl(resultset.getString("IMAGE_DEVICE_URL"));
			bean.setDevicePalletName(resultset.getString("DEVICE_PALLET_NAME"));
			bean.setRow(resultset.getInt("ROW"));
			bean.setBay(resultset.getInt("BAY"));
			bean.setDataPallet(resultset.getString("DATA_PALLET"));
			list.add(bean);
		}

		preparedStatementInsert.close();
		return list;
	}

	/**
	 * Adds one grid cell. DATA_PALLET is stored as a string, just as given.
	 */
	public int insertDevicePallet(dtDevicePallet devicePallet) throws Exception {
		String sql = "INSERT INTO DT_DEVICE_PALLET (DEVICE_ID, DEVICE_PALLET_NAME, ROW, BAY, DATA_PALLET, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES(?, ?, ?, ?, ?, ?, datetime('now'), ?, datetime('now'))";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, devicePallet.getDeviceId());
		preparedStatementInsert.setString(2, devicePallet.getDevicePalletName());
		preparedStatementInsert.setInt(3, devicePallet.getRow());
		preparedStatementInsert.setInt(4, devicePallet.getBay());
		preparedStatementInsert.setString(5, devicePallet.getDataPallet());
		preparedStatementInsert.setInt(6, devicePallet.getCreUsrId());
		preparedStatementInsert.setInt(7, devicePallet.getUpdUsrId());

		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Rewrites one cell, found by DEVICE_PALLET_ID. The device, name, position and data can all
	 * change.
	 */
	public int updateDevicePallet(dtDevicePallet devicePallet) throws Exception {

		String sql = "UPDATE DT_DEVICE_PALLET SET DEVICE_ID = ?, DEVICE_PALLET_NAME = ? , ROW = ? , BAY = ?, DATA_PALLET = ?, UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE DEVICE_PALLET_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, devicePallet.getDeviceId());
		preparedStatementInsert.setString(2, devicePallet.getDevicePalletName());
		preparedStatementInsert.setInt(3, devicePallet.getRow());
		preparedStatementInsert.setInt(4, devicePallet.getBay());
		preparedStatementInsert.setString(5, devicePallet.getDataPallet());
		preparedStatementInsert.setInt(6, devicePallet.getUpdUsrId());
		preparedStatementInsert.setInt(7, devicePallet.getDevicePalletId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * This overload takes a dtDevicePallet and clears the whole grid of that pallet's device, not
	 * just the one cell. Java picks the overload by the declared argument type.
	 */
	public int deleteDevicePallet(dtDevicePallet devicePallet) throws Exception {

		String sql = "DELETE FROM DT_DEVICE_PALLET WHERE DEVICE_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, devicePallet.getDeviceId());
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Counts product and device rows that use the given image URL, ignoring case. A nonzero result
	 * means at least one row refers to it.
	 */
	public int checkImageExist(String imageUrl) throws Exception {
		int flg = 0;

		// UNION ALL adds both halves, so a URL held by one product and one device yields 2.
		String sql = "SELECT COUNT(*) COUNT_CHECK \r\n" + "  FROM (SELECT A.IMAGE_PRODUCT_URL IMAGE_URL\r\n" + 
				"          FROM DT_PRODUCT A\r\n" + 
				"         WHERE upper(A.IMAGE_PRODUCT_URL) = upper(?)\r\n" + 
				"        UNION ALL\r\n" + 
				"        SELECT B.IMAGE_DEVICE_URL IMAGE_URL\r\n" + 
				"          FROM DT_DEVICE B\r\n" + 
				"         WHERE upper(B.IMAGE_DEVICE_URL) = upper(?))";

		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setString(1, imageUrl);
		preparedStatementInsert.setString(2, imageUrl);

		ResultSet resultset = preparedStatementInsert.executeQuery();
		while (resultset.next()) {
			flg = resultset.getInt("COUNT_CHECK");
		}

		preparedStatementInsert.close();
		return flg;
	}

	/**
	 * Lists each distinct product and product-detail pair that is tied, through plans, to pallets
	 * not in status 'F' on the given device's buffers.
	 */
	public ArrayList<dtDeviceProductPallet> getListProductDetailInBuffer(dtDeviceProductPallet deviceProductPallet) throws Exception {
		ArrayList<dtDeviceProductPallet> list = new ArrayList<dtDeviceProductPallet>();

		// Pallets join to buffer links on BUFFER_ID and plans on PLAN_ID. DISTINCT folds repeats,
		// so three open pallets of the same product detail give one row.
		String sql = "SELECT DISTINCT PRODUCT.PRODUCT_ID,\r\n" + 
				"                PRODUCT.PRODUCT_NAME,\r\n" + 
				"                PRODUCT_DETAIL.PRODUCT_DETAIL_ID,\r\n" + 
				"                PRODUCT_DETAIL.PRODUCT_DETAIL_NAME\r\n" + 
				"  FROM DT_DEVICE         DEVICE,\r\n" + 
				"       DT_DEVICE_BUFFER  DEVICE_BUFFER,\r\n" + 
				"       DT_PALLET         PALLET,\r\n" + 
				"       DT_PLAN           PLAN,\r\n" + 
				"       DT_DEVICE_PRODUCT DEVICE_PRODUCT,\r\n" + 
				"       DT_PRODUCT        PRODUCT,\r\n" + 
				"       DT_PRODUCT_DETAIL PRODUCT_DETAIL\r\n" + 
				" WHERE DEVICE_BUFFER.DEVICE_ID = DEVICE.DEVICE_ID\r\n" + 
				"   AND PALLET.BUFFER_ID = DEVICE_BUFFER.BUFFER_ID\r\n" + 
				"   AND PALLET.PALLET_STATUS <> ? \r\n" + 
				"   AND PLAN.PLAN_ID = PALLET.PLAN_ID\r\n" + 
				"   AND DEVICE_PRODUCT.DEVICE_PRODUCT_ID = PLAN.DEVICE_PRODUCT_ID\r\n" + 
				"   AND DEVICE.DEVICE_ID = ? \r\n" + 
				"   AND PRODUCT.PRODUCT_ID = DEVICE_PRODUCT.PRODUCT_ID\r\n" + 
				"   AND PRODUCT_DETAIL.PRODUCT_DETAIL_ID = PLAN.PRODUCT_DETAIL_ID";

		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		// The excluded status is bound as a parameter, not written into the SQL text.
		preparedStatementInsert.setString(1, "F");
		preparedStatementInsert.setInt(2, deviceProductPallet.getDeviceId());

		ResultSet resultset = preparedStatementInsert.executeQuery();
		while (resultset.next()) {
			dtDeviceProductPallet bean = new dtDeviceProductPallet();
			bean.setProductId(resultset.getInt("PRODUCT_ID"));
			bean.setProductName(resultset.getString("PRODUCT_NAME"));
			bean.setProductDetailId(resultset.getInt("PRODUCT_DETAIL_ID"));
			bean.setProductDetailName(resultset.getString("PRODUCT_DETAIL_NAME"));
			list.add(bean);
		}

		preparedStatementInsert.close();
		return list;
	}

	/**
	 * Looks a device up by name, ignoring case. It returns a new bean with the same fields as
	 * getListDevice, or null when no name matches.
	 */
	public dtDevice getDeviceByName(dtDevice device) throws Exception {

		String sql = "SELECT A.DEVICE_ID,\r\n" + "       A.DEVICE_NAME,\r\n" + "       A.IMAGE_DEVICE_URL,\r\n"
				+ "       (SELECT MAX(B.ROW) + 1\r\n" + "          FROM DT_DEVICE_PALLET B\r\n"
				+ "         WHERE B.DEVICE_ID = A.DEVICE_ID) MAX_ROW,\r\n"
				+ "       (SELECT MAX(B.BAY) + 1\r\n" + "          FROM DT_DEVICE_PALLET B\r\n"
				+ "         WHERE B.DEVICE_ID = A.DEVICE_ID) MAX_BAY\r\n" + "  FROM DT_DEVICE A WHERE upper(A.DEVICE_NAME) = upper(?)";

		PreparedStatement preparedStatement = Constant.conn.prepareStatement(sql);
		preparedStatement.setString(1, device.getDeviceName());

		ResultSet resultset = preparedStatement.executeQuery();
		// Reassigning the parameter to null makes "no match" come back as null rather than as the
		// caller's own bean.
		device = null;
		while (resultset.next()) {

			// If several names match case-blindly, each row replaces the last, so the final row
			// wins.
			device = new dtDevice();
			device.setDeviceId(resultset.getInt("DEVICE_ID"));
			device.setDeviceName(resultset.getString("DEVICE_NAME"));
			device.setImageDeviceUrl(resultset.getString("IMAGE_DEVICE_URL"));
			device.setDeviceNameOld(device.getDeviceName());
			device.setMaxBay(resultset.getInt("MAX_BAY"));
			device.setMaxRow(resultset.getInt("MAX_ROW"));
			device.setImageDeviceUrlOld(device.getImageDeviceUrl());

		}

		preparedStatement.close();
		return device;
	}

	/**
	 * Highest DEVICE_PRODUCT_ID, or 0 when the table has no rows.
	 */
	public int getMaxDeviceProductId() throws Exception {
		int deviceProductId = 0;
		String sql = "SELECT MAX(A.DEVICE_PRODUCT_ID) DEVICE_PRODUCT_ID FROM DT_DEVICE_PRODUCT A";
		Statement statement = Constant.conn.createStatement();
		ResultSet resultset = statement.executeQuery(sql);
		while (resultset.next()) {
			deviceProductId = resultset.getInt("DEVICE_PRODUCT_ID");
		}
		statement.close();
		return deviceProductId;
	}

	/**
	 * Same as insertDeviceProduct, but writes the caller's DEVICE_PRODUCT_ID, so the caller knows
	 * the key without reading it back.
	 */
	public int insertDeviceProductWithId(dtDeviceProduct deviceProduct) throws Exception {
		String sql = "INSERT INTO DT_DEVICE_PRODUCT (DEVICE_PRODUCT_ID, DEVICE_ID, PRODUCT_ID, CHECK_STATUS, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES(?, ?, ?, ?, ?, datetime('now'), ?, datetime('now'))";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, deviceProduct.getDeviceProductId());
		preparedStatementInsert.setInt(2, deviceProduct.getDeviceId());
		preparedStatementInsert.setInt(3, deviceProduct.getProductId());
		preparedStatementInsert.setInt(4, deviceProduct.getCheckStatus() ? 1 : 0);
		preparedStatementInsert.setInt(5, deviceProduct.getCreUsrId());
		preparedStatementInsert.setInt(6, deviceProduct.getUpdUsrId());

		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Fetches the link between one device and one buffer. It returns null when there is none.
	 */
	public dtDeviceBuffer getDeviceBuffer(dtDeviceBuffer deviceBuffer) throws Exception {

		dtDeviceBuffer deviceBufferResult = null;

		String sql = "SELECT A.DEVICE_BUFFER_ID, A.DEVICE_ID, A.BUFFER_ID, A.CHECK_STATUS, A.BUFFER_SORT FROM DT_DEVICE_BUFFER A WHERE A.DEVICE_ID = ? AND A.BUFFER_ID = ? ";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, deviceBuffer.getDeviceId());
		preparedStatementInsert.setInt(2, deviceBuffer.getBufferId());
		ResultSet resultset = preparedStatementInsert.executeQuery();
		// If duplicates for the pair exist, the last row read is returned.
		while (resultset.next()) {
			deviceBufferResult = new dtDeviceBuffer();
			deviceBufferResult.setDeviceBufferId(resultset.getInt("DEVICE_BUFFER_ID"));
			deviceBufferResult.setDeviceId(resultset.getInt("DEVICE_ID"));
			deviceBufferResult.setBufferId(resultset.getInt("BUFFER_ID"));
			// Only a stored 1 reads back as true. Any other value becomes false.
			deviceBufferResult.setCheckStatus(resultset.getInt("CHECK_STATUS") == 1);
			deviceBufferResult.setBufferSort(resultset.getInt("BUFFER_SORT"));
		}

		preparedStatementInsert.close();
		return deviceBufferResult;
	}

	/**
	 * Inserts a buffer link under a caller-chosen DEVICE_BUFFER_ID, for example one past
	 * getMaxDeviceBufferId.
	 */
	public int insertDeviceBufferWithId(dtDeviceBuffer deviceBuffer) throws Exception {
		String sql = "INSERT INTO DT_DEVICE_BUFFER (DEVICE_BUFFER_ID, DEVICE_ID, BUFFER_ID, CHECK_STATUS, BUFFER_SORT, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES(?, ?, ?, ?, ?, ?, datetime('now'), ?, datetime('now'))";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, deviceBuffer.getDeviceBufferId());
		preparedStatementInsert.setInt(2, deviceBuffer.getDeviceId());
		preparedStatementInsert.setInt(3, deviceBuffer.getBufferId());
		preparedStatementInsert.setInt(4, deviceBuffer.getCheckStatus() ? 1 : 0);
		preparedStatementInsert.setInt(5, deviceBuffer.getBufferSort());
		preparedStatementInsert.setInt(6, deviceBuffer.getCreUsrId());
		preparedStatementInsert.setInt(7, deviceBuffer.getUpdUsrId());

		return Constant.executeUpdate(preparedStatementInsert);
	}

}
