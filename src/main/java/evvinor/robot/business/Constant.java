package evvinor.robot.business;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;

public class Constant {

	// The one connection to the SQLite file, opened by EditDataBaseDAO.connect()
	public static Connection conn;

	// SHA-1 of the text as lower-case hex, as passwords are stored
	public static String sha1(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
