/*
 * Exposes report-robot operations over HTTP under the /reportRobot prefix. Each handler binds the
 * request body through Spring's message conversion, calls the same-named method on the injected
 * ReportRobotService, and writes that method's return value straight into the response body. The
 * controller holds no state of its own and does no validation or error handling. Any exception
 * from binding or from the service therefore reaches Spring's exception handling. Reads take one
 * model object and return a list, while writes and deletes take a list and pass back the service's
 * int unchanged.
 */
package evvinor.robot.controller;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import evvinor.robot.model.dtCharge;
import evvinor.robot.model.dtGateTask;
import evvinor.robot.model.dtRobotCharge;
import evvinor.robot.model.dtRobotProcess;
import evvinor.robot.model.dtRobotTask;
import evvinor.robot.server.ReportRobotService;

@Controller
@RequestMapping("/reportRobot")
public class ReportRobotController {
	
	/**
	 * Spring injects this field, and every handler dereferences it. An instance built with new
	 * outside the container leaves it null, so any request to it fails.
	 */
	@Autowired
	private ReportRobotService reportRobotService;
	
	/**
	 * This read uses POST so that a whole dtCharge can travel in the request body as the query
	 * argument. The service, not this method, decides how its fields shape the returned list.
	 */
	@RequestMapping(value = "/getListCharge", method = RequestMethod.POST)
	public @ResponseBody ArrayList<dtCharge> getListCharge(@RequestBody dtCharge dtCharge) throws Exception {
		return reportRobotService.getListCharge(dtCharge);
	}
	
	/**
	 * One route covers both inserting and updating. Which of the two happens for each element is
	 * left entirely to the service.
	 */
	@RequestMapping(value = "/insertUpdateListCharge", method = RequestMethod.POST)
	public @ResponseBody int insertUpdateListCharge(@RequestBody ArrayList<dtCharge> dtCharges) throws Exception {
		return reportRobotService.insertUpdateListCharge(dtCharges);
	}
	
	/**
	 * This route is mapped to HTTP DELETE yet still requires a request body. A DELETE sent without
	 * one fails during binding and never reaches the service.
	 */
	@RequestMapping(value = "/deleteListCharge", method = RequestMethod.DELETE)
	public @ResponseBody int deleteListCharge(@RequestBody ArrayList<dtCharge> dtCharges) throws Exception {
		return reportRobotService.deleteListCharge(dtCharges);
	}
	
	/**
	 * This route follows the same pattern as getListCharge, but for dtRobotCharge.
	 */
	@RequestMapping(value = "/getListRobotCharge", method = RequestMethod.POST)
	public @ResponseBody ArrayList<dtRobotCharge> getListRobotCharge(@RequestBody dtRobotCharge dtRobotCharge) throws Exception {
		return reportRobotService.getListRobotCharge(dtRobotCharge);
	}
	
	@RequestMapping(value = "/insertUpdateListRobotCharge", method = RequestMethod.POST)
	public @ResponseBody int insertUpdateListRobotCharge(@RequestBody ArrayList<dtRobotCharge> dtRobotCharges) throws Exception {
		return reportRobotService.insertUpdateListRobotCharge(dtRobotCharges);
	}
	
	@RequestMapping(value = "/deleteListRobotCharge", method = RequestMethod.DELETE)
	public @ResponseBody int deleteListRobotCharge(@RequestBody ArrayList<dtRobotCharge> dtRobotCharges) throws Exception {
		return reportRobotService.deleteListRobotCharge(dtRobotCharges);
	}
	
	/**
	 * Like the other list reads, this route takes one posted dtRobotTask rather than a list.
	 */
	@RequestMapping(value = "/getListRobotTask", method = RequestMethod.POST)
	public @ResponseBody ArrayList<dtRobotTask> getListRobotTask(@RequestBody dtRobotTask dtRobotTask) throws Exception {
		return reportRobotService.getListRobotTask(dtRobotTask);
	}
	
