/*
 * Sends a JSON object as the body of a POST request and returns the reply text. ConnectToServer
 * can be called directly and blocks until the reply arrives. As an AsyncTask, the class runs that
 * same call in doInBackground with the first URL argument and hands the result, null on failure,
 * to the listener in onPostExecute. Each request opens, writes, reads and disconnects its own
 * connection, so nothing is kept between requests.
 */
package com.veldatro.plugins.utilities;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * POSTs a JSON object in the background and hands the reply to the listener on the UI thread.
 */
public class HttpPost extends AsyncTask<String, Void, String> {

	private final JSONObject jsonObjectToSend;
	private final OnHttpPostListener callback;

	public HttpPost(JSONObject jsonObjectToSend, OnHttpPostListener callback) {
		this.jsonObjectToSend = jsonObjectToSend;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... urls) {
		// Only the first URL passed to execute is used.
		return ConnectToServer(jsonObjectToSend, urls[0]);
	}

	@Override
	protected void onPostExecute(String response) {
		callback.onHttpPostResponse(response);
	}

	/**
	 * Returns the server's reply, or null when the request failed.
	 */
	public static String ConnectToServer(JSONObject jsonObjectToSend, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(NetworkUtil.POST);
			connection.setRequestProperty("Content-Type", NetworkUtil.CONTENT_APPLICATION_JSON);
			connection.setDoOutput(true);
			OutputStream os = connection.getOutputStream();
			os.write(jsonObjectToSend.toString().getBytes("UTF-8"));
			// The body stream is closed before getInputStream is called, and that call reads the
			// server's reply.
			Util.closeStream(os);
			return NetworkUtil.readDataFromInputStream(connection.getInputStream());
		} catch (Exception e) {
			// Any failure, including a null JSON object or a connection error, is logged here and
			// then falls through to the null return.
			Util.showErrorLog(e.getMessage());
		} finally {
			// The connection is still null when building the URL or opening it failed.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}
}
