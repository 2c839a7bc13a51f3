/*
 * Exposes work-time records under /timeWork. Each request is forwarded to the injected
 * TimeWorkService, and its result is returned as the response body without further handling.
 */
package evvinor.robot.controller;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import evvinor.robot.model.dtTimeWork;
import evvinor.robot.server.TimeWorkService;

@Controller
@RequestMapping("/timeWork")
public class TimeWorkController {
	
	@Autowired
	private TimeWorkService timeWorkService;
	
	/**
	 * This GET route takes no input at all, so any filtering of the returned list can only happen
	 * inside the service.
	 */
	@RequestMapping(value = "/getListTimeWork", method = RequestMethod.GET)
	public @ResponseBody ArrayList<dtTimeWork> getListTimeWork() throws Exception {
		return timeWorkService.getListTimeWork();
	}
	
	/**
	 * A single posted list serves both inserts and updates, and the service's int is returned
	 * unchanged.
	 */
	@RequestMapping(value = "/insertUpdateTimeWork", method = RequestMethod.POST)
	public @ResponseBody int insertUpdateTimeWork(@RequestBody ArrayList<dtTimeWork> dtTimeWorks) throws Exception {
		return timeWorkService.insertUpdateTimeWork(dtTimeWorks);
	}
	
	/**
	 * This DELETE route requires a request body. A request without one fails during binding and
	 * never reaches the service.
	 */
	@RequestMapping(value = "/deleteListTimeWork", method = RequestMethod.DELETE)
	public @ResponseBody int deleteListTimeWork(@RequestBody ArrayList<dtTimeWork> dtTimeWorks) throws Exception {
		return timeWorkService.deleteListTimeWork(dtTimeWorks);
	}
}
