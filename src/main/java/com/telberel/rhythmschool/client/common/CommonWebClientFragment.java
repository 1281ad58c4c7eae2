/*
 * Hosts a full-size WebView that loads the URL passed in through newInstance. Once the activity is
 * created, the fragment builds a loading dialog, adds a WebView to the bound flContent frame,
 * applies its settings and loads the URL. The shared WebViewClient keeps each followed link inside
 * the same WebView and shows or hides the dialog around each page load. The host routes back
 * presses to handleKeyDown, and onDestroy tears the WebView down.
 */
package com.telberel.rhythmschool.client.common;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseFragment;

public class CommonWebClientFragment extends BaseFragment {
    private ProgressDialog progressDialog;
    private WebView webView;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    /**
     * The URL travels in the arguments bundle under "web_url", and loadWebUrl reads it back with
     * the same key.
     */
    public static CommonWebClientFragment newInstance(String webUrl) {
        Bundle args = new Bundle();
        args.putString("web_url", webUrl);
        CommonWebClientFragment fragment = new CommonWebClientFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_web_client, container, false);
    }

    /**
     * Setup waits for this callback because the dialog and the WebView are both built with
     * getActivity() as their context.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }


    private void init() {
        setupView();
    }

    private void setupView() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载...");
        initWebView();
        loadWebUrl();
    }

    /**
     * The WebView is created in code and added to flContent so that it fills the frame. The client
     * is set before loadWebUrl runs, so the first page already drives the dialog.
     */
    private void initWebView() {
        webView = new WebView(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        flContent.addView(webView, params);
        configureSettings(webView.getSettings());
        webView.setWebViewClient(webViewClient);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        // Returning true marks the load as handled here. The same view then loads the URL itself,
        // so followed links stay in this WebView's back history.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (null != webView) {
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The finishing check keeps the dialog from being shown over an activity that is
            // closing.
            if (null != progressDialog && !getActivity().isFinishing()) {
                progressDialog.show();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
        }
    };

    public void loadWebUrl() {
        final String webUrl = getArguments().getString("web_url");
        if (null != webView) {
            webView.loadUrl(webUrl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
    }

    /**
     * Returns true when the key was consumed by stepping back in page history. Otherwise it
     * returns false, so the caller applies its normal back handling.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        // The WebView is detached from its parent before destroy. Its clients are cleared so that
        // no page callback reaches this fragment after teardown.
        if (null != webView) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }
}
