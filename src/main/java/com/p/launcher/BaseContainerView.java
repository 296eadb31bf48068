package com.p.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.p.launcher.setting.data.SettingData;
import com.welrovan.plauncher.R;

import java.io.IOException;

/** A full-screen container (the drawer): a reveal view drawing its background under its content view. */
public abstract class BaseContainerView extends FrameLayout
{
    protected Drawable mBaseDrawable;
    private View mContent;
    private View mRevealView;

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mBaseDrawable = new ColorDrawable(SettingData.getDrawerBgColor(context));
        if ("Blur wallpaper".equals(SettingData.getDrawerBgColorStyle(context)))
        {
            Drawable blur = blurredWallpaper(context);
            if (blur != null) mBaseDrawable = blur;
        }
    }

    /** The still wallpaper read at a 32nd of its size, stretched back when drawn and dimmed; null for a live or unreadable one. */
    private static Drawable blurredWallpaper(Context context)
    {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || wm.getWallpaperInfo() != null) return null;
        ParcelFileDescriptor file;
        try
        {
            file = wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        }
        catch (RuntimeException e)
        {
            return null; // not allowed to read the wallpaper
        }
        if (file == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 32;
        Bitmap small = BitmapFactory.decodeFileDescriptor(file.getFileDescriptor(), null, options);
        try
        {
            file.close();
        }
        catch (IOException | RuntimeException e)
        {
            // The picture is read; a failed close changes nothing.
        }
        if (small == null) return null;
        BitmapDrawable blur = new BitmapDrawable(context.getResources(), small);
        blur.setFilterBitmap(true);
        blur.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
        return blur;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mContent = findViewById(R.id.main_content);
        mRevealView = findViewById(R.id.reveal_view);
        updateBackground(0, 0, 0, 0);
    }

    /** Sets the backgrounds, inset by the given paddings. */
    protected abstract void updateBackground(int left, int top, int right, int bottom);

    /** The view touches are handed on to. */
    public abstract View getTouchDelegateTargetView();

    public final View getContentView()
    {
        return mContent;
    }

    public final View getRevealView()
    {
        return mRevealView;
    }
}
