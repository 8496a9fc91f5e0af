package com.norlevex.company.grillrecipes.db;

import android.content.Context;

/**
 * Data access for stored feed items. The list screen builds it; nothing is stored yet.
 */
public class RssDAO {
    private Context context;

    public RssDAO(Context context) {
        this.context = context;
    }
}
