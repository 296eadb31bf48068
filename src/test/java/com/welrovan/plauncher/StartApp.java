/*
 * A Robolectric test used as a runner rather than a check. It registers Picasso's provider and
 * five launchable apps, applies prefs given as system properties, picks an activity, builds it,
 * and optionally clicks views. It then prints the texts that are shown and draws the window to a
 * PNG. The properties are start (an activity class name), prefs (comma-separated key=value pairs),
 * send (a file path sent with ATTACH_DATA) and click (comma-separated view id names). NATIVE
 * graphics mode lets draw produce real pixels.
 */
package com.welrovan.plauncher;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start: does the host's part (Picasso's provider, a few launchable apps as a phone has),
 * starts the activity named by -Dstart (default: this app's HOME activity, else the guide),
 * prints the texts on screen and saves target/start.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        // Registered before any activity is built, since Picasso takes its context from this
        // provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Each label becomes a package in lower case, e.g. "Calculator" gives
        // com.example.calculator/com.example.MainActivity. The MAIN plus LAUNCHER filter makes the
        // app appear in the launcher's query for launchable apps.
        for (String app : new String[]{"Calculator", "Camera", "Clock", "Maps", "Phone"})
        {
            ComponentName component = new ComponentName("com.example." + app.toLowerCase(), "com.example.MainActivity");
            ActivityInfo info = new ActivityInfo();
            info.packageName = component.getPackageName();
            info.name = component.getClassName();
            info.nonLocalizedLabel = app;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = app;
            Shadows.shadowOf(context.getPackageManager()).addOrUpdateActivity(info);
            Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(component,
                    new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        }
        String name = System.getProperty("start", "");
        // With no start property, the name comes from this package's own HOME activity. If none
        // resolves, the guide's class name is used.
        if (name.isEmpty())
        {
            ResolveInfo home = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME).setPackage(context.getPackageName()), PackageManager.MATCH_ALL);
            name = home != null ? home.activityInfo.name : "com.p.launcher.welcomeguide.WelcomeGuideActivity";
        }
        // Each entry, e.g. "a=1,b=true,c=x", is stored by type. Digits with an optional minus
        // become an int, where Integer.parseInt throws for values outside int range. Exactly
        // "true" or "false" becomes a boolean, and anything else a string. Entries with no value
        // ("a" or "a=") are skipped, and only the text between the first and second '=' is stored.
        for (String pref : System.getProperty("prefs", "").split(","))
        {
            String[] kv = pref.split("=");
            if (kv.length < 2) continue;
            android.content.SharedPreferences.Editor editor = c.i.g.PrefUtil.prefs(context).edit();
            if (kv[1].matches("-?\\d+")) editor.putInt(kv[0], Integer.parseInt(kv[1]));
            else if (kv[1].matches("true|false")) editor.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            else editor.putString(kv[0], kv[1]);
            editor.commit();
        }
        Intent sent = null;
        // When send is set, it overrides any start name with the activity that resolves
        // ATTACH_DATA for an image. If none matches, resolveActivity returns null and the run
        // stops with an exception.
        if (!System.getProperty("send", "").isEmpty())
        {
            // A gallery's "set as": the picture with ATTACH_DATA, resolved as the system would.
            sent = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(android.net.Uri.fromFile(new java.io.File(System.getProperty("send"))), "image/*");
            name = context.getPackageManager().resolveActivity(sent, 0).activityInfo.name;
            // Naming the component explicitly makes the built activity receive the intent just as
            // the system would deliver it.
            sent.setClassName(context, name);
        }
        Activity activity = Robolectric.buildActivity(activityClass(name), sent).setup().get();
        ShadowLooper.idleMainLooper();
        // Each name is looked up as an id resource in this app's package. Idling after each click
        // lets its work run before the next click.
        for (String id : System.getProperty("click", "").split(","))
            if (!id.isEmpty())
            {
                activity.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName())).performClick();
                ShadowLooper.idleMainLooper();
            }
        if (activity instanceof TabActivity)
        {
            // The system's LocalActivityManager part, which Robolectric's TabHost leaves out:
            // runs the current tab's activity and shows its window in the tab content.
            TabHost tabHost = ((TabActivity) activity).getTabHost();
            // Builds the current tab's activity from its content intent and puts its decor view in
            // the tab content, so the tab's screen is printed and drawn.
            Intent content = Shadows.shadowOf(Shadows.shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
            Activity tab = Robolectric.buildActivity(activityClass(content.getComponent().getClassName()), content)
                    .create().start().resume().get();
            ((ViewGroup) activity.findViewById(android.R.id.tabcontent)).addView(tab.getWindow().getDecorView());
            ShadowLooper.idleMainLooper();
        }
        // Eight rounds of 250 ms real sleep plus 250 ms of looper time, about 2 s each way. The
        // sleeps let background threads finish, and the looper time runs what they posted back.
        for (int i = 0; i < 8; i++) // background loads (pictures, lists) come back before the screenshot
        {
            Thread.sleep(250);
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        printTexts(root);
        // Sizes of at least 1 px, since createBitmap throws on a zero width or height from a root
        // that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must already exist
        // there. PNG is lossless, so the quality of 100 does not change the output.
        try (FileOutputStream out = new FileOutputStream("target/start.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException
    {
        // The cast is unchecked, so a class that is not an Activity passes here and fails later
        // when it is built.
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static void printTexts(View view)
    {
        // isShown is false if the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole. Texts print depth-first in child order, skipping empty ones.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
