package com.bellenor;

import java.io.IOException;

import org.json.JSONException;

public interface ResponseCallback {

	/**
	 * Response data callback
	 * 
	 * @param data
	 * @throws IOException
	 * @throws JSONException
	 */
	public void onSuccess(final byte[] data) throws IOException, JSONException;

	/**
	 * Called for any non-200 status or exception, including one thrown from onSuccess. No details
	 * are passed.
	 */
	public void onFailure();

}
