/*
 * Serializable link from one product to a related one. goods_id and relation_id are kept as
 * Strings, and goods holds the related product's nested data. That nested class must itself be
 * Serializable for serialization to succeed when goods is non-null.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class GoodsDetailGoodsRelationData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String goods_id;
    private String relation_id;
    private GoodsDetailGoodsRelationGoodsData goods;
    public String getGoods_id() {
        return goods_id;
    }
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
    public String getRelation_id() {
        return relation_id;
    }
    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }
    public GoodsDetailGoodsRelationGoodsData getGoods() {
        return goods;
    }
    public void setGoods(GoodsDetailGoodsRelationGoodsData goods) {
        this.goods = goods;
    }

}
