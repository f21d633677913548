/*
 * Bundles several separate pieces: six Strings, a list of MyAddressData, and three objects of
 * types UserData, MembercardData and UserinfoData. Every member is a plain getter and setter pair
 * with no checks, so each value is exactly what was last set, and null until then.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.MembercardData;
import com.brivevex.http.model.MyAddressData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.model.UserinfoData;

import java.util.List;

public class MemberinfoResponse extends HttpApiResponse{
	private static final long serialVersionUID = 1;
	/**
	 * These and thh below are Strings, not numbers, so a caller needing numeric values must parse
	 * them and handle non-numeric text.
	 */
	private String df;
	private String dfh;
	private String dsh;
	private String dpj;
	private String comname;
	
	
	private String thh;
	
	
	/**
	 * getAddress returns this list itself, not a copy, so changes made through it show in the
	 * response.
	 */
	private List<MyAddressData> address;
	private UserData user;
	
	
	/**
	 * Typed MembercardData despite the name userplus; it is separate from user and userinfo, and
	 * setting one never updates the others.
	 */
	private MembercardData userplus;
	private UserinfoData userinfo;
	

	public UserinfoData getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserinfoData userinfo) {
		this.userinfo = userinfo;
	}

	public String getThh() {
		return thh;
	}

	public void setThh(String thh) {
		this.thh = thh;
	}

	public List<MyAddressData> getAddress() {
		return address;
	}

	public void setAddress(List<MyAddressData> address) {
		this.address = address;
	}

	public String getComname() {
		return comname;
	}

	public void setComname(String comname) {
		this.comname = comname;
	}

	public MembercardData getUserplus() {
		return userplus;
	}

	public void setUserplus(MembercardData userplus) {
		this.userplus = userplus;
	}

	public String getDf() {
		return df;
	}

	public void setDf(String df) {
		this.df = df;
	}

	public String getDfh() {
		return dfh;
	}

	public void setDfh(String dfh) {
		this.dfh = dfh;
	}

	public String getDsh() {
		return dsh;
	}

	public void setDsh(String dsh) {
		this.dsh = dsh;
	}

	public String getDpj() {
		return dpj;
	}

	public void setDpj(String dpj) {
		this.dpj = dpj;
	}

	public UserData getUser() {
		return user;
	}

	public void setUser(UserData user) {
		this.user = user;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
