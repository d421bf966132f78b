package com.raltevan.sdk.vo;

/**
 * Request for a file kept on the payment host. It carries the common request fields of BaseVO.
 */
public class FileRequestVO extends BaseVO {
}
