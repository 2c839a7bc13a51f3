/*
 * Drives the robot report endpoints: charges, robot tasks, gate tasks and robot processes are each
 * added, updated, filtered and deleted, and two joined reports are read by robot and shift. Task
 * and robot ids are built from RUN per test instance, and JUnit's default of one instance per test
 * method lets the report test prefix them without touching the other tests.
 */
package evvinor.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

class ReportRobotTest extends ApiTest {

	/**
	 * Robot task ids are text, unlike the numeric ids of the other tables.
	 */
	String task = "T" + RUN;
	String robot = "R" + RUN;

	/**
	 * Inserts the task under the current task and robot values, so a test that changes them first
	 * gets a task of its own.
	 */
	void robotTask() throws Exception {
		assertEquals(1, post("/reportRobot/insertListRobotTask", "[{'robotTaskId':'" + task + "','robotId':'" + robot + "','procedureContent':'pick'}]").asInt());
	}

	@Test
	void chargesAreAddedUpdatedFilteredAndDeleted() throws Exception {
		assertEquals(1, post("/reportRobot/insertUpdateListCharge", "[{'chargeContent':'dock " + RUN + "','chargeDatetime':'2026-01-02 03:04:05'}]").asInt());
		int chargeId = idOf(post("/reportRobot/getListCharge", "{}"), "chargeContent", "dock " + RUN, "chargeId");
		assertEquals(1, post("/reportRobot/insertUpdateListCharge", "[{'chargeId':" + chargeId + ",'chargeContent':'dock2 " + RUN + "'}]").asInt());
		JsonNode one = post("/reportRobot/getListCharge", "{'chargeId':" + chargeId + "}");
		assertEquals(1, one.size());
		assertEquals("dock2 " + RUN, one.get(0).get("chargeContent").asText());

		// currentBattery is sent as text and read back as text.
		assertEquals(1, post("/reportRobot/insertUpdateListRobotCharge", "[{'robotTaskId':'" + task + "','chargeId':" + chargeId + ",'currentBattery':'40'}]").asInt());
		JsonNode charge = post("/reportRobot/getListRobotCharge", "{'robotTaskId':'" + task + "'}").get(0);
		assertEquals(chargeId, charge.get("chargeId").asInt());
		int robotChargeId = charge.get("robotChargeId").asInt();
		assertEquals(1, post("/reportRobot/insertUpdateListRobotCharge", "[{'robotChargeId':" + robotChargeId + ",'robotTaskId':'" + task + "','chargeId':" + chargeId + ",'currentBattery':'90','robotChargeStatus':'E'}]").asInt());
		assertEquals("90", post("/reportRobot/getListRobotCharge", "{'robotChargeId':" + robotChargeId + "}").get(0).get("currentBattery").asText());

		assertEquals(1, delete("/reportRobot/deleteListRobotCharge", "[{'robotChargeId':" + robotChargeId + "}]").asInt());
		assertEquals(0, post("/reportRobot/getListRobotCharge", "{'robotTaskId':'" + task + "'}").size());
		assertEquals(1, delete("/reportRobot/deleteListCharge", "[{'chargeId':" + chargeId + "}]").asInt());
		assertEquals(0, post("/reportRobot/getListCharge", "{'chargeId':" + chargeId + "}").size());
	}

	@Test
	void robotTasksAreAddedUpdatedFilteredAndDeleted() throws Exception {
		robotTask();
		assertEquals(-1, post("/reportRobot/insertListRobotTask", "[{'robotTaskId':'" + task + "','robotId':'x'}]").asInt());
		assertEquals(1, post("/reportRobot/updateListRobotTask", "[{'robotTaskId':'" + task + "','robotId':'" + robot + "','procedureContent':'drop'}]").asInt());
		JsonNode found = post("/reportRobot/getListRobotTask", "{'robotId':'" + robot + "'}");
		assertEquals(1, found.size());
		assertEquals("drop", found.get(0).get("procedureContent").asText());
		assertEquals(1, delete("/reportRobot/deleteListRobotTask", "[{'robotTaskId':'" + task + "'}]").asInt());
		assertEquals(0, post("/reportRobot/getListRobotTask", "{'robotTaskId':'" + task + "'}").size());
	}

	@Test
	void gateTasksGetAKeyAndAreUpdatedFilteredAndDeletedByIt() throws Exception {
		assertEquals(1, post("/reportRobot/insertUpdateListGateTask", "[{'gtProcedureContent':'open " + RUN + "','gateTaskStastus':'N'}]").asInt());
		int key = idOf(post("/reportRobot/getListGateTask", "{}"), "gtProcedureContent", "open " + RUN, "gateKey");
		assertTrue(key > 0);
		assertEquals(1, post("/reportRobot/insertUpdateListGateTask", "[{'gateKey':" + key + ",'gtProcedureContent':'open " + RUN + "','gateTaskStastus':'D'}]").asInt());
		JsonNode byKey = post("/reportRobot/getListGateTask", "{'gateKey':" + key + "}");
		assertEquals(1, byKey.size());
		assertEquals("D", byKey.get(0).get("gateTaskStastus").asText());
		assertEquals(1, delete("/reportRobot/deleteListGateTask", "[{'gateKey':" + key + "}]").asInt());
		assertEquals(0, post("/reportRobot/getListGateTask", "{'gateKey':" + key + "}").size());
	}

