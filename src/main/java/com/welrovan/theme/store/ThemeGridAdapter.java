/*
 * Binds ThemeItem rows to grid cells, reusing convert views. Each cell shows the name, an applied
 * mark, and a preview chosen in order: the config preview URL loaded by Picasso against the store
 * server, the installed app icon for a type 1 item, else the placeholder. Picasso requests are
 * tagged with the adapter so release can cancel them together.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeItem;

import java.util.List;

/** Theme cells: preview (an icon pack's app icon), name, and a mark on the applied one. */
public class ThemeGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ThemeItem> items;

    public ThemeGridAdapter(Context context, List<ThemeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ThemeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a fresh cell is inflated; a recycled one is rebound below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.theme_grid_item, parent, false);
        }
        ThemeItem item = getItem(position);
        ImageView preview = view.findViewById(R.id.theme_preview);
        ((TextView) view.findViewById(R.id.theme_name)).setText(item.name);
        // INVISIBLE rather than GONE keeps the mark's space, so cells with and without it lay out
        // alike.
        view.findViewById(R.id.theme_applied).setVisibility(item.applied ? View.VISIBLE : View.INVISIBLE);
        // A recycled cell may still have a load pending for its former item; cancelling it first
        // keeps that image from landing on this item.
        Picasso.get().cancelRequest(preview);
        if (item.previewUrl != null) {
            Picasso.get().load(ThemeConfigService.resolve(item.previewUrl)).placeholder(R.drawable.theme_preview_placeholder).tag(this).into(preview);
        } else if (item.type == 1) {
            try {
                // getApplicationIcon throws NameNotFoundException when the package is not
                // installed, which falls back to the placeholder.
                preview.setImageDrawable(context.getPackageManager().getApplicationIcon(item.packageName));
            } catch (Exception e) {
                preview.setImageResource(R.drawable.theme_preview_placeholder);
            }
        } else {
            preview.setImageResource(R.drawable.theme_preview_placeholder);
        }
        return view;
    }

    /** Stops the preview downloads still running for this grid. */
    public void release() {
        Picasso.get().cancelTag(this);
    }
}
