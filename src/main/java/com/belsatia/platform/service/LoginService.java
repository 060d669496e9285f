/*
 * Authenticates users and issues the tokens that later requests carry. Form login loads the user
 * and unlocks it if its lockout has expired. It then demands a captcha once three password errors
 * are recorded, refuses after six, and checks the PBKDF2 hash, reporting each outcome as a status
 * code in RetVal. API login instead decrypts a client token with the user's AES secret and checks
 * its IP, user agent and age. Tokens are IDEA-encrypted strings of time, user id, IP and user
 * agent joined by ".#."; getUser reads them back and updateAndGetToken reissues them with a fresh
 * time.
 */
package com.belsatia.platform.service;

import com.belsatia.common.tool.ToolDateTime;
import com.belsatia.common.tool.ToolOS;
import com.belsatia.common.tool.ToolRegex;
import com.belsatia.common.tool.ToolRsaUtils;
import com.belsatia.common.tool.ToolSecurityAES;
import com.belsatia.common.tool.ToolSecurityIDEA;
import com.belsatia.common.tool.ToolSecurityPbkdf2;
import com.belsatia.common.tool.ToolSpring;
import com.belsatia.platform.dao.UserMapper;
import com.belsatia.platform.dto.RetVal;
import com.belsatia.platform.dto.page.Api;
import com.belsatia.platform.dto.page.Login;
import com.belsatia.platform.model.User;

