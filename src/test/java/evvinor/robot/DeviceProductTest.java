/*
 * Drives the device and product endpoints through ApiTest's helpers: names that must stay unique
 * whatever their case, list inserts and updates, image files removed once a rename leaves them
 * unused, links, pallet layouts, and deletions refused while a stored pallet or a plan still to
 * come uses a row. Image files are written into the web application's images folder before the
 * request that should remove them, and only their existence is checked afterwards.
 */
package evvinor.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;

class DeviceProductTest extends ApiTest {

	@Autowired
	WebApplicationContext context;

	// An image file in the folder that the service keeps its images in
	Path image(String name) throws Exception {
		// getRealPath maps "images/" into the web application's root; createDirectories makes the
		// folder when it is absent and does nothing when it exists.
		Path folder = Paths.get(context.getServletContext().getRealPath("images/"));
		Files.createDirectories(folder);
		// One byte suffices, as only whether the file exists is checked.
		return Files.write(folder.resolve(name), new byte[] { 1 });
	}

	@Test
	void devicesAreAddedRenamedLinkedAndDeleted() throws Exception {
		String name = "Dev " + RUN;
		int deviceId = device(name);
		assertTrue(deviceId > 0);
		// device() reads deviceId from the answer, which holds -2 for a refused name.
		assertEquals(-2, device(name.toUpperCase()));
		assertEquals(1, post("/device/checkDuplicateNameDevice", "{'deviceName':'" + name + "'}").asInt());

		assertTrue(post("/device/insertListDevice", "[{'deviceName':'Dev2 " + RUN + "'},{'deviceName':'Dev3 " + RUN + "'}]").get("deviceId").asInt() > deviceId);
		// "dev2" clashes with the earlier "Dev2" by case alone, so the whole list is refused.
		assertEquals(-2, post("/device/insertListDevice", "[{'deviceName':'Dev4 " + RUN + "'},{'deviceName':'dev2 " + RUN + "'}]").get("deviceId").asInt());
		// the same new name twice in one list fails on the table and is answered as a failure
		assertEquals(-1, post("/device/insertListDevice", "[{'deviceName':'Twin " + RUN + "'},{'deviceName':'Twin " + RUN + "'}]").get("deviceId").asInt());
		// Dev2 serves below as the device that a rename clashes with.
		int other = idOf(get("/device/getListDevice"), "deviceName", "Dev2 " + RUN, "deviceId");

		// a rename that drops an image nothing else uses removes its file
		Path old = image("dev-" + RUN + ".png");
		// The first device takes the name with "!" and a new image, with imageDeviceUrlOld naming
		// the file just written.
		assertEquals(1, post("/device/updateListNameDevice", "[{'deviceId':" + deviceId + ",'deviceName':'" + name + "!','imageDeviceUrl':'new.png','imageDeviceUrlOld':'" + old.getFileName() + "'}]").asInt());
		assertFalse(Files.exists(old));
		// The name the first device now has is refused for Dev2 by each of these three update
		// calls.
		assertEquals(-2, post("/device/updateListNameDevice", "[{'deviceId':" + other + ",'deviceName':'" + name + "!'}]").asInt());
		assertEquals(-2, post("/device/updateDevice", "{'deviceId':" + other + ",'deviceName':'" + name + "!'}").asInt());
		assertEquals(-2, post("/device/updateListDevice", "[{'deviceId':" + other + ",'deviceName':'" + name + "!'}]").asInt());

		int productId = product("DevProd " + RUN, "can");
		int bufferId = buffer("DevBuf " + RUN, 1, 1);
		// Dev2 is linked through the list update rather than through link().
		assertEquals(1, post("/device/updateListDevice", "[{'deviceId':" + other + ",'deviceName':'Dev2 " + RUN
				+ "','deviceProducts':[{'productId':" + productId + ",'checkStatus':true}],'deviceBuffers':[{'bufferId':" + bufferId + ",'checkStatus':true}]}]").asInt());
		assertTrue(deviceProductId(other, productId) > 0);

		// a device with a stored pallet stays
		assertEquals(1, setPallet(other, productId, detail(productId, "can"), bufferId, 0, 0, "W", "2000-01-01"));
		assertEquals(-2, delete("/device/deleteDevice", "[{'deviceId':" + other + "}]").asInt());
		// The first device has no stored pallet, so it is deleted.
		assertEquals(1, delete("/device/deleteDevice", "[{'deviceId':" + deviceId + "}]").asInt());
		assertEquals(-1, idOf(get("/device/getListDevice"), "deviceId", "" + deviceId, "deviceId"));
	}

	@Test
	void aDevicesPalletLayoutIsSavedAndReadBack() throws Exception {
		int deviceId = device("Layout " + RUN);
		String layout = "[{'deviceId':" + deviceId + ",'devicePalletName':'P1','row':0,'bay':0,'dataPallet':'a'},"
				+ "{'deviceId':" + deviceId + ",'devicePalletName':'P2','row':1,'bay':0,'dataPallet':'b'}]";
		assertEquals(1, post("/device/insertUpdateDevicePallet", layout).asInt());
		assertEquals(1, post("/device/insertUpdateDevicePallet", layout).asInt());
		JsonNode read = post("/device/getListDevicePallet", "{'deviceId':" + deviceId + "}");
		assertEquals(2, read.size());
		assertEquals("P2", read.get(1).get("devicePalletName").asText());
		assertEquals(1, read.get(1).get("row").asInt());
		assertEquals(2, idOf(get("/device/getListDevice"), "deviceId", "" + deviceId, "maxRow"));
	}

