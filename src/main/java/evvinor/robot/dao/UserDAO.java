/*
 * Reads and writes user accounts and their device links over the shared JDBC connection in
 * Constant.conn. Passwords are stored only as hashes from Constant.hashPassword and checked with
 * Constant.checkPassword. Name lookups ignore case on both sides. Deleting a user sets USER_AUTHOR
 * to -2 instead of removing the row, and getUserInfo filters that value out. Read methods close
 * their own statement, while writes hand their prepared statement to Constant.executeUpdate and
 * return its int result. insertUserInfo writes whatever USER_ID it is given, and getMaxUserId
 * reports the highest id already stored.
 */
package evvinor.robot.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

import evvinor.robot.business.Constant;
import evvinor.robot.model.dtUser;
import evvinor.robot.model.dtUserDevice;

@Repository
public class UserDAO {
	
	/**
	 * Fills in the passed user's id and author level when a row with the same name, ignoring case,
	 * has a hash that matches the given password. On no match the same object is returned with
	 * those two fields as the caller left them, and rows with author -2 are never considered.
	 */
	public dtUser getUserInfo(dtUser user) throws Exception {
		PreparedStatement statement = null;
		ResultSet resultset = null;
		
		String sql = new StringBuilder("SELECT USER_ID, USER_NAME, USER_AUTHOR, USER_PASSWORD ")
				.append(" FROM DT_USER A")
				.append(" WHERE A.USER_AUTHOR <> -2")
				.append(" AND upper(A.USER_NAME) = upper(?)")
				.toString();
		
		statement = Constant.conn.prepareStatement(sql);
		statement.setString(1, user.getUserName());
		resultset = statement.executeQuery();
		
		// the password is checked against its stored salted hash
		while(resultset.next()) {
			// If several rows share the name ignoring case, each one whose hash matches overwrites
			// the fields, so the last matching row wins.
			if (!Constant.checkPassword(user.getUserPassword(), resultset.getString("USER_PASSWORD"))) {
				continue;
			}
			user.setUserId(resultset.getInt("USER_ID"));
			user.setUserAuthor(resultset.getInt("USER_AUTHOR"));
		}

		statement.close();
		return user;
	}

	/**
	 * Builds one entry per user-device pair through LEFT JOINs. A user with three devices yields
	 * three entries, and a user with none yields one entry whose null device columns read as 0
	 * from getInt and null from getString.
	 */
	public ArrayList<dtUser> getListUser(dtUser user) throws Exception {
		ArrayList<dtUser> users = new ArrayList<dtUser>();
		Statement statement = null;
		ResultSet resultset = null;
		
		String sql = "SELECT A.USER_ID,\r\n" + 
				"       A.USER_NAME,\r\n" + 
				"       A.USER_AUTHOR,\r\n" + 
				"       B.USER_DEVICE_ID,\r\n" + 
				"       B.DEVICE_ID,\r\n" + 
				"       C.DEVICE_NAME\r\n" + 
				"  FROM DT_USER A\r\n" + 
				"  LEFT JOIN DT_USER_DEVICE B\r\n" + 
				"    ON B.USER_ID = A.USER_ID\r\n" + 
				"  LEFT JOIN DT_DEVICE C\r\n" + 
				"    ON C.DEVICE_ID = B.DEVICE_ID";
		
		// The caller's level decides which levels are listed: 0 sees 1 to 4, 1 sees 2 to 4, and 2
		// sees 3 and 4. Any other level, for example 3, falls to a filter on author -5. None of
		// these lists include -2, so deleted users never appear.
		if (user.getUserAuthor() == 0) {
			sql = new StringBuilder(sql)
					.append(" WHERE A.USER_AUTHOR IN (1, 2, 3, 4) \r\n")
					.toString();
		} else if (user.getUserAuthor() == 1) {
			sql = new StringBuilder(sql)
					.append(" WHERE A.USER_AUTHOR IN (2, 3, 4) \r\n")
					.toString();
		} else if (user.getUserAuthor() == 2) {
			sql = new StringBuilder(sql)
					.append(" WHERE A.USER_AUTHOR IN ( 3, 4 ) \r\n")
					.toString();
		} else {
			sql = new StringBuilder(sql)
					.append(" WHERE A.USER_AUTHOR = -5 \r\n")
					.toString();
		}
		
		// Sorting by level groups users by author value; the order within one level is left to the
		// database.
		sql = new StringBuilder(sql)
				.append(" ORDER BY A.USER_AUTHOR  ")
				.toString();
				
		// A plain Statement is enough here because the SQL text holds only fixed literals and no
		// caller input.
		statement = Constant.conn.createStatement();
		resultset = statement.executeQuery(sql);
				
		while(resultset.next()) {
			dtUser userResult = new dtUser();
			userResult.setUserId(resultset.getInt("USER_ID"));
			userResult.setUserName(resultset.getString("USER_NAME"));
			userResult.setUserAuthor(resultset.getInt("USER_AUTHOR"));
			userResult.setUserDeviceId(resultset.getInt("USER_DEVICE_ID"));
			userResult.setDeviceId(resultset.getInt("DEVICE_ID"));
			userResult.setDeviceName(resultset.getString("DEVICE_NAME"));
			users.add(userResult);
		}
		statement.close();
		return users;
	}

