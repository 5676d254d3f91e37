/*
 * Shows either an online FAQ page or a bundled help page in a WebView, with JavaScript on and the
 * page fitted to the screen width. The REQUESTED_PAGE_KEY intent extra picks which page loads.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.apai.hexieqiche.R;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * 使用帮助
 *
 */
public class AppHelpActivity extends BaseActivtiy {

	private static final String BASE_URL = "file:///android_asset/";
	public static final String ADDVEHICLEDESCRIPTION_PAGE = "addVehicleDescription.html";
	public static final String HELP_PAGE = "help.html";

	public static final String REQUESTED_PAGE_KEY = "requested_page_key";

	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);
		setTitles(R.string.help);
		mActionBar.hideCar();
		
		webView = (WebView) findViewById(R.id.help_contents);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		// A missing extra gives null, which falls through to the bundled add-vehicle description
		// under the asset path.
		String page = getIntent().getStringExtra(REQUESTED_PAGE_KEY);
		
		if("0".equals(page))//"0"加载在线常见问题，否则加载添加车辆说明
		{
			webView.loadUrl("http://www.carservice.example/faq.html");
		}else{
			webView.loadUrl(BASE_URL + ADDVEHICLEDESCRIPTION_PAGE);
		}
		
	}

}