	@Test
	void productsAndDetailsAreSavedListedAndDeleted() throws Exception {
		int productId = product("Cola " + RUN, "330ml", "1l");
		assertEquals(2, post("/product/getListProductDetailByProductId", "{'productId':" + productId + "}").size());
		assertEquals(1, post("/product/insertUpdateProductDetail", "{'productId':" + productId + ",'productDetailName':'2l'}").asInt());
		int small = detail(productId, "330ml");
		assertEquals(1, post("/product/insertUpdateProductDetail", "{'productDetailId':" + small + ",'productId':" + productId + ",'productDetailName':'0.33l'}").asInt());
		// Renaming by productDetailId keeps the same id under the new name.
		assertEquals(small, detail(productId, "0.33l"));

		// a new image: the old file, used by no device or product, goes
		Path old = image("prod-" + RUN + ".png");
		assertEquals(1, post("/product/insertUpdateListProduct", "[{'productId':" + productId + ",'productName':'Cola " + RUN + "','imageProductUrl':'cola.png','imageProductUrlOld':'"
				+ old.getFileName() + "','productDetails':[{'productDetailId':" + small + ",'productDetailName':'330ml'}]},{'productName':'Tea " + RUN + "'}]").asInt());
		assertFalse(Files.exists(old));
		// Renamed back in the list update, still with the same id.
		assertEquals(small, detail(productId, "330ml"));
		int tea = idOf(get("/product/getListProduct"), "productName", "Tea " + RUN, "productId");

		assertEquals(1, delete("/product/deleteProductDetail", "{'productDetailId':" + detail(productId, "2l") + "}").asInt());
		assertEquals(1, delete("/product/deleteListProductDetail", "[{'productDetailId':" + detail(productId, "1l") + "}]").asInt());
		assertEquals(1, post("/product/getListProductDetailByProductId", "{'productId':" + productId + "}").size());

		// a plan still to come keeps the product and its detail
		int deviceId = device("ColaLine " + RUN);
		link(deviceId, "ColaLine " + RUN, productId, buffer("ColaBuf " + RUN, 1, 1));
		assertEquals(1, post("/plan/insertUpdatePlan", "[{'deviceProductId':" + deviceProductId(deviceId, productId) + ",'productDetailId':" + small + ",'palletAmount':1,'activeDate':'2099-01-01'}]").asInt());
		assertEquals(-2, delete("/product/deleteProductDetail", "{'productDetailId':" + small + "}").asInt());
		assertEquals(-2, delete("/product/deleteProduct", "{'productId':" + productId + "}").asInt());
		assertEquals(-2, delete("/product/deleteListProduct", "[{'productId':" + tea + "},{'productId':" + productId + "}]").asInt());

		// Without Cola in the list, Tea, which has no plan, is deleted.
		assertEquals(1, delete("/product/deleteListProduct", "[{'productId':" + tea + "}]").asInt());
		assertEquals(-1, idOf(get("/product/getListProduct"), "productId", "" + tea, "productId"));
	}

	@Test
	void aDevicesProductsAreListedWithTheLinkedOnesChecked() throws Exception {
		int deviceId = device("Mix " + RUN);
		int linked = product("Linked " + RUN, "a");
		int free = product("Free " + RUN, "b");
		link(deviceId, "Mix " + RUN, linked, buffer("MixBuf " + RUN, 1, 1));

		JsonNode own = post("/product/getListDeviceProductByDeviceId", "{'deviceId':" + deviceId + "}");
		assertEquals(1, own.size());
		assertEquals(linked, own.get(0).get("productId").asInt());

		JsonNode all = post("/product/getListDeviceProductAllByDeviceId", "{'deviceId':" + deviceId + "}");
		for (JsonNode row : all) {
			assertEquals(row.get("productId").asInt() == linked, row.get("checkStatus").asBoolean());
		}
		assertEquals(free, idOf(all, "productId", "" + free, "productId"));
	}

	@Test
	void theProductDetailsStoredInADevicesBuffersAreListedOnce() throws Exception {
		int deviceId = device("Store " + RUN);
		int productId = product("Stored " + RUN, "x", "y", "z");
		int bufferId = buffer("StoreBuf " + RUN, 2, 2);
		link(deviceId, "Store " + RUN, productId, bufferId);
		setPallet(deviceId, productId, detail(productId, "x"), bufferId, 0, 0, "W", "2000-01-01");
		setPallet(deviceId, productId, detail(productId, "x"), bufferId, 1, 0, "W", "2000-01-01");
		setPallet(deviceId, productId, detail(productId, "y"), bufferId, 0, 1, "W", "2000-01-01");

		JsonNode stored = post("/device/getListProductDetailInBuffer", "{'deviceId':" + deviceId + "}");
		assertEquals(2, stored.size());
		assertEquals("Stored " + RUN, stored.get(0).get("productName").asText());
		assertTrue(idOf(stored, "productDetailName", "y", "productDetailId") > 0);
	}
}
