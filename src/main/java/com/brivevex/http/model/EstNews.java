/*
 * Holds one news item for listing, with title, prefix, thumbnail, summary, publish time and three
 * ordering values as Strings, and can copy itself through clone. The copy is shallow, but since
 * each field is an immutable String, setters on the copy never change the original.
 */
package com.brivevex.http.model;

public class EstNews implements Cloneable {

	private static final long serialVersionUID = 1531698981948030436L;
	private String nid;
	private String title;//标题
	private String newPref;//前缀
	private String mainpic;//缩略图
	private String memo;//摘要
	private String orderVal;//排序值
	private String adverVal;
	private String topAdvVal;
	private String pubDate;//发布时间

	@Override
	public EstNews clone(){
		EstNews o = null;
		try {
			o = (EstNews)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewPref() {
		return newPref;
	}

	public void setNewPref(String newPref) {
		this.newPref = newPref;
	}

	public String getMainpic() {
		return mainpic;
	}

	public void setMainpic(String mainpic) {
		this.mainpic = mainpic;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getOrderVal() {
		return orderVal;
	}

	public void setOrderVal(String orderVal) {
		this.orderVal = orderVal;
	}

	public String getAdverVal() {
		return adverVal;
	}

	public void setAdverVal(String adverVal) {
		this.adverVal = adverVal;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getTopAdvVal() {
		return topAdvVal;
	}

	public void setTopAdvVal(String topAdvVal) {
		this.topAdvVal = topAdvVal;
	}
	
}
