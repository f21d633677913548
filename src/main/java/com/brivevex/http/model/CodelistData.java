/*
 * Serializable bean for one system code value plus three extension strings. Each getter returns
 * what its setter stored.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 系统代码
 */
public class CodelistData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a string and none is checked when set.
	 */
	private String codeValue;// 代码值
	private String ext1;// 扩展1
	private String ext2;// 扩展2
	private String ext3;// 扩展3

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}
}
