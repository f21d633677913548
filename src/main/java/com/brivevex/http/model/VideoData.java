/*
 * One local video entry for a picker list: title, file path, size, thumbnail path, length, change
 * time, an optional first-frame bitmap and a selected mark.
 */
package com.brivevex.http.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 本地视频
 */
public class VideoData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;// 标题
	private String uri;// 文件路径
	private long size;// 大小
	private String uri_thumb;// 缩略图路径
	/**
	 * duration is in milliseconds while ctime is in seconds, so convert before comparing them; for
	 * example, 90000 ms is 90 s.
	 */
	private long duration;// 时长（毫秒）
	private long ctime;// 修改时间（秒）
	/**
	 * Being transient, the bitmap is dropped on serialization, so a copy read back has it null and
	 * it must be loaded again.
	 */
	private transient Bitmap bitmap;// 无缩略图时取的第一帧
	private boolean selected;// 是否选中

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getUri_thumb() {
		return uri_thumb;
	}

	public void setUri_thumb(String uri_thumb) {
		this.uri_thumb = uri_thumb;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
