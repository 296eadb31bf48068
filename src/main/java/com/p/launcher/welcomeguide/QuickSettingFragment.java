/*
 * Shows one page of a welcome-guide quick-settings flow, and the fragment's tag picks which page
 * it is. Some pages offer two image choices (theme, drawer colour, desktop layout), some a
 * three-way choice (icon size, drawer style), and one asks about becoming the default launcher.
 * onViewCreated builds the page in three guarded steps: initView finds the widgets and shows the
 * section the mode needs, initData labels them and checks the button that matches the stored
 * preference, and initListener routes taps to onClick. onClick keeps each button group exclusive,
 * records the choice in mStyle or mSizeF where needed, and calls saveSetting to write preferences
 * for the current mode, while isChange() reports the resulting flag.
 */
package com.p.launcher.welcomeguide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import c.i.g.PrefUtil;
import common.helper.base.ThemePrefs;

import com.welrovan.plauncher.R;
import com.p.launcher.Utilities;
import com.p.launcher.setting.LauncherPrefs;
import com.p.launcher.setting.data.SettingData;
import com.umeng.analytics.MobclickAgent;

/**
 * Serves as its own click listener, so one onClick handles every tappable widget, and the mode
 * string in mFragmentName decides what each tap means.
 */
public class QuickSettingFragment extends Fragment implements View.OnClickListener
{
    /**
     * The style header. It is shown on all pages except the apply page, and on the three-way pages
     * it sits above quickSettingIconSizeView instead of the llChoose chooser.
     */
    private LinearLayout llStyle;
    private LinearLayout llChoose;
    private TextView chooseStyle;
    private Context mContext;
    private ImageView styleToast;
    private RelativeLayout leftSelect;
    private RelativeLayout rightSelect;
    private RadioButton leftRadio;
    private RadioButton rightRadio;
    private ImageView leftStyleShow;
    private ImageView rightStyleShow;
    private Resources res;
    /**
     * Mode key taken from the fragment tag in onCreateView, and every switch in the class branches
     * on it. A tag outside the six known keys leaves the sections at their layout defaults, and
     * taps then save nothing.
     */
    private String mFragmentName;
    /**
     * Shared by the icon-size and drawer-style pages: on the drawer-style page small, normal and
     * large stand for vertical, horizontal and vertical_section.
     */
    private RadioButton rbSmall;
    private RadioButton rbNormal;
    private RadioButton rbLarge;
    /**
     * Icon scale chosen on the icon-size page. It is only ever assigned the literals 0.9f, 1f or
     * 1.1f, which is what lets saveSetting compare it with exact float equality.
     */
    private float mSizeF;
    /**
     * Drawer style for the drawer-style page, one of vertical, horizontal or vertical_section. It
     * is first read from ui_drawer_style and then replaced by taps.
     */
    private String mStyle;
    private View quickSettingIconSizeView;
    private ImageView ivIconSize;
    /**
     * Widgets of the apply page's prompt, shown only for apply_fragment. aboveRadio carries the
     * quick_set_default_launcher label and belowRadio the quick_set_default_launcher_later label.
     */
    private LinearLayout llStyleDefaultLauncher;
    private LinearLayout llChooseDefaultLauncher;
    private TextView chooseStyleDefaultLauncher;
    private ImageView styleToastDefaultLauncher;
    private RelativeLayout centerSelect;
    private RadioButton aboveRadio;
    private RadioButton belowRadio;
    private ImageView centerStyleShow;
    /**
     * Value that isChange() returns on every page except the apply page. It is false after a left,
     * small or vertical choice and true after a right, normal or horizontal choice, while the
     * third option of the three-way pages leaves it as it was (false on a new fragment).
     */
    private boolean isChange = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The mode is read here because every step of onViewCreated switches on it, so it must be
        // known before any of them runs.
        mFragmentName = getTag();
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.quick_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Each step is guarded separately, so a failure is reported to Umeng analytics and the
        // later steps still run. The order matters: initData fills widgets found by initView, and
        // onClick, wired up by initListener, relies on mContext and res set in initData.
        try
        {
            initView(view);
        } catch (Exception e)
        {
            MobclickAgent.reportError(getContext(), e);
        }
        try
        {
            initData();
        } catch (Exception e)
        {
            MobclickAgent.reportError(getContext(), e);
        }
        try
        {
            initListener();
        } catch (Exception e)
        {
            MobclickAgent.reportError(getContext(), e);
        }
    }

    /**
     * Looks up the widgets of all three sections whatever the mode, so every field is set, then
     * shows only the section the mode uses.
     */
    private void initView(View view)
    {
        llStyle = view.findViewById(R.id.setting_drawer_style);
        llChoose = view.findViewById(R.id.setting_drawer_style_choose);
        chooseStyle = view.findViewById(R.id.choose_style);
        styleToast = view.findViewById(R.id.style_toast);
        leftSelect = view.findViewById(R.id.left_select);
        rightSelect = view.findViewById(R.id.right_select);
        leftRadio = view.findViewById(R.id.left_radio);
        rightRadio = view.findViewById(R.id.right_radio);
        leftStyleShow = view.findViewById(R.id.left_style_show);
        rightStyleShow = view.findViewById(R.id.right_style_show);
        setRadioDrawable(leftRadio);
        setRadioDrawable(rightRadio);

        quickSettingIconSizeView = view.findViewById(R.id.quick_setting_icon_size);
        rbSmall = view.findViewById(R.id.rb_small);
        rbNormal = view.findViewById(R.id.rb_normal);
        rbLarge = view.findViewById(R.id.rb_large);
        ivIconSize = view.findViewById(R.id.iv_icon_size);
        setRadioDrawable(rbSmall);
        setRadioDrawable(rbNormal);
        setRadioDrawable(rbLarge);

        llStyleDefaultLauncher = view.findViewById(R.id.setting_drawer_style_default_launcher);
        llChooseDefaultLauncher = view.findViewById(R.id.setting_drawer_choose_default_launcher);
        chooseStyleDefaultLauncher = view.findViewById(R.id.choose_style_default_launcher);
        styleToastDefaultLauncher = view.findViewById(R.id.style_toast_default_launcher);
        centerSelect = view.findViewById(R.id.center_select);
        aboveRadio = view.findViewById(R.id.above_radio);
        belowRadio = view.findViewById(R.id.below_radio);
        centerStyleShow = view.findViewById(R.id.center_style_show);
        setRadioDrawable(aboveRadio);
        setRadioDrawable(belowRadio);
        // Two-image pages show the header and the chooser. Three-way pages show the header with
        // the radio row and preview instead of the chooser. The apply page shows only its own
        // header and prompt.
        switch (mFragmentName)
        {
            case "theme_fragment":
            case "drawer_fragment":
            case "desktop_fragment":
                llStyle.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.VISIBLE);
                quickSettingIconSizeView.setVisibility(View.GONE);
                llStyleDefaultLauncher.setVisibility(View.GONE);
                llChooseDefaultLauncher.setVisibility(View.GONE);
                break;
            case "icon_size_fragment":
            case "drawer_style_fragment":
                llStyle.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.GONE);
                quickSettingIconSizeView.setVisibility(View.VISIBLE);
                llStyleDefaultLauncher.setVisibility(View.GONE);
                llChooseDefaultLauncher.setVisibility(View.GONE);
                break;
            case "apply_fragment":
                llStyle.setVisibility(View.GONE);
                llChoose.setVisibility(View.GONE);
                quickSettingIconSizeView.setVisibility(View.GONE);
                llStyleDefaultLauncher.setVisibility(View.VISIBLE);
                llChooseDefaultLauncher.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Gives the button its own selector drawable as its left drawable, sized 20dp square.
     * setCompoundDrawables draws a drawable at its current bounds, so without setBounds the fresh
     * drawable would have zero size.
     */
    private void setRadioDrawable(RadioButton radioButton)
    {
        Drawable drawable = getResources().getDrawable(R.drawable.quick_set_selector);
        drawable.setBounds(0, 0,
                Utilities.pxFromDp(20, getResources().getDisplayMetrics()),
                Utilities.pxFromDp(20, getResources().getDisplayMetrics()));
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Fills the labels and preview images for the mode and checks the button that matches the
     * stored preference. mContext and res are set first because every branch here and every later
     * tap uses them.
     */
    private void initData()
    {
        mContext = getActivity();
        res = mContext.getResources();
        switch (mFragmentName)
        {
            case "theme_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_theme_left);
                rightStyleShow.setImageResource(R.drawable.quick_set_theme_right);
                leftRadio.setText(res.getString(R.string.quick_set_theme_left));
                rightRadio.setText(res.getString(R.string.quick_set_theme_right));
                chooseStyle.setText(res.getString(R.string.quick_set_style_theme));
                String packageName = ThemePrefs.getThemePackageName(mContext);
                // When Utilities.IS_GS8_LAUNCHER or IS_GN8_LAUNCHER is set, this branch writes its
                // own labels over the ones above and breaks before the generic check below.
                if(Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER){
                    // The first test is implied by the second, so left is checked for any stored
                    // package except the s8_no_unity one, including a null or empty one.
                    if(TextUtils.equals("com.oro.launcher.o.s8", packageName) || !TextUtils.equals("com.oro.launcher.o.s8_no_unity", packageName)){
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    }else {
                        leftRadio.setChecked(false);
                        rightRadio.setChecked(true);
                    }
                    leftRadio.setText(res.getString(R.string.android_o_s8_unity_theme));
                    rightRadio.setText(res.getString(R.string.android_o_s8_theme));
                    break;
                }  
                // Same shape as above: left is checked unless the stored package is exactly the
                // round one, so a missing or unknown package selects left.
                if (TextUtils.equals("com.oro.launcher.o.emui", packageName) || !TextUtils.equals("com.oro.launcher.o.round", packageName))
                {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                } else
                {
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                }
                break;
            case "drawer_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_drawer_dark);
                rightStyleShow.setImageResource(R.drawable.quick_set_drawer_light);
                leftRadio.setText(res.getString(R.string.quick_set_drawer_dark));
                rightRadio.setText(res.getString(R.string.quick_set_drawer_light));
                chooseStyle.setText(res.getString(R.string.quick_set_style_drawer_color));
                String bgStyle = SettingData.getDrawerBgColorStyle(mContext);// get drawer bg color
                // The test reduces to bgStyle not being Light: Dark, null or any other value
                // checks left, and only the exact string Light checks right.
                if ((bgStyle != null && bgStyle.equals("Dark")) || bgStyle == null || !bgStyle.equals("Light"))
                {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                } else
                {
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                }
                break;
            case "desktop_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_desktop_classic);
                rightStyleShow.setImageResource(R.drawable.quick_set_desktop_pixel);
                leftRadio.setText(res.getString(R.string.quick_set_desktop_classic));
                rightRadio.setText(res.getString(R.string.quick_set_desktop_pixel));
                // The hotseat-search flag decides the side, with R.bool.show_hotseat_search as its
                // default. The saveSetting call in each branch then writes that side's full set of
                // desktop preferences as soon as the page loads, not only after a tap.
                if (!PrefUtil.getBoolean(getContext(), "pref_hotseat_search", R.bool.show_hotseat_search))
                {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                    isChange = false;
                    saveSetting(true);
                } else
                {
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                    isChange = true;
                    saveSetting(false);
                }
                chooseStyle.setText(res.getString(R.string.quick_set_style_desktop));

                break;
            case "drawer_style_fragment":

                chooseStyle.setText(res.getString(R.string.quick_set_style_drawer_style));
                // These three labels are fixed text rather than resources. They match the styles
                // written on a tap: small is vertical, normal is horizontal and large is
                // vertical_section.
                rbSmall.setText("Vertical");
                rbNormal.setText("Horizontal");
                rbLarge.setText("Vertical+Sections");
                // A stored value other than the three known ones leaves all three buttons
                // unchecked and the preview at its layout default until the user taps one.
                mStyle = PrefUtil.getString(mContext, "ui_drawer_style", R.string.default_drawer_style_orientation);
                if (TextUtils.equals("vertical", mStyle))
                {
                    isChange = false;
                    rbSmall.setChecked(true);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_vertical));

                } else if (TextUtils.equals("horizontal", mStyle))
                {
                    isChange = true;
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(true);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_horizontal));
                } else if (TextUtils.equals("vertical_section", mStyle))
                {
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(true);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_classfy));
                }
                break;
            case "icon_size_fragment":

                chooseStyle.setText(res.getString(R.string.quick_set_style_icon_size));
                rbSmall.setText(R.string.small_icon);
                rbNormal.setText(R.string.normal_icon);
                rbLarge.setText(R.string.large_icon);
                // The stored scale is sorted by how it compares with 1: for example, 0.85 checks
                // small and sets mSizeF to 0.9, and 1.2 checks large and sets mSizeF to 1.1.
                // mSizeF is preset to 1 so that a NaN scale, which fails all three tests, still
                // leaves a valid size.
                float scale = PrefUtil.getFloatCustomDefault(mContext, "ui_desktop_icon_scale", 1f);
                mSizeF = 1f;

                if (scale < 1f)
                {
                    isChange = false;
                    rbSmall.setChecked(true);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(false);
                    mSizeF = 0.9f;
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_small));
                } else if (scale == 1f)
                {
                    isChange = true;
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(true);
                    rbLarge.setChecked(false);
                    mSizeF = 1f;
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_meduim));
                } else if (scale > 1f)
                {
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(true);
                    mSizeF = 1.1f;
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_big));
                }
                break;
            case "apply_fragment":
                centerStyleShow.setImageResource(R.drawable.quick_set_default_launcher);
                aboveRadio.setText(res.getString(R.string.quick_set_default_launcher));
                belowRadio.setText(res.getString(R.string.quick_set_default_launcher_later));
                chooseStyleDefaultLauncher.setText(res.getString(R.string.quick_set_style_default_launcher));
                // This page always starts with "later" selected. Its choice is shown by its
                // buttons, which isChange() reads, and saveSetting stores nothing for it.
                isChange = true;
                aboveRadio.setChecked(false);
                belowRadio.setChecked(true);
                break;
            default:
                break;
        }

    }

    /**
     * The two-image chooser listens on its leftSelect and rightSelect containers rather than on
     * leftRadio and rightRadio. The tip icons of both headers share one handler.
     */
    private void initListener()
    {
        styleToast.setOnClickListener(this);
        leftSelect.setOnClickListener(this);
        rightSelect.setOnClickListener(this);
        rbSmall.setOnClickListener(this);
        rbNormal.setOnClickListener(this);
        rbLarge.setOnClickListener(this);
        styleToastDefaultLauncher.setOnClickListener(this);
        aboveRadio.setOnClickListener(this);
        belowRadio.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the tapped view's id. For widgets shared between pages, such as rbSmall,
        // mFragmentName then decides what the tap means.
        switch (v.getId())
        {
            // Both tip icons show the explanation toast for the current mode. They sit in
            // different sections, so only one of them is visible on any page.
            case R.id.style_toast_default_launcher:
            case R.id.style_toast:
                switch (mFragmentName)
                {
                    case "theme_fragment":
                        Toast.makeText(mContext, res.getString(R.string.quick_set_theme_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case "drawer_fragment":
                        Toast.makeText(mContext, res.getString(R.string.quick_set_drawer_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case "desktop_fragment":
                        Toast.makeText(mContext, res.getString(R.string.quick_set_desktop_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case "drawer_style_fragment":
                        Toast.makeText(mContext, res.getString(R.string.quick_set_drawer_style_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case "icon_size_fragment":
                        Toast.makeText(mContext, res.getString(R.string.quick_set_icon_size_toast), Toast.LENGTH_SHORT).show();
                        break;
                    case "apply_fragment":
                        Toast.makeText(mContext, res.getString(R.string.quick_set_default_launcher_toast), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.left_select:
                // Clearing the other button by hand keeps the pair exclusive. The left choice is
                // then saved at once and the flag cleared.
                if (rightRadio.isChecked())
                {
                    rightRadio.setChecked(false);
                }
                leftRadio.setChecked(true);
                saveSetting(true);
                isChange = false;
                break;
            case R.id.right_select:
                if (leftRadio.isChecked())
                {
                    leftRadio.setChecked(false);
                }
                rightRadio.setChecked(true);
                saveSetting(false);
                isChange = true;
                break;
            // The apply page's choice lives only in the buttons and the flag; nothing is written
            // to preferences.
            case R.id.above_radio:
                if (belowRadio.isChecked())
                {
                    belowRadio.setChecked(false);
                }
                aboveRadio.setChecked(true);
                isChange = false;

                break;
            case R.id.below_radio:
                if (aboveRadio.isChecked())
                {
                    aboveRadio.setChecked(false);
                }
                belowRadio.setChecked(true);
                isChange = true;
                break;
            // The three radios are kept exclusive here by clearing the other two. The mode then
            // records the choice and saveSetting writes it; on the two pages that show these
            // radios, saveSetting ignores its boolean argument.
            case R.id.rb_small:
                if (rbNormal.isChecked())
                {
                    rbNormal.setChecked(false);
                }
                if (rbLarge.isChecked())
                {
                    rbLarge.setChecked(false);
                }
                rbSmall.setChecked(true);
                switch (mFragmentName)
                {
                    case "drawer_style_fragment":
                        // Set before saveSetting runs, because saveSetting reads mStyle rather
                        // than the buttons to decide what to store.
                        mStyle = "vertical";
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_vertical));
                        saveSetting(false);
                        break;
                    case "icon_size_fragment":
                        // Set before saveSetting runs, because saveSetting writes mSizeF itself
                        // rather than reading the checked button.
                        mSizeF = 0.9f;
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_small));
                        saveSetting(false);
                        break;
                    default:
                        saveSetting(false);
                        break;
                }
                break;
            case R.id.rb_normal:
                if (rbSmall.isChecked())
                {
                    rbSmall.setChecked(false);
                }
                if (rbLarge.isChecked())
                {
                    rbLarge.setChecked(false);
                }
                rbNormal.setChecked(true);
                switch (mFragmentName)
                {
                    case "drawer_style_fragment":
                        mStyle = "horizontal";
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_horizontal));
                        saveSetting(false);
                        break;
                    case "icon_size_fragment":
                        mSizeF = 1f;
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_meduim));
                        saveSetting(false);
                        break;
                    default:
                        saveSetting(false);
                        break;
                }
                break;
            case R.id.rb_large:
                if (rbSmall.isChecked())
                {
                    rbSmall.setChecked(false);
                }
                if (rbNormal.isChecked())
                {
                    rbNormal.setChecked(false);
                }
                rbLarge.setChecked(true);
                switch (mFragmentName)
                {
                    case "drawer_style_fragment":
                        // Choosing vertical_section leaves isChange as it was, because saveSetting
                        // changes the flag only for vertical and horizontal. For example, tapping
                        // horizontal and then sections leaves it true.
                        mStyle = "vertical_section";
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_classfy));
                        saveSetting(false);
                        break;
                    case "icon_size_fragment":
                        mSizeF = 1.1f;
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_big));
                        saveSetting(false);
                        break;
                    default:
                        saveSetting(false);
                        break;
                }
                break;
        }
    }

    /**
     * Writes the preferences for the current mode. On the two-image pages isLeft picks the side,
     * while the three-way pages read mStyle or mSizeF instead and also update isChange.
     */
    private void saveSetting(boolean isLeft)
    {
        switch (mFragmentName)
        {
            case "theme_fragment":
                if (isLeft)
                {
                    String packgeName;
                    // The package stored for each side depends on the same launcher flags that
                    // initData uses to label and check the buttons.
                    if(Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER){
                        packgeName= "com.oro.launcher.o.s8";
                    }else {
                        packgeName = "com.oro.launcher.o.emui";
                    }
                    ThemePrefs.setThemePackageName(mContext, packgeName);
                } else
                {
                    String packgeName;
                    if(Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER){
                        packgeName= "com.oro.launcher.o.s8_no_unity";
                    }else {
                        packgeName = "com.oro.launcher.o.round";
                    }
                    ThemePrefs.setThemePackageName(mContext, packgeName);
                }
                break;
            case "drawer_fragment":
                if (isLeft)
                {
                    // Each drawer choice writes a style name, which initData reads back to pick
                    // the checked side, and a colour int under ui_drawer_color.
                    SettingData.setDrawerBgColorStyle(mContext, "Dark");
                    LauncherPrefs.putInt(getActivity(), "ui_drawer_color", Color.parseColor("#DFffffff"));
                } else
                {
                    SettingData.setDrawerBgColorStyle(mContext, "Light");
                    LauncherPrefs.putInt(getActivity(), "ui_drawer_color", getResources().getColor(R.color.allapps_icon_text_dark_color));
                }
                break;
            case "desktop_fragment":
                // The left layout writes four keys. The right layout does not touch the search bar
                // background or logo keys, so their earlier values stay.
                if (isLeft)
                {
                    LauncherPrefs.putInt(mContext, "ui_desktop_search_bar_background", 1);
                    LauncherPrefs.putInt(mContext, "ui_desktop_search_bar_logo", 0);
                    LauncherPrefs.putBoolean(mContext, "ui_dock_background_enable", false);
                    LauncherPrefs.putBoolean(mContext, "pref_hotseat_search", false);
                } else
                {
                    LauncherPrefs.putBoolean(mContext, "ui_dock_background_enable", false);
                    // The navigation-bar background flag is set to true only on devices with a
                    // navigation bar, and the left choice never clears it.
                    if(Utilities.hasNavBar(getResources())){
                        LauncherPrefs.putBoolean(mContext, "ui_dock_navigation_bar_bg_enable", true);
                    }
                    LauncherPrefs.putBoolean(mContext, "pref_hotseat_search", true);
                }
                break;
            case "drawer_style_fragment":
                if (TextUtils.equals("vertical", mStyle))
                {
                    LauncherPrefs.putString(mContext, "ui_drawer_style", "vertical");
                    isChange = false;
                } else if (TextUtils.equals("horizontal", mStyle))
                {
                    LauncherPrefs.putString(mContext, "ui_drawer_style", "horizontal");
                    isChange = true;
                } else if (TextUtils.equals("vertical_section", mStyle))
                {
                    LauncherPrefs.putString(mContext, "ui_drawer_style", "vertical_section");
                }
                break;
            case "icon_size_fragment":
                // Exact equality holds because mSizeF only ever holds the literals assigned in
                // this class. The same scale is written to both the desktop and drawer icon keys.
                if (mSizeF == 0.9f)
                {
                    PrefUtil.putFloat(mContext, "ui_desktop_icon_scale", mSizeF);
                    PrefUtil.putFloat(mContext, "ui_drawer_icon_scale", mSizeF);
                    isChange = false;
                } else if (mSizeF == 1f)
                {
                    PrefUtil.putFloat(mContext, "ui_desktop_icon_scale", mSizeF);
                    PrefUtil.putFloat(mContext, "ui_drawer_icon_scale", mSizeF);
                    isChange = true;
                } else if (mSizeF == 1.1f)
                {
                    PrefUtil.putFloat(mContext, "ui_desktop_icon_scale", mSizeF);
                    PrefUtil.putFloat(mContext, "ui_drawer_icon_scale", mSizeF);
                }
                break;
            // The apply page stores nothing here; its answer is read through isChange().
            case "apply_fragment":
                break;
            default:
                break;
        }
    }

    /**
     * On the apply page this reads aboveRadio, so it needs initView to have run.
     */
    public boolean isChange(){
        // The apply page's buttons keep their state when the page is rebuilt (a turned screen),
        // and the flag does not, so that page answers from the button it shows.
        return "apply_fragment".equals(mFragmentName) ? !aboveRadio.isChecked() : isChange;
    }
}
