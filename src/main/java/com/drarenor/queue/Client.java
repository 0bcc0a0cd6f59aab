/*
 * Abstract base for RabbitMQ clients that keeps broker settings, builds connections and runs a
 * periodic heartbeat. Subclasses call setProp, and openSSL if wanted, before the first
 * getConnection for a vhost, because that call builds a ConnectionFactory and caches it per vhost.
 * When SSL is on, the first call for a vhost posts a token to the processor at the static
 * processorUrl and loads the returned bytes as a trust store. Both that fetch and the broker
 * connect retry under the shared retryTimes and retryInterval. enableHeartbeat and
 * disableHeartbeat start and stop the subclass's doHeartbeat on a single scheduler thread.
 */
package com.drarenor.queue;

import com.drarenor.processor.enums.HttpMethod;
import com.drarenor.processor.enums.KeyStoreEnum;
import com.drarenor.processor.http.model.KeyStoreRequestBody;
import com.drarenor.queue.exceptions.MqConnectFailException;
import com.drarenor.queue.exceptions.ProcessorContenctFailException;
import com.google.gson.Gson;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;

public abstract class Client {

    private static final Log log = LogFactory.getLog(Client.class);

    protected static final int DEFAULT_AMQP_PORT = 5672;
    protected static final int DEFAULT_PROTOCOL_PORT = 15672;
    protected static final int DEFAULT_RETRY_TIMES = 3;
    protected static final long DEFAULT_RETRY_INTERVAL = 5000L;
    protected static final String URL_REGEX = "https?:.+";
    protected static final String PROCESSOR_PORT = "8080";
    protected static final Pattern IP = Pattern.compile("^((([0-9]{1,3}\\.){3})[0-9]{1,3})$");

    protected String mqHost;
    protected Integer amqpPort;
    protected Integer amqpSslPort;
    protected String mqUserName;
    protected String mqPassword;
    protected boolean useSsl = false;
    /**
     * Static, so every Client instance shares it and the last setProcessorUrl call wins;
     * getConnection reads it only when SSL is on.
     */
    protected static String processorUrl;

    protected static final String VHOST_NAMESPACE= "_vhost";

    /**
     * Counts total attempts, not extra retries: with 3, attempts one and two fail and sleep, and
     * the third failure throws, so the default waits 10 seconds in all. A value of zero or less
     * never equals the count, so attempts repeat until one succeeds or the thread is interrupted.
     */
    public int retryTimes = DEFAULT_RETRY_TIMES;
    public long retryInterval = DEFAULT_RETRY_INTERVAL;

