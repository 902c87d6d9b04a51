/*
 * Turns a content request into a playable stream address through a chain of background tasks, each
 * started from the previous one's completion on the main thread. Any start call saves the request
 * fields and fetches a server time, which GetToken folds into a signed token. StartGen puts that
 * token into a request address, which UtilHttpConnection sends with this object as its callback.
 * rendercallback keeps the reply's first pipe-separated part, and GetHtmlContent resolves it to a
 * stream line before the listener is told of success or error. Every step also writes to the log
 * kept in AppPreferences, and fields set by start or the setters are read later from worker
 * threads.
 */
package com.alrovio.mobile.android.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.text.TextUtils;

import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.media.data.AppPreferences;
import com.alrovio.mobile.android.media.data.StreamingEntry;
import com.alrovio.mobile.android.media.util.LOG_Streaming;
import com.alrovio.mobile.android.media.util.PlaylistToken;
import com.alrovio.mobile.android.util.UtilNetwork;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class StreamingGenerator implements ResponseCallback {
	StreamingListener streamingListener;
	/**
	 * Receives the same request values as the fields, for the listener's side; the constructor
	 * replaces this instance with a fresh one.
	 */
	StreamingEntry streamingEntry = new StreamingEntry();

	private String TAG = "MediaStreaming."+"Generate";
	private Context context;
	private String scope_ = "platform";
	private String content_type_ = "music";
	private String content_id_ = "";
	private String project_id_ = "";
	private String ref_ = "";
	private String product_id_ = "";
	private String lifestyle_ = "music";
	private String device_ = "android";
	private String episode_id_= "";
	private String sample_flag_ = "";
	// SSO_ID
	private String ssoid="";
	/**
	 * Used twice by GetToken, both inside the signed string and as the key passed to
	 * PlaylistToken.genBase64New.
	 */
	private String KEY_Project = "YOUR_PROJECT_KEY";
	/**
	 * Extra query text appended raw to the request address when non-empty; setOptional makes it
	 * start with an ampersand.
	 */
	private String optional="";
	/**
	 * Appended as the du parameter only when start was given a non-empty value.
	 */
	private String du="";
	private AppPreferences appPreferences;

	/**
	 * Clearing the last log here means the steps logged later all belong to this generator's
	 * request.
	 */
	public StreamingGenerator( Context c , StreamingListener streamingListener_,String _sso_id,String _ref ){
		context = c;

		// Loosens StrictMode on the constructing thread so network and disk access there are not
		// flagged.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
			setPermissiveThreadPolicy();
		}
		streamingEntry = new StreamingEntry();
		appPreferences = new AppPreferences(c);
		appPreferences.setLastLog("");

		setStreamingListener(streamingListener_);
		ssoid = _sso_id;
		ref_ = _ref;

		// API level 11 and above reports the device as http_android, older ones as android;
		// start(HashMap) overwrites this with the map's device value.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			device_ = "http_android";
		}else{
			device_ = "android";
		}

		streamingEntry.setSso_id(ssoid);
		streamingEntry.setRef(ref_);
		streamingEntry.setDevice(device_);
	}

	/**
	 * Delegates with an empty SSO id, so StartGen sends an empty io value.
	 */
	public StreamingGenerator( Context c , StreamingListener streamingListener_,String _ref ){
		this(c, streamingListener_, "", _ref);
	}

	private static String createQueryString(Map<String, String> params) {
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		for(Map.Entry<String, String> entry : params.entrySet() ){
			formparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
	    StringBuilder result = new StringBuilder();
	    for (Map.Entry<String, String> e : params.entrySet()) {
	        if (result.length() > 0) {
	            result.append('&');
	        }
	        try {
	            result
	                    .append(URLEncoder.encode(e.getKey(), "UTF-8"))
	                    .append('=')
	                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
	        } catch (UnsupportedEncodingException e1) {
	        }
	    }

	    return URLEncodedUtils.format(formparams, "UTF-8");
	}

	/**
	 * Overwrites the six request fields, so earlier setter calls for these fields are lost; the
	 * call returns at once and the result arrives later through the listener.
	 */
	public void start(String content_id,String product_id,String project_id,String scope,String content_type,String lifestyle){

		content_id_ = content_id;
		product_id_ = product_id;
		project_id_ = project_id;
		scope_ = scope;
		content_type_ = content_type;
		lifestyle_ = lifestyle;

		streamingEntry.setContent_id(content_id);
		streamingEntry.setProduct_id(product_id);
		streamingEntry.setProject_id(project_id);
		streamingEntry.setScope(scope);
		streamingEntry.setContent_type(content_type);
		streamingEntry.setLifestyle(lifestyle);

		new GetUnixTime().execute();
	}

	/**
	 * Same as the six-argument start, but also stores du, which StartGen adds to the address when
	 * it is not empty.
	 */
	public void start(String content_id,String product_id,String project_id,String scope,String content_type,String lifestyle,String du){

		content_id_ = content_id;
		product_id_ = product_id;
		project_id_ = project_id;
		scope_ = scope;
		content_type_ = content_type;
		lifestyle_ = lifestyle;

		this.du = du;

		streamingEntry.setContent_id(content_id);
		streamingEntry.setProduct_id(product_id);
		streamingEntry.setProject_id(project_id);
		streamingEntry.setScope(scope);
		streamingEntry.setContent_type(content_type);
		streamingEntry.setLifestyle(lifestyle);
		streamingEntry.setDu(du);

		new GetUnixTime().execute();
	}

	/**
	 * A key missing from the map stores null, which StartGen turns into an empty string for
	 * sso_id, ref, episode_id, sample_flag and device. The presence of a du key, even with an
	 * empty value, picks the seven-argument start.
	 */
	public void start(HashMap<String, String> hashmap){
		try{
			ssoid =  hashmap.get("sso_id");
			episode_id_ =  hashmap.get("episode_id");
			sample_flag_ =  hashmap.get("sample_flag");
			ref_ = hashmap.get("ref");
			device_ =  hashmap.get("device");
		}catch(Exception e){
			LOG_Streaming.e("", "", e);
		}
		if(hashmap.containsKey("du")){
			start( hashmap.get("content_id"), hashmap.get("product_id"),  hashmap.get("project_id"),  hashmap.get("scope"),
					hashmap.get("content_type"), hashmap.get("lifestyle"), hashmap.get("du"));
		}else{
			start( hashmap.get("content_id"), hashmap.get("product_id"),  hashmap.get("project_id"),  hashmap.get("scope"),
					hashmap.get("content_type"), hashmap.get("lifestyle"));
		}
	}

	public void setStreamingListener(StreamingListener _listener){
		streamingListener = _listener;
	}

	/**
	 * First step: reads a time string from the time service for use in the token.
	 */
	class GetUnixTime extends AsyncTask<Void, Void, String> {
		private String urlApi = "http://playlistservices.example/get_time.php?type=2";
		// set when the time cannot be read, and reported on the main thread instead of the time
		private String error;

		@Override
		protected String doInBackground(Void... param) {
			HttpClient httpclient = new DefaultHttpClient();
			// Stays 0 when the request throws, which sends control to the error branch below.
			int rescode = 0;
			HttpGet httpget = new HttpGet(urlApi);

			HttpResponse response = null;
			try {
				response = httpclient.execute(httpget);
				rescode = response.getStatusLine().getStatusCode();
			}catch (ClientProtocolException e) {
				LOG_Streaming.e("", e.getMessage());
			} catch (IOException e) {
				LOG_Streaming.e("", e.getMessage());
			} catch (Exception e) {
				LOG_Streaming.e("", e.getMessage());
			}

			InputStream instream = null;
			if(rescode == HttpStatus.SC_OK){
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					try {
						instream = entity.getContent();
					} catch (IllegalStateException e) {
						error = "IllegalStateException";
						LOG_Streaming.e(TAG, "Error on getUnixTime", e);
					} catch (IOException e) {
						error = "IOException";
						LOG_Streaming.e(TAG, "Error on getUnixTime", e);
					}
				}
			}else{
				error = "rescode : "+rescode;
			}

			// When no stream was opened, convertStreamToString yields an empty string, and the
			// error field makes onPostExecute report the failure instead of asking for a token.
			return convertStreamToString(instream).trim();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (error != null) {
				notifyStreamingError(error);
			} else {
				new GetToken().execute(result);
			}
		}
	}

	@Override
	public void rendercallback(String data , String type){

		if (type.equals("GEN_STREAMING")) {
			LOG_Streaming.i(TAG, "2 : Response : "+data);
			appPreferences.appendLog("Step 2 : Server Response : \n"+data);
			data = data.split("\\|")[0];
			LOG_Streaming.i(TAG, "3 : Split data : "+data);
			appPreferences.appendLog("Step 3 : Split data : \n"+data);
			new GetHtmlContent().execute(data);
		}
	}

	@Override
	public void errorcallback(String _message) {
		notifyStreamingError(_message);
	}

	/**
	 * Joins all lines with a newline after each, so the caller trims the result. Read or close
	 * failures are logged, and whatever text was read so far is returned.
	 */
	private String convertStreamToString(InputStream is) {

	    StringBuilder sb = new StringBuilder();
	    BufferedReader reader = null;
	    try {
	        reader = new BufferedReader(new InputStreamReader(is));
	        String line = null;
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	    	LOG_Streaming.w(TAG,"Error convertStreamToString IOException", e);
	    } catch (Exception e) {
	    	LOG_Streaming.w(TAG,"Error convertStreamToString Exception", e);
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	        	LOG_Streaming.w(TAG,"Error IOException", e);
	        } catch (Exception e) {
	        	LOG_Streaming.w(TAG,"Error Exception", e);
	        }
	    }
	    return sb.toString();
	}

	/**
	 * Third step: resolves the address taken from the server reply into the stream address.
	 */
	class GetHtmlContent extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... param) {

			String urlStr = param[0];

			InputStream is = null;
			String line ;
			LOG_Streaming.i(TAG, "URL getHtmlContent");

			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(urlStr);
				HttpResponse response = httpclient.execute(httpget);
				is = response.getEntity().getContent();

				// the first line holding a stream address wins; otherwise the given url is used
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				while ((line = reader.readLine()) != null) {
					LOG_Streaming.v(TAG, "getHtmlContent : "+line);
					if(line.startsWith("http") || line.startsWith("rtsp") ){
						is.close();
						LOG_Streaming.i(TAG, "4-a : getHtmlContent : "+line);
						appPreferences.appendLog("Step 4 : getHtmlContent : \n"+line);
						return line.trim();
					}
				}
				is.close();
			} catch (Exception e) {
				try {
					if (is != null) is.close();
				} catch (IOException e1) {
				}
			}

			// Reached when no line starts with http or rtsp or when the request fails, so the
			// unresolved address itself is returned to be played.
			return urlStr.trim();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LOG_Streaming.d(TAG, "5 : Last : \n"+result);
			// A result such as "Data Not Found" from the server is sent as the error message
			// instead of being played.
			if(result.contains("Not Acceptable") || result.contains("Data Not Found")){
				notifyStreamingError(result);
			}else{
				notifyStreamingSuccess(result);
			}
		}
	}

	/**
	 * Exceptions from the listener, including a null listener, are dropped so they do not escape
	 * the task callbacks.
	 */
	private void notifyStreamingSuccess(String _url){
		try {
			appPreferences.appendLog("Step 5 : Play : \n"+_url);
			streamingListener.onStreamingSuccess(_url);
		} catch (Exception e) {
		}
	}

	private void notifyStreamingError(String _message){
		try {
			streamingListener.onStreamingError(_message);
		} catch (Exception e) {
		}
	}

	/**
	 * Second step: signs the request with the server time before the request address is built.
	 */
	class GetToken extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... param) {
			// For scope platform, type music, time T and project P with content C, this gives
			// "platform|music|T|<key>|P|C".
			String vstr = scope_+"|"+content_type_+"|"+param[0]+"|"+KEY_Project+"|"+project_id_+"|"+content_id_;
			String tokenstr = "";
			try {
				tokenstr = PlaylistToken.genBase64New(vstr,KEY_Project);
			} catch (Exception e1) {
				e1.printStackTrace();
				// Cancelling skips onPostExecute, so onCancelled reports a token error and no
				// request address is built.
				cancel(false);
			}
			return tokenstr;
		}

		@Override
		protected void onCancelled() {
			notifyStreamingError("Token Error");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			new StartGen().execute(result);
		}
	}

	/**
	 * Builds the request address and hands it to UtilHttpConnection; the reply comes back through
	 * rendercallback.
	 */
	private class StartGen extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... param) {
			String networkType = "";
			try {
				 networkType = UtilNetwork.getNetworkType(context).trim();
			} catch (Exception e) {
				// The error is reported from the worker thread. Cancelling keeps onPostExecute
				// from running, so no request is sent even though the address is still built and
				// returned.
				notifyStreamingError("Network Error");
				cancel(true);
			}

			if (ssoid == null){ ssoid = "";}
			// An SSO id is sent encoded by PlaylistToken.genBase64, and an empty one gives an
			// empty io value.
			String io = ssoid.length() < 1 ? "" : PlaylistToken.genBase64(ssoid);
			ref_ = ref_ == null ? "" : ref_;
			// All whitespace is removed from ref, not just encoded.
			ref_ = ref_.replaceAll("\\s", "");
			episode_id_ = episode_id_ == null ? "" : episode_id_;
			sample_flag_ = sample_flag_ == null ? "": sample_flag_;
			device_ = device_ == null ? "": device_;

			// Apart from model, the values are joined in without URL encoding.
			String api = "http://www.streaming.example/proxy_stream/rest/"
					+ "?project_id=" + project_id_
					+ "&scope=" + scope_
					+ "&content_type=" + content_type_
					+ "&content_id=" + content_id_
					+ "&product_id=" + product_id_
					+ "&lifestyle=" + lifestyle_
					+ "&network=" + networkType
					+ "&device=" + device_
					+ "&pl_token=" + param[0]
					+ "&io=" + io
					+ "&ref=" + ref_
					+ "&eplisode_id=" + episode_id_
					+ "&channel=app"
					+ "&sample_flag=" + sample_flag_
					+ "&format=json"
					+ "&sso_id=" + ssoid
					+ "&bandwidth=hight"
					+ "&nosub=1"
					+ "&model="+URLEncoder.encode(android.os.Build.MODEL);

					if(! TextUtils.isEmpty(du)){
						api +="&du="+du;
					}

					if(! TextUtils.isEmpty(optional)){
						api += optional;
					}

					// Any space left in a value is encoded here, so a lifestyle of "pop rock" is
					// sent as "pop%20rock".
					api = api.replaceAll(" ", "%20");

					LOG_Streaming.i(TAG, "1 : URL REQUEST : " + api);
					// Resets the log, so step 1 begins the log for each request.
					appPreferences.setLastLog("Step 1 : URL REQUEST : \n" + api);
					return api;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// This object is passed as the callback, so the reply arrives in rendercallback under
			// the GEN_STREAMING tag.
			UtilHttpConnection.get(context, result, null, "GEN_STREAMING", null, 0, StreamingGenerator.this, true,LOG_Streaming.isLoggable());

		}
	}

	public void setScope(String scope_) {
		this.scope_ = scope_;
	}

	public void setContentType(String content_type_) {
		this.content_type_ = content_type_;
	}

	public void setContentID(String content_id_) {
		this.content_id_ = content_id_;
	}

	public void setProjectID(String project_id_) {
		this.project_id_ = project_id_;
	}

	public void setRef(String ref_) {
		this.ref_ = ref_;
	}

	public void setProductID(String product_id_) {
		this.product_id_ = product_id_;
	}

	public void setLifestyle(String lifestyle_) {
		this.lifestyle_ = lifestyle_;
	}

	public void setDevice(String device_) {
		this.device_ = device_;
	}

	public void setEpisodeID(String episode_id_) {
		this.episode_id_ = episode_id_;
	}

	public void setSampleFlag(String sample_flag_) {
		this.sample_flag_ = sample_flag_;
	}

	public void setSSOID(String ssoid_) {
		this.ssoid = ssoid_;
	}

	public void setKEYProject(String kEY_Project) {
		KEY_Project = kEY_Project;
	}

	/**
	 * "a=1" becomes "&a=1", "&a=1" is kept, and null becomes "&", which is then appended because
	 * it is not empty.
	 */
	public void setOptional(String str) {
		optional = str == null ? "" : str;
		optional =  optional.startsWith("&") ? optional : "&"+optional;
	}

	/**
	 * Both methods are called on the main thread, except for the network error reported from
	 * StartGen's worker thread.
	 */
	public interface StreamingListener {
		void onStreamingSuccess(String _url);
		void onStreamingError(String _message);
	}

	/**
	 * Policy in force before setPermissiveThreadPolicy, kept so resetThreadPolicy can restore it.
	 */
	private StrictMode.ThreadPolicy oldThreadPolicy;

	@TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
	protected void setPermissiveThreadPolicy() {
		oldThreadPolicy = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldThreadPolicy)
				.permitNetwork()
				.permitDiskReads()
				.permitDiskWrites()
				.build()
		);
	}

	@TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
	protected void resetThreadPolicy() {
		if (oldThreadPolicy != null) {
			StrictMode.setThreadPolicy(oldThreadPolicy);
		}
	}
}
