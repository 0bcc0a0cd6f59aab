/*
 * Request body bean that carries the three query inputs: tenant id, AP name and which
 * QueryRegisterEnum mode to run. The fields are mutable properties with no validation, so null
 * values pass through unchanged.
 */
package com.drarenor.processor.http.model;

import com.drarenor.processor.enums.QueryRegisterEnum;

public class QueryRegisterRequestBody {
	/**
	 * drarenor accessToken中的princal
	 */
	private String tenantId;

	/**
	 * 查帳套ap名稱字串，* 代表要查所有AP的帳套
	 */
	private String apName;

	/**
	 * 查T100的註冊資訊或上線的註冊資訊  (請注意，查詢上線註冊資訊，不適合短時間內一直重複刷卻不改 apName 與 tenantId, 如需監聽帳套的註冊資訊，請查詢所有註冊資訊，然後定期以跟前次的輪詢結果比較)
	 */
	private QueryRegisterEnum queryRegisterEnum;

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getApName() {
		return apName;
	}

	public void setApName(String apName) {
		this.apName = apName;
	}

	public QueryRegisterEnum getQueryRegisterEnum() {
		return queryRegisterEnum;
	}

	public void setQueryRegisterEnum(QueryRegisterEnum queryRegisterEnum) {
		this.queryRegisterEnum = queryRegisterEnum;
	}
}
