/*
 * REST endpoints under /platform/user that check whether an account or email exists, verify and
 * change passwords, list, fetch, create, update and delete users, and set the current user's skin.
 * Each handler hands the work to UserService, or to its mapper for plain queries, and turns the
 * outcome into a Render through BaseController's success or error. Handlers that change data first
 * write an audit entry through log(request, key, params) and only then call the service, so the
 * entry is recorded even when the service call fails afterwards.
 */
package com.belsatia.platform.controller;

import com.github.pagehelper.PageInfo;
import com.belsatia.platform.dto.Render;
import com.belsatia.platform.dto.RetVal;
import com.belsatia.platform.dto.page.Password;
import com.belsatia.platform.dto.page.UpdatePassword;
import com.belsatia.platform.model.User;
import com.belsatia.platform.service.UserService;

import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户管理
 */
@RestController
@RequestMapping("/platform/user")
public class UserController extends BaseController {
	private static final Logger log = LoggerFactory.getLogger(UserController.class);

	@Autowired
    private UserService userService;

	/**
	 * 账号验证是否存在
	 */
	@ApiOperation(value = "账号验证", notes = "验证账号是否存在")
	@RequestMapping(value = "/userName/{userName}", produces = "application/json;charset=UTF-8", method = RequestMethod.GET)
	public Render userName(HttpServletRequest request, @PathVariable(value = "userName") String userName){
		// A non-null user means the account exists and the call succeeds; a null lookup is logged
		// and answered with a plain error.
		User user = userService.userName(userName);
		if(user != null){
			return this.success();
		}
		log.error("account does not exist, userName = " + userName);
		return this.error();
	}

	/**
	 * 邮箱验证
	 */
	@ApiOperation(value = "邮箱验证", notes = "验证邮箱是否存在")
	@RequestMapping(value = "/email/{email}", produces = "application/json;charset=UTF-8", method = RequestMethod.GET)
	public Render email(HttpServletRequest request, @PathVariable(value = "email") String email){
		// Works the same way as the account check, but the lookup is by email.
		User user = userService.email(email);
		if(user != null){
			return this.success();
		}
		log.error("email does not exist, email = " + email);
		return this.error();
	}

	/**
	 * 密码验证
	 */
	@ApiOperation(value = "密码验证", notes = "验证密码是否正确，只用输入id和password")
	@RequestMapping(value = "/password", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	public Render password(HttpServletRequest request, @RequestBody Password password){
		// The service answers with a boolean, so a wrong password and an unknown username both end
		// in the same error response.
		boolean result = userService.password(password.getUsername(), password.getPassword());
		if(result){
			return this.success();
		}
		log.error("password verification failed, userName = " + password.getUsername());
		return this.error();
	}

	/**
	 * 修改密码
	 * @return Render
	 */
	@ApiOperation(value = "修改密码", notes = "修改密码，用户id、旧密码、新密码，1.与初始化密码相同,2.密码修改失败,0.密码修改成功")
	@RequestMapping(value = "/updatePassword", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	public Render updatePassword(HttpServletRequest request, @RequestBody UpdatePassword password){
		Map<String, Object> logParam = new HashMap<>();
		logParam.put("userName", password.getUsername());
		log(request, "platform.log.user.updatePassword", logParam);

		RetVal ret = userService.updatePassword(password.getUsername(), password.getPassword(), password.getNewPassword());
		// The status is compared as the string "0". Any other value, such as the documented "1"
		// (same as the initial password) or "2" (change failed), takes the error branch.
		if(ret.get("status").equals("0")){
			return this.success(ret);
		}
		log.error("failed to modify password, userName = " + password.getUsername());
		// The service's data is passed back with the error so the client can tell the failure
		// codes apart.
		return this.error(false, ret.getData());
	}

	/**
	 * 列表
	 * @return Render
	 */
	@ApiOperation(value = "列表", notes = "用户列表说明")
	@RequestMapping(value = "/list", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	public Render list(HttpServletRequest request, @RequestBody Map<String, Object> map){
		// spInit runs just before the query with the same map. With PageHelper, paging set up
		// before a query applies only to the next query, so nothing should be placed between these
		// two calls.
		spInit(request, map);
		List<User> list = userService.getUserMapper().findByMap(map);
		return this.success(new PageInfo(list));
	}

	/**
	 * 保存
	 */
	@ApiOperation(value = "保存")
	@RequestMapping(value = "/save", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	public Render save(HttpServletRequest request, @RequestBody User user){
		Map<String, Object> logParam = new HashMap<>();
		logParam.put("userName", user.getUsername());
		log(request, "platform.log.user.save", logParam);

		userService.save(user);
		return this.success();
	}

	/**
	 * 获取
	 */
	@ApiOperation(value = "获取")
	@RequestMapping(value = "/view/{id}", produces = "application/json;charset=UTF-8", method = RequestMethod.GET)
	public Render view(@PathVariable(value = "id") String id){
		// Builds a one-key filter so the general findByMap query can serve as a lookup by id. An
		// empty result becomes an error; otherwise only the first row is returned.
		Map<String, Object> param = new HashMap<>();
		param.put("id", id);
		List<User> list = userService.getUserMapper().findByMap(param);
		if(list.isEmpty()){
			return error();
		}else{
			return success(list.get(0));
		}
	}

	/**
	 * 更新
	 */
	@ApiOperation(value = "更新")
	@RequestMapping(value = "/update", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	public Render update(HttpServletRequest request, @RequestBody User user){
		Map<String, Object> logParam = new HashMap<>();
		logParam.put("userName", user.getUsername());
		log(request, "platform.log.user.update", logParam);

		userService.update(user);
		return this.success();
	}

	/**
	 * 删除
	 */
	@ApiOperation(value = "删除")
	@RequestMapping(value = "/delete/{id}", produces = "application/json;charset=UTF-8", method = RequestMethod.GET)
	public Render delete(HttpServletRequest request, @PathVariable(value = "id") String id){
		Map<String, Object> logParam = new HashMap<>();
		logParam.put("id", id);
		log(request, "platform.log.user.delete", logParam);

		RetVal retVal = userService.delete(id);
		// Unlike updatePassword, this status is cast to boolean. On failure, the "describe" entry
		// becomes the error message.
		if((boolean)retVal.get("status")){
			return this.success();
		}else{
			return this.error(retVal.get("describe"));
		}
	}

	/**
	 * 修改用户皮肤
	 * @return Render
	 */
	@ApiOperation(value = "修改用户皮肤")
	@RequestMapping(value = "/changeSkin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	public Render changeSkin(@RequestBody Map<String, Object> map){

		// The skin is checked for null before toString is called, so a missing key returns the
		// "参数缺失" error instead of throwing.
		if(map.get("skin") == null){
			return this.error("参数缺失");
		}

		// The user id comes from getUserId(), not from the request body, so the body carries only
		// the skin value.
		String userId = getUserId();
        String styleSkin = map.get("skin").toString();

        userService.changeSkin(userId, styleSkin);
		return this.success();
	}
}
