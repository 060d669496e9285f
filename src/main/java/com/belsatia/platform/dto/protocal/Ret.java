package com.belsatia.platform.dto.protocal;

/**
 * 协议返回对象基类
 */
public class Ret {
}
