// Stand-in for the afinal library's FinalHttp (afinal is not served by any registry here): a GET
// with the added headers runs off the main thread, and its callbacks run on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void addHeader(String header, String value) {
		headers.put(header, value);
	}

	@SuppressWarnings("unchecked")
	public <T> void get(final String url, final AjaxCallBack<T> callBack) {
		callBack.onStart();
		new Thread() {
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					for (Map.Entry<String, String> header : headers.entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
					code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + code);
					}
					final String body = new String(conn.getInputStream().readAllBytes(), "UTF-8");
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess((T) body);
						}
					});
				} catch (final Exception e) {
					final int errorNo = code;
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
