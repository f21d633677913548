/*
 * Serializable name/value pair for one promotion, the element type of the transaction detail's
 * promotions list. Both parts are Strings kept as given, so a numeric value needs parsing by the
 * caller.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class HiPayCostRecordDetailPromotionsData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String promotionItem;
    private String promotionValue;
    public String getPromotionItem() {
        return promotionItem;
    }
    public void setPromotionItem(String promotionItem) {
        this.promotionItem = promotionItem;
    }
    public String getPromotionValue() {
        return promotionValue;
    }
    public void setPromotionValue(String promotionValue) {
        this.promotionValue = promotionValue;
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
