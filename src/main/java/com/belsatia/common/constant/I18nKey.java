/*
 * Lists message keys for localised text, each a dotted string grouped by a leading segment such as
 * platform.log or smartops. There are only static final String fields, with no state and no
 * methods. Since they are compile-time constants, their text is inlined into the classes that read
 * them.
 */
package com.belsatia.common.constant;

public class I18nKey {
	

	/**
	 * The key is analysis.log.xxx as written; collection_log_xxx below follows the same shape
	 * under another prefix.
	 */
	public static final String analysis_log_xxx = "analysis.log.xxx";
	
	public static final String cluster_createCluster_success = "cluster.createCluster.success";

	public static final String collection_log_xxx = "collection.log.xxx";
	
	/**
	 * http_400, http_500 and the smartops_ keys hold the same strings as the same-named fields in
	 * ErrorCode, so equals between them is true.
	 */
	public static final String http_400 = "http.400";

	public static final String http_500 = "http.500";

	public static final String platform_error = "platform.error";

	public static final String platform_error_unknown = "platform.error.unknown";

	public static final String platform_log_base_error = "platform.log.base.error";

	/**
	 * The value keeps an underscore in login_ok, and login_fail does the same, so keys cannot be
	 * rebuilt from field names by turning every underscore into a dot.
	 */
	public static final String platform_log_login_ok = "platform.log.login_ok";

	public static final String platform_log_login_fail = "platform.log.login_fail";

	public static final String platform_log_login_api = "platform.log.login.api";

	public static final String platform_log_planWait_delete = "platform.log.planWait.delete";

	public static final String platform_log_protocol_empty = "platform.log.protocol.empty";

	public static final String platform_log_protocol_error = "platform.log.protocol.error";

	public static final String platform_log_protocol_ip = "platform.log.protocol.ip";

	public static final String platform_log_protocol_render = "platform.log.protocol.render";

	public static final String platform_log_upload = "platform.log.upload";

	public static final String platform_log_user_delete = "platform.log.user.delete";

	public static final String platform_log_user_save = "platform.log.user.save";

	public static final String platform_log_user_update = "platform.log.user.update";

	public static final String platform_log_user_updatePassword = "platform.log.user.updatePassword";

	/**
	 * The three symbol keys give comma, semicolon and stop entries under platform.symbol.
	 */
	public static final String platform_symbol_comma = "platform.symbol.comma";

	public static final String platform_symbol_semicolon = "platform.symbol.semicolon";

	public static final String platform_symbol_stop = "platform.symbol.stop";
	
	/**
	 * 系统图标管理
	 */
	public static final String smartops_100001 = "smartops.100001";
	
	/**
	 * 支持格式
	 */
	public static final String smartops_100002 = "smartops.100002";
	
	/**
	 * 文件名
	 */
	public static final String smartops_100003 = "smartops.100003";
	
	/**
	 * 系统标识
	 */
	public static final String smartops_100004 = "smartops.100004";
	
	
	/**
	 * 支持格式是gif、jpg、jpeg、png格式
	 */
	public static final String smartops_100005 = "smartops.100005";
	
	
	/**
	 * 当前选择的系统标识已存在
	 */
	public static final String smartops_100006 = "smartops.100006";
}
