/*
 * Stand-in for com.newland.mtype.module.common.pin.PinManageType of the Newland card-reader SDK
 * (a vendor jar that can't be had): only the constant NewlandPaymentConst uses.
 */
package com.newland.mtype.module.common.pin;

/** How the reader manages PIN keys. */
public enum PinManageType {
    DUKPT
}
