/*
 * Lets the user crop a picture and set it as the wallpaper. The picture is either a local image
 * passed as the intent data or an online wallpaper item, which is downloaded in the background.
 * onCreate decodes the local file at once, but an online item only reaches the crop view later,
 * through FetchWallpaperTask. Each path picks a default crop mode from the image's width-to-height
 * ratio, and the radio group switches the crop box between one, 1.1 and two screen widths by one
 * screen height. Pressing the set button runs SetWallpaperTask, which crops on the UI thread,
 * scales and applies the image off it, and reports back through ResultHandler. Screen size comes
 * from the static fields shared in DisplayConfig.
 */
package com.welrovan.theme.store;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.DisplayConfig;
import com.welrovan.theme.store.model.WallpaperItem;
import com.welrovan.theme.store.progress.ImageLoader;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.ThemeInstaller;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class WallpaperCropperActivity extends Activity {

	private CropImageView cropImageView;
	private RadioButton staticScrollTypeButton;
	private RadioButton scrollTypeButton;
	private RadioButton staticTypeButton;
	private RadioGroup cropTypeGroup;
	private WallpaperManager wallpaperManager;
	private Uri dataUri; //手机中的图片
	private String filePath;
	private Bitmap originalBitmap;//原始壁纸bitmap
	private View wallpaperInfoView;
	/**
	 * Created in onCreate on the main thread, so its messages are handled on the UI thread even
	 * when sent from SetWallpaperTask's background thread.
	 */
	private ResultHandler handler;
	
	private WallpaperItem wallpaperData;// 在线壁纸
	/**
	 * Only a locally decoded image is stored here, and onDestroy recycles it; a downloaded image
	 * goes only into originalBitmap, so this stays null for online wallpapers.
	 */
	private Bitmap bitmap = null; //当前正处理的壁纸bitmap
	/**
	 * True only when the app's package name equals one fixed value; it turns on image prefetching
	 * in onCreate and gates a brand check in scaleBitmap.
	 */
	private boolean isWinnerLauncher = false;

	/**
	 * Static and taking the activity, so the inner tasks can toggle the bar; it uses GONE, while
	 * ResultHandler and SetWallpaperTask hide the same bar with INVISIBLE.
	 */
	static void setProgressVisible(WallpaperCropperActivity activity, boolean visibility) {
		final ProgressBar progressBar = activity.findViewById(R.id.progressBar1);
		progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_wallpaper_cropper_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		DisplayConfig.initScreenSize(this);

		// initScreenSize can leave a dimension at zero; this fallback reads the default display's
		// metrics and copies only positive values, so a zero reading never overwrites a known
		// size.
		if (DisplayConfig.screenWidth == 0 || DisplayConfig.screenHeight == 0) {
			WindowManager windowManager = getWindowManager();
			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				DisplayMetrics dm = new DisplayMetrics();
				display.getMetrics(dm);

				if (dm.widthPixels > 0) {
					DisplayConfig.screenWidth = dm.widthPixels;
				}
				if (dm.heightPixels > 0) {
					DisplayConfig.screenHeight = dm.heightPixels;
				}
			}
		}

		// On Lollipop and later the translucent flag must be cleared and system bar backgrounds
		// enabled, or setStatusBarColor has no visible effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(0xFF3FAAEF);
		}

		wallpaperManager = WallpaperManager.getInstance(this);

		cropImageView = findViewById(R.id.CropImageView);

		final ImageView finishIcon = findViewById(R.id.back);
		final ImageView freshIcon = findViewById(R.id.fresh);
		final TextView backTextView = findViewById(R.id.tv_set_wallpager_back);

		//点击显示壁纸分辨率
		wallpaperInfoView = findViewById(R.id.wallpaper_info);
		wallpaperInfoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The decoded local image is preferred; for an online wallpaper bitmap is null, so
				// the downloaded originalBitmap is reported instead, and before the download
				// finishes the click does nothing.
				if(bitmap != null) {
					FileUtils.makeToast(WallpaperCropperActivity.this, "Wallpaper resolution: "+ bitmap.getWidth()+ " x "+bitmap.getHeight(), Toast.LENGTH_SHORT).show();
				} else if(originalBitmap != null){
					FileUtils.makeToast(WallpaperCropperActivity.this, "Wallpaper resolution: "+ originalBitmap.getWidth()+ " x "+originalBitmap.getHeight(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		handler = new ResultHandler();
		dataUri = getIntent().getData();
		wallpaperData = (WallpaperItem) getIntent().getSerializableExtra("wallpaper_data");
		if (dataUri != null) {
			try {
				//小米手机使用另一种方式获取路径
				if(TextUtils.equals("Xiaomi", Build.BRAND)) {
				    filePath = FileUtils.getPathFromUri(this, dataUri);
				}else {
					filePath = FileUtils.getPath(this, dataUri);
				}
				//按屏幕尺寸采样解码
				if (DisplayConfig.totalMemory < 1000000){
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode reads only the width and height, without allocating pixels,
					// so the sample size can be chosen before the real decode.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, options);
					int w = options.outWidth;
					int h = options.outHeight;

					if (w <= DisplayConfig.screenWidth && h <= DisplayConfig.screenHeight) {
						options.inSampleSize = 1;
					} else {
						options.inSampleSize = Math.max(w / DisplayConfig.screenWidth, h / DisplayConfig.screenHeight);
					}
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(filePath, options);
				} else {
					bitmap = BitmapFactory.decodeFile(filePath);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

			if (bitmap == null) {
				FileUtils.makeResourceToast(this.getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
			}
			// Kept apart from the crop view so the refresh button and the resolution toast can get
			// back to the uncropped image.
			originalBitmap = bitmap;
			cropImageView.setImageBitmap(bitmap);
		}

		//加载在线壁纸
		isWinnerLauncher = "com.winner.launcher".equals(this.getPackageName());
		if (wallpaperData != null) {
			// The download runs on the thread pool, and the crop view stays empty until
			// FetchWallpaperTask.onPostExecute fills it.
			if(isWinnerLauncher) ImageLoader.prefetch(this.getApplicationContext(), Uri.parse(wallpaperData.uri).toString());
			new FetchWallpaperTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Uri.parse(wallpaperData.uri));
		}

		// Locks the crop box to the ratio given by setAspectRatio, so the user can resize the box
		// but not change its shape.
		cropImageView.setFixedAspectRatio(true);

		// If neither DisplayConfig nor the display metrics gave a size, the case is reported to
		// analytics and the activity is closed.
		if (DisplayConfig.screenWidth == 0 || DisplayConfig.screenHeight == 0) {
			MobclickAgent.reportError(WallpaperCropperActivity.this, "WallpaperCropper_width_height == 0 " + DisplayConfig.screenWidth + " " + DisplayConfig.screenHeight);
			this.finish();
			FileUtils.makeResourceToast(this.getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
		}

		// The default is the two-screen-wide scroll ratio; when a local bitmap exists, the block
		// below replaces it.
		cropImageView.setAspectRatio(DisplayConfig.screenWidth * 2, DisplayConfig.screenHeight);
		cropImageView.setGuidelines(0);

		cropTypeGroup = findViewById(R.id.croppertype);
		staticTypeButton = findViewById(R.id.static_type);
		scrollTypeButton = findViewById(R.id.scroll_type);
		staticScrollTypeButton = findViewById(R.id.static_scroll_type);

		if(bitmap != null) {
			float ratio = (float)bitmap.getWidth()/bitmap.getHeight();
			// 0.667 is about 2:3. A 1080x1920 image has a ratio of 0.5625, so it gets
			// static_scroll with a crop ratio of 1188x1920 on a 1080-wide screen; a 1920x1080
			// image gets scroll at 2160x1920.
			if (ratio < 0.667F) {
				staticScrollTypeButton.setChecked(true);
			} else {
				scrollTypeButton.setChecked(true);
			}
			cropImageView.setAspectRatio((int)(DisplayConfig.screenWidth*(ratio < 0.667F ? 1.1F : 2)), DisplayConfig.screenHeight);
		}

		// The listener is attached only after the default button is checked, so that setChecked
		// call does not fire it; that is why the ratio is set directly above.
		cropTypeGroup.setOnCheckedChangeListener(cropTypeChangeListener);

		final Button wallpaperSetButton = findViewById(R.id.wallpaperset);
		wallpaperSetButton.setOnClickListener(wallpaperSetClickListener);

		finishIcon.setOnClickListener(finishClickListener);
		backTextView.setOnClickListener(finishClickListener);
		freshIcon.setOnClickListener(refreshClickListener);
	}

	/**
	 * Shared by the back icon and the back text.
	 */
	private View.OnClickListener finishClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener refreshClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Puts the original picture (decoded in onCreate, or downloaded) back into the crop view.
			cropImageView.setImageBitmap(originalBitmap);
		}
	};

	private View.OnClickListener wallpaperSetClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Dialog item 0 maps to FLAG_SYSTEM (home only), item 1 to FLAG_LOCK, and any other item to
			// both (home and lock screen). Without lock screen support, FLAG_SYSTEM is always used.
			if(ThemeInstaller.supportsLockScreenWallpaper()) {
				new AlertDialog.Builder(WallpaperCropperActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.wallpaper_instructions)
				.setItems(R.array.which_wallpaper_options,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog passes the tapped row index; the switch turns it into
							// WallpaperManager flags.
							int wallpaperType = WallpaperManager.FLAG_SYSTEM;
							switch (which) {
								case 0:
									wallpaperType = WallpaperManager.FLAG_SYSTEM;
									break;
								case 1:
									wallpaperType = WallpaperManager.FLAG_LOCK;
									break;
								default:
									wallpaperType = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
									break;
							}

							new SetWallpaperTask(WallpaperCropperActivity.this, wallpaperType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}).show();
			} else {
				new SetWallpaperTask(WallpaperCropperActivity.this, WallpaperManager.FLAG_SYSTEM).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	};

	/**
	 * Code 1001 hides the progress bar and shows the failure toast, and code 1002 shows the
	 * success toast; SetWallpaperTask sends exactly one of them per run.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				final ProgressBar progressBar = findViewById(R.id.progressBar1);
				progressBar.setVisibility(View.INVISIBLE);
				FileUtils.makeResourceToast(WallpaperCropperActivity.this.getApplicationContext(), R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
			}
			
			if (msg.what == 1002) {
				FileUtils.makeResourceToast(WallpaperCropperActivity.this.getApplicationContext(), R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	}

	private RadioGroup.OnCheckedChangeListener cropTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// If the screen size is unknown, it tries initScreenSize once; if the size is still
			// unknown, the change is ignored and the crop box keeps its previous ratio.
			boolean screenSizeKnown = (DisplayConfig.screenWidth > 0) && (DisplayConfig.screenHeight > 0);
			if(!screenSizeKnown){
				DisplayConfig.initScreenSize(WallpaperCropperActivity.this);
				screenSizeKnown = (DisplayConfig.screenWidth > 0) && (DisplayConfig.screenHeight > 0);
			}
			if (!screenSizeKnown){//屏幕参数还未拿到，中断
				return;
			}
			
			// These multipliers match the ones SetWallpaperTask uses for suggestDesiredDimensions,
			// so the cropped shape matches the suggested wallpaper size; 1.1 x 1080 truncates to
			// 1188.
			if (checkedId == R.id.static_type) {
				cropImageView.setAspectRatio(DisplayConfig.screenWidth, DisplayConfig.screenHeight);
			} else if (checkedId == R.id.static_scroll_type) {
				cropImageView.setAspectRatio((int) (DisplayConfig.screenWidth * 1.1F), DisplayConfig.screenHeight);
			} else if (checkedId == R.id.scroll_type) {
				cropImageView.setAspectRatio(DisplayConfig.screenWidth * 2, DisplayConfig.screenHeight);
			}
		}
	};

	/**
	 * Scales the crop so its height equals the screen height and keeps its proportions; the width
	 * is rounded and the height truncated. A 2376x3840 crop on a 1920-high screen gives a ratio of
	 * 2, which yields 1188x1920; a null input returns null.
	 */
	public Bitmap scaleBitmap(Bitmap input) {
		if(input == null) {
			return null;
		}
		
		float ratio = (float)input.getHeight()*1.0F / DisplayConfig.screenHeight;
		String os_brand = Build.BRAND;
		if(isWinnerLauncher && (os_brand.equalsIgnoreCase("huawei") || os_brand.equalsIgnoreCase("honor"))) {
			Bitmap.createScaledBitmap(input, DisplayConfig.screenWidth, (int)(input.getHeight()/ratio), false);
		}
		return Bitmap.createScaledBitmap(input, Math.round(input.getWidth()/ratio), (int)(input.getHeight()/ratio), false);
	}

	/**
	 * Construct it and run it once per press of the set button; the crop and selected mode are
	 * read in onPreExecute, then the image is scaled and applied in doInBackground.
	 */
	class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {
		Bitmap target = null;
		ProgressBar progressBar;
		public Context context;// 上下文
		public int wallpaperType;
		/**
		 * Stays -1 if reading the radio group throws, in which case no branch below matches and
		 * ratio stays null.
		 */
		int cropType = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar = findViewById(R.id.progressBar1);
			progressBar.setVisibility(View.VISIBLE);
			
			try {
				// The crop view is read here on the UI thread before the work moves to the
				// background.
				target = cropImageView.getCroppedImage();
				cropType = cropTypeGroup.getCheckedRadioButtonId();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The target wallpaper size in pixels, handed to WallpaperUtils together with the
			// bitmap.
			PointF ratio = null;
			try {
				if (cropType == R.id.static_type) {
					ratio = new PointF(DisplayConfig.screenWidth, DisplayConfig.screenHeight);
					wallpaperManager.suggestDesiredDimensions(DisplayConfig.screenWidth, DisplayConfig.screenHeight);
					WallpaperUtils.onDimensionsSuggested(getApplicationContext());
				} else if (cropType == R.id.static_scroll_type) {
					ratio = new PointF(DisplayConfig.screenWidth * 1.1f, DisplayConfig.screenHeight);
					wallpaperManager.suggestDesiredDimensions((int) (DisplayConfig.screenWidth * 1.1f), DisplayConfig.screenHeight);
					WallpaperUtils.onDimensionsSuggested(getApplicationContext());
				} else if (cropType == R.id.scroll_type) {
					ratio = new PointF(DisplayConfig.screenWidth * 2, DisplayConfig.screenHeight);
					wallpaperManager.suggestDesiredDimensions(DisplayConfig.screenWidth * 2, DisplayConfig.screenHeight);
					WallpaperUtils.onDimensionsSuggested(getApplicationContext());
				}
				
				// Scaling comes after the size suggestion and brings the crop to screen height
				// whatever its resolution.
				target = scaleBitmap(target);
				//带壁纸裁剪方式的相关设置，3：桌面及锁屏，1：仅桌面，其余交给WallpaperUtils
				if(wallpaperType == (WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK)) {
					// Both screens: the one-argument setBitmap call is followed by a separate
					// WallpaperUtils call for the lock screen.
					wallpaperManager.setBitmap(target);
					WallpaperUtils.setWallpaper(WallpaperCropperActivity.this, target, ratio, WallpaperManager.FLAG_LOCK);
				} else if(wallpaperType == WallpaperManager.FLAG_SYSTEM) {
					// Home only: a null crop hint uses the whole bitmap, and true allows backup.
					wallpaperManager.setBitmap(target, null, true, WallpaperManager.FLAG_SYSTEM);
				} else {
					WallpaperUtils.setWallpaper(WallpaperCropperActivity.this, target, ratio, wallpaperType);
				}
				
				if (handler != null) {
			        // The success toast is queued before the applied wallpaper is recorded, so a
			        // failure in that recording also queues 1001, giving both toasts.
			        handler.sendEmptyMessage(1002);
		        }
		        
				// A local picture is recorded by its uri, and takes precedence over an online
				// item, which is recorded by its downloaded bitmap and title.
				if (dataUri != null) {
			    	WallpaperSetActivity.onLocalWallpaperApplied(WallpaperCropperActivity.this, dataUri, false);
			    } else if(wallpaperData != null) {
			    	WallpaperSetActivity.onOnlineWallpaperApplied(originalBitmap, wallpaperData.title);
			    }
				return true;
			} catch (OutOfMemoryError e) {
				System.gc();
				e.printStackTrace();
				handler.sendEmptyMessage(1001);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1001);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1001);
			} 
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on every outcome, so the progress bar is hidden even when 1001 already hid it.
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		public SetWallpaperTask(Context context, int type) {
			this.context = context;
			// type is the flag combination chosen in wallpaperSetClickListener.
			this.wallpaperType = type;
		}
	}

	/**
	 * Downloads an online wallpaper with a blocking ImageLoader call on a worker thread, then
	 * hands the result to the crop view on the UI thread.
	 */
	class FetchWallpaperTask extends AsyncTask<Uri, Void, Bitmap> {
		public Context context;// 上下文

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressVisible(WallpaperCropperActivity.this, true);
		}

		@Override
		protected Bitmap doInBackground(Uri... uris) {
			try {
				// Runs off the UI thread, so the blocking get() only holds up the worker.
				return ImageLoader.instance.load(uris[0]).get();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				finish();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			// Same 0.667 rule as onCreate, but the radio listener is already attached, so when
			// setChecked changes the selection, cropTypeChangeListener sets the crop ratio.
			if (result != null) {
				float ratio = (float)result.getWidth()/result.getHeight();
				if (ratio < 0.667F) {
					staticScrollTypeButton.setChecked(true);
				} else {
					scrollTypeButton.setChecked(true);
				}
				originalBitmap = result;
				cropImageView.setImageBitmap(result);
			} else {
				// A null result, from an I/O error or running out of memory, closes the screen and
				// shows the time-out toast through the context passed to the constructor.
				finish();
				FileUtils.makeToast(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
			}
			
			setProgressVisible(WallpaperCropperActivity.this, false);
		}

		public FetchWallpaperTask(Context context) {
			this.context = context;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Only the locally decoded image lives in bitmap; in that case originalBitmap refers to
		// the same object.
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		
		System.gc();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(this.getActionBar() != null) {
			ActionBar ab = this.getActionBar();
			// Shows the up arrow without the app icon; pressing it is handled in
			// onOptionsItemSelected as a back press.
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking is paused here and resumed in onResume, so each visible
		// period is counted once.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
