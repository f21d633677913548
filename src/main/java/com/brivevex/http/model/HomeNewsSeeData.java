/*
 * Serializable set of counters and texts for records and news; count_record is a String, while
 * count_news and count are ints. The int fields read 0 when unset, so zero cannot tell a missing
 * value from a real zero, whereas the String fields stay null until set.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class HomeNewsSeeData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String count_record;
    private String record_info;
    /**
     * Each counter is set on its own; nothing here keeps count consistent with the other two
     * counters.
     */
    private int count_news;
    private String news_info;
    private int count;

    public String getNews_info() {
        return news_info;
    }

    public void setNews_info(String news_info) {
        this.news_info = news_info;
    }

    public String getCount_record() {
        return count_record;
    }

    public void setCount_record(String count_record) {
        this.count_record = count_record;
    }

    public String getRecord_info() {
        return record_info;
    }

    public void setRecord_info(String record_info) {
        this.record_info = record_info;
    }

    public int getCount_news() {
        return count_news;
    }

    public void setCount_news(int count_news) {
        this.count_news = count_news;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
