/*
 * Holds one album folder. setDir also derives name, which has no setter of its own.
 */
package com.brivevex.dto;

/**
 * 相册中的一个图片文件夹：路径、文件夹名、第一张图片的路径和图片数。
 */
public class SysImageFloder {

	/** 文件夹路径 */
	private String dir;
	/** 第一张图片的路径 */
	private String firstImagePath;
	/** 文件夹名（路径的最后一段） */
	private String name;
	/** 图片数 */
	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
		// Keeps the text after the last slash, so /sdcard/DCIM gives DCIM. With no slash, the
		// whole path is kept.
		this.name = dir.substring(dir.lastIndexOf("/") + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
