package ru.evnemex.faktyfull;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that remembers its last vertical scroll offset. getCustomScrollY is -1 until the view
 * has been scrolled, so an article that was only opened does not overwrite a saved position.
 */
public class CustomWebView extends WebView {
    private int customScrollY = -1;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        customScrollY = t;
    }

    public int getCustomScrollY() {
        return customScrollY;
    }
}
