/*
 * Drives the buffer, pallet and plan endpoints through ApiTest's helpers against the shared SQLite
 * file, with every name carrying RUN so that rows left by earlier runs never clash. Three small
 * helpers read a buffer's pallets by status, find one pallet's id by its row and bay, and save a
 * plan for a device's product link, then read the plan's id back from the shift listing. Each test
 * builds its own devices, products and buffers and checks counts and answers: 1 for a done change,
 * -2 for one the service refuses, and -1 for one that fails on the table.
 */
package evvinor.robot;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

class BufferPlanTest extends ApiTest {

	/**
	 * An empty status lists every pallet of the buffer whatever its state, which pallet() and the
	 * counts after a shrink or growth rely on.
	 */
	JsonNode pallets(int bufferId, String status) throws Exception {
		return post("/pallet/getListPalletBufferId", "{'bufferId':" + bufferId + ",'palletStatus':'" + status + "'}");
	}

	/**
	 * Scans all the buffer's pallets, so it finds one in any status; -1 means no pallet sits at
	 * that row and bay, as after a shrink has removed it.
	 */
	int pallet(int bufferId, int row, int bay) throws Exception {
		for (JsonNode pallet : pallets(bufferId, "")) {
			if (pallet.get("row").asInt() == row && pallet.get("bay").asInt() == bay) {
				return pallet.get("palletId").asInt();
			}
		}
		return -1;
	}

	/**
	 * The plans for one detail on one date; tests read deviceName, palletAmount, planId and the
	 * nested buffers from each row.
	 */
	JsonNode plans(String date, int detailId) throws Exception {
		return post("/plan/getPlanByShift", "{'activeDate':'" + date + "','productDetailId':" + detailId + "}");
	}

	/**
	 * The plan is keyed by the device's link to the product, not by the device, so link() must
	 * have run first; its id is then picked by deviceId, which keeps two devices planned for the
	 * same detail and date apart.
	 */
	int plan(int deviceId, int productId, int detailId, int amount, String date) throws Exception {
		assertEquals(1, post("/plan/insertUpdatePlan", "[{'deviceProductId':" + deviceProductId(deviceId, productId) + ",'productDetailId':" + detailId
				+ ",'palletAmount':" + amount + ",'activeDate':'" + date + "'}]").asInt());
		return idOf(plans(date, detailId), "deviceId", "" + deviceId, "planId");
	}

	/**
	 * A 2x3 buffer gives 6 F pallets and growing it to 3x4 gives 12; a W pallet at row 2, bay 3
	 * blocks both the shrink to 1x2 and the delete until it is F again, after which the shrink
	 * leaves 1x2 = 2 pallets.
	 */
	@Test
	void buffersAreMadeGrownShrunkAndDeleted() throws Exception {
		int bufferId = buffer(" grid " + RUN + " ", 2, 3);
		// buffer() found it under its trimmed, upper-cased name
		assertTrue(bufferId > 0);
		// 2 rows x 3 bays = 6 pallets, all in status F as soon as the buffer exists.
		assertEquals(6, pallets(bufferId, "F").size());
		// "Grid RUN" equals " grid RUN " once trimmed and upper-cased, so it is refused with -2.
		assertEquals(-2, post("/buffer/insertBuffer", "{'bufferName':'Grid " + RUN + "','maxRow':1,'maxBay':1}").asInt());
		// One clashing name is enough for the whole list to be answered with -2.
		assertEquals(-2, post("/buffer/insertListBuffer", "[{'bufferName':'Other " + RUN + "'},{'bufferName':'grid " + RUN + "'}]").asInt());

		// Arguments go new rows, new bays, old rows, old bays, so each call tells the service both
		// the size wanted and the size it replaces.
		String update = "[{'bufferId':" + bufferId + ",'bufferName':'GRID " + RUN + "','maxRow':%d,'maxBay':%d,'maxRowOld':%d,'maxBayOld':%d}]";
		// From 2x3 to 3x4: 12 pallets, 6 of them new.
		assertEquals(1, post("/buffer/updateListBuffer", String.format(update, 3, 4, 2, 3)).asInt());
		assertEquals(12, pallets(bufferId, "F").size());
		// Row 2, bay 3 exists only after the growth, as rows run 0..2 and bays 0..3; its W status
		// is what the shrink below runs into.
		assertEquals(1, post("/pallet/updatePalletStatus", "{'palletId':" + pallet(bufferId, 2, 3) + ",'palletStatus':'W'}").asInt());
		// A 1x2 buffer has no row 2 or bay 3, so the shrink would drop a pallet that is not F and
		// is refused.
		assertEquals(-2, post("/buffer/updateListBuffer", String.format(update, 1, 2, 3, 4)).asInt());
		// The same W pallet also keeps the whole buffer from being deleted.
		assertEquals(-2, delete("/buffer/deleteListBuffer", "[{'bufferId':" + bufferId + "}]").asInt());
		assertEquals(1, post("/pallet/updatePalletStatus", "{'palletId':" + pallet(bufferId, 2, 3) + ",'palletStatus':'F'}").asInt());
		// With the pallet F again the same shrink goes through: 3x4 = 12 becomes 1x2 = 2.
		assertEquals(1, post("/buffer/updateListBuffer", String.format(update, 1, 2, 3, 4)).asInt());
		assertEquals(2, pallets(bufferId, "").size());

		// The delete takes the buffer's pallets with it, so neither the pallet listing nor the
		// buffer listing shows it afterwards.
		assertEquals(1, delete("/buffer/deleteListBuffer", "[{'bufferId':" + bufferId + "}]").asInt());
		assertEquals(0, pallets(bufferId, "").size());
		assertEquals(-1, idOf(get("/buffer/getListBuffer"), "bufferId", "" + bufferId, "bufferId"));
	}

