package com.raltevan.sdk.vo;

/**
 * Sign-in request of the SDK user. It carries the common request fields of BaseVO.
 */
public class LoginRequestVO extends BaseVO {
}
