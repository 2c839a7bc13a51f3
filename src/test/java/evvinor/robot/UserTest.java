/*
 * End-to-end tests of the user and work-shift endpoints, driven through the post, get, delete and
 * idOf helpers of ApiTest and checked in part straight against the database through Constant.conn.
 * Names are built with RUN so rows from one run stay apart from others already stored. Sign-in
 * results are read from userAuthor, where -2 marks a refused sign-in. Several tests chain calls:
 * add, sign in, update, list, delete, then sign in again to confirm the effect.
 */
package evvinor.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import evvinor.robot.business.Constant;

class UserTest extends ApiTest {

	/**
	 * Values are pasted into a single-quoted JSON body as they are, so a name or password holding
	 * a quote would break the request.
	 */
	JsonNode signIn(String name, String password) throws Exception {
		return post("/user/getUserInfo", "{'userName':'" + name + "','userPassword':'" + password + "'}");
	}

	@Test
	void startCreatesTheDatabaseFileWithItsTables() throws Exception {
		// The database file is looked for under the classpath root, at DB/dataStore.db.
		assertTrue(new File(getClass().getClassLoader().getResource("").getPath() + "DB/dataStore.db").isFile());
		String tables = "";
		// Only tables matching the JDBC pattern DT_% are gathered, each followed by a space.
		ResultSet rs = Constant.conn.getMetaData().getTables(null, null, "DT_%", null);
		while (rs.next()) {
			tables += rs.getString("TABLE_NAME") + " ";
		}
		for (String table : "USER USER_DEVICE DEVICE DEVICE_PALLET PRODUCT PRODUCT_DETAIL BUFFER DEVICE_PRODUCT DEVICE_BUFFER PLAN PALLET TIME_WORK CHARGE ROBOT_CHARGE ROBOT_TASK GATE_TASK ROBOT_PROCESS".split(" ")) {
			// The trailing space stops DT_USER from being satisfied by the text "DT_USER_DEVICE ".
			assertTrue(tables.contains("DT_" + table + " "), table);
		}
	}

	@Test
	void signInGivesTheAuthorAndTheDevicesOfTheUser() throws Exception {
		int lineA = device("Sign A " + RUN);
		int lineB = device("Sign B " + RUN);

		// The site administrator is expected to be user 1 with author level 0, and sees every
		// device just created.
		JsonNode admin = signIn("siteAdmin", "<ADMIN_PASSWORD>");
		assertEquals(1, admin.get("userId").asInt());
		assertEquals(0, admin.get("userAuthor").asInt());
		assertTrue(idOf(admin.get("userDevices"), "deviceId", "" + lineA, "deviceId") > 0);
		assertTrue(idOf(admin.get("userDevices"), "deviceId", "" + lineB, "deviceId") > 0);

		assertEquals(1, post("/user/insertUpdateUserInfo", "{'userName':'op" + RUN + "','userPassword':'pw','userAuthor':3,'deviceId':" + lineB + "}").get("flagModify").asInt());
		// The user was added as lowercase "op" and signs in as "OP", so name matching ignores
		// case.
		JsonNode operator = signIn("OP" + RUN, "pw");
		assertEquals(3, operator.get("userAuthor").asInt());
		assertEquals(1, operator.get("userDevices").size());
		assertEquals(lineB, operator.get("userDevices").get(0).get("deviceId").asInt());
		// the password is kept salted, not as its bare SHA-1; one still kept so signs in
		String op = "USER_NAME = 'op" + RUN + "'";
		ResultSet stored = Constant.conn.createStatement().executeQuery("SELECT USER_PASSWORD FROM DT_USER WHERE " + op);
		assertTrue(stored.next());
		assertNotEquals(Constant.sha1("pw"), stored.getString(1));
		// The stored hash is replaced with the bare SHA-1 to show that such an older unsalted
		// value still signs in.
		Constant.conn.createStatement().executeUpdate("UPDATE DT_USER SET USER_PASSWORD = '" + Constant.sha1("pw") + "' WHERE " + op);
		assertEquals(3, signIn("op" + RUN, "pw").get("userAuthor").asInt());

		assertEquals(-2, signIn("siteAdmin", "wrong").get("userAuthor").asInt());
	}

