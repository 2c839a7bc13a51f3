/*
 * Opens, or creates, a SQLite database file in a DB folder under the classpath root and stores the
 * connection in the static Constant.conn. It then builds the schema in two transactions, core
 * tables first and then report tables, and seeds an admin row. connect must run first, because
 * both private creators read Constant.conn. Every DDL statement uses IF NOT EXISTS, so calling
 * connect again on an existing file keeps its data and leaves already-created tables as they are,
 * without adding columns defined later here.
 */
package evvinor.robot.dao;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Repository;

import evvinor.robot.business.Constant;

@Repository
public class EditDataBaseDAO {
	static final Logger logger = Logger.getLogger(EditDataBaseDAO.class);
	
	/**
	 * Any exception is logged by its message and rethrown unchanged, so the caller sees the
	 * original failure. If creating the tables fails, Constant.conn has already been assigned the
	 * open connection.
	 */
	public void connect() throws Exception {
		String url = "";
		try{
			// getResource("") resolves the classpath root directory, so the database sits next to
			// the compiled classes rather than in the working directory.
			String pathSystem = this.getClass().getClassLoader().getResource("").getPath();
		    String filePath = pathSystem + "DB/";
		    //create forder if not exist
			File folder = new File(filePath);			 
			// mkdirs also creates missing parent directories. Its boolean result is not checked,
			// so a failure here only shows up when SQLite cannot open the file.
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// filePath already ends in "/", so a root of /app/classes/ gives
			// jdbc:sqlite:/app/classes/DB//dataStore.db, and the file system reads the double
			// slash as one.
			url = "jdbc:sqlite:" + filePath + "/dataStore.db";
		    // Loads the SQLite JDBC driver class so DriverManager can match the jdbc:sqlite URL.
		    // If the driver jar is missing, this throws ClassNotFoundException.
		    Class.forName("org.sqlite.JDBC");
		    // The connection goes into a static field rather than an instance field, and every
		    // method below reads it from there.
		    Constant.conn = DriverManager.getConnection(url, "<DB_USER>", "<DB_PASSWORD>");
		    // Each creator commits its own transaction, so if the report tables fail, the core
		    // tables and the seeded admin row stay committed.
		    createDataTable();
		    createDataTableReport();
		}catch(Exception e){
	    	logger.error(e.getMessage());
	    	throw e;
		}
	}
	
