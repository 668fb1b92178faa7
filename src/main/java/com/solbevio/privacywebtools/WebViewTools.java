/*
 * Shows a full-screen WebView over the host activity's window and bridges between the page and the
 * game. When the page navigates to a URL that starts with a decoded bridge prefix, onJsCall parses
 * it into a function name and parameter. It then dispatches the call to the object named by
 * unityGameObjecName through UnityActivity.call, to MJSDK, or back into the page through callJs.
 * openPrivacyWeb is the entry point: it blocks re-entry with the static isOpenSate flag, stores
 * the GDPR, language and privacy values in static fields, attaches the view through show, and then
 * loads the page. closeWebView clears the flag and detaches and destroys the view. All view work
 * is posted to the activity's UI thread.
 */
package com.solbevio.privacywebtools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.calratec.sdk.base.MJSDK;
import com.safedk.android.utils.Logger;

import strings.StringDecoder;

public class WebViewTools {
    /**
     * Null until init creates it and again after destroy; every UI task checks or recreates it
     * before use.
     */
    private WebView _webView; 
    /**
     * Target of every callback sent to the game, so registCallBackGameObjectName should run before
     * openPrivacyWeb.
     */
    String unityGameObjecName;
    String _url; 

    String callJsFunName;
    String callJsParams;
    int _top;
    int _bottom;
    int _left;
    int _right;
    /**
     * Static values shared by all instances: openPrivacyWeb overwrites them and onJsCall reads
     * them.
     */
    public static String Language_static = StringDecoder.decode("");
    public static String Privacy_static = StringDecoder.decode("");
    public static String ISGDPR = StringDecoder.decode("");
    /**
     * True from openPrivacyWeb until closeWebView or an early failure. Because it is static, only
     * one page can be open across all instances.
     */
    public static boolean isOpenSate = false;


	public static void DebugLog(String msg) { 
        Log.i(StringDecoder.decode(""), msg);
    }

    /**
     * Runs only from closeWebView's UI-thread task. The view is removed from the decor view before
     * destroy so the window never holds a destroyed view. The decor view is assumed to be a
     * FrameLayout.
     */
    private void destroy() {
        if(_webView!=null) {
            ((FrameLayout)UnityActivity.ins.getActivity().getWindow().getDecorView()).removeView(_webView);
            _webView.destroy();
            _webView = null;
        }

    }

