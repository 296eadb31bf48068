/*
 * Robolectric tests for the cropper and the no-crop set screen, run with native graphics so
 * bitmaps are really decoded and scaled. Each test starts a StubServer for the online list and
 * images, and borrows openTab and await from WallpaperTabTest. Results are read back from
 * ShadowWallpaperManager's per-flag bitmaps, from the latest toast, and from preferences.
 */
package com.welrovan.theme.store;

import static com.welrovan.theme.store.WallpaperTabTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.squareup.picasso.PicassoProvider;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.DisplayConfig;
import com.welrovan.theme.store.model.WallpaperItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Crop and set: a wallpaper tapped in the WALLPAPER tab, or a picture of the phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperCropperTest {
    Application app = RuntimeEnvironment.getApplication();
    ShadowWallpaperManager wallpapers;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // Registers Picasso's provider so Picasso can initialise under Robolectric, where manifest
        // providers are not started on their own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Must come before any activity is built, because the constructor writes the server URL
        // the activities read.
        server = new StubServer(app);
        wallpapers = shadowOf(WallpaperManager.getInstance(app));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Taps the first "This Week" wallpaper (Lake, 90 x 160) and returns the started intent. */
    static Intent tapLake(boolean crop) throws Exception {
        // Row 0 of the latest list is the "This Week" heading, so row 1 holds that week's photo
        // grid, and cell 0 of that grid is Lake.
        WallpaperTabActivity tab = WallpaperTabTest.openTab();
        ListView latest = tab.findViewById(R.id.wallpaper_latest);
        GridView thisWeek = latest.getAdapter().getView(1, null, latest).findViewById(R.id.photo_grid);
        // useCropper is static and picks the cropper or the set screen on click. It is reset to
        // true right after, so later tests do not inherit false.
        WallpaperTabActivity.useCropper = crop;
        thisWeek.getAdapter().getView(0, null, thisWeek).performClick();
        WallpaperTabActivity.useCropper = true;
        // Robolectric records the intent instead of starting the activity, so callers build the
        // activity from it themselves.
        return shadowOf(tab).getNextStartedActivity();
    }

    /**
     * Picks a frame, opens the set dialog, chooses item which, and waits for the "Wallpaper set"
     * toast. If an earlier toast with that text is still latest, await passes at once, so callers
     * reset ShadowToast between calls.
     */
    static void set(WallpaperCropperActivity cropper, int frame, int which) throws Exception {
        cropper.findViewById(frame).performClick();
        cropper.findViewById(R.id.wallpaperset).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        await(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onlineWallpaperCroppedForLockScreenAndSaved() throws Exception {
        WallpaperCropperActivity cropper = buildActivity(WallpaperCropperActivity.class, tapLake(true)).setup().get();
        // The progress bar goes away once the online image has loaded, and only then can the crop
        // be set.
        await(() -> cropper.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertTrue(((RadioButton) cropper.findViewById(R.id.static_scroll_type)).isChecked());
        cropper.findViewById(R.id.fresh).performClick();
        set(cropper, R.id.static_type, 1);
        Bitmap lock = wallpapers.getBitmap(WallpaperManager.FLAG_LOCK);
        assertEquals(DisplayConfig.screenHeight, lock.getHeight());
        // Height must match exactly. Width may differ by up to 8 px, because scaling the 90 x 160
        // source to the screen's aspect rounds.
        assertEquals(DisplayConfig.screenWidth, lock.getWidth(), 8);
        // Clears the first toast so the second set() waits for a fresh one.
        ShadowToast.reset();
        set(cropper, R.id.scroll_type, 0);
        // Item 0 leaves the lock screen alone: the very same bitmap object must still be stored
        // there.
        assertSame(lock, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK));
        // Setting an online wallpaper saves it to the item's localPath.
        assertTrue(new File(((WallpaperItem) cropper.getIntent().getSerializableExtra("wallpaper_data")).localPath).exists());
    }

    @Test
    public void pictureSentFromGalleryScrollFrameOnHomeWithResolution() throws Exception {
        // Fake media URI; nothing real backs it except the stream registered below.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 160 x 90 landscape PNG, wider than tall, unlike the portrait Lake.
        Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(picture, "image/png");
        // Resolving through the package manager checks that the manifest really declares a handler
        // for ATTACH_DATA on image/png. Setting its class then hands this intent to that activity.
        ActivityInfo found = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(found.packageName, found.name);
        WallpaperCropperActivity cropper = buildActivity(WallpaperCropperActivity.class, intent).setup().get();
        // A picture from outside the store opens with the scroll frame chosen, while an online one
        // opens on static_scroll_type.
        assertTrue(((RadioButton) cropper.findViewById(R.id.scroll_type)).isChecked());
        cropper.findViewById(R.id.wallpaper_info).performClick();
        assertEquals("Wallpaper resolution: 160 x 90", ShadowToast.getTextOfLatestToast());
        set(cropper, R.id.scroll_type, 0);
        // The scroll frame makes the home wallpaper twice the screen width, within 8 px for
        // rounding.
        assertEquals(DisplayConfig.screenWidth * 2, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth(), 8);
        // The applied picture is remembered by its URI string.
        assertEquals(picture.toString(), c.i.g.PrefUtil.prefs(app).getString("applied_wallpaper", null));
    }

    @Test
    public void unreadablePictureAndMissingOnlinePictureShowErrors() throws Exception {
        File broken = new File(app.getCacheDir(), "broken.png");
        // An empty file, which cannot be decoded as an image.
        new FileOutputStream(broken).close();
        buildActivity(WallpaperCropperActivity.class, new Intent().setData(Uri.fromFile(broken))).setup();
        assertEquals("Could not load the picture", ShadowToast.getTextOfLatestToast());

        Intent lake = tapLake(true);
        WallpaperItem missing = (WallpaperItem) lake.getSerializableExtra("wallpaper_data");
        // Swapping lake for missing makes the stub server answer 404 for the image.
        missing.uri = missing.uri.replace("lake", "missing");
        WallpaperCropperActivity cropper = buildActivity(WallpaperCropperActivity.class, lake.putExtra("wallpaper_data", missing)).setup().get();
        // The cropper gives up and finishes itself when the image cannot be fetched.
        await(cropper::isFinishing);
        assertEquals("Ooops! Time Out,try agian please!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setScreenSetsWithoutCropping() throws Exception {
        // tapLake(false) routes the tap to WallpaperSetActivity.
        WallpaperSetActivity set = buildActivity(WallpaperSetActivity.class, tapLake(false)).setup().get();
        // The set button stays disabled until the image has loaded.
        await(() -> set.findViewById(R.id.wallpaperset).isEnabled());
        set.findViewById(R.id.wallpaperset).performClick();
        // Height 160 is the source's own height, so the image was applied without cropping or
        // scaling.
        assertEquals(160, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
