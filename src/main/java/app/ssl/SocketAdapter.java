/*
 * Abstracts SSL socket support checks, socket matching, protocol setup for a hostname, and reading
 * the selected protocol.
 */
package app.ssl;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Access to SSLSocket features.
 */
public interface SocketAdapter {
    boolean isSupported();
    boolean matchesSocket(SSLSocket sslSocket);

    void configureProtocols(SSLSocket socket, String hostname, List protocols);

    String getSelectedProtocol(SSLSocket socket);
}