	/**
	 * Returns every row of DT_DEVICE, linked or not, and stamps each result's userDeviceId with
	 * the caller's user id rather than a DT_USER_DEVICE key.
	 */
	public ArrayList<dtUserDevice> getAllListDevices(dtUser user) throws Exception {
		ArrayList<dtUserDevice> users = new ArrayList<dtUserDevice>();
		Statement statement = null;
		ResultSet resultset = null;
		
		statement = Constant.conn.createStatement();
		
		String sql = "SELECT DEVICE_ID, DEVICE_NAME, IMAGE_DEVICE_URL FROM DT_DEVICE";
		
		resultset = statement.executeQuery(sql);
		
		while(resultset.next()) {
			dtUserDevice dtUserDevice = new dtUserDevice();
			dtUserDevice.setDeviceId(resultset.getInt("DEVICE_ID"));
			dtUserDevice.setUserDeviceId(user.getUserId());
			dtUserDevice.setDeviceName(resultset.getString("DEVICE_NAME"));
			dtUserDevice.setImageDeviceUrl(resultset.getString("IMAGE_DEVICE_URL"));
			users.add(dtUserDevice);
		}
		
		statement.close();
		return users;
	}

	public ArrayList<dtUserDevice> getListDevicesByUserId(dtUser user) throws Exception {
		ArrayList<dtUserDevice> users = new ArrayList<dtUserDevice>();
		Statement statement = null;
		ResultSet resultset = null;
		
		statement = Constant.conn.createStatement();
		
		// The user id is an int, so appending it into the SQL text can only add digits and a
		// possible minus sign.
		String sql = new StringBuilder("SELECT A.USER_DEVICE_ID, A.DEVICE_ID, B.DEVICE_NAME, B.IMAGE_DEVICE_URL FROM DT_USER_DEVICE A, DT_DEVICE B ")
				.append(" WHERE B.DEVICE_ID = A.DEVICE_ID ")
				.append(" AND A.USER_ID = ").append(user.getUserId())
				.toString();
		
		resultset = statement.executeQuery(sql);
		
		while(resultset.next()) {
			dtUserDevice dtUserDevice = new dtUserDevice();
			dtUserDevice.setDeviceId(resultset.getInt("DEVICE_ID"));
			// As in getAllListDevices, userDeviceId receives the user id, not the USER_DEVICE_ID
			// column selected above.
			dtUserDevice.setUserDeviceId(user.getUserId());
			dtUserDevice.setDeviceName(resultset.getString("DEVICE_NAME"));
			dtUserDevice.setImageDeviceUrl(resultset.getString("IMAGE_DEVICE_URL"));
			users.add(dtUserDevice);
		}
		
		statement.close();
		return users;
	}
	
