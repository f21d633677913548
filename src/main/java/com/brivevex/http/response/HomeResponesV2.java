/*
 * Groups three values of differing types, a HomeDataV2, an ArrayList of EstNews and an object of
 * type Data, each behind a plain getter and setter.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.Data;
import com.brivevex.http.model.EstNews;
import com.brivevex.http.model.HomeDataV2;

import java.util.ArrayList;

public class HomeResponesV2 extends HttpApiResponse {

	/**
	 * 首页轮播消息和楼盘信息数据
	 */
	private static final long serialVersionUID = -7245936236172071170L;
	/**
	 * Despite the List suffix this is a single HomeDataV2 object, and estBuildingList below is
	 * likewise a single Data object.
	 */
	private HomeDataV2 estNewsList;
	private ArrayList<EstNews> topPicNewsList ;
	private Data estBuildingList;
	public HomeDataV2 getEstNewsList() {
		return estNewsList;
	}
	public void setEstNewsList(HomeDataV2 estNewsList) {
		this.estNewsList = estNewsList;
	}
	public ArrayList<EstNews> getTopPicNewsList() {
		return topPicNewsList;
	}
	/**
	 * Takes the concrete ArrayList type, so a List of another implementation must be copied into
	 * an ArrayList first.
	 */
	public void setTopPicNewsList(ArrayList<EstNews> topPicNewsList) {
		this.topPicNewsList = topPicNewsList;
	}
	public Data getEstBuildingList() {
		return estBuildingList;
	}
	public void setEstBuildingList(Data estBuildingList) {
		this.estBuildingList = estBuildingList;
	}

	
	
	

}
