/*
 * Serializable bean for one family join application or invitation. Each getter returns its stored
 * value unchecked.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 家庭申请/邀请
 */
public class ApplyInvitationData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier of the application, kept as a string.
	 */
	private String id;
	private String join_name;// 申请人
	private String inputtime;// 申请时间
	private String msg;// 申请留言

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJoin_name() {
		return join_name;
	}

	public void setJoin_name(String join_name) {
		this.join_name = join_name;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
