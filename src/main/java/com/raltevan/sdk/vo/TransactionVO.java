/*
 * The same object serves as the request and as the record of its outcome. The class only stores
 * values and keeps no link between them.
 */
package com.raltevan.sdk.vo;

import com.raltevan.sdk.miura.request.HostRequest;

/**
 * One card transaction: what was asked (payment type, customer, reader data, merchant reference)
 * and, once the host answered, its status and HostResponse.
 */
public class TransactionVO extends BaseVO {

    private String paymentType;
    private CustomerDetailsVO customerDetails;
    /**
     * The reader-side request, kept whole in the transaction.
     */
    private HostRequest hostRequest;
    /**
     * A string reference, separate from the numeric transactionId.
     */
    private String merchantRefInvoiceNo;
    /**
     * It is a primitive, so it reads 0 until set.
     */
    private long transactionId;
    /**
     * status, approved and hostResponse are each set on their own. Nothing here keeps approved,
     * which is false until set, in step with status or with hostResponse's own status.
     */
    private String status;
    private boolean approved;
    private HostResponse hostResponse;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public CustomerDetailsVO getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(CustomerDetailsVO customerDetails) {
        this.customerDetails = customerDetails;
    }

    public HostRequest getHostRequest() {
        return hostRequest;
    }

    public void setHostRequest(HostRequest hostRequest) {
        this.hostRequest = hostRequest;
    }

    public String getMerchantRefInvoiceNo() {
        return merchantRefInvoiceNo;
    }

    public void setMerchantRefInvoiceNo(String merchantRefInvoiceNo) {
        this.merchantRefInvoiceNo = merchantRefInvoiceNo;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public HostResponse getHostResponse() {
        return hostResponse;
    }

    public void setHostResponse(HostResponse hostResponse) {
        this.hostResponse = hostResponse;
    }
}
