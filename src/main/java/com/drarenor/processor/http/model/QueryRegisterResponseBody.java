/*
 * Response body bean for a register query. It holds a success flag, a list of RegisterAP entries
 * and an error message, all exposed through plain getters and setters.
 */
package com.drarenor.processor.http.model;

import com.drarenor.processor.model.RegisterAP;

import java.util.List;

public class QueryRegisterResponseBody {
	/**
	 * 授權通過回傳 True ，若授權失敗，回傳False
	 */
	private Boolean susccess;
	/**
	 * 註冊的 AP 清單
	 */
	private List<RegisterAP> apList;
	/**
	 * 在susccess為false時，errorMessage會有錯誤訊息
	 */
	private String errorMessage;


	public List<RegisterAP> getApList() {
		return apList;
	}

	public void setApList(List<RegisterAP> apList) {
		this.apList = apList;
	}

	public Boolean getSusccess() {
		// An unset flag reads as null, not false.
		return susccess;
	}

	public void setSusccess(Boolean susccess) {
		this.susccess = susccess;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
