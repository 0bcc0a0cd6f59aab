/*
 * Tests Client against a local RabbitMQ on port 5672. A plain connection opens, a refused port
 * ends in MqConnectFailException once retries run out, and the heartbeat runs on a daemon thread
 * that disableHeartbeat interrupts. TestClient fills in the hooks so that two latches can watch
 * the heartbeat start and stop.
 */
package com.drarenor.queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.queue.exceptions.MqConnectFailException;
import com.rabbitmq.client.Connection;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ClientTest {

    /** The library's caller: a Client with its hooks. */
    static class TestClient extends Client {
        final CountDownLatch beat = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        /**
         * Written on the heartbeat thread and read by the test thread, hence volatile.
         */
        volatile boolean daemon;

        @Override
        protected void doHeartbeat() {
            daemon = Thread.currentThread().isDaemon();
            beat.countDown();
            try {
                // Sleeps far longer than the test waits, so stopped only counts down if the thread
                // is interrupted.
                Thread.sleep(60_000);
            } catch (InterruptedException e) {
                stopped.countDown();
            }
        }

        @Override
        public void close() {
            disableHeartbeat();
        }

        @Override
        protected void messagePolling() {
        }
    }

    @Test
    void connectsToTheLocalRabbitMq() throws Exception {
        TestClient client = new TestClient();
        client.setProp("127.0.0.1", 5672, null, "guest", "guest");
        try (Connection connection = client.getConnection("/")) {
            assertTrue(connection.isOpen());
            assertEquals(5672, connection.getPort());
        }
    }

    @Test
    void refusedConnectionGivesUpAfterRetryTimes() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket yields a port with nothing listening, so each
        // connect attempt is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        TestClient client = new TestClient();
        client.setProp("127.0.0.1", closedPort, null, "guest", "guest");
        client.retryTimes = 2;
        client.retryInterval = 10;
        // The timeout fails the test if retrying hangs instead of giving up after retryTimes
        // attempts.
        assertTimeoutPreemptively(Duration.ofSeconds(30),
                () -> assertThrows(MqConnectFailException.class, () -> client.getConnection("/")));
    }

    @Test
    void heartbeatRunsUntilDisabled() throws Exception {
        TestClient client = new TestClient();
        client.enableHeartbeat();
        assertTrue(client.beat.await(10, TimeUnit.SECONDS));
        // else the heartbeat thread keeps the caller's JVM alive after close
        assertTrue(client.daemon);
        client.close();
        assertTrue(client.stopped.await(10, TimeUnit.SECONDS));
    }
}
