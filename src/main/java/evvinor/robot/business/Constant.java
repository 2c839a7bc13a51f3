package evvinor.robot.business;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HexFormat;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Constant {

	// The one connection to the SQLite file, opened by EditDataBaseDAO.connect()
	public static Connection conn;

	// Held by each transaction on conn, so that one request's commit or rollback never ends another's
	public static final ReentrantLock lock = new ReentrantLock();

	/**
	 * The iteration count is not stored with a hash, so changing it makes every stored salted
	 * password fail to match.
	 */
	private static final int PASSWORD_ITERATIONS = 210000;

	// SHA-1 of the text as lower-case hex, as passwords were stored before they were salted
	public static String sha1(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	// A password as it is stored: a random salt and the password's PBKDF2 hash with it, "salt:hash" in hex
	public static String hashPassword(String password) throws Exception {
		// A stored salted value is 97 characters: 16 salt bytes give 32 hex characters, then ':',
		// then the 32-byte hash as 64.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return HexFormat.of().formatHex(salt) + ":" + HexFormat.of().formatHex(pbkdf2(password, salt));
	}

	// Whether the password is the stored one, salted or still in the older unsalted SHA-1 form
	public static boolean checkPassword(String password, String stored) throws Exception {
		String[] parts = stored.split(":");
		// Hex never holds ':', so a value without one can only be an older unsalted SHA-1 hash.
		if (parts.length == 1) {
			// Compared without stopping at the first differing byte. A stored SHA-1 has to be
			// lower-case hex to match.
			return MessageDigest.isEqual(sha1(password).getBytes(StandardCharsets.UTF_8), stored.getBytes(StandardCharsets.UTF_8));
		}
		return MessageDigest.isEqual(pbkdf2(password, HexFormat.of().parseHex(parts[0])), HexFormat.of().parseHex(parts[1]));
	}

	private static byte[] pbkdf2(String password, byte[] salt) throws Exception {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, PASSWORD_ITERATIONS, 256);
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
	}

	// Runs the statement's update and closes it, also when the update fails
	public static int executeUpdate(PreparedStatement statement) throws SQLException {
		// Closing the statement here means callers never close it themselves.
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
		// conn stays null when connect() could not open the file, so there is nothing to roll
		// back.
		if (conn != null) {
			conn.rollback();
		}
	}
}
