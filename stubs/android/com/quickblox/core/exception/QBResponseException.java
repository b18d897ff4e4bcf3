// Plain in-memory stand-in for the chat SDK class QBResponseException: a failed request.
package com.quickblox.core.exception;

/**
 * The message tells why the chat service refused the request.
 */
public class QBResponseException extends Exception {

    public QBResponseException(String message) {
        super(message);
    }
}
