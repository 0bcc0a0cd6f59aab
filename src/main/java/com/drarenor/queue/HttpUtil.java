package com.drarenor.queue;

import com.drarenor.processor.enums.HttpMethod;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Calls the MQ processor over HTTP.
 */
public class HttpUtil {

    /**
     * One client is shared by every call. Callers must close the returned response to free its
     * connection.
     */
    private static final CloseableHttpClient CLIENT = HttpClients.createDefault();

    /**
     * Sends the verb to the URL, with the JSON as the body where the verb carries one.
     */
    public static CloseableHttpResponse executHttpRequest(String url, HttpMethod method, String json) throws IOException {
        // The enum constant's name is sent as the verb, so names must be HTTP verbs.
        RequestBuilder request = RequestBuilder.create(method.name()).setUri(url);
        // Other verbs send no body, and json is ignored for them.
        if (method == HttpMethod.POST || method == HttpMethod.PUT) {
            request.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        }
        return CLIENT.execute(request.build());
    }
}
