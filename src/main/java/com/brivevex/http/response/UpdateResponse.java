/*
 * Version data read from the update page: code, name, change notes and package size. The version
 * code is a string while CommonUtil.getVersionCode returns an int, so a comparison must parse it
 * first.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

/**
 * url_version 页面中的版本 JSON
 */
public class UpdateResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private String versoncode;// 版本号
	private String versionname;// 版本名
	private String content;// 更新说明
	/**
	 * In bytes, so 5242880 is 5 MB.
	 */
	private long filesize;// 安装包大小（字节）

	public String getVersoncode() {
		return versoncode;
	}

	public void setVersoncode(String versoncode) {
		this.versoncode = versoncode;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}
}
