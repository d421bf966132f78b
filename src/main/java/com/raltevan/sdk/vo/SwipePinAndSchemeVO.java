package com.raltevan.sdk.vo;

/**
 * Request for the PIN option and card scheme of a swiped card. It carries the common request fields of BaseVO.
 */
public class SwipePinAndSchemeVO extends BaseVO {
}
