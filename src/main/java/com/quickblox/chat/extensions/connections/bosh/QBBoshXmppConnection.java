/*
 * Smack BOSH connection used by the factory: it logs after the superclass connect and feature
 * steps, and tells the chat layer it supports reconnection but not stream management.
 */
package com.quickblox.chat.extensions.connections.bosh;

import com.quickblox.chat.connections.ChatConnectionExtensionAble;
import com.quickblox.core.helper.Lo;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.bosh.BOSHConfiguration;
import org.jivesoftware.smack.bosh.XMPPBOSHConnection;

/**
 * Implementation of Bosh connection
 */
public class QBBoshXmppConnection extends XMPPBOSHConnection implements ChatConnectionExtensionAble {

    public QBBoshXmppConnection(String username, String password, boolean useSSL, String host, int port, String path, String serviceName) {
        super(username, password, useSSL, host, port, path, serviceName);
    }

    public QBBoshXmppConnection(BOSHConfiguration config) {
        super(config);
    }

    @Override
    protected void afterFeaturesReceived() throws SmackException.SecurityRequiredException, SmackException.NotConnectedException {
        super.afterFeaturesReceived();
        // The log line runs only after the superclass step returns without throwing.
        Lo.g("afterFeaturesReceived");
    }

    @Override
    protected void connectInternal() throws SmackException {
        super.connectInternal();
        // Logged after the superclass connect, so a failed connect throws before reaching it.
        Lo.g("connectInternal");
    }

    @Override
    public boolean isSupportReconnection() {
        return true;
    }

    @Override
    public boolean isSupportStreamManagement() {
        return false;
    }
}
