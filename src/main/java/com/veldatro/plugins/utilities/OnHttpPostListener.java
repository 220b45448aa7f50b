package com.veldatro.plugins.utilities;

/**
 * Receives the server's reply to NetworkUtil.PostReqToServerAsync, on the UI thread.
 */
public interface OnHttpPostListener {

	/** response is null when the request failed. */
	void onHttpPostResponse(String response);
}
