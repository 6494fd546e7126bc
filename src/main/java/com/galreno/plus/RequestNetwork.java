/*
 * Each startRequestNetwork call opens its own thread and connection, so calls may finish in any
 * order; the _tag passed in comes back unchanged so a listener can tell their callbacks apart.
 */
package com.galreno.plus;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes one HTTP request off the main thread and hands the body, read as UTF-8, and the response
 * headers to the listener on the activity's UI thread. A failure calls onErrorResponse with its
 * message.
 */
public class RequestNetwork {
	
	private Activity activity;
	
	public RequestNetwork(Activity _activity) {
		activity = _activity;
	}
	
	public void startRequestNetwork(final String _method, final String _url, final String _tag, final RequestListener _listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection _connection = (HttpURLConnection) new URL(_url).openConnection();
					_connection.setRequestMethod(_method);
					// A status of 400 or more still counts as a response: its error body is read
					// and onResponse is called, so a 404 page arrives as text, not as an error.
					InputStream _in = _connection.getResponseCode() < 400 ? _connection.getInputStream() : _connection.getErrorStream();
					ByteArrayOutputStream _body = new ByteArrayOutputStream();
					// getErrorStream can be null when the server sent no body; the response is
					// then an empty string.
					if (_in != null) {
						byte[] _buffer = new byte[8192];
						for (int _n; (_n = _in.read(_buffer)) != -1; ) {
							_body.write(_buffer, 0, _n);
						}
						_in.close();
					}
					final String _response = _body.toString("UTF-8");
					final HashMap<String, Object> _headers = new HashMap<>();
					for (Map.Entry<String, List<String>> _header : _connection.getHeaderFields().entrySet()) {
						// HttpURLConnection lists the status line under a null key, which is left
						// out here.
						if (_header.getKey() != null) {
							_headers.put(_header.getKey(), String.join(", ", _header.getValue()));
						}
					}
					_connection.disconnect();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onResponse(_tag, _response, _headers);
						}
					});
				} catch (final Exception e) {
					// Any exception, such as a malformed URL or a refused connection, ends up
					// here; getMessage may be null.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onErrorResponse(_tag, e.getMessage());
						}
					});
				}
			}
		}).start();
	}
	
	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		void onErrorResponse(String tag, String message);
	}
}