	/**
	 * A second thread keeps posting a shift name that already exists, and each try fails and rolls
	 * back, while this thread grows a 1x1 buffer to 40x50 over the one shared connection. Counting
	 * all 2000 pallets at the end shows that none of those rollbacks undid rows the growth had
	 * written.
	 */
	@Test
	void aRequestFailingMeanwhileLeavesABuffersGrowthWhole() throws Exception {
		int bufferId = buffer("Big " + RUN, 1, 1);
		String shift = "[{'timeWorkName':'Twice " + RUN + "'}]";
		// Saving the name once here is what makes every repeat in the thread fail.
		assertEquals(1, post("/timeWork/insertUpdateTimeWork", shift).asInt());
		// Set once the growth has returned, which ends the thread's loop; the cap of 2000 tries
		// ends it in any case.
		AtomicBoolean grown = new AtomicBoolean();
		Thread failing = new Thread(() -> {
			// the same shift again fails on the table and rolls back, while the buffer grows
			for (int i = 0; i < 2000 && !grown.get(); i++) {
				// Each repeat must come back as -1 rather than as an error.
				assertDoesNotThrow(() -> assertEquals(-1, post("/timeWork/insertUpdateTimeWork", shift).asInt()));
			}
		});
		failing.start();
		assertEquals(1, post("/buffer/updateListBuffer", "[{'bufferId':" + bufferId + ",'bufferName':'BIG " + RUN + "','maxRow':40,'maxBay':50,'maxRowOld':1,'maxBayOld':1}]").asInt());
		grown.set(true);
		// Waits for the thread's last request, so the count below runs after it.
		failing.join();
		// 40 rows x 50 bays = 2000 pallets.
		assertEquals(2000, pallets(bufferId, "").size());
	}

	/**
	 * A list insert makes one return buffer and one plain one; the return listing holds only the
	 * first, with its pallets nested, and a device linked to the plain one lists it alone, while
	 * the full choice marks it checked and leaves the return buffer out.
	 */
	@Test
	void returnBuffersAndADevicesBuffersAreListed() throws Exception {
		assertEquals(1, post("/buffer/insertListBuffer", "[{'bufferName':'Ret " + RUN + "','maxRow':1,'maxBay':2,'bufferReturn':true},{'bufferName':'Own " + RUN + "','maxRow':1,'maxBay':1}]").asInt());
		JsonNode all = get("/buffer/getListBuffer");
		// Names are read back upper-cased, and RUN is in base 36 with lower-case letters, so the
		// whole expected name is upper-cased too.
		int ret = idOf(all, "bufferName", ("RET " + RUN).toUpperCase(), "bufferId");
		int own = idOf(all, "bufferName", ("OWN " + RUN).toUpperCase(), "bufferId");
		assertTrue(ret > 0 && own > 0 && ret != own);

		// Filtered by status F, which all of a new buffer's pallets have, so all of them come
		// back.
		JsonNode returns = post("/buffer/getListBufferReturn", "{'palletStatus':'F'}");
		assertEquals(ret, idOf(returns, "bufferId", "" + ret, "bufferId"));
		assertEquals(-1, idOf(returns, "bufferId", "" + own, "bufferId"));
		for (JsonNode buffer : returns) {
			if (buffer.get("bufferId").asInt() == ret) {
				// 1 row x 2 bays = 2 pallets.
				assertEquals(2, buffer.get("pallets").size());
			}
		}

		int deviceId = device("Buf " + RUN);
		// The device is linked to the plain buffer only.
		link(deviceId, "Buf " + RUN, product("BufProd " + RUN, "d"), own);
		JsonNode linked = post("/buffer/getListDeviceBufferByDeviceId", "{'deviceId':" + deviceId + "}");
		assertEquals(1, linked.size());
		assertEquals(own, linked.get(0).get("bufferId").asInt());
		JsonNode choice = post("/buffer/getListDeviceBufferAllByDeviceId", "{'deviceId':" + deviceId + "}");
		// checkStatus is read with Jackson's asInt, which turns true into 1.
		assertEquals(1, idOf(choice, "bufferId", "" + own, "checkStatus"));
		// The full choice also lists buffers the device is not linked to, such as those made by
		// other tests.
		assertTrue(choice.size() > 1);
		// A return buffer is left out even of the full choice.
		assertEquals(-1, idOf(choice, "bufferId", "" + ret, "bufferId"));
	}

