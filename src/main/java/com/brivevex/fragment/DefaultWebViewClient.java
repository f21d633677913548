/*
 * A WebViewClient subclass that overrides nothing, so every callback keeps the platform's default
 * behaviour.
 */
package com.brivevex.fragment;

import android.webkit.WebViewClient;

public class DefaultWebViewClient extends WebViewClient {
}
