/*
 * Wraps one list of MyCostDetailSaleData; setSale stores the given reference uncopied and getSale
 * returns null until it is set.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class MyCostDetailData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<MyCostDetailSaleData> sale;

    public List<MyCostDetailSaleData> getSale() {
        return sale;
    }

    public void setSale(List<MyCostDetailSaleData> sale) {
        this.sale = sale;
    }
}
