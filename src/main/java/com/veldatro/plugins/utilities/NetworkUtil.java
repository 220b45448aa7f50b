/*
 * Performs HTTP work for the plugins. A GET runs on its own thread and only logs the response.
 * JSON POSTs go to HttpPost, either asynchronously with a listener or synchronously, returning its
 * result. URL downloads are copied in 4096-byte chunks to a file or a byte array. The GET path
 * uses readDataFromInputStream to turn the response body into one string.
 */
package com.veldatro.plugins.utilities;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NetworkUtil {

	public static final String CONTENT_TEXT_PLAIN = "text/plain";
	public static final String CONTENT_APPLICATION_JSON = "application/json";
	public static final String GET = "GET";
	public static final String POST = "POST";

	/**
	 * Characters that Uri.encode leaves as they are, besides letters, digits and its own
	 * unreserved set, so a whole URL keeps its structure. For example, a space becomes %20 while
	 * ?, = and & stay, and % stays, so sequences that are already escaped are not escaped again.
	 */
	private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

	public static void sendGetRequestToURL(final String urlWithData) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String urlEncoded = Uri.encode(urlWithData,
							ALLOWED_URI_CHARS);
					Util.showLog("URL to Send: " + urlEncoded);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient.execute(new HttpGet(
							urlEncoded));
					String data = readDataFromInputStream(response.getEntity()
							.getContent());
					Util.showLog("Response From Server: " + data);
				} catch (Exception e) {
					Util.showErrorLog(e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Lines are joined with no separator, so a body with lines a and b yields "ab". On IOException
	 * the text read so far is returned, and both streams are closed either way.
	 */
	public static String readDataFromInputStream(InputStream inputStream) {
		BufferedReader rd = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder sB = new StringBuilder();
		String line = null;
		try {
			while (true) {
				line = rd.readLine();
				if (line == null)
					break;
				sB.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Util.closeStream(inputStream);
			Util.closeStream(rd);
		}

		return sB.toString();
	}

	public static void PostReqToServerAsync(final JSONObject jsonObjectToSend,
			final String url, final OnHttpPostListener callback) {

		// A null object sends nothing and never reaches the callback.
		if (jsonObjectToSend != null) {
			HttpPost httpPost = new HttpPost(jsonObjectToSend, callback);
			httpPost.execute(url);
		}
	}

	public static String PostReqToServerSync(final JSONObject jsonObjectToSend,
			final String url) {

		if (jsonObjectToSend == null) {
			return null;
		}

		return HttpPost.ConnectToServer(jsonObjectToSend, url);
	}

	public static boolean downloadFileFromURL(String url,
			String destinationFile) {

		InputStream is = null;
		FileOutputStream os = null;

		try {
			Util.createFile(destinationFile);

			os = new FileOutputStream(destinationFile);
			URL urlConnect = new URL(url);
			is = urlConnect.openStream();
			byte[] byteChunk = new byte[4096];
			int n;

			while ((n = is.read(byteChunk)) > 0) {
				os.write(byteChunk, 0, n);
			}

			// Returns true only after the stream ends; an IOException returns false instead.
			return true;
		} catch (IOException e) {
			System.err.printf("Failed while reading bytes from");
			e.printStackTrace();
		} finally {
			Util.closeStream(is);
			Util.closeStream(os);
		}
		return false;
	}

	public static byte[] getBytesFromURL(String url) {
		InputStream is = null;
		ByteArrayOutputStream byteArr = new ByteArrayOutputStream();

		try {
			URL urlConnect = new URL(url);
			is = urlConnect.openStream();
			byte[] byteChunk = new byte[4096];
			int n;

			while ((n = is.read(byteChunk)) > 0) {
				byteArr.write(byteChunk, 0, n);
			}
		} catch (IOException e) {
			System.err.printf("Failed while reading bytes from");
			e.printStackTrace();
		} finally {
			Util.closeStream(is);
		}
		// Never null: a failed read yields the bytes gathered so far, possibly an empty array.
		return byteArr.toByteArray();
	}
}
