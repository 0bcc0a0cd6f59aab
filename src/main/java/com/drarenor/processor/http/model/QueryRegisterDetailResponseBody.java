/*
 * Response body bean for a register detail query. It holds a success flag, a list of
 * RegisterDetailAP entries and an error message, each read and written through plain getters and
 * setters.
 */
package com.drarenor.processor.http.model;

import com.drarenor.processor.model.RegisterDetailAP;

import java.util.List;

public class QueryRegisterDetailResponseBody {
	/**
	 * 授權通過回傳 True ，若授權失敗，回傳False
	 */
	private Boolean susccess;
	/**
	 * 註冊的 AP 清單
	 */
	private List<RegisterDetailAP> apList;
	/**
	 * 在susccess為false時，errorMessage會有錯誤訊息
	 */
	private String errorMessage;


	public List<RegisterDetailAP> getApList() {
		return apList;
	}

	public void setApList(List<RegisterDetailAP> apList) {
		this.apList = apList;
	}

	public Boolean getSusccess() {
		// The Boolean wrapper can be null if the flag was never set, so unboxing it to boolean
		// would throw.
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
