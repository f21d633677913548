/*
 * Serializable goods block for the home screen, holding a list of goods entries, a tag string and
 * a store id.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class HomeGoodsData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HomeGoodsListData> list;
    private String tag;
   /**
    * store_id is an int here, unlike the String store_id in GoodsDetailData, and it reads 0 when
    * never set.
    */
   private  int store_id;

    public List<HomeGoodsListData> getList() {
        return list;
    }

    public void setList(List<HomeGoodsListData> list) {
        this.list = list;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
 
}
