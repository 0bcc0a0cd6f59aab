/*
 * Holds a consumer tag and its QueueInfo. Gson maps the JSON key consumer_tag onto consumerTag
 * through the SerializedName annotation.
 */
package com.drarenor.processor.model;

import com.google.gson.annotations.SerializedName;

public class ConsumerDetailInfo {
	@SerializedName("consumer_tag")
	private String consumerTag;
	private QueueInfo queue;

	public String getConsumerTag() {
		return consumerTag;
	}

	public void setConsumerTag(String consumerTag) {
		this.consumerTag = consumerTag;
	}

	public QueueInfo getQueue() {
		return queue;
	}

	public void setQueue(QueueInfo queue) {
		this.queue = queue;
	}

}