	/**
	 * A plan is saved for 2 pallets, raised to 5 by its id alone and given use and miss counts;
	 * one reserved pallet from the 1x2 buffer then blocks its deletion until that pallet is F
	 * again.
	 */
	@Test
	void plansAreSavedCountedAndDeleted() throws Exception {
		int[] line = line("Plan " + RUN, 1, 2);
		// line() answers in the order device, product, detail, buffer.
		int deviceId = line[0], productId = line[1], detailId = line[2], bufferId = line[3];
		int planId = plan(deviceId, productId, detailId, 2, "2099-04-01");

		// Only the id and the new amount are sent; the fields read back below still hold their
		// saved values.
		assertEquals(1, post("/plan/insertUpdatePlan", "[{'planId':" + planId + ",'palletAmount':5}]").asInt());
		JsonNode read = plans("2099-04-01", detailId).get(0);
		assertEquals(5, read.get("palletAmount").asInt());
		assertEquals("Plan " + RUN, read.get("deviceName").asText());
		// The plan's buffers are those linked to its device.
		assertEquals(bufferId, read.get("buffers").get(0).get("bufferId").asInt());

		assertEquals(1, post("/plan/updateListAmountPlan", "[{'planId':" + planId + ",'palletUse':3,'palletMiss':1}]").asInt());
		// Without a status filter the counters come back as well.
		JsonNode counted = post("/plan/getListPlanPallet", "{'activeDate':'2099-04-01','productDetailId':" + detailId + "}").get(0);
		assertEquals(3, counted.get("palletUse").asInt());
		assertEquals(1, counted.get("palletMiss").asInt());

		// reserved pallets keep the plan
		assertEquals(1, post("/plan/createPlanPallet", "{'productDetailId':" + detailId + ",'palletAmount':1,'activeDate':'2099-04-01'}").asInt());
		assertEquals(-2, delete("/plan/deleteListPlan", "[{'planId':" + planId + "}]").asInt());
		// Frees the one P pallet by its id through the list call.
		assertEquals(1, post("/pallet/updateListPalletStatus", "[{'palletId':" + pallets(bufferId, "P").get(0).get("palletId").asInt() + ",'palletStatus':'F'}]").asInt());
		assertEquals(1, delete("/plan/deleteListPlan", "[{'planId':" + planId + "}]").asInt());
		// Once deleted, the plan is gone from the shift listing.
		assertEquals(0, plans("2099-04-01", detailId).size());
	}

	/**
	 * A 2x2 buffer holds 4 free pallets and the plan asks for 3. An amount of 0 is refused; 3
	 * reserves three pallets in status P that carry the plan's id; 2 more would need 2 of the 1
	 * left, so they are refused and the count stays 3.
	 */
	@Test
	void freeBaysAreReservedForAPlanWhileThereIsRoom() throws Exception {
		int[] line = line("Res " + RUN, 2, 2);
		int deviceId = line[0], productId = line[1], detailId = line[2], bufferId = line[3];
		int planId = plan(deviceId, productId, detailId, 3, "2099-05-01");

		String reserve = "{'productDetailId':" + detailId + ",'palletAmount':%d,'activeDate':'2099-05-01'}";
		assertEquals(-2, post("/plan/createPlanPallet", String.format(reserve, 0)).asInt());
		assertEquals(1, post("/plan/createPlanPallet", String.format(reserve, 3)).asInt());
		JsonNode reserved = pallets(bufferId, "P");
		assertEquals(3, reserved.size());
		assertEquals(planId, reserved.get(0).get("planId").asInt());
		// one free pallet left, so two more don't fit and nothing is reserved
		assertEquals(-2, post("/plan/createPlanPallet", String.format(reserve, 2)).asInt());
		assertEquals(3, pallets(bufferId, "P").size());

		// With status P the three reserved pallets come nested under their buffer.
		JsonNode plan = post("/plan/getListPlanPallet", "{'activeDate':'2099-05-01','productDetailId':" + detailId + ",'palletStatus':'P'}").get(0);
		assertEquals(bufferId, plan.get("buffers").get(0).get("bufferId").asInt());
		assertEquals(3, plan.get("buffers").get(0).get("pallets").size());
	}

