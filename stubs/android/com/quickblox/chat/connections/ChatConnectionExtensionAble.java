// Plain in-memory stand-in for the chat SDK class ChatConnectionExtensionAble: what a chat connection supports.
package com.quickblox.chat.connections;

public interface ChatConnectionExtensionAble {

    boolean isSupportReconnection();

    boolean isSupportStreamManagement();
}
