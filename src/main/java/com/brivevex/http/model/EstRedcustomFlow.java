/*
 * Holds one follow-up step for a customer: the customer it belongs to through cid, its date,
 * level, task text, status, result and save time. All fields are Strings stored without checks, so
 * dates arrive as whatever text the caller supplies and unset fields read as null.
 */
package com.brivevex.http.model;

public class EstRedcustomFlow {

	private String fid;//流程id
	private String cid;//客户id
	/**
	 * fdate and saveTime are separate strings, and nothing here fills saveTime automatically when
	 * an entry is stored.
	 */
	private String fdate;//日期
	private String flevel;//客户等级
	private String fmemo;//任务描述
	private String fstatus;//状态
	private String fresult;//执行结果
	private String saveTime;//保存时间

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFdate() {
		return fdate;
	}

	public void setFdate(String fdate) {
		this.fdate = fdate;
	}

	public String getFlevel() {
		return flevel;
	}

	public void setFlevel(String flevel) {
		this.flevel = flevel;
	}

	public String getFmemo() {
		return fmemo;
	}

	public void setFmemo(String fmemo) {
		this.fmemo = fmemo;
	}

	public String getFstatus() {
		return fstatus;
	}

	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}

	public String getFresult() {
		return fresult;
	}

	public void setFresult(String fresult) {
		this.fresult = fresult;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
	

}
