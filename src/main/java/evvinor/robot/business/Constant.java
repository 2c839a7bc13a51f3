package evvinor.robot.business;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.locks.ReentrantLock;

public class Constant {

	// The one connection to the SQLite file, opened by EditDataBaseDAO.connect()
	public static Connection conn;

	// Held by each transaction on conn, so that one request's commit or rollback never ends another's
	public static final ReentrantLock lock = new ReentrantLock();

	// SHA-1 of the text as lower-case hex, as passwords are stored
	public static String sha1(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	// Runs the statement's update and closes it, also when the update fails
	public static int executeUpdate(PreparedStatement statement) throws SQLException {
		try (statement) {
			return statement.executeUpdate();
		}
	}

	public static int executeUpdate(Statement statement, String sql) throws SQLException {
		try (statement) {
			return statement.executeUpdate(sql);
		}
	}

	// Rolls back the transaction on conn, when a connection could be opened at all
	public static void rollback() throws SQLException {
		if (conn != null) {
			conn.rollback();
		}
	}
}
