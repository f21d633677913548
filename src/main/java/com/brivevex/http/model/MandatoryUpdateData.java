/*
 * Serializable bean describing an available app update: numeric version code as text, version
 * name, title, release notes and package size.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 版本更新信息（xlclerk/getVersion 返回，也由 UpdateUtil 组装后传给 UpdateProgressActivity）
 */
public class MandatoryUpdateData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Comparing against the installed version means parsing this text to a number first; parsing
	 * throws on null or non-digits, so guard it.
	 */
	private String ver;// 版本号，整数文本
	private String version;// 版本名
	private String title;// 标题
	private String message;// 更新说明
	/**
	 * A long, so sizes above 2 GB fit; it reads 0 when never set.
	 */
	private long filesize;// 安装包大小（字节）

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}
}
