package com.raltevan.sdk.vo;

/**
 * Request for the SMS and e-mail status of a transaction. It carries the common request fields of BaseVO.
 */
public class NotificationVO extends BaseVO {
}