	/**
	 * Robot tasks have separate insert and update routes, unlike the charge, gate and process
	 * entities. Callers must therefore choose the route that matches the operation they want.
	 */
	@RequestMapping(value = "/insertListRobotTask", method = RequestMethod.POST)
	public @ResponseBody int insertListRobotTask(@RequestBody ArrayList<dtRobotTask> dtRobotTasks) throws Exception {
		return reportRobotService.insertListRobotTask(dtRobotTasks);
	}
	
	@RequestMapping(value = "/updateListRobotTask", method = RequestMethod.POST)
	public @ResponseBody int updateListRobotTask(@RequestBody ArrayList<dtRobotTask> dtRobotTasks) throws Exception {
		return reportRobotService.updateListRobotTask(dtRobotTasks);
	}
	
	@RequestMapping(value = "/deleteListRobotTask", method = RequestMethod.DELETE)
	public @ResponseBody int deleteListRobotTask(@RequestBody ArrayList<dtRobotTask> dtRobotTasks) throws Exception {
		return reportRobotService.deleteListRobotTask(dtRobotTasks);
	}
	
	/**
	 * Gate tasks use the same read, combined insert-update and delete pattern as charges.
	 */
	@RequestMapping(value = "/getListGateTask", method = RequestMethod.POST)
	public @ResponseBody ArrayList<dtGateTask> getListGateTask(@RequestBody dtGateTask dtGateTask) throws Exception {
		return reportRobotService.getListGateTask(dtGateTask);
	}
	
	@RequestMapping(value = "/insertUpdateListGateTask", method = RequestMethod.POST)
	public @ResponseBody int insertUpdateListGateTask(@RequestBody ArrayList<dtGateTask> dtGateTasks) throws Exception {
		return reportRobotService.insertUpdateListGateTask(dtGateTasks);
	}
	
	@RequestMapping(value = "/deleteListGateTask", method = RequestMethod.DELETE)
	public @ResponseBody int deleteListGateTask(@RequestBody ArrayList<dtGateTask> dtGateTasks) throws Exception {
		return reportRobotService.deleteListGateTask(dtGateTasks);
	}
	
	/**
	 * This route and getReportRobotProcess take and return the same types but call different
	 * service methods, so their results can differ.
	 */
	@RequestMapping(value = "/getListRobotProcess", method = RequestMethod.POST)
	public @ResponseBody ArrayList<dtRobotProcess> getListRobotProcess(@RequestBody dtRobotProcess dtRobotProcess) throws Exception {
		return reportRobotService.getListRobotProcess(dtRobotProcess);
	}
	
	@RequestMapping(value = "/insertUpdateListRobotProcess", method = RequestMethod.POST)
	public @ResponseBody int insertUpdateListRobotProcess(@RequestBody ArrayList<dtRobotProcess> dtRobotProcesses) throws Exception {
		return reportRobotService.insertUpdateListRobotProcess(dtRobotProcesses);
	}
	
	@RequestMapping(value = "/deleteListRobotProcess", method = RequestMethod.DELETE)
	public @ResponseBody int deleteListRobotProcess(@RequestBody ArrayList<dtRobotProcess> dtRobotProcesses) throws Exception {
		return reportRobotService.deleteListRobotProcess(dtRobotProcesses);
	}
	
	/**
	 * The report variant binds the same dtRobotProcess body as getListRobotProcess and routes it
	 * to getReportRobotProcess.
	 */
	@RequestMapping(value = "/getReportRobotProcess", method = RequestMethod.POST)
	public @ResponseBody ArrayList<dtRobotProcess> getReportRobotProcess(@RequestBody dtRobotProcess dtRobotProcess) throws Exception {
		return reportRobotService.getReportRobotProcess(dtRobotProcess);
	}
	
	/**
	 * The report variant binds the same dtRobotCharge body as getListRobotCharge and routes it to
	 * getReportRobotCharge.
	 */
	@RequestMapping(value = "/getReportRobotCharge", method = RequestMethod.POST)
	public @ResponseBody ArrayList<dtRobotCharge> getReportRobotCharge(@RequestBody dtRobotCharge dtRobotCharge) throws Exception {
		return reportRobotService.getReportRobotCharge(dtRobotCharge);
	}
}
