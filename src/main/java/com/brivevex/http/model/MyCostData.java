/*
 * Holds one record of String fields, an int category id and a list of MyCostDataBalance entries,
 * exposed through plain getter and setter pairs with no validation or derived values. It
 * implements Serializable with a fixed serialVersionUID, so instances can be written with Java
 * serialization. Every setter simply overwrites its field, so the last call wins and nothing is
 * checked for null or format.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class MyCostData implements Serializable {
    /**
     * Kept at 1L so that adding fields does not make older serialized streams unreadable; Java
     * serialization matches fields by name, so renaming any field below drops its value when an
     * older stream is read.
     */
    private static final long serialVersionUID = 1L;
    private String level;
    private String id;
    private String card_name;
    private String card_num;
    private String card_phone;
    private String card_id;
    private String card_create_time;
    /**
     * card_sum and sum are Strings, not numbers, so callers that compute with them must parse them
     * first and handle null or non-numeric text themselves.
     */
    private String card_sum;
    private String status;
    private String categoryname;
    private String head_img;
    private String card_main_num;
    private String subsidiary;
    private String is_subsidiary;
    private String card_expire_time;
    private String freeze;
    private String sum;
    /**
     * The only primitive field: it reads 0 until set, whereas every String field and the list read
     * null.
     */
    private int categoryid;
    private List<MyCostDataBalance> balance;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getCard_phone() {
        return card_phone;
    }

    public void setCard_phone(String card_phone) {
        this.card_phone = card_phone;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_create_time() {
        return card_create_time;
    }

    public void setCard_create_time(String card_create_time) {
        this.card_create_time = card_create_time;
    }

    public String getCard_sum() {
        return card_sum;
    }

    public void setCard_sum(String card_sum) {
        this.card_sum = card_sum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getCard_main_num() {
        return card_main_num;
    }

    public void setCard_main_num(String card_main_num) {
        this.card_main_num = card_main_num;
    }

    public String getSubsidiary() {
        return subsidiary;
    }

    public void setSubsidiary(String subsidiary) {
        this.subsidiary = subsidiary;
    }

    public String getIs_subsidiary() {
        return is_subsidiary;
    }

    public void setIs_subsidiary(String is_subsidiary) {
        this.is_subsidiary = is_subsidiary;
    }

    public String getCard_expire_time() {
        return card_expire_time;
    }

    public void setCard_expire_time(String card_expire_time) {
        this.card_expire_time = card_expire_time;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public List<MyCostDataBalance> getBalance() {
        return balance;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getBalance, and a null argument is kept as null.
     */
    public void setBalance(List<MyCostDataBalance> balance) {
        this.balance = balance;
    }
}
