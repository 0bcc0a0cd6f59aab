import com.drarenor.app.queue.DWQueueReceiver;
import com.drarenor.processor.model.MqInfo;
import com.drarenor.queue.Client;
import com.drarenor.queue.TokenUtil;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.GetResponse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * The library as its caller uses it: publishes the messages given to a queue, then polls them
 * back through a receiver and prints each result JSON.
 * Plain: QueueExample hello world ""
 * SSL:   QueueExample --ssl <MQ Processor address> <token> hello world ""
 */
public class QueueExample extends Client {

    /**
     * One name serves both the publishing in main and the polling.
     */
    private static final String QUEUE = "queue-example";

    /** Answers a message with a reply, an empty one with a failure. */
    static class ReplyReceiver extends DWQueueReceiver {
        @Override
        public void onReceive(String message) {
            if (message.isEmpty()) {
                onFail("empty message");
            } else {
                onSuccess("received " + message);
            }
        }
    }

    private final DWQueueReceiver receiver = new ReplyReceiver();
    private Connection connection;

    QueueExample(MqInfo info) {
        // MqInfo holds the password Base64 encoded; it is decoded as UTF-8 before it reaches
        // setProp.
        String password = new String(Base64.getDecoder().decode(info.getMqPasswordEncoded()), StandardCharsets.UTF_8);
        setProp(info.getMqHost(), info.getMqAmqpPort(), info.getMqAmqpSslPort(), info.getMqUser(), password);
    }

    @Override
    protected void messagePolling() {
        try (Channel channel = connection.createChannel()) {
            GetResponse message;
            // With autoAck true, a message counts as delivered once fetched, so one whose handling
            // fails is not redelivered. The loop ends when basicGet finds the queue empty and
            // returns null.
            while ((message = channel.basicGet(QUEUE, true)) != null) {
                System.out.println(receiver.execute(new String(message.getBody(), StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void doHeartbeat() {
        // opening a channel shows the connection still answers
        try {
            // The channel is closed at once, so each beat leaves nothing open.
            connection.createChannel().close();
        } catch (Exception e) {
            System.err.println("Heartbeat failed: " + e);
        }
    }

    @Override
    public void close() {
        // The heartbeat stops first, else a beat after the close would fail and print an error.
        disableHeartbeat();
        try {
            connection.close();
        } catch (Exception e) {
            System.err.println("Close failed: " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        MqInfo info = new MqInfo();
        info.setMqHost("127.0.0.1");
        info.setMqAmqpPort(5672);
        info.setMqAmqpSslPort(5671);
        info.setMqUser("guest");
        info.setMqPasswordEncoded("Z3Vlc3Q="); // "guest", Base64 encoded as MqInfo holds it
        QueueExample client = new QueueExample(info);
        int first = 0;
        // With --ssl, args[1] and args[2] must be present, or indexing throws. Both are set before
        // openSSL.
        if (args.length > 0 && args[0].equals("--ssl")) {
            setProcessorUrl(args[1]);
            TokenUtil.set(args[2]);
            client.openSSL();
            // Skips the flag, address and token, so only the messages are published.
            first = 3;
        }

        client.connection = client.getConnection("/");
        client.enableHeartbeat();
        try (Channel channel = client.connection.createChannel()) {
            // Declared before publishing, since the default exchange drops a message whose queue
            // does not exist. The queue is not durable, not exclusive and not auto-deleted.
            channel.queueDeclare(QUEUE, false, false, false, null);
            for (String message : Arrays.copyOfRange(args, first, args.length)) {
                // The default exchange "" routes by queue name. An empty argument is published as
                // an empty body, which ReplyReceiver answers with a failure.
                channel.basicPublish("", QUEUE, null, message.getBytes(StandardCharsets.UTF_8));
            }
        }
        client.messagePolling();
        client.close();
    }
}
