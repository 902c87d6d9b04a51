package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * The device's HTTPS connections as Android makes them. Android's HttpURLConnection applies a
 * streaming mode (setChunkedStreamingMode, setFixedLengthStreamingMode) only to a request that
 * has a body; the JDK's applies it to every request and then refuses a GET ("cannot write to a
 * URLConnection if doOutput=false"). The Facebook SDK sets chunked mode on every connection, so
 * under the JDK none of its GET requests (/me, comments) would leave the app. This handler hands
 * out the JDK's own HTTPS connections and passes a streaming mode on only once the request has
 * a body (setDoOutput(true)). Installed once per JVM by Device.boot(); other protocols keep the
 * JDK's handlers.
 */
final class DeviceHttps implements URLStreamHandlerFactory {

	private static final String INSTALLED = "stubs.device.https.installed";

	private final URL jdkHttps;

	private DeviceHttps() throws MalformedURLException {
		// a URL made before the factory is set keeps the JDK's handler; new URL(context, spec) reuses it
		jdkHttps = new URL("https://localhost/");
	}

	static synchronized void install() {
		if (System.getProperty(INSTALLED) != null) {
			return;
		}
		try {
			URL.setURLStreamHandlerFactory(new DeviceHttps());
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty(INSTALLED, "true");
	}

	public URLStreamHandler createURLStreamHandler(String protocol) {
		if (!"https".equals(protocol)) {
			return null;
		}
		return new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				return new Connection(u, (HttpsURLConnection) new URL(jdkHttps, u.toString()).openConnection());
			}
		};
	}

	private static final class Connection extends HttpsURLConnection {

		private final HttpsURLConnection delegate;
		private int chunk = -2;
		private long fixed = -1;

		Connection(URL url, HttpsURLConnection delegate) {
			super(url);
			this.delegate = delegate;
		}

		@Override
		public void setChunkedStreamingMode(int chunklen) {
			// Unlike the JDK's HttpURLConnection, which throws IllegalStateException when the
			// connection is already open or fixed-length mode is set, this wrapper, while doOutput
			// is false, just records the chunk length and drops any fixed length. Those checks run
			// only once the mode is passed to the delegate.
			chunk = chunklen;
			fixed = -1;
			if (delegate.getDoOutput()) {
				delegate.setChunkedStreamingMode(chunklen);
			}
		}

		@Override
		public void setFixedLengthStreamingMode(int contentLength) {
			setFixedLengthStreamingMode((long) contentLength);
		}

		@Override
		public void setFixedLengthStreamingMode(long contentLength) {
			// The JDK's class throws IllegalArgumentException for a negative length and
			// IllegalStateException when chunked mode is set. Here, while doOutput is false,
			// neither check happens and any chunked request is dropped. A negative length is kept,
			// but setDoOutput never passes it on.
			fixed = contentLength;
			chunk = -2;
			if (delegate.getDoOutput()) {
				delegate.setFixedLengthStreamingMode(contentLength);
			}
		}

		@Override
		public void setDoOutput(boolean dooutput) {
			delegate.setDoOutput(dooutput);
			if (dooutput && chunk != -2) {
				delegate.setChunkedStreamingMode(chunk);
			} else if (dooutput && fixed >= 0) {
				delegate.setFixedLengthStreamingMode(fixed);
			}
		}

		@Override public boolean getDoOutput() { return delegate.getDoOutput(); }
		@Override public void connect() throws IOException { delegate.connect(); }
		@Override public void disconnect() { delegate.disconnect(); }
		@Override public boolean usingProxy() { return delegate.usingProxy(); }
		@Override public InputStream getInputStream() throws IOException { return delegate.getInputStream(); }
		@Override public OutputStream getOutputStream() throws IOException { return delegate.getOutputStream(); }
		@Override public InputStream getErrorStream() { return delegate.getErrorStream(); }
		@Override public int getResponseCode() throws IOException { return delegate.getResponseCode(); }
		@Override public String getResponseMessage() throws IOException { return delegate.getResponseMessage(); }
		@Override public void setRequestMethod(String method) throws java.net.ProtocolException { delegate.setRequestMethod(method); }
		@Override public String getRequestMethod() { return delegate.getRequestMethod(); }
		@Override public void setInstanceFollowRedirects(boolean follow) { delegate.setInstanceFollowRedirects(follow); }
		@Override public boolean getInstanceFollowRedirects() { return delegate.getInstanceFollowRedirects(); }
		@Override public void setConnectTimeout(int timeout) { delegate.setConnectTimeout(timeout); }
		@Override public int getConnectTimeout() { return delegate.getConnectTimeout(); }
		@Override public void setReadTimeout(int timeout) { delegate.setReadTimeout(timeout); }
		@Override public int getReadTimeout() { return delegate.getReadTimeout(); }
		@Override public URL getURL() { return delegate.getURL(); }
		@Override public void setDoInput(boolean doinput) { delegate.setDoInput(doinput); }
		@Override public boolean getDoInput() { return delegate.getDoInput(); }
		@Override public void setUseCaches(boolean usecaches) { delegate.setUseCaches(usecaches); }
		@Override public boolean getUseCaches() { return delegate.getUseCaches(); }
		@Override public void setDefaultUseCaches(boolean defaultusecaches) { delegate.setDefaultUseCaches(defaultusecaches); }
		@Override public boolean getDefaultUseCaches() { return delegate.getDefaultUseCaches(); }
		@Override public void setAllowUserInteraction(boolean allow) { delegate.setAllowUserInteraction(allow); }
		@Override public boolean getAllowUserInteraction() { return delegate.getAllowUserInteraction(); }
		@Override public void setIfModifiedSince(long ifmodifiedsince) { delegate.setIfModifiedSince(ifmodifiedsince); }
		@Override public long getIfModifiedSince() { return delegate.getIfModifiedSince(); }
		@Override public void setRequestProperty(String key, String value) { delegate.setRequestProperty(key, value); }
		@Override public void addRequestProperty(String key, String value) { delegate.addRequestProperty(key, value); }
		@Override public String getRequestProperty(String key) { return delegate.getRequestProperty(key); }
		@Override public Map<String, List<String>> getRequestProperties() { return delegate.getRequestProperties(); }
		@Override public String getHeaderField(String name) { return delegate.getHeaderField(name); }
		@Override public String getHeaderField(int n) { return delegate.getHeaderField(n); }
		@Override public String getHeaderFieldKey(int n) { return delegate.getHeaderFieldKey(n); }
		@Override public Map<String, List<String>> getHeaderFields() { return delegate.getHeaderFields(); }
		@Override public int getHeaderFieldInt(String name, int def) { return delegate.getHeaderFieldInt(name, def); }
		@Override public long getHeaderFieldLong(String name, long def) { return delegate.getHeaderFieldLong(name, def); }
		@Override public long getHeaderFieldDate(String name, long def) { return delegate.getHeaderFieldDate(name, def); }
		@Override public String getContentType() { return delegate.getContentType(); }
		@Override public String getContentEncoding() { return delegate.getContentEncoding(); }
		@Override public int getContentLength() { return delegate.getContentLength(); }
		@Override public long getContentLengthLong() { return delegate.getContentLengthLong(); }
		@Override public long getDate() { return delegate.getDate(); }
		@Override public long getExpiration() { return delegate.getExpiration(); }
		@Override public long getLastModified() { return delegate.getLastModified(); }
		@Override public Object getContent() throws IOException { return delegate.getContent(); }
		@Override @SuppressWarnings("rawtypes") public Object getContent(Class[] classes) throws IOException { return delegate.getContent(classes); }
		@Override public Permission getPermission() throws IOException { return delegate.getPermission(); }
		@Override public String getCipherSuite() { return delegate.getCipherSuite(); }
		@Override public Certificate[] getLocalCertificates() { return delegate.getLocalCertificates(); }
		@Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return delegate.getServerCertificates(); }
		@Override public Principal getPeerPrincipal() throws SSLPeerUnverifiedException { return delegate.getPeerPrincipal(); }
		@Override public Principal getLocalPrincipal() { return delegate.getLocalPrincipal(); }
		@Override public void setHostnameVerifier(HostnameVerifier v) { delegate.setHostnameVerifier(v); }
		@Override public HostnameVerifier getHostnameVerifier() { return delegate.getHostnameVerifier(); }
		@Override public void setSSLSocketFactory(SSLSocketFactory sf) { delegate.setSSLSocketFactory(sf); }
		@Override public SSLSocketFactory getSSLSocketFactory() { return delegate.getSSLSocketFactory(); }
		@Override public String toString() { return delegate.toString(); }
	}
}
