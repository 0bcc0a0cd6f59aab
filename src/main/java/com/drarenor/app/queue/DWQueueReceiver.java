/*
 * Runs a subclass's onReceive handler for one message and returns a JSON string that describes the
 * outcome. The handler reports by calling onSuccess or onFail. Each call stores a JSON object with
 * "result" and "response" keys in a concurrent map keyed by the calling thread's id. execute then
 * removes and returns that entry, so the handler must report on the same thread that called
 * execute.
 */
package com.drarenor.app.queue;

import com.google.gson.JsonObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class DWQueueReceiver {
	
	private Log log = LogFactory.getLog(getClass());
	/**
	 * 根据 threadId 来记录并返回 response
	 */
	private Map<Long, String> response = new ConcurrentHashMap<Long, String>();

	/**
	 * 接收到消息时要执行的動作
	 * @param message 訊息內容
	 */
	public abstract void onReceive(String message);
	
	@Deprecated
	private String receiverId;
	
	public DWQueueReceiver() {
	}
	
	/**
	 * 記錄 Receiver ID，用以讓手動執行的辨識
	 * @deprecated
	 * No longer support receiverId.
	 */
	@Deprecated
	public DWQueueReceiver(String receiverId) {
		this.receiverId = receiverId;
	}
	
	/**
	 * 取得當下隊列 Receiver ID
	 * @deprecated
	 * No longer support receiverId.
	 */
	@Deprecated
	public String getReceiverId() {
		return this.receiverId;
	}
	
	/**
	 * 執行成功
	 */
	public void onSuccess() {
		this.onSuccess("");
	}
	
	/**
	 * For example, onSuccess("ok") stores {"result":true,"response":"ok"}. A second report on the
	 * same thread overwrites the first.
	 */
	public void onSuccess(String response) {
		JsonObject jo = new JsonObject();
		jo.addProperty("result", true);
		jo.addProperty("response", response);
		this.response.put(Thread.currentThread().getId(), jo.toString());
	}
	
	/**
	 * 執行失敗
	 */
	public void onFail() {
		this.onFail("");
	}
	
	public void onFail(String response) {
		JsonObject jo = new JsonObject();
		jo.addProperty("result", false);
		jo.addProperty("response", response);
		this.response.put(Thread.currentThread().getId(), jo.toString());
	}
	
	public String execute(String message) {
		try {
			onReceive(message);
		} catch (Exception e) {
			log.debug(e.getMessage(), e);
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(stringWriter));
			// If onReceive throws, the full stack trace text becomes the failure response.
			onFail(stringWriter.toString());
		}
		
		// Removing the entry keeps the map from growing. If the handler reported neither success
		// nor failure, this returns null.
		return response.remove(Thread.currentThread().getId());
	}
	
}
