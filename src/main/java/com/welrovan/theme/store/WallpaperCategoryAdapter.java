/*
 * Supplies the fixed set of wallpaper categories for a grid, with each cell showing a bundled icon
 * and the category's name. The icon array sets the item count. The name array, loaded from
 * resources, must follow the same order and be at least as long. Cell size comes from the screen
 * width, the density and the column count resource.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.DisplayConfig;
import com.squareup.picasso.Picasso;

public class WallpaperCategoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is replaced in the constructor by the resource string array.
     */
    public String[] categoryNames = new String[19];
    /**
     * Nineteen icons in display order; index i pairs with categoryNames[i].
     */
    public int[] categoryIcons = {R.drawable.wallpaper_categories_scenery, R.drawable.wallpaper_categories_animal,
            R.drawable.wallpaper_categories_plants, R.drawable.wallpaper_categories_people,
            R.drawable.wallpaper_categories_still_life, R.drawable.wallpaper_categories_sports,
            R.drawable.wallpaper_categories_city, R.drawable.wallpaper_categories_galaxies,
            R.drawable.wallpaper_categories_food, R.drawable.wallpaper_categories_dreamworld,
            R.drawable.wallpaper_categories_cartoon, R.drawable.wallpaper_categories_love,
            R.drawable.wallpaper_categories_arts, R.drawable.wallpaper_categories_simplicity,
            R.drawable.wallpaper_categories_car, R.drawable.wallpaper_categories_technology,
            R.drawable.wallpaper_categories_festival, R.drawable.wallpaper_categories_solid_color,
            R.drawable.wallpaper_categories_others};
    private int columns;
    protected LayoutInflater inflater;
    private int itemHeight;
    private int itemWidth;

    public WallpaperCategoryAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.columns = this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // The width leaves columns + 1 gaps of 5 dp, so 1080 pixels, 3 columns and density 3 give
        // (1080 - 4 * 5 * 3) / 3 = 340.
        this.itemWidth = (int) ((DisplayConfig.screenWidth - (this.columns + 1) * 5 * DisplayConfig.density) / this.columns);
        // Cells are slightly taller than wide, so 340 becomes 350 after truncation.
        this.itemHeight = (int) (this.itemWidth * 1.03f);
        this.categoryNames = context.getResources().getStringArray(R.array.wallpaper_categories_name);
    }

    public int getCount() {
        if (this.categoryIcons != null) {
            return this.categoryIcons.length;
        }
        return 0;
    }

    public Object getItem(int i) {
        // Returns the icon resource id, not the name.
        return this.categoryIcons[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.wallpaper_category_view_item, viewGroup, false);
            // The height is set only when inflating; views reused within this adapter already have
            // it.
            view.getLayoutParams().height = this.itemHeight;
        }
        ImageView imageView = view.findViewById(R.id.wallpaper_category_pic);
        TextView textView = view.findViewById(R.id.wallpaper_category_name);
        Picasso.get().load(this.categoryIcons[i]).into(imageView, null);
        textView.setText(this.categoryNames[i]);
        // The tag holds the category name rather than the icon.
        view.setTag(this.categoryNames[i]);
        return view;
    }
}
