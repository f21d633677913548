/*
 * Serializable set of four install and popup flags. Each is a String code stored without checks,
 * so comparisons must match the exact text codes listed in the field comments.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class HomeShowData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String firstInstall; //  软件第一安装1 ，2不是第一次安装
	private String firstFlag; //首次安装登录会1 ，非首次2
	/**
	 * Per its comment this field uses -1, 0 and 1, so it cannot be read as a simple yes/no flag.
	 */
	private String eachOpen; //  每天启动软件会<0:无弹窗-1 ，0:有弹窗式会员中显示1，无弹窗0>
	private String eachFlag; //  1,每次用户切换登录名时⻢上弹出2，每天次数按照配置弹出

	public String getFirstInstall() {
		return firstInstall;
	}

	public void setFirstInstall(String firstInstall) {
		this.firstInstall = firstInstall;
	}

	public String getFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(String firstFlag) {
		this.firstFlag = firstFlag;
	}

	public String getEachOpen() {
		return eachOpen;
	}

	public void setEachOpen(String eachOpen) {
		this.eachOpen = eachOpen;
	}

	public String getEachFlag() {
		return eachFlag;
	}

	public void setEachFlag(String eachFlag) {
		this.eachFlag = eachFlag;
	}

}
