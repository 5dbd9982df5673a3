/*
 * Starts a TLS server on loopback with a freshly generated self-signed RSA key. It then has
 * MySSLSocketFactory layer TLS over a plain socket to that server using an empty trust store, and
 * expects the client handshake to fail with SSLHandshakeException. The key pair is made by running
 * the JDK's keytool into a temporary PKCS12 file, which is loaded into the KeyManagerFactory
 * behind the server's SSLContext. A background thread accepts the single connection and drives the
 * server side of the handshake. It ignores the IOException that follows when the client aborts.
 */
package com.belrito.android.xsilibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The HTTPS client of allowAllHttpsCertificates still checks the server's certificate. */
public class MySSLSocketFactoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void selfSignedCertificateIsRefused() throws Exception {
        File keys = new File(tmp.getRoot(), "keys.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-storepass", "secret", "-keystore", keys.getPath()).inheritIO().start();
        // keytool must exit with 0; otherwise the keystore file read below would not exist.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(store, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);

        // Port 0 lets the system pick a free port, and a backlog of 1 suffices for the one client.
        try (ServerSocket listener = context.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket peer = listener.accept()) {
                    ((SSLSocket) peer).startHandshake();
                } catch (IOException e) {
                }
            }).start();
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so the factory has no certificate to
            // accept the server's by.
            trustStore.load(null, null);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
            // The last argument, true, makes closing tls also close the plain socket beneath it.
            SSLSocket tls = (SSLSocket) new MySSLSocketFactory(trustStore).createSocket(plain, "127.0.0.1", listener.getLocalPort(), true);
            assertThrows(SSLHandshakeException.class, tls::startHandshake);
            tls.close();
        }
    }
}