	@Test
	void usersAreAddedRefusedTwiceUpdatedListedAndDeleted() throws Exception {
		JsonNode added = post("/user/insertUpdateUserInfo", "{'userName':'lead" + RUN + "','userPassword':'pw','userAuthor':2}");
		assertEquals(1, added.get("flagModify").asInt());
		int userId = added.get("userId").asInt();
		// A name differing only in case counts as taken and is refused with -2.
		assertEquals(-2, post("/user/insertUpdateUserInfo", "{'userName':'LEAD" + RUN + "','userPassword':'x','userAuthor':3}").get("flagModify").asInt());

		// No password is sent, and the next sign-in with "pw" shows that the old one is kept.
		assertEquals(1, post("/user/insertUpdateUserInfo", "{'userId':" + userId + ",'userName':'lead" + RUN + "','userAuthor':1}").get("flagModify").asInt());
		assertEquals(1, signIn("lead" + RUN, "pw").get("userAuthor").asInt());
		// a manager (1) sees the levels below, not its own
		assertEquals(-1, idOf(post("/user/getListUser", "{'userAuthor':1}"), "userId", "" + userId, "userId"));
		// The same user, at level 1, does appear in the list for level 0.
		assertEquals(userId, idOf(post("/user/getListUser", "{'userAuthor':0}"), "userId", "" + userId, "userId"));

		assertEquals(1, delete("/user/deleteListUser", "[{'userId':" + userId + "}]").asInt());
		assertEquals(-2, signIn("lead" + RUN, "pw").get("userAuthor").asInt());
		// the name of a deleted user can be taken again
		JsonNode again = post("/user/insertUpdateUserInfo", "{'userName':'lead" + RUN + "','userPassword':'pw2','userAuthor':3}");
		// Re-adding the deleted name gives back the same userId rather than a new one.
		assertEquals(userId, again.get("userId").asInt());
		assertEquals(3, signIn("lead" + RUN, "pw2").get("userAuthor").asInt());
	}

	@Test
	void passwordChangesOnlyWithTheOldOne() throws Exception {
		int userId = post("/user/insertUpdateUserInfo", "{'userName':'pw" + RUN + "','userPassword':'old','userAuthor':3}").get("userId").asInt();
		String change = "{'userId':" + userId + ",'userName':'pw" + RUN + "','userAuthor':3,'userPassword':'new','userPasswordOld':'%s'}";
		// A wrong old password is refused with -2 and leaves the password unchanged.
		assertEquals(-2, post("/user/changPasswordUser", String.format(change, "bad")).asInt());
		assertEquals(1, post("/user/changPasswordUser", String.format(change, "old")).asInt());
		assertEquals(3, signIn("pw" + RUN, "new").get("userAuthor").asInt());
		assertEquals(-2, signIn("pw" + RUN, "old").get("userAuthor").asInt());
	}

	@Test
	void shiftsAreAddedUpdatedAndDeleted() throws Exception {
		assertEquals(1, post("/timeWork/insertUpdateTimeWork", "[{'timeWorkName':'Day " + RUN + "','startTime':'06:00','endTime':'14:00'}]").asInt());
		// idOf returns the timeWorkId of the row named "Day RUN", or -1 when no row matches.
		int shift = idOf(get("/timeWork/getListTimeWork"), "timeWorkName", "Day " + RUN, "timeWorkId");
		assertTrue(shift > 0);

		assertEquals(1, post("/timeWork/insertUpdateTimeWork", "[{'timeWorkId':" + shift + ",'startTime':'07:00','endTime':'15:00'}]").asInt());
		JsonNode list = get("/timeWork/getListTimeWork");
		// Only the updated shift's row is checked; if it were missing from the list, the loop
		// would assert nothing.
		for (JsonNode row : list) {
			if (row.get("timeWorkId").asInt() == shift) {
				assertEquals("07:00", row.get("startTime").asText());
			}
		}
		// a second shift of the same name is refused by the table
		assertEquals(-1, post("/timeWork/insertUpdateTimeWork", "[{'timeWorkName':'Day " + RUN + "'}]").asInt());

		// Deleting by id is answered with 1, after which the name no longer appears in the list.
		assertEquals(1, delete("/timeWork/deleteListTimeWork", "[{'timeWorkId':" + shift + "}]").asInt());
		assertEquals(-1, idOf(get("/timeWork/getListTimeWork"), "timeWorkName", "Day " + RUN, "timeWorkId"));
	}
}