	@Test
	void robotProcessesAreAddedUpdatedFilteredAndDeleted() throws Exception {
		// The template's slots are operationType, status and an optional extra field, which the
		// update fills with robotProcessId.
		String process = "{'robotTaskId':'" + task + "','deviceId':7,'palletId':9,'operationType':%d,'robotProcessStastus':'%s'%s}";
		assertEquals(1, post("/reportRobot/insertUpdateListRobotProcess", "[" + String.format(process, 1, "W", "") + "]").asInt());
		JsonNode found = post("/reportRobot/getListRobotProcess", "{'robotTaskId':'" + task + "','operationType':1}");
		assertEquals(1, found.size());
		int id = found.get(0).get("robotProcessId").asInt();
		assertEquals(1, post("/reportRobot/insertUpdateListRobotProcess", "[" + String.format(process, 2, "D", ",'robotProcessId':" + id) + "]").asInt());
		// The update moved the process to operationType 2, so the type-1 filter finds nothing.
		assertEquals(0, post("/reportRobot/getListRobotProcess", "{'robotTaskId':'" + task + "','operationType':1}").size());
		// Filters on process id and palletId together still find it, now in status D.
		assertEquals("D", post("/reportRobot/getListRobotProcess", "{'robotProcessId':" + id + ",'palletId':9}").get(0).get("robotProcessStastus").asText());
		assertEquals(1, delete("/reportRobot/deleteListRobotProcess", "[{'robotProcessId':" + id + "}]").asInt());
		assertEquals(0, post("/reportRobot/getListRobotProcess", "{'robotProcessId':" + id + "}").size());
	}

	@Test
	void reportsJoinProcessesAndChargesWithTheirRobotTaskAndPlan() throws Exception {
		task = "Rep" + task;
		robot = "Rep" + robot;
		robotTask();
		int[] line = line("Rep " + RUN, 1, 1);
		int deviceId = line[0], productId = line[1], detailId = line[2];
		assertEquals(1, post("/plan/insertUpdatePlan", "[{'deviceProductId':" + deviceProductId(deviceId, productId) + ",'productDetailId':" + detailId + ",'palletAmount':1,'activeDate':'2099-08-01','timeWorkId':2}]").asInt());
		// Reads the plan's id from the shift listing filtered by shift 2.
		int planId = post("/plan/getPlanByShift", "{'activeDate':'2099-08-01','timeWorkId':2,'productDetailId':" + detailId + "}").get(0).get("planId").asInt();
		assertEquals(1, post("/reportRobot/insertUpdateListRobotProcess", "[{'robotTaskId':'" + task + "','planId':" + planId + ",'operationType':1}]").asInt());
		assertEquals(1, post("/reportRobot/insertUpdateListRobotCharge", "[{'robotTaskId':'" + task + "','chargeId':1,'timeWorkId':2,'currentBattery':'55'}]").asInt());

		JsonNode process = post("/reportRobot/getReportRobotProcess", "{'robotId':'" + robot + "'}");
		assertEquals(1, process.size());
		assertEquals(robot, process.get(0).get("robotId").asText());
		assertEquals("2099-08-01", process.get(0).get("activeDate").asText());
		// a shift and date that the plan doesn't have filter the process out, as they do its charge
		assertEquals(0, post("/reportRobot/getReportRobotProcess", "{'robotId':'" + robot + "','timeWorkId':3,'activeDate':'2099-08-01'}").size());
		// Shift 2 and the plan's date keep the process, and its timeWorkId reads 2.
		assertEquals(2, post("/reportRobot/getReportRobotProcess", "{'robotId':'" + robot + "','timeWorkId':2,'activeDate':'2099-08-01'}").get(0).get("timeWorkId").asInt());

		JsonNode charge = post("/reportRobot/getReportRobotCharge", "{'robotId':'" + robot + "','timeWorkId':2}");
		assertEquals(1, charge.size());
		// The charge report carries the robot task's content, "pick" as robotTask() inserted it.
		assertEquals("pick", charge.get(0).get("procedureContent").asText());
		// Shift 3 filters the charge out as well.
		assertEquals(0, post("/reportRobot/getReportRobotCharge", "{'robotId':'" + robot + "','timeWorkId':3}").size());
	}
}