import java.sql.Timestamp;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class LoginService extends BaseService {

	private static final Logger log = LoggerFactory.getLogger(LoginService.class);

	@Autowired
	private UserMapper userMapper;
	
	@Autowired
	private UserService userService;
	
	/**
	 * 用户账号
	 * @param userName 用户名
	 * @return
	 */
	public User userName(String userName) {
		
		// Before returning, a user whose last error is at least an hour old is unlocked, so
		// callers see the reset error count.
		User user = userMapper.selectByUserName(userName);
		
		if(user != null) {
			
			startUser(user);
		}
		
		return user;
	}
	
	/**
	 * 密码是否是初始化密码
	 * @param userName 用户名
	 * @return
	 */
	public boolean isInitPass(String userName) {
		
		// True when the stored hash matches the configured default password, that is, the user
		// still has the initial one.
		String defaultPassword = ToolSpring.getConfig("authority.defaultPassword");
		
		return userService.password(userName, defaultPassword);
	}
	
	/**
	 * 登录
	 * @param login 登录对象
	 * @param vCodeEncode 验证码
	 * @param ip 登录ip
	 * @param userAgent 登录终端信息
	 * @return
	 */
	public RetVal login(Login login, String vCodeEncode, String ip, String userAgent) {
		
		String username = login.getUserName();
		
		String defaultPassword = ToolSpring.getConfig("authority.defaultPassword");
		
		String password = login.getPassWord();
		
		// The password arrives RSA-encrypted from the client and is decrypted before any check.
		password = ToolRsaUtils.decrypt(password);
		
		User user = userMapper.selectByUserName(username);
		
		if(user == null) {
			
			log.warn("user does not exist, username = {}", username);
			
			return RetVal.create("status", "2");
		}
		
		String status = user.getStatus();
		
		// Stored status "0" (logged as discontinued) stops login before any unlock or password
		// check; status is assumed non-null.
		if(status.equals("0")) {
			
			log.warn("users are discontinued, username = {}", username);
			
			return RetVal.create("status", "3");
		}
		
		// Unlocking runs before errorCount is read, so a user locked over an hour ago starts again
		// at zero errors and skips the captcha.
		startUser(user);
		
		int errorCount = user.getErrorCount();
		
		// From the third recorded error on, a captcha is required; vCodeEncode decrypts to the
		// code, then ".#.", then its issue time in milliseconds.
		if(errorCount >= 3) {
			
			// 验证验证码
			if(StringUtils.isEmpty(login.getvCode())) {
				
				log.warn("verifying ciphertext is empty, username = {}, input verification code = {}", username, login.getvCode());
				
				return RetVal.create("status", "5");
			}
			
			String vCodeDecode = ToolSecurityIDEA.decrypt(vCodeEncode);
			
			if(StringUtils.isEmpty(vCodeDecode)) {
				
				return RetVal.create("status", "6");
			}
			
			String[] datas = vCodeDecode.split("\\.#\\.");
			
			String vCode = datas[0];

			long time = Long.parseLong(datas[1]);
			Date start = new Date();
			start.setTime(time);
			// A captcha older than 30 minutes is rejected; exactly 30 still passes because the
			// test is strictly greater.
			int minuteSpace = ToolDateTime.getDateMinuteSpace(start, new Date());
			
			if(minuteSpace > 30) {
				
				log.warn("Verification code timeout, username = {}, input verification code = {}", username, login.getvCode());
				
				return RetVal.create("status", "7");
			}
			
			// The comparison ignores case on both sides, so "AbC" matches "abc".
			vCode = vCode.toLowerCase();
			
			boolean vCodeBl = vCode.equals(login.getvCode().toLowerCase());
			
			if(!vCodeBl) {
				
				log.warn("Verification code verification failure, username = {}, input verification code = {}, Server-side authentication code = {}", username, login.getvCode(), vCode);
				
				return RetVal.create("status", "8").put("passErrorCount",  errorCount);
			}
		}
		
		// This is checked after the captcha, so at six or more errors even a correct captcha and
		// password are refused until startUser clears the count an hour after the last error.
		if(errorCount >= 6) {
			
			log.warn("overlimit of number of password errors, username = {}", username);
			
			return RetVal.create("status", "9");
		}
		
		// 验证密码
		String encryptedPassword = user.getPassword();
		String salt = user.getSalt();
		
		// The hash check uses the per-user salt stored with the hash.
		boolean result = ToolSecurityPbkdf2.authenticate(password, encryptedPassword, salt);
		
		if(!result) {
			
			log.warn("password verification failure, username = {}", username);
			
			// The count grows by one per wrong password; for example 2 becomes 3, which turns on
			// the captcha at the next attempt. The error time set here is what startUser measures
			// the hour from.
			int errorCountNew = errorCount + 1;
			
			User userUpdate = new User();
			userUpdate.setId(user.getId());
			userUpdate.setUpdateTime(ToolDateTime.getTimestamp());
			userUpdate.setErrorTime(ToolDateTime.getTimestamp());
			userUpdate.setErrorCount(errorCountNew);
			
			userMapper.errorCountAdd(userUpdate);
			
			return RetVal.create("status", "10").put("passErrorCount", errorCountNew);
			
		}else {
			
			// 如果使用的是初始化密码
			if(password.equals(defaultPassword)) {
				
				log.warn("uninitialized password, username = {}", username);
				
				return RetVal.create("status", "1");
			}
			
			log.warn("password verification success, username = {}", username);
			
			// Writes only when there were errors, resetting the count and error time and setting
			// status "1".
			if(errorCount != 0) {
				
				User userUpdate = new User();
				userUpdate.setId(user.getId());
				userUpdate.setUpdateTime(ToolDateTime.getTimestamp());
				userUpdate.setStatus("1");
				userUpdate.setErrorTime(null);
				userUpdate.setErrorCount(0);
				
				userMapper.startUser(userUpdate);
			}
			
			// The token binds this login to the request's IP and user agent.
			return RetVal.create("status", "0").put("token", getToken(ip, userAgent, user.getId())).put("skin", user.getStyleSkin());
		}
	}
	
	/**
	 * 启用用户
	 * @param user
	 */
	public void startUser(User user) {
		
		// 用户账号到期启用
		Timestamp lastErrorDate = user.getErrorTime();
		
		// A user with no error time is left unchanged.
		if(lastErrorDate != null) {
			
			int minuteSpace = ToolDateTime.getDateMinuteSpace(lastErrorDate, new Date());
			
			// Sixty or more minutes since the last wrong password clears the lock; an error at
			// 10:00 unlocks at 11:00.
			if(minuteSpace >= 60) {
				
				User userUpdate = new User();
				
				userUpdate.setId(user.getId());
				userUpdate.setUpdateTime(ToolDateTime.getTimestamp());
				userUpdate.setStatus("1");
				userUpdate.setErrorTime(null);
				userUpdate.setErrorCount(0);
				
				userMapper.startUser(userUpdate);
				
				// The in-memory object is updated too, so the caller's later checks see zero
				// errors without reloading.
				user.setErrorTime(null);
				user.setErrorCount(0);
				
				log.info("user account timeout unlock, username = {}", user.getUsername());
			}
		}
	}
	
	/**
	 * 外部接口用户登录
	 * @param api
	 * @return
	 */
	public RetVal api(Api api, String ip, String userAgent) {
		
		String ak = api.getAk();
		
		String token = api.getToken();
		
		// ak identifies the user; the token is ciphertext made with that user's secret key.
		User user = userMapper.selectByAk(ak);
		
		if(user == null) {
			
			log.warn("user does not exist, ak = {}", ak);
			
			return RetVal.create("status", "2");
		}
		
		String status = user.getStatus();
		
		if(status.equals("0")) {
			
			log.warn("user disuse, ak = {}", ak);
			
			return RetVal.create("status", "1");
		}
		
		String role = user.getRole();
		
		// Only users with role "interface" can log in this way; role is assumed non-null.
		if(!role.equals("interface")) {
			
			log.warn("non - external interface users are not allowed to log in, ak = {}", ak);
			
			return RetVal.create("status", "2");
		}
		
		// The stored sk is itself AES-encoded and must be decoded before it can decrypt the token.
		String secretKey = ToolSecurityAES.decode(user.getSk());
		
		// Spaces are turned back into '+', since a Base64 '+' sent in a query string can arrive as
		// a space.
		token = token.replaceAll(" ", "+");
		
		String content = ToolSecurityAES.decode(secretKey, token);
		
		// The decrypted content is expected as ip, userAgent and milliseconds, separated by ".#.".
		String[] dataArr = content.split("\\.#\\.");
		
		String ipToken = dataArr[0];
		
		String userAgentToken = dataArr[1];
		
		long datetime = Long.parseLong(dataArr[2]);
		
		// An IP mismatch is tolerated when the request comes from this server's own host IP.
		boolean ipValidate = ipToken.equals(ip);
		
		if(!ipValidate) {
			
			// 判断是不是服务器本机调用，如果是本机调用忽略登录ip
			if(!ip.equals(ToolOS.getOsLocalHostIp())) {
				
				log.warn("login failure, ip checkout failure, ak = {}, token ip = {}, request ip = {}", ak, ipToken, ip);
				
				return RetVal.create("status", "3");
			}
		}
		
		boolean userAgentValidate = userAgentToken.equals(userAgent);
		
		if(!userAgentValidate) {
			
			log.warn("login failure, userAgent checkout failure, ak = {}, token userAgent = {}, request userAgent = {}", ak, userAgentToken, userAgent);
			
			return RetVal.create("status", "4");
		}
		
		// 30分钟有效期
		Date start = new Date();
		start.setTime(datetime);
		int minuteSpace = ToolDateTime.getDateMinuteSpace(start, new Date());
		
		// A token older than 30 minutes is refused; its issue time is the one the client put in
		// the token.
		if(minuteSpace > 30) {
			
			log.warn("login failure, token overtime, ak = {}, token datetime = {}", ak, datetime);
			
			return RetVal.create("status", "5");
		}
		
		log.warn("login success, ak = {}", ak);
		
		// Issues the same kind of session token as form login.
		return RetVal.create("status", "0").put("token", getToken(ip, userAgent, user.getId()));
	}
	
	/**
	 * 生成token
	 * @param ip 登录ip
	 * @param userAgent 登录终端信息
	 * @return
	 */
	public static String getToken(String ip, String userAgent, String userId) {
		
		// Token layout before encryption is millis.#.userId.#.ip.#.userAgent, for example
		// "1000.#.u1.#.10.0.0.1.#.curl".
		long date = new Date().getTime();
		
		StringBuilder token = new StringBuilder();
		
		token.append(date).append(".#.").append(userId).append(".#.").append(ip).append(".#.").append(userAgent);
		
		return ToolSecurityIDEA.encrypt(token.toString());
	}
	
	/**
	 * 更新token有效期
	 * @param request
	 * @param response
	 */
	public void updateAndGetToken(HttpServletRequest request, HttpServletResponse response) {
		
		// The header takes precedence over the request parameter.
		String token = request.getHeader("token");
		if(StringUtils.isEmpty(token)){
			
			token = request.getParameter("token");
		}
		
		// The literal "undefined" is treated like no token.
		if(StringUtils.isEmpty(token) || "undefined".equals(token)) {
			
			return;
		}
		
		String tokenData = ToolSecurityIDEA.decrypt(token);
		
		if(StringUtils.isEmpty(tokenData)) {
			
			return;
		}
		
		long date = new Date().getTime();
		
		// Only the leading timestamp is replaced and everything from the first ".#." on is kept;
		// at time 5000, "1000.#.u1.#.ip.#.ua" becomes "5000.#.u1.#.ip.#.ua".
		String _token = String.valueOf(date) + tokenData.substring(tokenData.indexOf(".#."));
		_token = ToolSecurityIDEA.encrypt(_token);
		// The new token goes back in a response header; this method does not check the old token's
		// age or IP.
		response.setHeader("token", _token);
	}
	
	/**
	 * 根据token获取用户对象
	 * @param token
	 * @return
	 */
	public User getUser(String token, String ip, String userAgent, boolean userAgentVali) {
		
		if(StringUtils.isEmpty(token) || "undefined".equals(token)) {
			
			return null;
		}
		
		String data = ToolSecurityIDEA.decrypt(token);
		
		if(StringUtils.isEmpty(data)) {
			
			return null;
		}
		
		String[] datas = data.split("\\.#\\.");
		
		// The first field must be a non-negative integer, otherwise the token is rejected before
		// parsing.
		if(!ToolRegex.validateRegex("^[0-9]\\d*$", datas[0])){
			
			return null;
		}
		
		long _loginTime = Long.parseLong(datas[0]);
		String _userId = datas[1];
		String _ip = datas[2];
		String _userAgent = datas[3];
		
		Date start = new Date();
		start.setTime(_loginTime);
		int minuteSpace = ToolDateTime.getDateMinuteSpace(start, new Date());
		
		User user = null;
		
		int tokenMaxTime = ToolSpring.getConfigInt("run.tokenMaxTime");
		
		// Requires a matching IP, a matching user agent only when userAgentVali is true, and an
		// age within run.tokenMaxTime minutes; if any check fails, null is returned without a
		// database read.
		if(ip.equals(_ip) && (!userAgentVali || userAgent.equals(_userAgent)) && minuteSpace <= tokenMaxTime) {
			
			user = userMapper.getById(_userId);
		}
		
		return user;
	}
}
