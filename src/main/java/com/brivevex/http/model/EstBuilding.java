/*
 * Describes one building listing: location, price, areas, contacts, developer, pictures and
 * ranking values, held as a plain bean with a getter and setter per field. Many attributes come in
 * pairs, an ID field such as province or format and a display field such as provinceName or
 * formatName, and no setter keeps the two in step, so whoever fills the object must set both.
 * Apart from the three int ranking fields, which default to 0, each field is a String that starts
 * as null and is stored without checks.
 */
package com.brivevex.http.model;

/**
 * It does not implement Serializable, so unlike the card and family models it cannot go through
 * Java object serialization.
 */
public class EstBuilding {

    private String id;
    private String name;
    /**
     * These three hold IDs only; their readable names live separately in provinceName, cityName
     * and districtName.
     */
    private String province;//省ID
    private String city;//城市ID
    private String district;//区域ID
    /**
     * The average price is text with no unit of its own; it is read together with priceUnit or
     * priceUnitName to be shown.
     */
    private String averageprice;//均价
    private String priceUnit;//价格单位
    private String memo;//简介
    private String address;//地址
    /**
     * format, mode and wallType are IDs whose names are set separately in formatName, modeName and
     * wallTypeName.
     */
    private String format;//业态ID
    private String mode;//经营模式ID
    /**
     * Areas are text, so comparing them without parsing gives string order, where "90" sorts after
     * "120".
     */
    private String vacantArea;//空余面积
    private String coveredArea;//覆盖面积
    private String wallType;//墙体类型ID
    private String bizArea;//商圈
    /**
     * The two sales phone slots are independent, and either may be null while the other is set.
     */
    private String tel1;//售楼电话1
    private String tel2;//售楼电话2
    /**
     * The deadline is a plain String; no date parsing happens here, so its format is whatever the
     * caller supplied.
     */
    private String ctime;//动态入驻截止时间
    private String developerid;//开发商ID
    private String developerName;//开发商名称
    /**
     * Picture references are kept as given text; no form or reachability check is made.
     */
    private String gispic;//楼盘GIS定位图
    private String transportMemo;//交通信息
    private String mainPicURL;//主图
    /**
     * The three ranking values are ints, so an unset one reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int orderVal;//排序值
    private int advertVal;//广告值
    private int columnVal;//置顶值（推荐到首页置顶专栏）
    private String subMemo;
    private String provinceName;//省名
    private String cityName;//城市名
    private String districtName;//区域名
    private String formatName;//业态名
    private String modeName;//经营模式名
    private String wallTypeName;//墙体类型名
    private String priceUnitName;//价格单位名
    private String keyword;//关键字
    private String sehPrice;
    /**
     * Held as one String; this class never splits it, so any separator between entries comes from
     * whoever sets it.
     */
    private String coveredAreaSet;//覆盖面积集合
    private String shareTitle;//分享描述

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAverageprice() {
        return averageprice;
    }

    public void setAverageprice(String averageprice) {
        this.averageprice = averageprice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getVacantArea() {
        return vacantArea;
    }

    public void setVacantArea(String vacantArea) {
        this.vacantArea = vacantArea;
    }

    public String getCoveredArea() {
        return coveredArea;
    }

    public void setCoveredArea(String coveredArea) {
        this.coveredArea = coveredArea;
    }

    public String getWallType() {
        return wallType;
    }

    public void setWallType(String wallType) {
        this.wallType = wallType;
    }

    public String getBizArea() {
        return bizArea;
    }

    public void setBizArea(String bizArea) {
        this.bizArea = bizArea;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDeveloperid() {
        return developerid;
    }

    public void setDeveloperid(String developerid) {
        this.developerid = developerid;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getGispic() {
        return gispic;
    }

    public void setGispic(String gispic) {
        this.gispic = gispic;
    }

    public String getTransportMemo() {
        return transportMemo;
    }

    public void setTransportMemo(String transportMemo) {
        this.transportMemo = transportMemo;
    }

    public String getMainPicURL() {
        return mainPicURL;
    }

    public void setMainPicURL(String mainPicURL) {
        this.mainPicURL = mainPicURL;
    }

    public int getOrderVal() {
        return orderVal;
    }

    /**
     * No range check: any int, negative included, is kept as given.
     */
    public void setOrderVal(int orderVal) {
        this.orderVal = orderVal;
    }

    public int getAdvertVal() {
        return advertVal;
    }

    public void setAdvertVal(int advertVal) {
        this.advertVal = advertVal;
    }

    public int getColumnVal() {
        return columnVal;
    }

    public void setColumnVal(int columnVal) {
        this.columnVal = columnVal;
    }

    public String getSubMemo() {
        return subMemo;
    }

    public void setSubMemo(String subMemo) {
        this.subMemo = subMemo;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getWallTypeName() {
        return wallTypeName;
    }

    public void setWallTypeName(String wallTypeName) {
        this.wallTypeName = wallTypeName;
    }

    public String getPriceUnitName() {
        return priceUnitName;
    }

    public void setPriceUnitName(String priceUnitName) {
        this.priceUnitName = priceUnitName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSehPrice() {
        return sehPrice;
    }

    public void setSehPrice(String sehPrice) {
        this.sehPrice = sehPrice;
    }

    public String getCoveredAreaSet() {
        return coveredAreaSet;
    }

    public void setCoveredAreaSet(String coveredAreaSet) {
        this.coveredAreaSet = coveredAreaSet;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
