#!/usr/bin/env bash
# Turns on RabbitMQ's TLS listener on 127.0.0.1:5671 with a self-signed certificate for localhost,
# and puts that certificate into the trust store the MQ Processor stand-in serves:
# /etc/rabbitmq/tls/truststore.jks, store password KEYSTORE_PASSWORD. Safe to run again.
set -e
command -v rabbitmq-server >/dev/null || { apt-get update; apt-get install -y rabbitmq-server; }
dir=/etc/rabbitmq/tls
mkdir -p $dir
if [ ! -f $dir/truststore.jks ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost \
        -addext subjectAltName=DNS:localhost,IP:127.0.0.1 -keyout $dir/key.pem -out $dir/cert.pem
    keytool -importcert -noprompt -alias localhost -file $dir/cert.pem \
        -keystore $dir/truststore.jks -storetype JKS -storepass KEYSTORE_PASSWORD
fi
chown -R rabbitmq:rabbitmq $dir
conf=/etc/rabbitmq/rabbitmq.conf
if ! grep -q '^listeners.ssl' $conf 2>/dev/null; then
    cat >> $conf <<CONF
listeners.ssl.local = 127.0.0.1:5671
ssl_options.cacertfile = $dir/cert.pem
ssl_options.certfile = $dir/cert.pem
ssl_options.keyfile = $dir/key.pem
ssl_options.verify = verify_none
ssl_options.fail_if_no_peer_cert = false
CONF
fi
rabbitmqctl stop >/dev/null 2>&1 || true
rabbitmq-server -detached
# the node takes a moment to answer at all; await_startup then waits for it to boot
for i in $(seq 30); do rabbitmqctl -q ping >/dev/null 2>&1 && break; sleep 1; done
rabbitmqctl await_startup
