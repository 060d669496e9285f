package com.belsatia.common.constant;

/**
 * 常用正则，启动时由RegExpConfig按字段名和正则本身注册
 */
public class RegularExpression {

    /**
     * 非负整数
     */
    public static final String number = "^[0-9]\\d*$";

    /**
     * 邮箱
     */
    public static final String email = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    /**
     * IPv4地址
     */
    public static final String ip = "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$";

}
