/*
 * Serializable longitude and latitude pair stored as doubles.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 定位坐标（保存在 location_data）
 */
public class LocationData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive doubles default to 0.0, so an unset position reads as 0,0 and cannot be told apart
	 * from a real fix there.
	 */
	private double longitude;// 经度
	private double latitude;// 纬度

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