	/**
	 * Two devices share one detail, each with its own 2x2 buffer and a plan for 2; reserving 2
	 * must leave 2 P pallets across both buffers, not 2 for each plan.
	 */
	@Test
	void aReservationStopsOnceTheAmountIsReachedWithTwoPlans() throws Exception {
		int productId = product("Two " + RUN, "t");
		int detailId = detail(productId, "t");
		int bufferA = buffer("TwoA " + RUN, 2, 2);
		int bufferB = buffer("TwoB " + RUN, 2, 2);
		int deviceA = device("TwoA " + RUN);
		int deviceB = device("TwoB " + RUN);
		link(deviceA, "TwoA " + RUN, productId, bufferA);
		link(deviceB, "TwoB " + RUN, productId, bufferB);
		plan(deviceA, productId, detailId, 2, "2099-05-02");
		plan(deviceB, productId, detailId, 2, "2099-05-02");

		assertEquals(1, post("/plan/createPlanPallet", "{'productDetailId':" + detailId + ",'palletAmount':2,'activeDate':'2099-05-02'}").asInt());
		assertEquals(2, pallets(bufferA, "P").size() + pallets(bufferB, "P").size());
	}

	@Test
	void aPlansBuffersAreListedInTheDevicesOrder() throws Exception {
		int productId = product("Ord " + RUN, "o");
		int detailId = detail(productId, "o");
		int first = buffer("OrdA " + RUN, 1, 1);
		int second = buffer("OrdB " + RUN, 1, 3);
		int deviceId = device("Ord " + RUN);
		// Linked by hand rather than with link(), which sends one buffer and no bufferSort; here
		// OrdA gets 1 and the 1x3 OrdB gets 2.
		assertEquals(1, post("/device/updateDevice", "{'deviceId':" + deviceId + ",'deviceName':'Ord " + RUN + "','deviceProducts':[{'productId':" + productId
				+ ",'checkStatus':true}],'deviceBuffers':[{'bufferId':" + first + ",'checkStatus':true,'bufferSort':1},{'bufferId':" + second + ",'checkStatus':true,'bufferSort':2}]}").asInt());
		plan(deviceId, productId, detailId, 2, "2099-05-03");
		assertEquals(1, post("/plan/createPlanPallet", "{'productDetailId':" + detailId + ",'palletAmount':2,'activeDate':'2099-05-03'}").asInt());

		// the first buffer in the device's order comes first, though the second has more free pallets
		JsonNode buffers = post("/plan/getListPlanPallet", "{'activeDate':'2099-05-03','productDetailId':" + detailId + "}").get(0).get("buffers");
		assertEquals(first, buffers.get(0).get("bufferId").asInt());
		assertEquals(second, buffers.get(1).get("bufferId").asInt());
	}

	/**
	 * The import takes its date under the key actveDate as spelled and rows naming device,
	 * product, detail and amount. Flag 1 adds to a matching plan (2 + 3 = 5), flag 2 replaces it
	 * (4), and after flag 0 with a new detail the first detail has no plan left on that date; an
	 * empty row list answers -1.
	 */
	@Test
	void importedRowsBecomeDevicesProductsDetailsAndPlans() throws Exception {
		String rows = "{'flgDeleteInsert':%d,'actveDate':'2098-06-01','structExcels':[{'deviceName':'%s','productName':'%s','productDetailName':'%s','palletAmount':%d}]}";
		// The first import creates the device, the product, the detail and the plan from names
		// alone.
		assertEquals(1, post("/plan/importPlan", String.format(rows, 1, "Imp " + RUN, "ImpProd " + RUN, "330ml", 2)).asInt());
		int productId = idOf(get("/product/getListProduct"), "productName", "ImpProd " + RUN, "productId");
		int detailId = detail(productId, "330ml");
		JsonNode plan = plans("2098-06-01", detailId).get(0);
		assertEquals("Imp " + RUN, plan.get("deviceName").asText());
		assertEquals(2, plan.get("palletAmount").asInt());

		// the same names again, in other letters: the amount is added, then replaced
		assertEquals(1, post("/plan/importPlan", String.format(rows, 1, "IMP " + RUN, "impprod " + RUN, "330ML", 3)).asInt());
		// 2 + 3 = 5, matched although all three names differ in case.
		assertEquals(5, plans("2098-06-01", detailId).get(0).get("palletAmount").asInt());
		assertEquals(1, post("/plan/importPlan", String.format(rows, 2, "imp " + RUN, "ImpProd " + RUN, "330ml", 4)).asInt());
		// Flag 2: 4 replaces 5, and there is still one plan, not two.
		assertEquals(4, plans("2098-06-01", detailId).get(0).get("palletAmount").asInt());
		assertEquals(1, plans("2098-06-01", detailId).size());
		// a new detail of a known product on a known device
		assertEquals(1, post("/plan/importPlan", String.format(rows, 0, "Imp " + RUN, "ImpProd " + RUN, "1l", 1)).asInt());
		// After the flag-0 import the 330ml detail has no plan on that date.
		assertEquals(0, plans("2098-06-01", detailId).size());
		assertEquals(1, plans("2098-06-01", detail(productId, "1l")).size());
		// No rows at all are answered as a failure.
		assertEquals(-1, post("/plan/importPlan", "{'flgDeleteInsert':1,'actveDate':'2098-06-01','structExcels':[]}").asInt());
	}

