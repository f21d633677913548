/*
 * Carries two independent payloads: a SeckillGoodsDetailSeckillsData under seckills and a
 * SeckillGoodsDetailData under data. Each is set and read separately and stays null until its
 * setter runs.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.SeckillGoodsDetailData;
import com.brivevex.http.model.SeckillGoodsDetailSeckillsData;

//秒杀商品详情
public class SeckillGoodsDetailResponse extends HttpApiResponse {

    private static final long serialVersionUID = 1L;

    private SeckillGoodsDetailSeckillsData seckills;

    private SeckillGoodsDetailData data;

    public SeckillGoodsDetailSeckillsData getSeckills() {
        return seckills;
    }

    public void setSeckills(SeckillGoodsDetailSeckillsData seckills) {
        this.seckills = seckills;
    }

    public SeckillGoodsDetailData getData() {
        return data;
    }

    public void setData(SeckillGoodsDetailData data) {
        this.data = data;
    }
}
