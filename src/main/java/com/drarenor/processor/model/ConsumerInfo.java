/*
 * Same shape as ConsumerDetailInfo: a consumer tag, which Gson reads from the consumer_tag key,
 * plus the QueueInfo the tag is paired with.
 */
package com.drarenor.processor.model;

import com.google.gson.annotations.SerializedName;

public class ConsumerInfo {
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
