/*
 * Response subclass with three independent parts: a list of CommunityTitleData, a list of
 * CommunityBannerData and one CommunityVideoData.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CommunityBannerData;
import com.brivevex.http.model.CommunityTitleData;
import com.brivevex.http.model.CommunityVideoData;

import java.util.List;

public class CommunityResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Each part starts null and is set on its own, so a response may carry any subset of them;
	 * code reading it should check each getter for null.
	 */
	private List<CommunityTitleData> titleList;
	private List<CommunityBannerData> bannerList;
	private CommunityVideoData video;

	public List<CommunityTitleData> getTitleList() {
		return titleList;
	}

	public void setTitleList(List<CommunityTitleData> titleList) {
		this.titleList = titleList;
	}

	public List<CommunityBannerData> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<CommunityBannerData> bannerList) {
		this.bannerList = bannerList;
	}

	public CommunityVideoData getVideo() {
		return video;
	}

	public void setVideo(CommunityVideoData video) {
		this.video = video;
	}
	

}
