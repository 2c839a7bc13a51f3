/*
 * Exposes pallet operations under /pallet, passing each body to PalletService and returning its
 * result. The lookup and the status or data updates read JSON from the POST body. setDataPallet
 * takes its object without @RequestBody, so Spring binds it from request parameters or form fields
 * instead.
 */
package evvinor.robot.controller;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import evvinor.robot.model.dtPallet;
import evvinor.robot.model.dtSetDataPallet;
import evvinor.robot.server.PalletService;

/**
 * All paths below are relative to /pallet.
 */
@Controller
@RequestMapping("/pallet")
public class PalletController {

    @Autowired
    private PalletService palletService;

    // Get list pallet
    @RequestMapping(value = "/getListPalletBufferId", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtPallet> getListPalletBufferId(@RequestBody dtPallet dtPallet) throws Exception {
        // POST carries the pallet whose buffer id is used as the filter.
        return this.palletService.getListPalletBufferId(dtPallet);
    }

    // Update pallet status
    @RequestMapping(value = "/updatePalletStatus", method = RequestMethod.POST)
    public @ResponseBody
    int updatePalletStatus(@RequestBody dtPallet dtPallet) throws Exception {
        // Single-pallet status change; the service's int result is returned unchanged.
        return this.palletService.updatePalletStatus(dtPallet);
    }

    // Update list pallet status
    @RequestMapping(value = "/updateListPalletStatus", method = RequestMethod.POST)
    public @ResponseBody
    int updateListPalletStatus(@RequestBody ArrayList<dtPallet> dtPallets) throws Exception {
        // The list form sends every pallet in one service call.
        return this.palletService.updateListPalletStatus(dtPallets);
    }

    // Update list pallet data
    @RequestMapping(value = "/updateListPalletData", method = RequestMethod.POST)
    public @ResponseBody
    int updateListPalletData(@RequestBody ArrayList<dtPallet> dtPallets) throws Exception {
        // Same list shape as the status update, but routed to the service method for pallet data.
        return this.palletService.updateListPalletData(dtPallets);
    }
    
    // Set data pallet
    @RequestMapping(value = "/setDataPallet", method = RequestMethod.POST)
    public @ResponseBody
    int setDataPallet(dtSetDataPallet dtSetDataPallet) throws Exception{
        // The parameter has no @RequestBody, so a JSON body is not bound here; fields come from
        // query or form parameters.
        return this.palletService.setDataPallet(dtSetDataPallet);
    }

}
