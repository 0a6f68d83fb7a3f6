/*
 * Result of a bill-on-demand call. It adds an external transaction id and receipt data, both plain
 * strings, to the shared response base, whose type parameter is this class itself.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import java.io.Serializable;

/**
 * BillOnDemand response
 */
public class BillOnDemandResponse extends BaseSbsResponse<BillOnDemandResponse> implements Serializable {

    private String externalTransactionId;
    private String receiptData;

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }
}
