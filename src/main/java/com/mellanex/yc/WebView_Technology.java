package com.mellanex.yc;

/**
 * The technology page, the SOS banner's second page: a plain screen with its title.
 */
public class WebView_Technology extends PlainActivity {
}
