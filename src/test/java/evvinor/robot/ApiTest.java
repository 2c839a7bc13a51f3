package evvinor.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import evvinor.robot.business.Constant;

// Calls the real controllers of the running service over the real SQLite file
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
abstract class ApiTest {

	// The SQLite file outlives a run, so each run names its rows anew
	static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	@Autowired
	MockMvc mvc;

	final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Both conn and the table must exist before a test can call the service.
	 */
	@BeforeEach
	void waitForDatabase() throws Exception {
		// AutoStartUpController opens the database on the scheduler's thread
		for (int i = 0; i < 100 && !(Constant.conn != null
				&& Constant.conn.getMetaData().getTables(null, null, "DT_ROBOT_PROCESS", null).next()); i++) {
			Thread.sleep(100);
		}
	}

	JsonNode send(MockHttpServletRequestBuilder request) throws Exception {
		// Every call must answer HTTP 200. The service reports a failure in the body as -1 or -2.
		return mapper.readTree(mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
	}

	// Bodies are written with ' for " to keep them readable
	JsonNode post(String url, String body) throws Exception {
		// So a value in a body can never itself hold a ' character.
		return send(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"')));
	}

	JsonNode delete(String url, String body) throws Exception {
		return send(MockMvcRequestBuilders.delete(url).contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"')));
	}

	JsonNode get(String url) throws Exception {
		return send(MockMvcRequestBuilders.get(url));
	}

	// The id of the row of a list whose field holds the value, or -1
	static int idOf(JsonNode list, String field, String value, String idField) {
		for (JsonNode row : list) {
			if (value.equals(row.get(field).asText())) {
				return row.get(idField).asInt();
			}
		}
		return -1;
	}

	int device(String name) throws Exception {
		// The deviceId field is -2 when the name is already taken.
		return post("/device/insertDevice", "{'deviceName':'" + name + "'}").get("deviceId").asInt();
	}

	int product(String name, String... details) throws Exception {
		StringBuilder list = new StringBuilder();
		for (String detail : details) {
			// Details "a" and "b" give [{'productDetailName':'a'},{'productDetailName':'b'}].
			list.append(list.length() > 0 ? "," : "").append("{'productDetailName':'").append(detail).append("'}");
		}
		assertEquals(1, post("/product/insertUpdateProduct", "{'productName':'" + name + "','productDetails':[" + list + "]}").asInt());
		// The id is looked up by exact name, which is why names carry RUN.
		return idOf(get("/product/getListProduct"), "productName", name, "productId");
	}

	int detail(int productId, String name) throws Exception {
		return idOf(post("/product/getListProductDetailByProductId", "{'productId':" + productId + "}"), "productDetailName", name, "productDetailId");
	}

	int buffer(String name, int rows, int bays) throws Exception {
		assertEquals(1, post("/buffer/insertBuffer", "{'bufferName':'" + name + "','maxRow':" + rows + ",'maxBay':" + bays + "}").asInt());
		// The service stores buffer names trimmed and upper-cased, so " grid x " is looked up as
		// "GRID X".
		return idOf(get("/buffer/getListBuffer"), "bufferName", name.trim().toUpperCase(), "bufferId");
	}

	// Links a device to a product and a buffer as the device screen does
	void link(int deviceId, String deviceName, int productId, int bufferId) throws Exception {
		assertEquals(1, post("/device/updateDevice", "{'deviceId':" + deviceId + ",'deviceName':'" + deviceName
				+ "','deviceProducts':[{'productId':" + productId + ",'checkStatus':true}],'deviceBuffers':[{'bufferId':" + bufferId + ",'checkStatus':true}]}").asInt());
	}

	// Sets one pallet of a buffer by hand, as the robot's console does with form fields
	int setPallet(int deviceId, int productId, int detailId, int bufferId, int row, int bay, String status, String date) throws Exception {
		// This call sends form parameters, not a JSON body.
		return send(MockMvcRequestBuilders.post("/pallet/setDataPallet").param("deviceId", "" + deviceId).param("productId", "" + productId)
				.param("productDetailId", "" + detailId).param("bufferId", "" + bufferId).param("row", "" + row).param("bay", "" + bay)
				.param("palletStatus", status).param("activeDate", date)).asInt();
	}

	// A new device linked to a new product of one detail and to a new buffer: {deviceId, productId, detailId, bufferId}
	int[] line(String name, int rows, int bays) throws Exception {
		int deviceId = device(name);
		int productId = product(name + " product", "d");
		int bufferId = buffer(name + " buffer", rows, bays);
		link(deviceId, name, productId, bufferId);
		return new int[] { deviceId, productId, detail(productId, "d"), bufferId };
	}

	/**
	 * The id of the device's link to the product, or -1 when they are not linked.
	 */
	int deviceProductId(int deviceId, int productId) throws Exception {
		return idOf(post("/product/getListDeviceProductByDeviceId", "{'deviceId':" + deviceId + "}"), "productId", "" + productId, "deviceProductId");
	}
}
