package com.raltevan.sdk.vo;

/**
 * Request asking whether remote key injection is due for the reader. It carries the common request fields of BaseVO.
 */
public class RKI_Checkvo extends BaseVO {
}
