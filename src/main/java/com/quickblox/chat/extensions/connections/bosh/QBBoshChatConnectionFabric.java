/*
 * Builds a BOSH XMPP connection from a QBBoshConfigurationBuilder held by the factory, given in
 * the constructor or later through setConfigurationBuilder. If no builder is set when
 * buildChatConnection runs, a default one is made and kept. Each build copies port, file, host,
 * HTTPS, service name, proxy and the TLS choice into a new Smack BOSHConfiguration, takes the
 * debug flag from QBChatService, and wraps the result in a QBBoshXmppConnection.
 */
package com.quickblox.chat.extensions.connections.bosh;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.connections.AbstractChatConnectionFabric;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.bosh.BOSHConfiguration;

/**
 * Implementation of {@link com.quickblox.chat.connections.AbstractChatConnectionFabric}
 * Build concrete {@link com.quickblox.chat.extensions.connections.bosh.QBBoshXmppConnection}
 */
public class QBBoshChatConnectionFabric implements AbstractChatConnectionFabric<QBBoshXmppConnection, QBBoshConfigurationBuilder> {
    private QBBoshConfigurationBuilder qbBoshChatConnectionConfiguration;

    public QBBoshChatConnectionFabric(QBBoshConfigurationBuilder qbBoshChatConnectionConfiguration) {
        this.qbBoshChatConnectionConfiguration = qbBoshChatConnectionConfiguration;
    }

    public QBBoshChatConnectionFabric() {
        // A null builder here is replaced by a default one on the first build.
        this(null);
    }

    @Override
    public QBBoshXmppConnection buildChatConnection() {
        // The default builder is stored, so getConfigurationBuilder returns it after the first
        // build; setting null again brings back the default on the next build.
        if (qbBoshChatConnectionConfiguration == null) {
            qbBoshChatConnectionConfiguration = new QBBoshConfigurationBuilder();
        }

        // A new configuration is copied on each call, so builder changes made later only reach
        // connections built afterwards.
        BOSHConfiguration boshConfiguration = BOSHConfiguration.builder()
                .setPort(qbBoshChatConnectionConfiguration.getPort())
                .setFile(qbBoshChatConnectionConfiguration.getFile())
                .setHost(qbBoshChatConnectionConfiguration.getHost())
                .setUseHttps(qbBoshChatConnectionConfiguration.isUseHttps())
                .setDebuggerEnabled(QBChatService.isDebugEnabled())
                .setServiceName(qbBoshChatConnectionConfiguration.getServiceName())
                .setSecurityMode(getSecurityMode())
                .setProxyInfo(qbBoshChatConnectionConfiguration.getProxyInfo())
                .build();

        return new QBBoshXmppConnection(boshConfiguration);
    }

    @Override
    public void setConfigurationBuilder(QBBoshConfigurationBuilder chatConfigurationBuilder) {
        this.qbBoshChatConnectionConfiguration = chatConfigurationBuilder;
    }

    @Override
    public QBBoshConfigurationBuilder getConfigurationBuilder() {
        return qbBoshChatConnectionConfiguration;
    }

    private ConnectionConfiguration.SecurityMode getSecurityMode() {
        // With TLS on, Smack's ifpossible mode uses TLS when the server offers it and goes on
        // without it otherwise; with TLS off, encryption is disabled.
        return qbBoshChatConnectionConfiguration.isUseTls()
                ? ConnectionConfiguration.SecurityMode.ifpossible :
                ConnectionConfiguration.SecurityMode.disabled;
    }
}