	/**
	 * Creates the core tables and their indexes in one transaction, commits, and then seeds the
	 * admin user. On a SQLException it rolls back, logs and rethrows.
	 */
	private void createDataTable() throws Exception {		
		Statement statement = Constant.conn.createStatement();
		try {
			// "begin" and "end" are SQLite's BEGIN and COMMIT. They group all the DDL below, so a
			// failure partway rolls back every table created since begin.
			statement.executeUpdate("begin");
			// INTEGER PRIMARY KEY makes each ID column an alias of SQLite's rowid, assigned
			// automatically when an insert leaves it out. USER_AUTHOR falls back to -2 when it is
			// omitted.
			String sql = "CREATE TABLE IF NOT EXISTS DT_USER " +
						"(USER_ID INTEGER PRIMARY KEY, " +
						"USER_NAME VARCHAR(255), " +
						"USER_PASSWORD TEXT, " +
						"USER_AUTHOR INTEGER NOT NULL DEFAULT -2, " +
						"CONSTRAINT USER_NAME_UNIQUE UNIQUE (USER_NAME) " +
						")";
			statement.executeUpdate(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS DT_USER_DEVICE " +
					"(USER_DEVICE_ID INTEGER PRIMARY KEY, " +
					"USER_ID INTEGER, " +
					"DEVICE_ID INTEGER, " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME , " +
					"CONSTRAINT USER_ID_DEVICE_ID_UNIQUE UNIQUE (USER_ID, DEVICE_ID)  " +
					")";
			statement.executeUpdate(sql);

			sql = "CREATE TABLE IF NOT EXISTS DT_DEVICE " +
					"(DEVICE_ID INTEGER PRIMARY KEY, " +
					"DEVICE_NAME VARCHAR(255), " +
					"IMAGE_DEVICE_URL TEXT, " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME, " +
					"CONSTRAINT DEVICE_NAME_UNIQUE UNIQUE (DEVICE_NAME) " +
					")";
			statement.executeUpdate(sql);

			sql = "CREATE TABLE IF NOT EXISTS DT_DEVICE_PALLET " +
					"(DEVICE_PALLET_ID INTEGER PRIMARY KEY, " +
					"DEVICE_ID INTEGER, " +
					"DEVICE_PALLET_NAME VARCHAR(255), " +
					"ROW INTEGER, " +
					"BAY INTEGER, " +
					"DATA_PALLET TEXT, " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME " +
					")";
			statement.executeUpdate(sql);

			sql = "CREATE TABLE IF NOT EXISTS DT_PRODUCT " +
					"(PRODUCT_ID INTEGER PRIMARY KEY, " +
					"PRODUCT_NAME VARCHAR(255), " +
					"IMAGE_PRODUCT_URL TEXT, " +	
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME, " +
					"CONSTRAINT PRODUCT_NAME_UNIQUE UNIQUE (PRODUCT_NAME) " +
					")";
			statement.executeUpdate(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS DT_PRODUCT_DETAIL " +
					"(PRODUCT_DETAIL_ID INTEGER PRIMARY KEY, " +
					"PRODUCT_ID INTEGER, " +
					"PRODUCT_DETAIL_NAME VARCHAR(255), " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME, " +
					"CONSTRAINT PRODUCT_ID_PRODUCT_DETAIL_NAME_UNIQUE UNIQUE (PRODUCT_ID, PRODUCT_DETAIL_NAME) " +
					")";
			statement.executeUpdate(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS DT_BUFFER " +
					"(BUFFER_ID INTEGER PRIMARY KEY, " +
					"BUFFER_NAME VARCHAR(255), " +
					"BUFFER_CHECK_IN TEXT, " +
					"BUFFER_DATA TEXT, " +
					"MAX_ROW INTEGER DEFAULT 0, " +
					"MAX_BAY INTEGER DEFAULT 0, " +
					"BUFFER_RETURN INTEGER DEFAULT 0, " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME,  " +
					"CONSTRAINT BUFFER_NAME_UNIQUE UNIQUE (BUFFER_NAME) " +
					")";
			statement.executeUpdate(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS DT_DEVICE_PRODUCT " +
					"(DEVICE_PRODUCT_ID INTEGER PRIMARY KEY, " +
					"DEVICE_ID INTEGER, " +
					"PRODUCT_ID INTEGER, " +
					"CHECK_STATUS INTEGER NOT NULL DEFAULT 0, " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME , " +
					"CONSTRAINT DEVICE_ID_PRODUCT_ID_UNIQUE UNIQUE (DEVICE_ID, PRODUCT_ID) " +
					")";
			statement.executeUpdate(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS DT_DEVICE_BUFFER " +
					"(DEVICE_BUFFER_ID INTEGER PRIMARY KEY, " +
					"DEVICE_ID INTEGER,  " +
					"BUFFER_ID INTEGER, " +
					"CHECK_STATUS INTEGER NOT NULL DEFAULT 0, " +
					"BUFFER_SORT INTEGER NOT NULL DEFAULT 1, " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME, " +
					"CONSTRAINT DEVICE_ID_BUFFER_ID_UNIQUE UNIQUE (DEVICE_ID, BUFFER_ID) " +
					")";
			statement.executeUpdate(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS DT_PLAN " +
					"(PLAN_ID INTEGER PRIMARY KEY, " +
					"DEVICE_PRODUCT_ID INTEGER, " +
					"TIME_WORK_ID INTEGER, " +
					"PRODUCT_DETAIL_ID INTEGER,  " +
					"PALLET_AMOUNT INTEGER, " +
					"ACTIVE_DATE DATE, " +
					"PALLET_USE INTEGER DEFAULT 0, " +
					"PALLET_MISS INTEGER DEFAULT 0, " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME " +
					")";
			statement.executeUpdate(sql);
			
			// PALLET_UNIQUE allows one pallet row per slot, so a second insert for buffer 3, row
			// 1, bay 2 fails with a constraint error.
			sql = "CREATE TABLE IF NOT EXISTS DT_PALLET " +
					"(PALLET_ID INTEGER PRIMARY KEY, " +
					"DEVICE_BUFFER_ID INTEGER,  " +
					"BUFFER_ID INTEGER, " +
					"PLAN_ID INTEGER, " +
					"ROW INTEGER,  " +
					"BAY INTEGER, " +
					"DATA_PALLET TEXT, " +
					"PALLET_STATUS VARCHAR(10), " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME, " +
					"CONSTRAINT PALLET_UNIQUE UNIQUE (BUFFER_ID, ROW, BAY) " +
					")";
			statement.executeUpdate(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS DT_TIME_WORK " +
					"(TIME_WORK_ID INTEGER PRIMARY KEY, " +
					"TIME_WORK_NAME VARCHAR(255), " +
					"START_TIME VARCHAR(10), " +
					"END_TIME VARCHAR(10), " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME, " +
					"CONSTRAINT TIME_WORK_NAME_UNIQUE UNIQUE (TIME_WORK_NAME)  " +
					")";
			statement.executeUpdate(sql);
			
			
			sql = "CREATE INDEX IF NOT EXISTS DEVICE_INDEX_0 ON DT_DEVICE (IMAGE_DEVICE_URL)";
				statement.executeUpdate(sql);
				
			sql = "CREATE INDEX IF NOT EXISTS PRODUCT_INDEX_0 ON DT_PRODUCT (IMAGE_PRODUCT_URL)";
				statement.executeUpdate(sql);
				
			sql = "CREATE INDEX IF NOT EXISTS PALLET_INDEX_0 ON DT_PALLET (PLAN_ID, PALLET_STATUS)";
				statement.executeUpdate(sql);
			
			sql = "CREATE INDEX IF NOT EXISTS PALLET_INDEX_1 ON DT_PALLET (BUFFER_ID, PLAN_ID, ROW, BAY, PALLET_STATUS)";
				statement.executeUpdate(sql);	
				
			// Allows one plan per device-product, product detail and active date. SQLite treats
			// NULLs in a unique index as distinct, so rows with a null ACTIVE_DATE never conflict.
			sql = "CREATE UNIQUE INDEX IF NOT EXISTS DT_PLAN_UNIQUE ON DT_PLAN(DEVICE_PRODUCT_ID, PRODUCT_DETAIL_ID, ACTIVE_DATE)";
				statement.executeUpdate(sql);	
				
			
			// Commits the schema before seeding, so the admin insert runs in its own transaction,
			// and its failure can never undo the tables.
			statement.executeUpdate("end");
			
			insertLoginMaster();
		}catch(SQLException ex){
			// Discards any tables and indexes created since begin, so a half-built schema is never
			// committed.
			statement.executeUpdate("ROLLBACK");
	    	logger.error(ex.getMessage());
	    	throw ex;
		} finally {
			// Runs on both the success and the failure path, releasing the statement while the
			// shared connection stays open.
			statement.close();
		}
	}

	
	/**
	 * Creates the charge, robot task, gate task and robot process tables in their own begin/end
	 * transaction. It uses the same rollback-log-rethrow handling as the core tables but seeds no
	 * data.
	 */
	private void createDataTableReport() throws Exception {		
		Statement statement = Constant.conn.createStatement();
		try {
			statement.executeUpdate("begin");
			
			String sql = "CREATE TABLE IF NOT EXISTS DT_CHARGE " +
							"(CHARGE_ID INTEGER PRIMARY KEY, " +
							"CHARGE_DATETIME DATETIME, " +
							"CHARGE_CONTENT TEXT, " +
							"CRE_USR_ID INTEGER, " +
							"CRE_DT DATETIME, " +
							"UPD_USR_ID INTEGER, " +
							"UPD_DT DATETIME " +
							")";
			statement.executeUpdate(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS DT_ROBOT_CHARGE " +
						"(ROBOT_CHARGE_ID INTEGER PRIMARY KEY, " +
						"ROBOT_TASK_ID VARCHAR(50), " +
						"CHARGE_ID INTEGER, " +
						"TIME_WORK_ID INTEGER, " +
						"RC_BEGIN_DATETIME DATETIME, " +
						"RC_END_DATETIME DATETIME, " +
						"CURRENT_BATTERY TEXT, " +
						"ROBOT_CHARGE_STATUS VARCHAR(10), " +
						"CRE_USR_ID INTEGER, " +
						"CRE_DT DATETIME, " +
						"UPD_USR_ID INTEGER, " +
						"UPD_DT DATETIME " +
						")";
			statement.executeUpdate(sql);
			
			// This key is a VARCHAR, not INTEGER, so it is not a rowid alias, and SQLite will not
			// generate values for it: callers must supply task IDs.
			sql = "CREATE TABLE IF NOT EXISTS DT_ROBOT_TASK " +
					"(ROBOT_TASK_ID VARCHAR(50) PRIMARY KEY, " +
					"ROBOT_ID VARCHAR(50), " +
					"PROCEDURE_CONTENT TEXT, " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME " +
					")";
			statement.executeUpdate(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS DT_GATE_TASK " +
					"(GATE_KEY INTEGER PRIMARY KEY, " +
					"GT_PROCEDURE_CONTENT TEXT, " +
					"GATE_TASK_STASTUS TEXT, " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME " +
					")";
			statement.executeUpdate(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS DT_ROBOT_PROCESS " +
					"(ROBOT_PROCESS_ID INTEGER PRIMARY KEY, " +
					"ROBOT_TASK_ID VARCHAR(50),  " +
					"GATE_KEY VARCHAR(50), " +
					"PLAN_ID INTEGER, " +
					"DEVICE_ID INTEGER, " +
					"PRODUCT_ID INTEGER, " +
					"PRODUCT_DETAIL_ID INTEGER, " +
					"BUFFER_ID INTEGER, " +
					"PALLET_ID INTEGER, " +
					"OPERATION_TYPE INTEGER, " +
					"RP_BEGIN_DATETIME DATETIME, " +
					"RP_END_DATETIME DATETIME, " +
					"ORDER_CONTENT TEXT, " +
					"ROBOT_PROCESS_STASTUS VARCHAR(10), " +
					"CRE_USR_ID INTEGER, " +
					"CRE_DT DATETIME, " +
					"UPD_USR_ID INTEGER, " +
					"UPD_DT DATETIME " +
					")";
			statement.executeUpdate(sql);
			
			statement.executeUpdate("end");
	    }catch(SQLException ex){
	    	// Only the report tables created since this method's begin are undone; the core schema
	    	// committed earlier is unaffected.
	    	statement.executeUpdate("ROLLBACK");
	    	logger.error(ex.getMessage());
	    	throw ex;
	    } finally {
	    	statement.close();
	    }
	}
	
	// Seeds the default admin account; a failure (e.g. it already exists) is rolled back silently
	private void insertLoginMaster() throws Exception {
		// With no connection the method does nothing, rather than failing on createStatement.
		if(Constant.conn != null){
			Statement statement = Constant.conn.createStatement();
			try {
				statement.executeUpdate("begin");
				// USER_ID is fixed at 1 and USER_NAME is unique, so after the first run this
				// insert always hits a constraint. The existing row, including its stored password
				// hash, therefore stays as it is. USER_AUTHOR 0 overrides the column default of
				// -2.
				String sql = "INSERT INTO DT_USER (USER_ID, USER_NAME, USER_PASSWORD, USER_AUTHOR) VALUES (1, 'siteAdmin', '" + Constant.hashPassword("<ADMIN_PASSWORD>") + "', 0)";
				statement.executeUpdate(sql);
				
				statement.executeUpdate("end");
			}catch(Exception ex){
				// The exception is neither logged nor rethrown, so connect goes on normally
				// whether the seed succeeded or not.
				statement.executeUpdate("ROLLBACK");
			} finally {
				statement.close();
			}
		}
	}
}