	/**
	 * Two pallets of a 1x3 buffer are set H by id and one gets a data text. setPallet then stores
	 * W pallets for a device that has no links, which gives it the buffer link and a plan of 2; a
	 * place outside the buffer is refused, and setting a pallet F with no date takes its plan id
	 * away.
	 */
	@Test
	void palletsAreReadChangedAndSetByHand() throws Exception {
		int bufferId = buffer("Pal " + RUN, 1, 3);
		JsonNode free = pallets(bufferId, "F");
		assertEquals(3, free.size());
		int first = free.get(0).get("palletId").asInt();
		int second = free.get(1).get("palletId").asInt();
		assertEquals(1, post("/pallet/updateListPalletStatus", "[{'palletId':" + first + ",'palletStatus':'H'},{'palletId':" + second + ",'palletStatus':'H'}]").asInt());
		assertEquals(2, pallets(bufferId, "H").size());
		assertEquals(1, post("/pallet/updateListPalletData", "[{'palletId':" + first + ",'dataPallet':'lot 7'}]").asInt());
		assertEquals("lot 7", pallets(bufferId, "H").get(0).get("dataPallet").asText());

		// a known device with its rows, then one that has none: setting a pallet makes them
		int productId = product("PalProd " + RUN, "q");
		int detailId = detail(productId, "q");
		int known = device("PalA " + RUN);
		link(known, "PalA " + RUN, productId, buffer("PalB " + RUN, 1, 1));
		// Another device's plan for the same detail and date, so that the new device's plan below
		// must be a row of its own.
		plan(known, productId, detailId, 1, "2099-07-01");
		int deviceId = device("PalNew " + RUN);
		// Bays 2 and 1 of row 0 both lie in a 1x3 buffer, whose bays run 0..2.
		assertEquals(1, setPallet(deviceId, productId, detailId, bufferId, 0, 2, "W", "2099-07-01"));
		assertEquals(1, setPallet(deviceId, productId, detailId, bufferId, 0, 1, "W", "2099-07-01"));
		// The new device's plan counts the two pallets it was given.
		assertEquals(2, idOf(plans("2099-07-01", detailId), "deviceId", "" + deviceId, "palletAmount"));
		// The device had no buffer link before setPallet.
		assertEquals(bufferId, post("/buffer/getListDeviceBufferByDeviceId", "{'deviceId':" + deviceId + "}").get(0).get("bufferId").asInt());
		JsonNode stored = pallets(bufferId, "W");
		assertEquals(2, stored.size());
		// Stored pallets come with their device's and product's names.
		assertEquals("PalNew " + RUN, stored.get(0).get("deviceName").asText());
		assertEquals("PalProd " + RUN, stored.get(0).get("productName").asText());

		// Row 5, bay 5 lies outside 1 row x 3 bays.
		assertEquals(-2, setPallet(deviceId, productId, detailId, bufferId, 5, 5, "W", "2099-07-01"));
		// a pallet set free by hand leaves its plan
		assertEquals(1, setPallet(deviceId, productId, detailId, bufferId, 0, 1, "F", ""));
		// 2 W pallets become 1.
		assertEquals(1, pallets(bufferId, "W").size());
		// The freed pallet at row 0, bay 1 reads 0 for planId.
		assertEquals(0, idOf(pallets(bufferId, "F"), "palletId", "" + pallet(bufferId, 0, 1), "planId"));
	}
}
