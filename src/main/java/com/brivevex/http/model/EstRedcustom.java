/*
 * Holds one customer record kept by a salesperson: contact details, preferences given as ID fields
 * with matching name fields, review status and creation time. It is a plain bean whose setters
 * store each String as given, so a record starts with every field null and nothing keeps an ID
 * field and its name field in agreement.
 */
package com.brivevex.http.model;

public class EstRedcustom {
	 
	/**
	 * Flow entries in EstRedcustomFlow carry a field of the same name for the customer they belong
	 * to.
	 */
	private String cid;//id
	private String cname;//姓名
	private String ctel;//电话
	private String ccompany;//公司
	private String accessMode;//拜访方式ID
	/**
	 * Each of these ID fields is one String that this class never splits; its readable
	 * counterpart, such as buildName, careaNames or useNames, is set separately and may disagree
	 * with it.
	 */
	private String buildIds;//意向楼盘ID
	private String buildName;//意向楼盘名称
	private String careaids;//关注区域ID
	private String careaNames;//关注区域名称
	private String useids;//经营产品ID
	private String useNames;//经营产品名称
	private String relationship;//客户品牌关系ID
	private String memo;//客户简介
	/**
	 * Links the record to a salesperson by ID only; no name for that person is held here.
	 */
	private String pid;//业务员ID
	/**
	 * Creation time is text in whatever format the setter receives, so ordering records by time
	 * needs parsing first.
	 */
	private String createDate;//创建时间
	/**
	 * The status code and its display name are set independently, so updating fstatus alone leaves
	 * fstatusName showing the old state.
	 */
	private String fstatus;//审核状态
	private String fstatusName;//审核状态名称
	private String relationshipName;//客户品牌关系名称
	private String accessModeName;//拜访方式名称
	private String buyTime;//购买时间ID
	private String buyTimeName;//购买时间名称
	private String supplyType;//现供方式ID
	private String supplyTypeName;//现供方式名称
	/**
	 * areavalue sits beside careaids and careaNames with no code relating them; each is read and
	 * written on its own.
	 */
	private String areavalue;//关注区域

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCtel() {
		return ctel;
	}

	public void setCtel(String ctel) {
		this.ctel = ctel;
	}

	public String getCcompany() {
		return ccompany;
	}

	public void setCcompany(String ccompany) {
		this.ccompany = ccompany;
	}

	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}

	public String getBuildIds() {
		return buildIds;
	}

	public void setBuildIds(String buildIds) {
		this.buildIds = buildIds;
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}

	public String getCareaids() {
		return careaids;
	}

	public void setCareaids(String careaids) {
		this.careaids = careaids;
	}

	public String getCareaNames() {
		return careaNames;
	}

	public void setCareaNames(String careaNames) {
		this.careaNames = careaNames;
	}

	public String getUseids() {
		return useids;
	}

	public void setUseids(String useids) {
		this.useids = useids;
	}

	public String getUseNames() {
		return useNames;
	}

	public void setUseNames(String useNames) {
		this.useNames = useNames;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getFstatus() {
		return fstatus;
	}

	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}

	public String getFstatusName() {
		return fstatusName;
	}

	public void setFstatusName(String fstatusName) {
		this.fstatusName = fstatusName;
	}

	public String getRelationshipName() {
		return relationshipName;
	}

	public void setRelationshipName(String relationshipName) {
		this.relationshipName = relationshipName;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getAccessModeName() {
		return accessModeName;
	}

	public void setAccessModeName(String accessModeName) {
		this.accessModeName = accessModeName;
	}

	public String getBuyTimeName() {
		return buyTimeName;
	}

	public void setBuyTimeName(String buyTimeName) {
		this.buyTimeName = buyTimeName;
	}

	public String getSupplyType() {
		return supplyType;
	}

	public void setSupplyType(String supplyType) {
		this.supplyType = supplyType;
	}

	public String getSupplyTypeName() {
		return supplyTypeName;
	}

	public void setSupplyTypeName(String supplyTypeName) {
		this.supplyTypeName = supplyTypeName;
	}

	public String getAreavalue() {
		return areavalue;
	}

	public void setAreavalue(String areavalue) {
		this.areavalue = areavalue;
	}
}