    /**
     * Creates the view only when none exists, so repeated show calls reuse the same configured
     * WebView.
     */
    private void init() {
        if(_webView == null) {
            WebView webView = new WebView(UnityActivity.ins.getActivity()); 
            webView.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    DebugLog(StringDecoder.decode(""));
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    DebugLog(StringDecoder.decode(""));
                }

                @Override
                public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(webView, handler, error);
                    AlertDialog.Builder builder = new AlertDialog.Builder(UnityActivity.ins.getActivity());
                    builder.setMessage(StringDecoder.decode(""));
                    builder.setPositiveButton(StringDecoder.decode(""),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    handler.proceed();
                                }
                            });
                    builder.setNegativeButton(StringDecoder.decode(""),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    handler.cancel();
                                }
                            });
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            // Reacts only on key-up so that one back press cancels once, not on
                            // both down and up.
                            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                                handler.cancel();
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    builder.create().show();
                }



                @Nullable
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    DebugLog(StringDecoder.decode(""));
                    String load_url = request.getUrl().toString();
                    DebugLog(load_url);
                    if(load_url.startsWith(StringDecoder.decode(""))) {
                        onJsCall(load_url);
                        return true;
                    }
                    else if(!load_url.startsWith(StringDecoder.decode("")) 
                    && !load_url.startsWith(StringDecoder.decode("")) 
                    && !load_url.startsWith(StringDecoder.decode("")) 
                    ) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(StringDecoder.decode(""));
                            intent.setData(Uri.parse(load_url));
                            startActivityWithLogging(UnityActivity.ins.getActivity(),intent);
                            return true;
                        } catch (Exception e1) {
                            DebugLog(StringDecoder.decode(""));
                            return super.shouldOverrideUrlLoading(view, request);
                        } 
                    } else {
                            DebugLog(StringDecoder.decode(""));
                        
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }

                // Writes a debug log line before starting the activity; a null intent is ignored.
                private void startActivityWithLogging(Activity activity, Intent intent) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    activity.startActivity(intent);
                }
            });


            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);// 支持js 
            // Scripts cannot open windows by themselves, even though multiple windows are
            // supported below.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setAllowFileAccess(true); // 设置可以访问文件 
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(true); // 支持多窗口 
            webSettings.setDomStorageEnabled(true); // 设置可以使用localStorage  
            webSettings.setGeolocationEnabled(true);// 启用地理定位 
            // 缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // Fixes page text at 100 percent scaling.
            webSettings.setTextZoom(100);
            // Assigned only after every setting is applied, so the field never holds a
            // half-configured view.
            _webView  = webView;
        }
    }



    /**
     * Splits the URL on a decoded regex pattern and keeps the second piece, then splits that piece
     * on a decoded separator into a function name and an optional parameter. If there is no
     * separator, JuHeParam has one element and param keeps its decoded default. If the pattern
     * does not occur, q has length 1, so q[1] throws and the catch block reports the error to the
     * game. The six checks are separate ifs, so every branch whose name matches runs.
     */
    private void onJsCall(String url) {
        try {
            String pattern = StringDecoder.decode("");
            String[] q = url.split(pattern);
            DebugLog(StringDecoder.decode("")+q[1]);
            String[] JuHeParam = q[1].split(StringDecoder.decode(""));
            String function = JuHeParam[0];
            String param = StringDecoder.decode("");
            if(JuHeParam.length > 1) {
                param = JuHeParam[1];
            }

            if(function.equals(StringDecoder.decode(""))) {
                // Forwards the function name itself as the method to call on the game object.
                UnityActivity.ins.call(unityGameObjecName, function, param);
            }
            if(function.equals(StringDecoder.decode(""))) {
                closeWebView();
            } 
            if(function.equals(StringDecoder.decode(""))) {
                MJSDK.showCFSecond();
            } 
            if(function.equals(StringDecoder.decode(""))) {
                UnityActivity.ins.call(unityGameObjecName, StringDecoder.decode(""), param);
                
            } 
            if(function.equals(StringDecoder.decode(""))) {
                // A privacy value passed as null makes equals throw here, which ends in the error
                // callback below.
                if(Privacy_static.equals(StringDecoder.decode(""))) {
                    MJSDK.MJOnU(StringDecoder.decode(""));
                } else {
                    MJSDK.MJOnU(Privacy_static);
                }
            }
            if(function.equals(StringDecoder.decode(""))) {
                // Sends the stored GDPR value back into the page.
                callJs(StringDecoder.decode(""),ISGDPR);
                DebugLog(StringDecoder.decode("")+ISGDPR);
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("")+url+e);
            e.printStackTrace();
            UnityActivity.ins.call(unityGameObjecName, StringDecoder.decode(""),StringDecoder.decode(""));
        } 
    } 

    /**
     * Builds a script URL from a decoded format string filled with function and param, then loads
     * it in the page. The call first moves to the UI thread and then queues on the view's own
     * message queue. When no view exists the call is dropped without notice.
     */
    public void callJs(String function,String param) {
        callJsFunName = function;
        callJsParams = param;
        UnityActivity.ins.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_webView!=null) {
                    _webView.post(new Runnable() {
                        @Override
                        public void run() {
                            _webView.loadUrl(String.format(StringDecoder.decode(""),
                            function,
                            param));
                        }
                    });

                }
            }
        });
    }
    
    public void closeHtml() {
        closeWebView(); 
    }


    /**
     * The flag is cleared at once, while the view is removed later on the UI thread.
     */
    public void closeWebView() {
        isOpenSate = false;
        UnityActivity.ins.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });

    }


    public void openPrivacyWeb(String pathHtml,String gdpr,String lang,String privacy) {

        // A call made while a page is open returns without any callback to the game.
        if(isOpenSate) { 
            return;
        }
        isOpenSate = true;
        
        
        // With a null path, failure is reported to the game and the flag is reset, so a later call
        // can try again.
        if(pathHtml==null) {
            DebugLog(StringDecoder.decode(""));
            UnityActivity.ins.call(unityGameObjecName, StringDecoder.decode(""), StringDecoder.decode("")); 
            isOpenSate = false;
            return;
        }
        final String path1 = StringDecoder.decode("");
        ISGDPR = gdpr;
        Language_static = lang;
        Privacy_static = privacy;
        // show queues its attach task before the load task is queued below, and both go through
        // runOnUiThread from the same thread. So the load runs after the view exists.
        show(0, 0, 0, 0); 

        UnityActivity.ins.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view can be null here if it was destroyed in between, and that case is
                // reported to the game.
                if(_webView==null) {
                    DebugLog(StringDecoder.decode(""));
                    UnityActivity.ins.call(unityGameObjecName, StringDecoder.decode(""), StringDecoder.decode("")); 
                } else {
                    DebugLog(StringDecoder.decode(""));
                    _webView.loadUrl(path1);
                }
            }
        });

    }

    
    public void registCallBackGameObjectName(String path) {
        unityGameObjecName = path;
    }
    public void show() {
        show(0,0,0,0);
    }
    /**
     * Creates the view if needed and adds it to the decor view filling the parent. The view must
     * not already be attached, because addView throws IllegalStateException for a child that has a
     * parent; the isOpenSate guard stops openPrivacyWeb from doing that twice.
     */
    public void show(int top,int bottom,int left,int right) {
        _top = top;
        _bottom = bottom;
        _left = left;
        _right = right;
        UnityActivity.ins.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                init();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                ((FrameLayout)UnityActivity.ins.getActivity().getWindow().getDecorView()).addView(_webView,layoutParams);
                // Puts the view above the game's content so it receives touches and key events.
                _webView.bringToFront();
                _webView.setFocusable(true);
                _webView.setClickable(true);
                _webView.setVisibility(View.VISIBLE);
            }
        });
    }
}
