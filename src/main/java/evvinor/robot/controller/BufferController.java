/*
 * Exposes buffer data over HTTP under /buffer, with each handler passing its request body straight
 * to BufferService and returning that result as the response body. The plain list read uses GET
 * without a body. Filtered reads use POST with a JSON pallet or device-buffer object as the
 * filter. Writes take a single buffer or a list and return the service's int status unchanged.
 */
package evvinor.robot.controller;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import evvinor.robot.model.dtBuffer;
import evvinor.robot.model.dtDeviceBuffer;
import evvinor.robot.model.dtPallet;
import evvinor.robot.server.BufferService;

@Controller
@RequestMapping("/buffer")
public class BufferController {

    @Autowired
    private BufferService bufferService;

    // Get list Buffer
    @RequestMapping(value = "/getListBuffer", method = RequestMethod.GET)
    public @ResponseBody
    ArrayList<dtBuffer> getListBuffer() throws Exception {
        // Takes no input, so the whole selection is decided inside the service.
        return this.bufferService.getListBuffer();
    }

    // Get list Buffer return by pallet
    @RequestMapping(value = "/getListBufferReturn", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtBuffer> getListBufferReturn(@RequestBody dtPallet dtPallet) throws Exception {
        // A pallet in the body selects the buffers; POST is used because GET here carries no body.
        return this.bufferService.getListBufferReturn(dtPallet);
    }

    // Get List Buffer by Device Id
    @RequestMapping(value = "/getListDeviceBufferByDeviceId", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtDeviceBuffer> getListDeviceBufferByDeviceId(@RequestBody dtDeviceBuffer dtDeviceBuffer) throws Exception {
        // The posted device-buffer object serves as the filter, with the device id as the key.
        return this.bufferService.getListDeviceBufferByDeviceId(dtDeviceBuffer);
    }

    // Get list all Buffer by Device Id
    @RequestMapping(value = "/getListDeviceBufferAllByDeviceId", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtDeviceBuffer> getListDeviceBufferAllByDeviceId(@RequestBody dtDeviceBuffer dtDeviceBuffer) throws Exception {
        // Same input shape as the previous handler, routed to a different service method for the
        // full list.
        return this.bufferService.getListDeviceBufferAllByDeviceId(dtDeviceBuffer);
    }

    // Insert Buffer
    @RequestMapping(value = "/insertBuffer", method = RequestMethod.POST)
    public @ResponseBody
    int insertBuffer(@RequestBody dtBuffer dtBuffer) throws Exception {
        // Returns the service's int result unchanged as the response body.
        return this.bufferService.insertBuffer(dtBuffer);
    }

    // Insert list Buffer
    @RequestMapping(value = "/insertListBuffer", method = RequestMethod.POST)
    public @ResponseBody
    int insertListBuffer(@RequestBody ArrayList<dtBuffer> dtBuffers) throws Exception {
        // The whole JSON array is bound to one list and handed over in a single call.
        return this.bufferService.insertListBuffer(dtBuffers);
    }

    // Delete Buffer
    @RequestMapping(value = "/deleteListBuffer", method = RequestMethod.DELETE)
    public @ResponseBody
    int deleteListBuffer(@RequestBody ArrayList<dtBuffer> dtBuffers) throws Exception {
        // Uses HTTP DELETE with a JSON body listing the buffers to remove, so clients must be able
        // to send a body on DELETE.
        return this.bufferService.deleteListBuffer(dtBuffers);
    }

    // Update Buffer
    @RequestMapping(value = "/updateListBuffer", method = RequestMethod.POST)
    public @ResponseBody
    int updateListBuffer(@RequestBody ArrayList<dtBuffer> dtBuffers) throws Exception {
        // Mapped to POST, not PUT, and returns the service's int status.
        return this.bufferService.updateListBuffer(dtBuffers);
    }

}
