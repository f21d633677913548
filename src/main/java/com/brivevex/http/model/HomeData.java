/*
 * Serializable aggregate for the home screen: an ad block of goods, the banner, the menu, a newer
 * menu block and a list of message entries. Each part is a separate nested object from this
 * package and stays null until its setter runs, so code reading this object must handle any
 * section being absent. Getters return the stored references without copying.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class HomeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private HomeGoodsData ad; // 广告(商品)
    private HomeBannerData banner; // 首页 轮播
    private HomeNavData nav; // 菜单
    private HomeNewaloneData new_alone; // 新菜单
    private List<HomeContentmsgData> contentmsglist; // 消息

    public HomeNewaloneData getNew_alone() {
        return new_alone;
    }
    public void setNew_alone(HomeNewaloneData new_alone) {
        this.new_alone = new_alone;
    }
    public HomeGoodsData getAd() {
        return ad;
    }
    public void setAd(HomeGoodsData ad) {
        this.ad = ad;
    }
    public HomeBannerData getBanner() {
        return banner;
    }
    public void setBanner(HomeBannerData banner) {
        this.banner = banner;
    }
    public HomeNavData getNav() {
        return nav;
    }
    public void setNav(HomeNavData nav) {
        this.nav = nav;
    }
    public List<HomeContentmsgData> getContentmsglist() {
        return contentmsglist;
    }
    public void setContentmsglist(List<HomeContentmsgData> contentmsglist) {
        this.contentmsglist = contentmsglist;
    }

}
