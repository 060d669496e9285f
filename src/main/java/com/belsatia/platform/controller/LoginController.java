/*
 * Handles authentication: account lookup, captcha images, password login, password change and
 * access-key login for API users. Each handler takes the client IP and user agent from getParam,
 * leaves the decision to LoginService or UserService, and reads the returned RetVal, where status
 * "0" means success and the token field carries the issued token. On success the token goes out
 * both in the token response header and in the body. Logins, API logins and successful password
 * changes are recorded through log with a message key and parameters.
 */
package com.belsatia.platform.controller;

import com.belsatia.common.tool.ToolSpring;
import com.belsatia.common.tool.VertifyImageUtil;
import com.belsatia.platform.dto.Render;
import com.belsatia.platform.dto.RenderLogin;
import com.belsatia.platform.dto.RetVal;
import com.belsatia.platform.dto.page.Api;
import com.belsatia.platform.dto.page.Login;
import com.belsatia.platform.dto.page.UpdatePassword;
import com.belsatia.platform.model.User;
import com.belsatia.platform.service.LoginService;
import com.belsatia.platform.service.UserService;

import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/platform/login")
public class LoginController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(LoginController.class);

    @Autowired
    protected LoginService loginService;

    @Autowired
    private UserService userService;

    @ApiOperation(value = "默认语言", notes = "默认语言")
    @RequestMapping(value = "/language", produces = "application/json;charset=UTF-8", method = {RequestMethod.GET, RequestMethod.POST})
    public Render language(HttpServletResponse response) {

        // Returns the configured run.language so the client can pick a default before any user is
        // known.
        String language = ToolSpring.getConfig("run.language");
        return success(language);
    }

    @ApiOperation(value = "账号验证", notes = "验证账号是否存在，如果账号存在，还会返回密码错误次数")
    @RequestMapping(value = "/userName/{userName}", produces = "application/json;charset=UTF-8", method = RequestMethod.GET)
    public Render userName(HttpServletRequest request, @PathVariable("userName") String userName) {

        // Answers with the stored password error count, letting the client decide whether to show
        // the captcha, which the login notes require after three failures.
        User user = loginService.userName(userName);
        if (user != null) {
            return success(user.getErrorCount());
        }
        return error();
    }

    @ApiOperation(value = "是否初始化密码", notes = "是否配置文件中的初始化密码")
    @RequestMapping(value = "/isInitPass/{userName}", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
    public Render isInitPass(HttpServletRequest request, @PathVariable("userName") String userName) {

        boolean result = loginService.isInitPass(userName);
        if (result) {
            return success();
        }
        return error();
    }

    @ApiOperation(value = "登陆验证", notes = "错误3次，需要输入验证码，错误6次，锁定账号1小时；错误码：1密码未初始化、2用户不存在、3停用账户、4对外接口用户不允许登陆、5验证码密文为空、6验证码无效、7验证码超时、8验证码校验失败、9密码错误次数超限、10密码验证失败")
    @RequestMapping(value = "",consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
    public RenderLogin login(HttpServletRequest request, HttpServletResponse response, @RequestBody Login login) {

        // getSession(false) avoids creating a session; with no session the captcha ciphertext
        // passed on is null and the service decides how to treat it.
        HttpSession session = request.getSession(false);
        String vCodeEncode = null !=session ? (String) session.getAttribute("vCode") : null;
        String ip = getParam().getIp();
        String userAgent = getParam().getUserAgent();
        RetVal ret = loginService.login(login, vCodeEncode, ip, userAgent);

        Map<String, Object> logParam = new HashMap<>();
        logParam.put("userName", login.getUserName());
        logParam.put("ip", ip);

        if(ret.get("status").equals("0")){
            log(request,"platform.log.login_ok", logParam);
        }else{
            log(request,"platform.log.login_fail", logParam);
        }

        // On success the body carries the token and the user's skin; on failure the RetVal data,
        // one of the error codes in the notes, takes the token position and no skin is sent.
        if(ret.get("status").equals("0")){
            response.setHeader("token",ret.get("token"));
            return renderLogin(true,ret.get("token"),ret.get("skin"));
        }
        return renderLogin(false,ret.getData(),null);
    }

    @ApiOperation(value = "验证码", notes = "验证码值记录在session中")
    @RequestMapping(value = "/vCode", produces = "image/jpeg",  method = RequestMethod.GET)
    public void vCode(HttpServletRequest request, HttpServletResponse response) {
        // Writes the captcha image straight to the response; the value login later checks is read
        // from the session attribute vCode.
        new VertifyImageUtil().render(request, response);
    }

    @ApiOperation(value = "修改密码", notes = "修改密码，用户id、旧密码、新密码，1.与初始化密码相同,2.密码修改失败,0.密码修改成功")
    @RequestMapping(value = "/updatePassword",consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
    public Render updatePassword(HttpServletRequest request, HttpServletResponse response,@RequestBody UpdatePassword password) {

        String ip = getParam().getIp();
        String userAgent = getParam().getUserAgent();

        Map<String, Object> logParam = new HashMap<>();
        logParam.put("userName", password.getUsername());

        // Success yields a token that is sent back in the header and the body; a failure's code
        // comes back through ret.getData().
        RetVal ret = userService.updatePassword(password.getUsername(), password.getPassword(), password.getNewPassword(), ip, userAgent);

        if(ret.get("status").equals("0")){
            log(request,"platform.log.user.updatePassword", logParam);
            response.setHeader("token", ret.get("token"));
            return success(ret.get("token"));
        }

        // Failures reach only this server log; the audit entry above is written for successes
        // alone.
        log.error(password.getUsername() + " user modify password failure");
        return error(false, ret.getData());
    }

    @ApiOperation(value = "退出登录", notes = "退出登录状态")
    @RequestMapping(value = "/logout", produces = "application/json;charset=UTF-8", method = RequestMethod.GET)
    public Render logout(HttpServletRequest request) {
        return success();
    }


    @ApiOperation(value = "AK+SK登陆验证", notes = "错误码：1停用账户、2不是对外接口用户、3验证IP失败、4验证userAgent失败、5验证token时间戳超时")
    @RequestMapping(value = "/api",consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
    public Render api(HttpServletRequest request, HttpServletResponse response, @RequestBody Api api) {

        String ip = getParam().getIp();
        String userAgent = getParam().getUserAgent();

        // The service checks account state, API-user type, IP, user agent and token timestamp; its
        // failure code comes back through ret.getData().
        RetVal ret = loginService.api(api, ip, userAgent);

        Map<String, Object> logParam = new HashMap<>();
        // Only the access key is logged, never the secret, and the entry is written for every
        // attempt whatever its outcome.
        logParam.put("ak", api.getAk());
        log(request,"platform.log.login.api", logParam);

        if(ret.get("status").equals("0")){
            response.setHeader("token",ret.get("token"));
            return success(ret.get("token"));
        }
        return error(ret.getData());
    }

}
