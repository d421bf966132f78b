package com.co.fennetia.fragment;

/**
 * The dealer's money-transfer report. ImpsHistory already loads the transfers of the signed-in
 * user by role (NewImpsHistoryTask sends role and id), so this is that screen for the dealer.
 */
public class DealerMoneyTransferReport extends ImpsHistory {
}
