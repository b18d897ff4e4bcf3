/*
 * A mutable holder with fluent setters. Each setter returns this, so settings chain, for example
 * setHost(h).setPort(443).setUseHttps(true). Nothing is checked or combined here: getters return
 * exactly what was last set.
 */
package com.quickblox.chat.extensions.connections.bosh;

import org.jivesoftware.smack.proxy.ProxyInfo;

/**
 * Settings of a BOSH chat connection, read by {@link QBBoshChatConnectionFabric}. The defaults
 * point at a BOSH endpoint on this machine: http://localhost:5280/http-bind/, service
 * "localhost", TLS if the server offers it, no proxy.
 */
public class QBBoshConfigurationBuilder {

    private String host = "localhost";
    /**
     * The port is independent of useHttps; turning on HTTPS leaves 5280 in place unless setPort is
     * also called.
     */
    private int port = 5280;
    private String file = "/http-bind/";
    private boolean useHttps = false;
    /**
     * The service name is the XMPP domain and is kept apart from host, so the endpoint's address
     * and the chat domain can differ.
     */
    private String serviceName = "localhost";
    private ProxyInfo proxyInfo = null;
    private boolean useTls = true;

    public String getHost() {
        return host;
    }

    public QBBoshConfigurationBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public int getPort() {
        return port;
    }

    public QBBoshConfigurationBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    public String getFile() {
        return file;
    }

    public QBBoshConfigurationBuilder setFile(String file) {
        this.file = file;
        return this;
    }

    public boolean isUseHttps() {
        return useHttps;
    }

    public QBBoshConfigurationBuilder setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
        return this;
    }

    public String getServiceName() {
        return serviceName;
    }

    public QBBoshConfigurationBuilder setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    /** May be null: no proxy. */
    public ProxyInfo getProxyInfo() {
        return proxyInfo;
    }

    public QBBoshConfigurationBuilder setProxyInfo(ProxyInfo proxyInfo) {
        this.proxyInfo = proxyInfo;
        return this;
    }

    public boolean isUseTls() {
        return useTls;
    }

    public QBBoshConfigurationBuilder setUseTls(boolean useTls) {
        this.useTls = useTls;
        return this;
    }
}
