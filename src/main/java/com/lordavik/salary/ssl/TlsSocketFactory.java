/*
 * Lazily built singleton socket factory whose TLS context checks certificates through
 * ChainTrustManager over the default key store. The layered and no-argument createSocket calls
 * open sockets from that context's own factory and create the context on first use.
 */
package com.lordavik.salary.ssl;

import com.lordavik.salary.util.LogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {
	private static TlsSocketFactory instance = null;
	private SSLContext sslContext = null;

	private TlsSocketFactory() throws UnrecoverableKeyException,
			NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        // Builds the context during construction; any failure is swallowed by getSslContext and
        // left for later calls to retry.
        getSslContext().getSocketFactory();
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return new String[] {};
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return new String[] {};
	}

	@Override
	public Socket createSocket(Socket s, String host, int port,
			boolean autoClose) throws IOException {
        LogUtil.logError("lordavik", "createSocket host: "+host);
		return getSslContext().getSocketFactory()
				.createSocket(s, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException,
			UnknownHostException {
		return null;
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost,
			int localPort) throws IOException, UnknownHostException {
		return null;
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return null;
	}

	@Override
	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {
		return null;
	}

	public static TlsSocketFactory getInstance() {
		// If construction throws, the error is logged, instance stays null and the next call tries
		// again.
		if (instance == null)
			try {
				instance = new TlsSocketFactory();
			} catch (Throwable t) {
				LogUtil.logThrowable(t.getMessage(),t);
			}
		return instance;
	}

	private SSLContext getSslContext() {

		try {
			// sslContext stays null after a failed creation, so each later call retries, and this
			// method returns null while creation keeps failing.
			if (sslContext == null) {
				sslContext = createSslContext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sslContext;
	}

	private static SSLContext createSslContext() throws IOException {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");

			// Null key managers mean no client certificate is offered, and ChainTrustManager(null)
			// uses the default trusted roots. Any failure is rethrown as an IOException carrying
			// only the original message.
			sslContext.init(null,
					new TrustManager[] { new ChainTrustManager(null) },
					new SecureRandom());

			return sslContext;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}
}
