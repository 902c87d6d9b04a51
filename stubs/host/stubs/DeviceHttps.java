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

		private final HttpsURLConnection d;
		private int chunk = -2;
		private long fixed = -1;

		Connection(URL url, HttpsURLConnection d) {
			super(url);
			this.d = d;
		}

		@Override
		public void setChunkedStreamingMode(int chunklen) {
			chunk = chunklen;
			fixed = -1;
			if (d.getDoOutput()) {
				d.setChunkedStreamingMode(chunklen);
			}
		}

		@Override
		public void setFixedLengthStreamingMode(int contentLength) {
			setFixedLengthStreamingMode((long) contentLength);
		}

		@Override
		public void setFixedLengthStreamingMode(long contentLength) {
			fixed = contentLength;
			chunk = -2;
			if (d.getDoOutput()) {
				d.setFixedLengthStreamingMode(contentLength);
			}
		}

		@Override
		public void setDoOutput(boolean dooutput) {
			d.setDoOutput(dooutput);
			if (dooutput && chunk != -2) {
				d.setChunkedStreamingMode(chunk);
			} else if (dooutput && fixed >= 0) {
				d.setFixedLengthStreamingMode(fixed);
			}
		}

		@Override public boolean getDoOutput() { return d.getDoOutput(); }
		@Override public void connect() throws IOException { d.connect(); }
		@Override public void disconnect() { d.disconnect(); }
		@Override public boolean usingProxy() { return d.usingProxy(); }
		@Override public InputStream getInputStream() throws IOException { return d.getInputStream(); }
		@Override public OutputStream getOutputStream() throws IOException { return d.getOutputStream(); }
		@Override public InputStream getErrorStream() { return d.getErrorStream(); }
		@Override public int getResponseCode() throws IOException { return d.getResponseCode(); }
		@Override public String getResponseMessage() throws IOException { return d.getResponseMessage(); }
		@Override public void setRequestMethod(String method) throws java.net.ProtocolException { d.setRequestMethod(method); }
		@Override public String getRequestMethod() { return d.getRequestMethod(); }
		@Override public void setInstanceFollowRedirects(boolean follow) { d.setInstanceFollowRedirects(follow); }
		@Override public boolean getInstanceFollowRedirects() { return d.getInstanceFollowRedirects(); }
		@Override public void setConnectTimeout(int timeout) { d.setConnectTimeout(timeout); }
		@Override public int getConnectTimeout() { return d.getConnectTimeout(); }
		@Override public void setReadTimeout(int timeout) { d.setReadTimeout(timeout); }
		@Override public int getReadTimeout() { return d.getReadTimeout(); }
		@Override public URL getURL() { return d.getURL(); }
		@Override public void setDoInput(boolean doinput) { d.setDoInput(doinput); }
		@Override public boolean getDoInput() { return d.getDoInput(); }
		@Override public void setUseCaches(boolean usecaches) { d.setUseCaches(usecaches); }
		@Override public boolean getUseCaches() { return d.getUseCaches(); }
		@Override public void setDefaultUseCaches(boolean defaultusecaches) { d.setDefaultUseCaches(defaultusecaches); }
		@Override public boolean getDefaultUseCaches() { return d.getDefaultUseCaches(); }
		@Override public void setAllowUserInteraction(boolean allow) { d.setAllowUserInteraction(allow); }
		@Override public boolean getAllowUserInteraction() { return d.getAllowUserInteraction(); }
		@Override public void setIfModifiedSince(long ifmodifiedsince) { d.setIfModifiedSince(ifmodifiedsince); }
		@Override public long getIfModifiedSince() { return d.getIfModifiedSince(); }
		@Override public void setRequestProperty(String key, String value) { d.setRequestProperty(key, value); }
		@Override public void addRequestProperty(String key, String value) { d.addRequestProperty(key, value); }
		@Override public String getRequestProperty(String key) { return d.getRequestProperty(key); }
		@Override public Map<String, List<String>> getRequestProperties() { return d.getRequestProperties(); }
		@Override public String getHeaderField(String name) { return d.getHeaderField(name); }
		@Override public String getHeaderField(int n) { return d.getHeaderField(n); }
		@Override public String getHeaderFieldKey(int n) { return d.getHeaderFieldKey(n); }
		@Override public Map<String, List<String>> getHeaderFields() { return d.getHeaderFields(); }
		@Override public int getHeaderFieldInt(String name, int def) { return d.getHeaderFieldInt(name, def); }
		@Override public long getHeaderFieldLong(String name, long def) { return d.getHeaderFieldLong(name, def); }
		@Override public long getHeaderFieldDate(String name, long def) { return d.getHeaderFieldDate(name, def); }
		@Override public String getContentType() { return d.getContentType(); }
		@Override public String getContentEncoding() { return d.getContentEncoding(); }
		@Override public int getContentLength() { return d.getContentLength(); }
		@Override public long getContentLengthLong() { return d.getContentLengthLong(); }
		@Override public long getDate() { return d.getDate(); }
		@Override public long getExpiration() { return d.getExpiration(); }
		@Override public long getLastModified() { return d.getLastModified(); }
		@Override public Object getContent() throws IOException { return d.getContent(); }
		@Override @SuppressWarnings("rawtypes") public Object getContent(Class[] classes) throws IOException { return d.getContent(classes); }
		@Override public Permission getPermission() throws IOException { return d.getPermission(); }
		@Override public String getCipherSuite() { return d.getCipherSuite(); }
		@Override public Certificate[] getLocalCertificates() { return d.getLocalCertificates(); }
		@Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return d.getServerCertificates(); }
		@Override public Principal getPeerPrincipal() throws SSLPeerUnverifiedException { return d.getPeerPrincipal(); }
		@Override public Principal getLocalPrincipal() { return d.getLocalPrincipal(); }
		@Override public void setHostnameVerifier(HostnameVerifier v) { d.setHostnameVerifier(v); }
		@Override public HostnameVerifier getHostnameVerifier() { return d.getHostnameVerifier(); }
		@Override public void setSSLSocketFactory(SSLSocketFactory sf) { d.setSSLSocketFactory(sf); }
		@Override public SSLSocketFactory getSSLSocketFactory() { return d.getSSLSocketFactory(); }
		@Override public String toString() { return d.toString(); }
	}
}
