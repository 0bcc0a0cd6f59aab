/*
 * Tests Client's SSL path to RabbitMQ's TLS port 5671, with the stub MQ Processor started as a
 * child JVM for the whole class. Each client comes from sslClient, which sets the static processor
 * URL and token before openSSL. A good token gives an open connection, and a wrong one, answered
 * with 401, ends in ProcessorContenctFailException.
 */
package com.drarenor.queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.queue.exceptions.ProcessorContenctFailException;
import com.rabbitmq.client.Connection;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Needs scripts/rabbitmq-tls.sh to have run: RabbitMQ's TLS listener and the trust store. */
class ClientSslTest {

    private static Process processor;
    private static String processorAddress;

    @BeforeAll
    static void startProcessorStandIn() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the stub from its source with port 0, so it takes a free port, and makes it serve
        // the trust store only for the token test-token.
        processor = new ProcessBuilder(java, "stubs/MqProcessor.java", "0", "/etc/rabbitmq/tls/truststore.jks", "test-token")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // it prints "... http://127.0.0.1:<port>/" once it listens; it speaks plain HTTP, so the scheme is given
        String line = new BufferedReader(new InputStreamReader(processor.getInputStream())).readLine();
        processorAddress = line.substring(line.indexOf("http://"));
    }

    @AfterAll
    static void stopProcessorStandIn() {
        processor.destroy();
    }

    private static ClientTest.TestClient sslClient(String token) {
        ClientTest.TestClient client = new ClientTest.TestClient();
        Client.setProcessorUrl(processorAddress);
        TokenUtil.set(token);
        client.openSSL();
        client.setProp("127.0.0.1", 5672, 5671, "guest", "guest");
        // A 10 ms retry interval keeps the wrong-token test short while it retries.
        client.retryInterval = 10;
        return client;
    }

    @Test
    void connectsOverSslWithTheFetchedTrustStore() throws Exception {
        try (Connection connection = sslClient("test-token").getConnection("/")) {
            assertTrue(connection.isOpen());
            assertEquals(5671, connection.getPort());
        }
    }

    @Test
    void wrongTokenFailsAfterRetryTimes() {
        assertThrows(ProcessorContenctFailException.class, () -> sslClient("wrong-token").getConnection("/"));
    }

    /**
     * processorUrl is static and this test changes it, but sslClient sets it again for each
     * client, so the other tests do not depend on running order.
     */
    @Test
    void processorUrlRules() {
        // Expected: a trailing slash is added, a bare IP gets https and port 8080, and a bare host
        // name gets https only.
        Client.setProcessorUrl("https://mq.example/base");
        assertEquals("https://mq.example/base/", Client.processorUrl);
        Client.setProcessorUrl("http://mq.example/");
        assertEquals("http://mq.example/", Client.processorUrl);
        Client.setProcessorUrl("127.0.0.1");
        assertEquals("https://127.0.0.1:8080/", Client.processorUrl);
        Client.setProcessorUrl("processor");
        assertEquals("https://processor/", Client.processorUrl);
    }
}