	/**
	 * Stores the caller-supplied USER_ID as is and hashes the plain password before it reaches the
	 * table.
	 */
	public int insertUserInfo(dtUser user) throws Exception {
		PreparedStatement preparedStatementInsert = null;
		String sql = "INSERT INTO DT_USER (USER_ID, USER_NAME, USER_PASSWORD, USER_AUTHOR)" + 
				" VALUES(?, ?, ?, ?)";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, user.getUserId());
		preparedStatementInsert.setString(2, user.getUserName());
		preparedStatementInsert.setString(3, Constant.hashPassword(user.getUserPassword()));
		preparedStatementInsert.setInt(4, user.getUserAuthor());
		
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Returns a fresh object whose flagModify is 1 when any row has the name ignoring case,
	 * including rows soft-deleted with author -2, and 0 otherwise with the other fields at their
	 * defaults.
	 */
	public dtUser checkUserNameExist(dtUser user) throws Exception {
		dtUser userResult = new dtUser();
		userResult.setFlagModify(0);
		PreparedStatement statement = null;
		ResultSet resultset = null;
		
		String sql = new StringBuilder("SELECT USER_AUTHOR, USER_NAME, USER_ID FROM DT_USER A")
				.append(" WHERE upper(A.USER_NAME) = upper(?)")
				.toString();
		
		statement = Constant.conn.prepareStatement(sql);
		statement.setString(1, user.getUserName());
		resultset = statement.executeQuery();
		
		while(resultset.next()) {
			userResult.setFlagModify(1);
			userResult.setUserAuthor(resultset.getInt("USER_AUTHOR"));
			userResult.setUserId(resultset.getInt("USER_ID"));
		}
		
		statement.close();
		return userResult;
	}

	public int getMaxUserId() throws Exception {
		int userId = 0;
		String sql = "SELECT MAX(A.USER_ID) USER_ID FROM DT_USER A ";
		Statement statement = null;
		ResultSet resultset = null;
		
		statement = Constant.conn.createStatement();
		resultset = statement.executeQuery(sql);
		
		// MAX over an empty table gives one SQL NULL row, which getInt reads as 0, so an empty
		// table returns 0.
		while(resultset.next()) {
			userId = resultset.getInt("USER_ID");
		}
		
		statement.close();
		return userId;
	}

	/**
	 * Removes every device link of the user in one statement, whatever number of rows that is,
	 * including none.
	 */
	public int deleteUserDevice(dtUser user) throws Exception {
		PreparedStatement preparedStatementInsert = null;
		String sql = "DELETE FROM DT_USER_DEVICE WHERE USER_ID = ? ";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, user.getUserId());
		
		return Constant.executeUpdate(preparedStatementInsert);
	}

	public int insertUserDevice(dtUser user) throws Exception {
		PreparedStatement preparedStatementInsert = null;
		String sql = "INSERT INTO DT_USER_DEVICE (USER_ID, DEVICE_ID, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) "
				+ "VALUES(?, ?, ?, datetime('now'), ?, datetime('now')) ";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, user.getUserId());
		preparedStatementInsert.setInt(2, user.getDeviceId());
		preparedStatementInsert.setInt(3, user.getCreUsrId());
		preparedStatementInsert.setInt(4, user.getUpdUsrId());
		
		return Constant.executeUpdate(preparedStatementInsert);
	}

	public int updateUserInfo(dtUser user) throws Exception {
		PreparedStatement preparedStatementInsert = null;
		// A null or empty password leaves the stored hash untouched and changes only the author
		// level; the user name is never updated here.
		if (StringUtils.isNotEmpty(user.getUserPassword())) {
			String sql = "UPDATE DT_USER SET USER_PASSWORD = ? , USER_AUTHOR = ? WHERE USER_ID = ? ";
			preparedStatementInsert = Constant.conn.prepareStatement(sql);
			preparedStatementInsert.setString(1, Constant.hashPassword(user.getUserPassword()));
			preparedStatementInsert.setInt(2, user.getUserAuthor());
			preparedStatementInsert.setInt(3, user.getUserId());
		} else {
			String sql = "UPDATE DT_USER SET USER_AUTHOR = ? WHERE USER_ID = ? ";
			preparedStatementInsert = Constant.conn.prepareStatement(sql);
			preparedStatementInsert.setInt(1, user.getUserAuthor());
			preparedStatementInsert.setInt(2, user.getUserId());
		}
		
		return Constant.executeUpdate(preparedStatementInsert);
	}

	/**
	 * Soft delete: the row and its device links remain, so checkUserNameExist still reports the
	 * name as taken.
	 */
	public int deleteUser(dtUser user) throws Exception {
		PreparedStatement preparedStatementInsert = null;
		String sql = "UPDATE DT_USER SET USER_AUTHOR = -2  WHERE USER_ID = ? ";
		preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, user.getUserId());
		
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
}
