/*
 * Shared web strings for the SSO session attribute, UTF-8, boolean text and language cookies, plus
 * nested delete-flag values.
 */
package com.belsatia.common.constant;

public class GlobalConstant {

	/* ************************************** web ************************************************ */
	// SSO登录session属性名
	public static final String SSO_SESSION_CONST = "_const_cas_assertion_";
	// 编码格式
	public static final String DEFAULT_CODEING_UTF_8 = "UTF-8";
	// true
	public static final String TRUE = "true";
	// false
	public static final String FALSE = "false";


	// 语言cookie键名称
	public static final String STAND_LANG_IN_COOKIE = "_languageType";

	// 获得用户当前使用的语言种类。
	public static final String LANG_IN_COOKIE = "portal.locale";
	
	
	/**
	 * 删除标志
	 */
	public interface DelFlg {
		/**
		 * Interface fields are implicitly static final; 0 and 1 are boxed to Short, so compare
		 * them with equals.
		 */
		Short ENABLE = 0;
		Short DISABLE = 1;
	}

	
}
