/*
 * Exposes device operations under /device, with each handler delegating to DeviceService and
 * writing its return value as the response body. Reads without input use GET. Lookups and writes
 * take a JSON device, a device list, a device-pallet list or a product-pallet filter in a POST or
 * DELETE body. The name update and the delete also pass the raw HttpServletRequest on, so the
 * service can read request data beyond the body.
 */
package evvinor.robot.controller;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import evvinor.robot.model.dtDevice;
import evvinor.robot.model.dtDevicePallet;
import evvinor.robot.model.dtDeviceProductPallet;
import evvinor.robot.server.DeviceService;

/**
 * All paths below are relative to /device.
 */
@Controller
@RequestMapping("/device")
public class DeviceController {

    /**
     * Field injection: Spring sets this after construction, so the controller is only usable as a
     * managed bean.
     */
    @Autowired
    private DeviceService deviceService;

    // Get list Device
    @RequestMapping(value = "/getListDevice", method = RequestMethod.GET)
    public @ResponseBody
    ArrayList<dtDevice> getListDevice() throws Exception {
        // GET with no parameters returns every device the service yields.
        return this.deviceService.getListDevice();
    }

    // Check duplicate name device
    @RequestMapping(value = "/checkDuplicateNameDevice", method = RequestMethod.POST)
    public @ResponseBody
    int checkDuplicateNameDevice(@RequestBody dtDevice dtDevice) throws Exception {
        // Answers with an int instead of a boolean, so the client interprets the service's codes.
        return this.deviceService.checkDuplicateNameDevice(dtDevice);
    }

    // Insert Device
    @RequestMapping(value = "/insertDevice", method = RequestMethod.POST)
    public @ResponseBody
    dtDevice insertDevice(@RequestBody dtDevice dtDevice) throws Exception {
        // Returns the device object from the service, so the client can read back values the
        // service sets on it.
        return this.deviceService.insertDevice(dtDevice);
    }

    // Insert List Device
    @RequestMapping(value = "/insertListDevice", method = RequestMethod.POST)
    public @ResponseBody
    dtDevice insertListDevice(@RequestBody ArrayList<dtDevice> dtDevices) throws Exception {
        // Takes a list but returns a single dtDevice, whichever one the service chooses to return.
        return this.deviceService.insertListDevice(dtDevices);
    }

    // Update List Name Device
    @RequestMapping(value = "/updateListNameDevice", method = RequestMethod.POST)
    public @ResponseBody
    int updateListNameDevice(@RequestBody ArrayList<dtDevice> dtDevices, HttpServletRequest request) throws Exception {
        // The HttpServletRequest is injected by Spring, not read from JSON, and is forwarded as
        // is.
        return this.deviceService.updateListNameDevice(dtDevices, request);
    }

    // Update List Device information
    @RequestMapping(value = "/updateListDevice", method = RequestMethod.POST)
    public @ResponseBody
    int updateListDevice(@RequestBody ArrayList<dtDevice> dtDevices) throws Exception {
        // The full device list goes to the service in one call and its int status is returned
        // unchanged.
        return this.deviceService.updateListDevice(dtDevices);
    }

    // Update Device information
    @RequestMapping(value = "/updateDevice", method = RequestMethod.POST)
    public @ResponseBody
    int updateDevice(@RequestBody dtDevice dtDevice) throws Exception {
        // Single-device form of the update above; the int result comes back unchanged.
        return this.deviceService.updateDevice(dtDevice);
    }

    // Delete list Device
    @RequestMapping(value = "/deleteDevice", method = RequestMethod.DELETE)
    public @ResponseBody
    int deleteDevice(@RequestBody ArrayList<dtDevice> dtDevices, HttpServletRequest request) throws Exception {

        // DELETE with a JSON array body plus the servlet request, both passed through unchanged.
        return this.deviceService.deleteDevice(dtDevices, request);
    }

    // Get list device pallet by device
    @RequestMapping(value = "/getListDevicePallet", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtDevicePallet> getListDevicePallet(@RequestBody dtDevice dtDevice) throws Exception {
        // Only the posted device is used as the filter for its pallets.
        return this.deviceService.getListDevicePallet(dtDevice);
    }

    // Insert/Update list device pallet
    @RequestMapping(value = "/insertUpdateDevicePallet", method = RequestMethod.POST)
    public @ResponseBody
    int insertUpdateDevicePallet(@RequestBody ArrayList<dtDevicePallet> dtDevicePallets) throws Exception {
        // One list can mix new and existing device-pallet rows; the service decides per row.
        return this.deviceService.insertUpdateDevicePallet(dtDevicePallets);
    }

    // Get list product detail in buffer
    @RequestMapping(value = "/getListProductDetailInBuffer", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtDeviceProductPallet> getListProductDetailInBuffer(@RequestBody dtDeviceProductPallet dtDeviceProductPallet) throws Exception {
        // The posted dtDeviceProductPallet acts as the query filter, not as data to store.
        return this.deviceService.getListProductDetailInBuffer(dtDeviceProductPallet);
    }

}
