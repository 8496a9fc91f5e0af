package com.norlevex.company.grillrecipes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.norlevex.company.grillrecipes.classes.RSSItem;

/**
 * Shows one recipe of the shared feed list: extra POS is its row, its link is loaded in a WebView
 * and its title is the screen's title.
 */
public class WebNews extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        RSSItem item = MyApp.getRSSDb().get(Integer.parseInt(getIntent().getStringExtra("POS")));
        setTitle(item.getTitle());
        webView.loadUrl(item.getLink());
    }
}
