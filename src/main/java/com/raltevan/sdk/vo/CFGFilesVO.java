package com.raltevan.sdk.vo;

/**
 * Request for the card reader's configuration files. It carries the common request fields of BaseVO.
 */
public class CFGFilesVO extends BaseVO {
}
