/*
 * Manages user accounts: creation, update, deletion, password checks and changes, skins and
 * session tokens. Passwords are stored as salted PBKDF2 hashes. encode keeps a reversible AES copy
 * only for SacHttpClient.DEFUALT_USER, and every user gets an AK and an AES-encoded SK at
 * creation. A password change is first accepted by the remote service behind SacHttpClient; only
 * then is the new hash written locally and the client's AK/SK refreshed. The account named admin
 * can be neither disabled nor deleted.
 */
package com.belsatia.platform.service;

import com.belsatia.common.tool.ToolDateTime;
import com.belsatia.common.tool.ToolRandoms;
import com.belsatia.common.tool.ToolRsaUtils;
import com.belsatia.common.tool.ToolSecurityAES;
import com.belsatia.common.tool.ToolSecurityIDEA;
import com.belsatia.common.tool.ToolSecurityPbkdf2;
import com.belsatia.common.tool.ToolSpring;
import com.belsatia.platform.api.AESSO;
import com.belsatia.platform.api.API;
import com.belsatia.platform.api.RetBean;
import com.belsatia.platform.api.SacHttpClient;
import com.belsatia.platform.dao.UserMapper;
import com.belsatia.platform.dto.RetVal;
import com.belsatia.platform.model.User;
import com.belsatia.platform.pStor.AKSK;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class UserService extends BaseService {

	private static final Logger log = LoggerFactory.getLogger(UserService.class);
	
	@Autowired
	private UserMapper userMapper;

	@Autowired
	private SacHttpClient sacHttpClient;

	public UserMapper getUserMapper() {
		return userMapper;
	}
	
	/**
	 * 根据邮箱查询用户对象
	 * @param email
	 * @return
	 */
	public User email(String email) {
		
		return userMapper.selectByEmail(email);
	}
	
	/**
	 * 根据用户名查询用户对象
	 * @param userName 用户名
	 * @return
	 */
	public User userName(String userName) {
		
		return userMapper.selectByUserName(userName);
	}
	
	/**
	 * 保存用户
	 * @param user 用户对象
	 * @return
	 */
	public String save(User user) {
		
		// The incoming password is plain text; it is replaced by its hash in the same object
		// before insert.
		String passWord = user.getPassword();
		
		String salt = ToolSecurityPbkdf2.getSalt();
		
		String encryptedPassword = ToolSecurityPbkdf2.encrypted(passWord, salt);
		
		user.setSalt(salt);
		user.setPassword(encryptedPassword);
		// encode needs the plain password, so it uses passWord, captured before the hash overwrote
		// the field.
		user.setEncode(encode(user.getUsername(), passWord));
		
		user.setAk(ToolRandoms.getUUID());
		// The SK is a random 16-character code stored AES-encoded; LoginService decodes it to
		// check API tokens.
		user.setSk(ToolSecurityAES.encode(ToolRandoms.getAuthCode(16)));
		// New users start enabled, not hidden and with no recorded errors.
		user.setErrorCount(0);
		user.setStatus("1");
		user.setHidden("0");
		user.setCreateTime(ToolDateTime.getTimestamp());
		
		String id = ToolRandoms.getUUID();
		
		user.setId(id);
		
		userMapper.insert(user);
		
		return id;
	}
	
	/**
	 * 更新用户对象
	 * @param user 用户对象
	 */
	public void update(User user) {
		
		String password = user.getPassword();
		
		// An empty password leaves the salt, password and encode fields as the caller supplied
		// them.
		if(!StringUtils.isEmpty(password)) {
			
			String salt = ToolSecurityPbkdf2.getSalt();
			
			String encryptedPassword = ToolSecurityPbkdf2.encrypted(password, salt);
			
			user.setSalt(salt);
			user.setPassword(encryptedPassword);
			user.setEncode(encode(user.getUsername(), password));
		}
		
		String username = user.getUsername();
		
		String status = user.getStatus();
		
		// 不允许禁用admin账号
		if(username.equals("admin") && status != null && status.equals("0")) {
		    
		    // Disabling admin does nothing: no error is raised and nothing is written, not even
		    // the other fields; username must be non-null.
		    return;
		}
		
		user.setUpdateTime(ToolDateTime.getTimestamp());
		
		userMapper.update(user);
	}
	
	/**
	 * 删除用户对象
	 * @param userId 用户对象id
	 * @return
	 */
	public RetVal delete(String userId) {
		
		User user = userMapper.getById(userId);
		
		if(user == null) {
			
			log.error("user does not exist, id = {}", userId);
			
			// Failure messages are localized through i18n in the current request's language.
			return RetVal.create("status", false).put("describe", i18n("platform.log.user.not.exist"));
		}
		
		if(user.getUsername().equals("admin")) {
			
			log.error("delete user, id = {}, username = {}", userId, user.getUsername());
			
			return RetVal.create("status", false).put("describe", i18n("platform.log.user.del_error"));
		}
		
		userMapper.deleteById(userId);
		
		log.info("delete user, id = {}, username = {}", userId, user.getUsername());
		
		return RetVal.create("status", true);
	}
	
	/**
	 * 验证密码
	 * @param username 用户名
	 * @param password 密码
	 * @return
	 */
	public boolean password(String username, String password) {
		
		// Precondition: the username must exist, since the user's salt is read without a null
		// check.
		User user = userMapper.selectByUserName(username);
		
		String salt = user.getSalt();
		
		String encryptedPassword = user.getPassword();
		
		return ToolSecurityPbkdf2.authenticate(password, encryptedPassword, salt);
	}
	
	/**
	 * 更新密码
	 * @param username 用户名
	 * @param passOld 旧密码
	 * @param passNew 新密码
	 * @return
	 */
	public RetVal updatePassword(String username, String passOld, String passNew) {

		// Empty ip and userAgent are written into any token this returns.
		return updatePassword(username, passOld, passNew, "", "");
	}
	
	/**
	 * 更新密码
	 * @param username 用户名
	 * @param passOld 旧密码
	 * @param passNew 新密码
	 * @param ip 登录ip
	 * @param userAgent 登录终端信息
	 * @return
	 */
	public RetVal updatePassword(String username, String passOld, String passNew, String ip, String userAgent) {
		
		String defaultPassword = ToolSpring.getConfig("authority.defaultPassword");
		
		User user = userMapper.selectByUserName(username);
		
		passOld = ToolRsaUtils.decrypt(passOld);
		
		passNew = ToolRsaUtils.decrypt(passNew);
		
		// Choosing the default password as the new one is refused with status "1" before the old
		// password is checked.
		if(defaultPassword.equals(passNew)) {
			
			log.warn("uninitialized password, username = {}", username);
			
			return RetVal.create("status", "1");
		}
		
		// The old password must verify and the new one must be non-empty; otherwise the result is
		// status "2".
		if(password(username, passOld) && !StringUtils.isEmpty(passNew)) {
			
			String salt = ToolSecurityPbkdf2.getSalt();
			
			String encryptedPassword = ToolSecurityPbkdf2.encrypted(passNew, salt);

			// 修改密码外部接口
			Map<String, Object> param = new HashMap<String, Object>();
			
			param.put("userName", username);
			
			// Without AK/SK nothing is changed, and status "11" is returned below.
			AKSK aksk = sacHttpClient.getAKSKOrNull();
			if(aksk != null){
				
				// Both passwords are sent AES-encrypted with the SK, in Base64.
				param.put("oldPassword", AESSO.encryptBase64(passOld, aksk.getSK()));
				
				param.put("newPassword", AESSO.encryptBase64(passNew, aksk.getSK()));
				
				RetBean rb = sacHttpClient.exeForBean(API.USER_UPDATE_PWD, param);
				
				// The local hash is written only after the remote call reports success, so a
				// remote failure leaves the old password in force.
				if(rb != null && rb.isOK()){

					User userNew = new User();
					userNew.setId(user.getId());
					userNew.setSalt(salt);
					userNew.setPassword(encryptedPassword);
					userNew.setEncode(encode(username, passNew));
					
					// Writes only id, salt, hash and encode; the other fields of userNew stay
					// unset.
					userMapper.update(userNew);
					
	                // 初始化外部接口AKSK
					sacHttpClient.initAKSK(user.getUsername(), passNew);
					
					return RetVal.create("status", "0").put("token", getToken(ip, userAgent, user.getId()));
				}else{

					return RetVal.create("status", "11");
				}
					
			}
			
			// 没有取到外部接口AKSK，密码未修改
			return RetVal.create("status", "11");
		}
		
		return RetVal.create("status", "2");
	}
	
	/**
	 * 可逆加密的密码：只保存admin的（SacHttpClient启动时用它获取AK/SK），其他用户置空
	 * @param username 用户名
	 * @param password 密码
	 * @return
	 */
	private static String encode(String username, String password) {
		
		// For DEFUALT_USER the plain password is AES-encoded; every other user gets an empty
		// string, which clears any stored copy.
		return SacHttpClient.DEFUALT_USER.equals(username) ? ToolSecurityAES.encode(password) : "";
	}
	
	/**
	 * 生成token
	 * @param ip 登录ip
	 * @param userAgent 登录终端信息
	 * @return
	 */
	public String getToken(String ip, String userAgent, String userId) {
		
		// Builds the same millis.#.userId.#.ip.#.userAgent layout as LoginService.getToken, so
		// LoginService.getUser can read these tokens.
		long date = new Date().getTime();
		
		StringBuilder token = new StringBuilder();
		
		token.append(date).append(".#.").append(userId).append(".#.").append(ip).append(".#.").append(userAgent);
		
		return ToolSecurityIDEA.encrypt(token.toString());
	}
	
	/**
	 * 更新皮肤
	 * @param userId 用户id
	 * @param styleSkin 皮肤名称
	 */
	public void changeSkin(String userId, String styleSkin) {
		
		userMapper.updateUserSkin(userId, styleSkin);
	}
	
}
