package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * One record of a transaction-status lookup: the transaction and the host's answer to it.
 */
public class PaymentDetailsVO implements Serializable {

    /**
     * A part missing from the reply stays null, so check both before use.
     */
    private TransactionVO transactionVO;
    private HostResponse hostResponse;

    public TransactionVO getTransactionVO() {
        return transactionVO;
    }

    public void setTransactionVO(TransactionVO transactionVO) {
        this.transactionVO = transactionVO;
    }

    public HostResponse getHostResponse() {
        return hostResponse;
    }

    public void setHostResponse(HostResponse hostResponse) {
        this.hostResponse = hostResponse;
    }
}
