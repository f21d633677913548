/*
 * Describes one cart line: the item's identity, image, quantity and stock, its attribute lists,
 * and UI state such as selection, position and the group it is shown under. Each instance carries
 * its own copy of the group title, key and group flags. Nothing here keeps items of one group in
 * step, so code that toggles a group must update every item with the same parentKey. All fields
 * are reached through getters and setters that store values unchanged.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartGoodData implements Serializable {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	// 物品ID
	private String id;
	// 物品标题
	private String title;
	// 物品图片
	private String thumb;
	// 物品数量
	private String CartNumber;
	// 物品属性列表2(Item)
	private List<GoodsAttributeData> goods_attributeList;

	// 物品属性列表1(Item)
	private List<SetAttributeData> set_attributeList;
	// 购物车ID
	private String CartId;
	// 物品属性列表（用于网络请求）
	private List<CommonData> CkeckedAttributeList;
	// 是否选中
	private boolean choiceFlag = false;
	// 父组名
	private String parentTitle;
	// 父组ID
	private String parentKey;
	// 父组是否选中
	private boolean parentChoiceFlag = false;
	// 父组是否处于编辑状态
	private boolean parentEditFlag = false;
	// 父组是否全选
	private boolean parentEditAll = false;
	// 位置
	private int index;
	// 物品状态
	private String display;
	// 物品状态
	private String status;
	// 物品库存
	private int inventory;
	// 商品销售价是否包含属性价格
	private String do_AttributePrice;
	// 限购
	private String limit_buy;

	/**
	 * Kept as a String rather than a boolean, so callers decide which values mean the attribute
	 * price is included.
	 */
	public String getDo_AttributePrice() {
		return do_AttributePrice;
	}

	public void setDo_AttributePrice(String do_AttributePrice) {
		this.do_AttributePrice = do_AttributePrice;
	}

	public String getLimit_buy() {
		return limit_buy;
	}

	public void setLimit_buy(String limit_buy) {
		this.limit_buy = limit_buy;
	}

	/**
	 * Stock is an int that defaults to 0, while the cart quantity from getCartNumber is a String,
	 * so comparing the two needs parsing first.
	 */
	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<SetAttributeData> getSet_attributeList() {
		return set_attributeList;
	}

	public void setSet_attributeList(List<SetAttributeData> set_attributeList) {
		this.set_attributeList = set_attributeList;
	}

	public List<GoodsAttributeData> getGoods_attributeList() {
		return goods_attributeList;
	}

	public void setGoods_attributeList(
			List<GoodsAttributeData> goods_attributeList) {
		this.goods_attributeList = goods_attributeList;
	}

	/**
	 * Returns the stored list itself; the setter keeps the caller's reference, so edits to that
	 * list after setting are visible here.
	 */
	public List<CommonData> getCkeckedAttributeList() {
		return CkeckedAttributeList;
	}

	public void setCkeckedAttributeList(List<CommonData> ckeckedAttributeList) {
		CkeckedAttributeList = ckeckedAttributeList;
	}

	public String getCartId() {
		return CartId;
	}

	public void setCartId(String cartId) {
		CartId = cartId;
	}

	public boolean isParentEditAll() {
		return parentEditAll;
	}

	public void setParentEditAll(boolean parentEditAll) {
		this.parentEditAll = parentEditAll;
	}

	public boolean isParentEditFlag() {
		return parentEditFlag;
	}

	public void setParentEditFlag(boolean parentEditFlag) {
		this.parentEditFlag = parentEditFlag;
	}

	public boolean isParentChoiceFlag() {
		return parentChoiceFlag;
	}

	public void setParentChoiceFlag(boolean parentChoiceFlag) {
		this.parentChoiceFlag = parentChoiceFlag;
	}

	/**
	 * Index is an int that reads 0 until set, so an item that was never positioned looks the same
	 * as the first one.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public String getParentTitle() {
		return parentTitle;
	}

	public void setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
	}

	/**
	 * Starts false, so a newly built item counts as not selected until setChoiceFlag(true) is
	 * called.
	 */
	public boolean isChoiceFlag() {
		return choiceFlag;
	}

	public void setChoiceFlag(boolean choiceFlag) {
		this.choiceFlag = choiceFlag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCartNumber() {
		return CartNumber;
	}

	public void setCartNumber(String cartNumber) {
		CartNumber = cartNumber;
	}

}
