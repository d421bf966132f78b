/*
 * Declares an empty class in the adapter package with no fields or methods.
 */
package com.co.fennetia.adapter;

public class RechargeLastFiveTransactionAdapter {}
