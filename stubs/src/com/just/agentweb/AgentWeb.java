package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb (not served by a registry): a thin wrapper over android.webkit.WebView
 * with the members this app calls. One object serves as builder, settings and JS entrance.
 */
public class AgentWeb {

	private final WebView webView;

	private AgentWeb(Activity activity) {
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	public static AgentWeb with(Activity activity) {
		return new AgentWeb(activity);
	}

	public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
		parent.addView(webView, params);
		return this;
	}

	public AgentWeb closeIndicator() {
		return this;
	}

	public AgentWeb addJavascriptInterface(String name, Object object) {
		webView.addJavascriptInterface(object, name);
		return this;
	}

	public AgentWeb createAgentWeb() {
		return this;
	}

	public AgentWeb ready() {
		return this;
	}

	public AgentWeb go(String url) {
		webView.loadUrl(url);
		return this;
	}

	public AgentWeb getAgentWebSettings() {
		return this;
	}

	public WebSettings getWebSettings() {
		return webView.getSettings();
	}

	public AgentWeb getJsAccessEntrace() {
		return this;
	}

	/**
	 * Evaluates fn('arg1','arg2',...) in the page, each argument quoted as a JS string.
	 */
	public void quickCallJs(String fn, ValueCallback<String> callback, String... args) {
		StringBuilder js = new StringBuilder(fn).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0) js.append(',');
			js.append('\'').append(args[i].replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r")).append('\'');
		}
		webView.evaluateJavascript(js.append(')').toString(), callback);
	}
}
