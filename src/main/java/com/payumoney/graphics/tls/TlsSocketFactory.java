/*
 * Socket factory that wraps the socket factory of a default TLS context. Each createSocket
 * overload forwards to that factory, then passes the socket through enableTls, which narrows the
 * enabled protocols. Cipher suite queries go straight to the wrapped factory. The wrapped factory
 * is built only in the constructor, so a failing constructor means no factory exists at all.
 */
package com.payumoney.graphics.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Assigned once in the constructor; every socket and cipher call is forwarded to it.
     */
    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing null for key managers, trust managers and the random source makes the context
        // use the platform defaults for each.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket() throws IOException {
        return enableTls(delegate.createSocket());
    }

    @Override
    public final Socket createSocket(Socket socket, String s, int i, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        return enableTls(delegate.createSocket(socket, s, i, autoClose));
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    // Restricts SSL sockets to TLS 1.2 and 1.1.
    private static Socket enableTls(Socket socket) {
        // The list given replaces the socket's enabled protocols rather than adding to them, so
        // older versions stay off even where the platform enables them, and the handshake fails if
        // the server offers neither version; a socket that is not an SSLSocket is returned
        // untouched.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2", "TLSv1.1"});
        }
        return socket;
    }
}
