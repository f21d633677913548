/*
 * Holds a list of ShoppingCartGoodsRelationData under goodsRelation rather than under the data
 * name most sibling responses use, so readers must call getGoodsRelation. The list is null until
 * set.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.ShoppingCartGoodsRelationData;

import java.util.List;

public class ShoppingCartResponse extends HttpApiResponse {


    private static final long serialVersionUID = 1L;

    private List<ShoppingCartGoodsRelationData> goodsRelation;

    public List<ShoppingCartGoodsRelationData> getGoodsRelation() {
        return goodsRelation;
    }

    public void setGoodsRelation(List<ShoppingCartGoodsRelationData> goodsRelation) {
        this.goodsRelation = goodsRelation;
    }

}
