/*
 * Holds one item within an OrderGoodsData group: eight String fields and two lists, CommonData in
 * CkeckedAttributeList and GoodsDetailAlloutletData in alloutletList. Values pass through plain
 * getters and setters with no parsing, so fields such as point_price and do_AttributePrice stay as
 * text and flags such as is_point stay Strings rather than booleans.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsGoodData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String is_point;
    private String point_price;
    private String is_preferential;
    private String thumb;
    private String do_title;
    private String do_AttributePrice;
    /**
     * CartNumber, CartId and CkeckedAttributeList start with a capital letter, so their bean
     * properties from the getters are cartNumber, cartId and ckeckedAttributeList while Java
     * serialization records the capitalised field names.
     */
    private String CartNumber;
    private String CartId;
    private List<CommonData> CkeckedAttributeList;
    private List<GoodsDetailAlloutletData> alloutletList;

    public String getIs_point() {
        return is_point;
    }

    public void setIs_point(String is_point) {
        this.is_point = is_point;
    }

    public String getPoint_price() {
        return point_price;
    }

    public void setPoint_price(String point_price) {
        this.point_price = point_price;
    }

    public String getIs_preferential() {
        return is_preferential;
    }

    public void setIs_preferential(String is_preferential) {
        this.is_preferential = is_preferential;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDo_title() {
        return do_title;
    }

    public void setDo_title(String do_title) {
        this.do_title = do_title;
    }

    public String getDo_AttributePrice() {
        return do_AttributePrice;
    }

    public void setDo_AttributePrice(String do_AttributePrice) {
        this.do_AttributePrice = do_AttributePrice;
    }

    public String getCartNumber() {
        return CartNumber;
    }

    /**
     * The parameter differs from the field only in case, so the assignment needs no this
     * qualifier; renaming the parameter to match the field exactly would make this a
     * self-assignment that leaves the field unchanged.
     */
    public void setCartNumber(String cartNumber) {
        CartNumber = cartNumber;
    }

    public String getCartId() {
        return CartId;
    }

    public void setCartId(String cartId) {
        CartId = cartId;
    }

    public List<CommonData> getCkeckedAttributeList() {
        return CkeckedAttributeList;
    }

    public void setCkeckedAttributeList(List<CommonData> ckeckedAttributeList) {
        CkeckedAttributeList = ckeckedAttributeList;
    }

    public List<GoodsDetailAlloutletData> getAlloutletList() {
        return alloutletList;
    }

    public void setAlloutletList(List<GoodsDetailAlloutletData> alloutletList) {
        this.alloutletList = alloutletList;
    }
}
