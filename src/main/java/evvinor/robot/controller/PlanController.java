/*
 * Exposes plan operations under /plan, where each handler hands its JSON body to PlanService and
 * returns the result as the response body. Reads post a dtPlan whose fields act as the filter,
 * such as the shift or the pallet criteria. Writes take a single plan, a plan list or an import
 * object and return the service's int status. Deletion uses HTTP DELETE with a JSON array body.
 */
package evvinor.robot.controller;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import evvinor.robot.model.clImportPlan;
import evvinor.robot.model.dtPlan;
import evvinor.robot.server.PlanService;

/**
 * All paths below are relative to /plan.
 */
@Controller
@RequestMapping("/plan")
public class PlanController {

    @Autowired
    private PlanService planService;

    // Get Plan by shift
    @RequestMapping(value = "/getPlanByShift", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtPlan> getPlanByShift(@RequestBody dtPlan dtPlan) throws Exception {
        // The posted plan carries the shift used to select plans.
        return this.planService.getPlanByShift(dtPlan);
    }

    // Insert/Update list Plan
    @RequestMapping(value = "/insertUpdatePlan", method = RequestMethod.POST)
    public @ResponseBody
    int insertUpdatePlan(@RequestBody ArrayList<dtPlan> dtPlans) throws Exception {
        // One list can hold plans to insert and plans to update; the service chooses per element.
        return this.planService.insertUpdatePlan(dtPlans);
    }

    // Get list plan pallet
    @RequestMapping(value = "/getListPlanPallet", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtPlan> getListPlanPallet(@RequestBody dtPlan dtPlan) throws Exception {
        // Shares the filter shape with getPlanByShift but calls a separate service method for
        // pallet plans.
        return this.planService.getListPlanPallet(dtPlan);
    }

    // Create plan pallet
    @RequestMapping(value = "/createPlanPallet", method = RequestMethod.POST)
    public @ResponseBody
    int createPlanPallet(@RequestBody dtPlan dtPlan) throws Exception {
        // A single plan drives the creation of pallet plans; only the int status comes back.
        return this.planService.createPlanPallet(dtPlan);
    }

    // Delete List Plan
    @RequestMapping(value = "/deleteListPlan", method = RequestMethod.DELETE)
    public @ResponseBody
    int deleteListPlan(@RequestBody ArrayList<dtPlan> dtPlans) throws Exception {
        // DELETE carrying a JSON array body of the plans to remove.
        return this.planService.deleteListPlan(dtPlans);
    }

    // Update List Amount Plan
    @RequestMapping(value = "/updateListAmountPlan", method = RequestMethod.POST)
    public @ResponseBody
    int updateListAmountPlan(@RequestBody ArrayList<dtPlan> dtPlans) throws Exception {
        // Sends the whole list to the service in one call for the amount change.
        return this.planService.updateListAmountPlan(dtPlans);
    }

    // Import plan
    @RequestMapping(value = "/importPlan", method = RequestMethod.POST)
    public @ResponseBody
    int importPlan(@RequestBody clImportPlan clImportPlan) throws Exception {
        // The whole import payload is bound to one clImportPlan object before it reaches the
        // service.
        return this.planService.importPlan(clImportPlan);
    }
}
