/*
 * Exposes user operations under /user. Each bound request body is passed to the injected
 * UserService, and the result is returned unchanged. No checks or error handling happen at this
 * layer.
 */
package evvinor.robot.controller;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import evvinor.robot.model.dtUser;
import evvinor.robot.server.UserService;

@Controller
@RequestMapping("/user")
public class UserController {
	
	@Autowired
	private UserService userService;
	
	/**
	 * The whole posted dtUser is handed to the service, and the single dtUser it produces is
	 * returned.
	 */
	@RequestMapping(value = "/getUserInfo", method = RequestMethod.POST)
	public @ResponseBody dtUser getUserInfo(@RequestBody dtUser user) throws Exception {
		return userService.getUserInfo(user);
	}
	
	/**
	 * Unlike the list writes elsewhere, this route returns a dtUser from the service instead of an
	 * int.
	 */
	@RequestMapping(value = "/insertUpdateUserInfo", method = RequestMethod.POST)
	public @ResponseBody dtUser insertUpdateUserInfo(@RequestBody dtUser user) throws Exception {
		return userService.insertUpdateUserInfo(user);
	}
	
	@RequestMapping(value = "/getListUser", method = RequestMethod.POST)
	public @ResponseBody ArrayList<dtUser> getListUser(@RequestBody dtUser user) throws Exception {
		return userService.getListUser(user);
	}
	
	/**
	 * This DELETE route requires a body holding a list of dtUser. A missing body fails binding
	 * before the service is called.
	 */
	@RequestMapping(value = "/deleteListUser", method = RequestMethod.DELETE)
	public @ResponseBody int deleteListUser(@RequestBody ArrayList<dtUser> user) throws Exception {
		return userService.deleteListUser(user);
	}
	
	/**
	 * The posted dtUser is forwarded whole. Clients must match the route spelling
	 * changPasswordUser exactly.
	 */
	@RequestMapping(value = "/changPasswordUser", method = RequestMethod.POST)
	public @ResponseBody int changPasswordUser(@RequestBody dtUser user) throws Exception {
		return userService.changPasswordUser(user);
	}
}