    // A daemon thread: nothing shuts the scheduler down, so it must not keep the caller's JVM alive
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, r -> {
        Thread thread = Executors.defaultThreadFactory().newThread(r);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Handle of the active heartbeat schedule, or null when none is running.
     */
    private ScheduledFuture<?> heartbeatHandle = null;

    /**
     * Keyed by vhost; host, port, credentials and SSL are fixed when the factory is built, so
     * later setProp or openSSL calls do not change vhosts already cached.
     */
    private final Map<String, ConnectionFactory> CONNECTION_FACTORY_MAP = new ConcurrentHashMap<>();


    protected abstract void doHeartbeat();

    public abstract void close();

    protected abstract void messagePolling();

    public String getMqHost() {
        return mqHost;
    }

    public String getMqUserName() {
        return mqUserName;
    }

    public String getMqPassword() {
        return mqPassword;
    }

    protected void setProp(String mqHost,Integer amqpPort,Integer amqpSslPort, String mqUserName,String mqPassword){
        this.mqHost = mqHost;
        this.amqpPort = amqpPort;
        this.amqpSslPort = amqpSslPort;
        this.mqUserName = mqUserName;
        this.mqPassword = mqPassword;
    }

    /**
     * 开启ssl连接
     */
    public void openSSL(){
        this.useSsl = true;
    }

    /**
     * 开启ssl连接
     * 连接MQ时会动态获取SSL证书, 参数不会被使用, 可以直接使用openSSL()
     * @param keyStore: MQ服务器证书
     */
    public void openSSL(KeyStoreEnum keyStore){
        this.useSsl = true;
    }

    /**
     * 获取连接
     */
    protected Connection getConnection(String vhost) throws Exception {
        //获取连接工厂
        ConnectionFactory tFactory = this.CONNECTION_FACTORY_MAP.get(vhost);
        // Lookup and put are separate steps, so two concurrent first calls for one vhost can each
        // build a factory (SSL fetch included), and the later put replaces the earlier.
        if (tFactory == null) {
            tFactory = new ConnectionFactory();
            tFactory.setHost(this.mqHost);
            Integer tPort = null;
            if(this.useSsl){
                tPort = this.amqpSslPort;
            }else {
                tPort = this.amqpPort;
            }
            // A null port leaves the library's default port in place.
            if(tPort!=null){
                tFactory.setPort(tPort);
            }
            tFactory.setVirtualHost(vhost);
            tFactory.setUsername(this.mqUserName);
            tFactory.setPassword(this.mqPassword);

            // With recovery off, a dropped connection stays closed; callers must call
            // getConnection again for a fresh one.
            tFactory.setAutomaticRecoveryEnabled(false);
            tFactory.setTopologyRecoveryEnabled(false);

            if (this.useSsl) {
                InputStream keyStoreStream = null;
                char[] tPwd = "KEYSTORE_PASSWORD".toCharArray();

                String token = TokenUtil.get();
                KeyStoreRequestBody keyStoreRequestBody = new KeyStoreRequestBody();
                keyStoreRequestBody.setToken(token);
                String tURL=Client.processorUrl+"api/keystore";
                String tJson = new Gson().toJson(keyStoreRequestBody);
                int count=0;
                log.info("Connection to MQ Processor get key store");

                //从MQ Processor获取证书库, 失败时重试
                while(true){
                    // Try-with-resources closes each response; a non-200 status is thrown into the
                    // same catch, so it counts as a failed attempt like an I/O error.
                    try (CloseableHttpResponse tResponse=HttpUtil.executHttpRequest(tURL, HttpMethod.POST, tJson)){
                        if (tResponse.getStatusLine().getStatusCode() != 200) {
                            throw new ProcessorContenctFailException(tResponse.toString());
                        }
                        byte[] bytes = EntityUtils.toByteArray(tResponse.getEntity());
                        keyStoreStream = new ByteArrayInputStream(bytes);
                        break;
                    }catch (Exception e){
                        count++;
                        if(count==this.retryTimes){
                            throw new ProcessorContenctFailException("Connect to MQ processor get key store failed:"+tURL,e);
                        }else{
                            log.warn("Connect to MQ processor get key store failed:"+tURL+",retry");
                            try {
                                Thread.sleep(this.retryInterval);
                            } catch (InterruptedException e1) {
                                // Restores the interrupt flag before converting the interruption
                                // into the checked failure.
                                Thread.currentThread().interrupt();
                                throw new ProcessorContenctFailException("Interrupted while waiting to retry MQ processor:"+tURL,e1);
                            }

                        }
                    }
                }

                // The bytes are read as a JKS store and used only for trust managers; key managers
                // are null, so the client presents no certificate of its own.
                try {
                    KeyStore jks = KeyStore.getInstance("JKS");
                    jks.load(keyStoreStream, tPwd);
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
                    trustManagerFactory.init(jks);
                    SSLContext context = SSLContext.getInstance("TLSv1.2");
                    context.init(null, trustManagerFactory.getTrustManagers(), null);

                    tFactory.useSslProtocol(context);
                } catch (Exception e) {
                    // The exception message names the host, port and vhost being configured.
                    log.error(e.getMessage(), e);
                    throw new MqConnectFailException(String.format("SSL error occurred: %s:%s,vhost: %s",
                            tFactory.getHost(), tFactory.getPort(), tFactory.getVirtualHost()), e);
                }
            }

            //加入连接暂存区
            CONNECTION_FACTORY_MAP.put(vhost, tFactory);
        }

        //获取连接
        Connection tConnection = null;
        int tCount = 0;
        // Same attempt counting as the key store loop: a failure on attempt retryTimes throws, and
        // earlier failures sleep retryInterval and try again.
        while (true) {
            try {
                tConnection = tFactory.newConnection();
                log.info(String.format("Successful connection to MQ server: %s:%s,vhost: %s",
                        tFactory.getHost(), tFactory.getPort(), tFactory.getVirtualHost()));
                break;
            } catch (Exception e) {
                log.debug(e.getMessage(), e);
                tCount++;
                if (tCount == this.retryTimes) {
                    throw new MqConnectFailException(String.format("Unable to connect to MQ server: %s:%s,vhost: %s",
                            tFactory.getHost(), tFactory.getPort(), tFactory.getVirtualHost()) + ", " + e.getMessage(), e);
                }
                log.warn("Connect to MQ server failed, retry after " + this.retryInterval + " millisecond.");
                try {
                    Thread.sleep(this.retryInterval);
                } catch (InterruptedException e1) {
                    Thread.currentThread().interrupt();
                    throw new MqConnectFailException("Interrupted while waiting to retry MQ server connection", e1);
                }
            }
        }

        return tConnection;
    }

    public void enableHeartbeat() {
        try {
            // Schedules only when no active handle exists, so repeated calls do not stack
            // schedules; delay 0 runs doHeartbeat at once, then every 10 seconds, and the single
            // thread means runs never overlap.
            if(heartbeatHandle == null || heartbeatHandle.isCancelled()) {
                this.heartbeatHandle = scheduler.scheduleAtFixedRate(()-> doHeartbeat(), 0, 10, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    public void disableHeartbeat() {
        try {
            if(heartbeatHandle != null && !heartbeatHandle.isCancelled()) {
                // cancel(true) interrupts a doHeartbeat already running; clearing the handle lets
                // enableHeartbeat schedule again.
                this.heartbeatHandle.cancel(true);
                this.heartbeatHandle = null;
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    protected static void setProcessorUrl(String processorHost) {
        log.info("MQ Processor host = " + processorHost);
        if(processorHost.matches(URL_REGEX)) {
            if(processorHost.endsWith("/")) {
                Client.processorUrl = processorHost;
            }else {
                Client.processorUrl = processorHost + "/";
            }
        }else {
            if(isIpPattern(processorHost)) {
                // Port 8080 is added only for a bare IPv4 address; a hostname keeps the https
                // default port.
                processorHost += ":" + PROCESSOR_PORT;
            }
            // without a scheme the token and trust store still travel over TLS
            Client.processorUrl = "https://" + processorHost + "/";
        }
    }

    /**
     * True only when the whole string fits the IP pattern.
     */
    private static boolean isIpPattern(String host) {
        if(IP.matcher(host).matches()) {
            return true;
        }

        return false;
    }
}
