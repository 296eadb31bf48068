/*
 * Shows a grid of online wallpapers restricted to one category, whose name arrives in the
 * "wallpaper_data" extra. The list is built from cached JSON read by FileUtils, parsed, then
 * filtered to items whose category matches case-insensitively. One list object is shared with
 * LatestWallpaperAdapter, so refreshes clear and refill it in place before notifyDataSetChanged. A
 * WallpaperUpdateReceiver is registered for the online wallpaper broadcast in onCreate and
 * unregistered in onDestroy. Tapping an item opens the cropper or the set screen, depending on
 * WallpaperTabActivity.useCropper.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.model.WallpaperItem;
import com.welrovan.theme.store.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import common.utils.net.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperEachCategoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String category;
	
	private TextView titleText;

	private ImageView titleIcon;
	private LinearLayout finishIcon;

	private GridView photoGrid;

	/**
	 * The same instance the adapter was built with; it must be mutated, not replaced, or the grid
	 * would keep showing the old list.
	 */
	List<WallpaperItem> wallpapers; 
	LatestWallpaperAdapter adapter;
	/**
	 * Null or empty when nothing is cached; refreshWallpapers uses null to decide whether to show
	 * the loading dialog and non-null to dismiss it.
	 */
	private String cachedJson;
	private ProgressDialog loadingDialog;
	boolean loaded;

	Handler handler = new Handler();
	private BroadcastReceiver updateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FileUtils.init();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_each_category_activity);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(getResources().getColor(R.color.colorAccent));
		}

		titleIcon = findViewById(R.id.wallpaper_each_category_title_icon);
		finishIcon = findViewById(R.id.finish_icon);
		titleText = findViewById(R.id.wallpaper_each_category_title_text);
		photoGrid = findViewById(R.id.photo_grid);

		category = (String) getIntent().getSerializableExtra("wallpaper_data");
		titleText.setText(category);
		
		loadCachedWallpapers();
		
		photoGrid.setOnItemClickListener(this);
		finishIcon.setOnClickListener(this);
		
		if(adapter != null) {
			adapter.recycle();
		}
		adapter = new LatestWallpaperAdapter(this, this.wallpapers);
		photoGrid.setAdapter(adapter);
		
		updateReceiver = new WallpaperUpdateReceiver(this);
		registerReceiver(updateReceiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));
	}
	
	/**
	 * Clears the list, or creates it on the first call, then adds only cached items in this
	 * category. With cached items in "Nature" and "City" and a category of " nature ", only the
	 * Nature items remain.
	 */
	private void loadCachedWallpapers() {
		if (wallpapers != null) {
			wallpapers.clear();
		} else {
			wallpapers = new ArrayList<WallpaperItem>();
		}
		cachedJson = FileUtils.readWallpaperJson(this);
		if ( cachedJson != null && cachedJson.length() != 0) {
			wallpapers.addAll(FileUtils.parseWallpaperList(cachedJson)); // the adapter keeps this list
			Iterator<WallpaperItem> iterator = wallpapers.iterator();
			while(iterator.hasNext()) {
				WallpaperItem element = iterator.next();
				//只保留当前分类的壁纸
				if(element.category.equalsIgnoreCase(category.trim())) {
					continue;
				}
				iterator.remove();
			}
		}
	}

	public void refreshWallpapers() {
		// The dialog is shown only the first time nothing is loaded; once created, the field is
		// never set back to null, so this block cannot run again.
		if (loadingDialog == null && cachedJson == null && wallpapers.size() == 0) {
			if(!NetworkUtils.isNetworkAvailable()) {
				FileUtils.makeToast(this, "Network is not available, please check", Toast.LENGTH_SHORT).show();
			}else {
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setMessage("Loading...");
				loadingDialog.show();
				
				// CategoryLoadTimeoutTask runs 10 seconds later unless onDestroy clears the
				// handler first.
				handler.postDelayed(new CategoryLoadTimeoutTask(this), 10000);
			}
		}
		
		loadCachedWallpapers();
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		if (loadingDialog != null) {
			// The dialog closes once cached JSON exists, even if this category filtered down to no
			// items.
			if(loadingDialog.isShowing() && cachedJson != null) {
				if(loadingDialog != null) loadingDialog.dismiss();
			}
		}
	}
	
	/**
	 * Static, so code holding the activity can close the dialog; it does nothing if no dialog was
	 * ever created.
	 */
	static void dismissLoading(WallpaperEachCategoryActivity activity) {
		if(activity.loadingDialog != null) activity.loadingDialog.dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// RESULT_OK with null data stops here; every other case, including RESULT_OK with data,
		// falls through to the superclass.
		case RESULT_OK:
			if (data == null) {
				break;
			}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_icon:
			this.finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending time-out so it cannot run after the activity is gone; the receiver is
		// unregistered to match its registration in onCreate.
		handler.removeCallbacksAndMessages(null);
		if (loadingDialog != null) loadingDialog.dismiss();
		wallpapers.clear();
		adapter.recycle();
		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent();
		intent
				.setClass(
						this,
						WallpaperTabActivity.useCropper ? WallpaperCropperActivity.class
								: WallpaperSetActivity.class);
		// Each grid cell's tag holds its WallpaperItem, which is passed on under the same
		// "wallpaper_data" key the target activities read.
		intent.putExtra("wallpaper_data",
				(Serializable) v.getTag());
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
