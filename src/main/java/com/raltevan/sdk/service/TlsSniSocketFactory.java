/*
 * Opens TLS connections for the Apache client. connectSocket binds, connects and handshakes a
 * fresh socket, while createSocket(plain, ...) wraps a socket that is already connected. Both
 * paths end in handshake, which sets SNI before the handshake and checks the peer certificate
 * after it.
 */
package com.raltevan.sdk.service;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets for the legacy Apache client that send the host name (SNI) and check the
 * certificate against it.
 */
public class TlsSniSocketFactory implements LayeredSocketFactory {

    private final SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

    @Override
    public Socket createSocket() throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
                                HttpParams params) throws IOException {
        // A socket passed in must already be an SSLSocket, or the cast throws.
        SSLSocket socket = (SSLSocket) (sock != null ? sock : createSocket());
        if (localAddress != null || localPort > 0) {
            // Math.max turns a negative port into 0, an ephemeral port, and a null address binds
            // the wildcard address.
            socket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
        }
        // This is set before connecting, so the handshake's reads are bounded too; 0 means no
        // limit.
        socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        return handshake(socket, host);
    }

    @Override
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        return handshake((SSLSocket) factory.createSocket(plain, host, port, autoClose), host);
    }

    @Override
    public boolean isSecure(Socket sock) {
        return sock instanceof SSLSocket && !sock.isClosed();
    }

    private Socket handshake(SSLSocket socket, String host) throws IOException {
        // getSSLParameters returns a copy, so the change takes effect only through
        // setSSLParameters. It must come before startHandshake, because the name travels in the
        // ClientHello.
        SSLParameters parameters = socket.getSSLParameters();
        parameters.setServerNames(Collections.singletonList(new SNIHostName(host)));
        socket.setSSLParameters(parameters);
        socket.startHandshake();
        // On a mismatch the socket is closed before the exception, so no unverified connection
        // reaches the client.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
            socket.close();
            throw new SSLPeerUnverifiedException("Certificate does not match " + host);
        }
        return socket;
    }
}
