/*
 * Checked exception carrying the I/O failure behind a failed connect.
 */
package com.daltevex.gamecore.net.client;

public class ConnectionException extends Exception {
    
    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
    
}
