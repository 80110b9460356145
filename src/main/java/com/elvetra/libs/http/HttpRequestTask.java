package com.elvetra.libs.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

import network.HttpRequests;

/**
 * One request to a JSON web service: the params go as a form (POST), the reply comes to the handler as
 * Message.obj, a JSONObject (null when the request or the reply failed).
 */
public class HttpRequestTask extends AsyncTask<Void, Void, JSONObject> {

	Handler handler;
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	int requestType;
	String url;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setParams(ArrayList<NameValuePair> params) {
		this.params = params;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected JSONObject doInBackground(Void... voids) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params) {
				form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			String reply = HttpRequests.text(url, null, null, form.toString());
			return reply == null ? null : new JSONObject(reply);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, 0, result));
		}
	}
}
