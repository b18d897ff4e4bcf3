// Plain in-memory stand-in for the chat SDK class AbstractChatConnectionFabric: builds chat connections from a configuration builder.
package com.quickblox.chat.connections;

/**
 * C is the connection built, B the builder holding its settings.
 */
public interface AbstractChatConnectionFabric<C, B> {

    C buildChatConnection();

    void setConfigurationBuilder(B configurationBuilder);

    B getConfigurationBuilder();
}
