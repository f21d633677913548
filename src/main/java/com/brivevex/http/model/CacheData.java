/*
 * Serializable bean that describes one cached web file by name, path and size.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 网页缓存文件
 */
public class CacheData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String filename;// 文件名
	private String filepath;// 文件路径
	/**
	 * Stored as a string, so sorting or summing sizes needs parsing first.
	 */
	private String filesize;// 文件大小（字节）

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
}
