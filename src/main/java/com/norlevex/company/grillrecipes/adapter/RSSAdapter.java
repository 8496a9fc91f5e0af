package com.norlevex.company.grillrecipes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlevex.company.grillrecipes.classes.RSSItem;

import java.util.ArrayList;

/**
 * Shows each item of the given list, which may still grow, as its title and publication date. A
 * null list shows no rows.
 */
public class RSSAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<RSSItem> items;

    public RSSAdapter(Activity activity, ArrayList<RSSItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vw = convertView;
        if (vw == null) {
            vw = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        RSSItem item = items.get(position);
        ((TextView) vw.findViewById(android.R.id.text1)).setText(item.getTitle());
        ((TextView) vw.findViewById(android.R.id.text2)).setText(item.getPubdate());
        return vw;
    }
}
