/*
 * Serializable aggregate for one product's detail view: flags, prices, stock, images, attribute
 * lists, outlets, discounts, shipping fees, related goods, store and comment summary. Nested lists
 * and objects use other model classes from this package, so each of them must be Serializable for
 * Java serialization of this object to succeed when they are non-null. Flags and prices are
 * Strings holding codes or amounts as given; only inventory is numeric. Each accessor stores or
 * returns the reference directly, so a list returned by a getter is the same list held here, and
 * editing it changes this object.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The code is kept as a String, so a test must compare text such as "1" rather than a number,
     * and a null value matches neither code.
     */
    private String is_point;//是否允许积分抵现。1：允许 0：不允许
    private String point_price;//积分抵现金额
    private String is_preferential;//是否在优惠时段内1:是,0:否
    private String share_url;//分享地址
    /**
     * outlet and alloutlet share the element type GoodsDetailAlloutletData but are separate lists;
     * setting one leaves the other untouched.
     */
    private List<GoodsDetailAlloutletData> outlet;//门店列表
    private List<GoodsDetailAlloutletData> alloutlet;//店铺列表
    private String is_since;//商品是否支持到店自提
    /**
     * The purchase limit is held as text, so converting it needs a guard for null or non-numeric
     * input.
     */
    private String limit_buy;//购买限制数
    private String thumb;//缩略图
    /**
     * The two attribute lists use different element types: SetAttributeData for selectable
     * specifications and GoodsAttributeData for fixed descriptive attributes.
     */
    private List<SetAttributeData> set_attributeList;//包含了商品的所有属性（一般选择规格）
    private List<GoodsAttributeData> goods_attributeList;//包含了商品的普通属性（一般为品牌、型号等）
    private String display;//商品显示1:显示0:隐藏
    /**
     * Per its comment the codes here are 1 and 2, unlike the 1/0 codes of the neighbouring flags,
     * so a test written for "0" would not catch the negative case.
     */
    private String jinlipeisong;//是否支持金利配送 1支持，2不支持
    private String status;
    /**
     * As a primitive int this reads 0 rather than null when never set, so an unset value cannot be
     * told apart from an empty stock.
     */
    private int inventory;//该商品该规格的库存，如果无规格，及该商品的总库存
    private List<GoodsDetailFullcutData> fullcut;//优惠信息，包括满减和优惠卷
    private String is_shipping;//是否包邮，1：是，0：否
    private List<GoodsDetailGoodsAlbumData> goods_album;//轮播图图片列表
    private String volume_show;
    private String title;//标题或名称
    /**
     * Prices are text, so arithmetic needs parsing first. Comparing them as Strings orders by
     * characters, so "9.00" sorts after "10.00".
     */
    private String do_eshop_price;//现价
    private String do_market_price;//市场价
    private String do_group_price;//拼团价
    private List<GoodsDetailCouponArrData> couponArr;
    
    /**
     * Each entry carries an id with base_fee and do_base_fee amounts, all as Strings.
     */
    private List<GoodsDetailShippingDataData> shippingData;
    private String is_distribution;
    private String send_outlet_id;
    /**
     * A single object rather than a list, unlike most nested fields here; it is null until
     * setComment runs.
     */
    private GoodsDetailCommentData comment;
    private String content;
    private String parameter;
    private List<GoodsDetailGoodsRelationData> goods_relation;
    private String store_id;
    /**
     * store holds the nested store object while store_id keeps an id as a separate String; the
     * setters do not keep the two in step.
     */
    private GoodsDetailStoreData store;
    private String is_dm;
    private String collection;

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
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public List<GoodsDetailAlloutletData> getOutlet() {
		return outlet;
	}
	public void setOutlet(List<GoodsDetailAlloutletData> outlet) {
		this.outlet = outlet;
	}
	public List<GoodsDetailAlloutletData> getAlloutlet() {
		return alloutlet;
	}
	public void setAlloutlet(List<GoodsDetailAlloutletData> alloutlet) {
		this.alloutlet = alloutlet;
	}
	public String getIs_since() {
		return is_since;
	}
	public void setIs_since(String is_since) {
		this.is_since = is_since;
	}
	public String getLimit_buy() {
		return limit_buy;
	}
	public void setLimit_buy(String limit_buy) {
		this.limit_buy = limit_buy;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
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
	public void setGoods_attributeList(List<GoodsAttributeData> goods_attributeList) {
		this.goods_attributeList = goods_attributeList;
	}
	public String getDisplay() {
		return display;
	}
	public void setDisplay(String display) {
		this.display = display;
	}
	public String getJinlipeisong() {
		return jinlipeisong;
	}
	public void setJinlipeisong(String jinlipeisong) {
		this.jinlipeisong = jinlipeisong;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getInventory() {
		return inventory;
	}
	public void setInventory(int inventory) {
		this.inventory = inventory;
	}
	public List<GoodsDetailFullcutData> getFullcut() {
		return fullcut;
	}
	public void setFullcut(List<GoodsDetailFullcutData> fullcut) {
		this.fullcut = fullcut;
	}
	public String getIs_shipping() {
		return is_shipping;
	}
	public void setIs_shipping(String is_shipping) {
		this.is_shipping = is_shipping;
	}
	public List<GoodsDetailGoodsAlbumData> getGoods_album() {
		return goods_album;
	}
	public void setGoods_album(List<GoodsDetailGoodsAlbumData> goods_album) {
		this.goods_album = goods_album;
	}
	public String getVolume_show() {
		return volume_show;
	}
	public void setVolume_show(String volume_show) {
		this.volume_show = volume_show;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDo_eshop_price() {
		return do_eshop_price;
	}
	public void setDo_eshop_price(String do_eshop_price) {
		this.do_eshop_price = do_eshop_price;
	}
	public String getDo_market_price() {
		return do_market_price;
	}
	public void setDo_market_price(String do_market_price) {
		this.do_market_price = do_market_price;
	}
	public String getDo_group_price() {
		return do_group_price;
	}
	public void setDo_group_price(String do_group_price) {
		this.do_group_price = do_group_price;
	}
	public List<GoodsDetailCouponArrData> getCouponArr() {
		return couponArr;
	}
	public void setCouponArr(List<GoodsDetailCouponArrData> couponArr) {
		this.couponArr = couponArr;
	}
	public List<GoodsDetailShippingDataData> getShippingData() {
		return shippingData;
	}
	public void setShippingData(List<GoodsDetailShippingDataData> shippingData) {
		this.shippingData = shippingData;
	}
	public String getIs_distribution() {
		return is_distribution;
	}
	public void setIs_distribution(String is_distribution) {
		this.is_distribution = is_distribution;
	}
	public String getSend_outlet_id() {
		return send_outlet_id;
	}
	public void setSend_outlet_id(String send_outlet_id) {
		this.send_outlet_id = send_outlet_id;
	}
	public GoodsDetailCommentData getComment() {
		return comment;
	}
	public void setComment(GoodsDetailCommentData comment) {
		this.comment = comment;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getParameter() {
		return parameter;
	}
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
	public List<GoodsDetailGoodsRelationData> getGoods_relation() {
		return goods_relation;
	}
	public void setGoods_relation(List<GoodsDetailGoodsRelationData> goods_relation) {
		this.goods_relation = goods_relation;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public GoodsDetailStoreData getStore() {
		return store;
	}
	public void setStore(GoodsDetailStoreData store) {
		this.store = store;
	}
	public String getIs_dm() {
		return is_dm;
	}
	public void setIs_dm(String is_dm) {
		this.is_dm = is_dm;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
}
