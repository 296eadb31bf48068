/*
 * Robolectric tests that drive the real Launcher activity: they add fake apps, build the activity,
 * then long-press, drag, click or post notifications, and read the outcome from the all-apps
 * RecyclerView, the workspace and what icons draw on a shadow canvas. Each test calls start first,
 * which builds a fresh activity and idles the main looper so the drawer is bound before icons are
 * looked up. Badges are checked through drawn, which turns the canvas history into a string: one
 * "o" per circle, then each text padded with spaces.
 */
package com.p.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import c.i.g.PrefUtil;

import com.p.launcher.allapps.AllAppsContainerView;
import com.p.launcher.notification.NotificationListener;
import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DragBadgeTest
{
    private Launcher launcher;


    /**
     * Touch mode is set before the activity is built; the trailing idle runs work the activity
     * posted during setup, such as binding the drawer.
     */
    private void start(String... labels)
    {
        TestApps.add(labels);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lists drawer rows in child order; any non-icon child becomes "|", which marks where the
     * predicted row stops in the sort test.
     */
    private List<String> drawerTitles()
    {
        ShadowLooper.idleMainLooper();
        RecyclerView list = launcher.findViewById(R.id.apps_list_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(list.getChildAt(i) instanceof BubbleTextView ? ((BubbleTextView) list.getChildAt(i)).getText().toString() : "|");
        return titles;
    }

    private BubbleTextView icon(String title)
    {
        // lastIndexOf picks the later copy when an app shows both in the predicted row and in the
        // A–Z list below it.
        int i = drawerTitles().lastIndexOf(title);
        return (BubbleTextView) ((RecyclerView) launcher.findViewById(R.id.apps_list_view)).getChildAt(i);
    }

    /** What the view draws: its texts, and "o" for each dot. */
    private static String drawn(View view)
    {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        // Circles are written first, so a string starting with "o" means a dot was drawn; texts
        // follow padded with spaces, so " 3 " matches a count of 3 but not 13.
        String s = "o".repeat(shadow.getCirclePaintHistoryCount());
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) s += " " + shadow.getDrawnTextEvent(i).text + " ";
        return s;
    }

    /** A real long press on the drawer icon, through the drag layer. */
    private void longPress(View icon)
    {
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, centred horizontally and 10 px below the icon's top; idling
        // past the long-press timeout lets the launcher's long-press handling start the drag,
        // which stays open until release.
        launcher.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + icon.getWidth() / 2f, at[1] + 10, 0));
        idle(ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void idle(long ms)
    {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private void release(float x, float y)
    {
        long t = SystemClock.uptimeMillis();
        // MOVE then UP at the same point, so the drag view first moves over the drop point and
        // then drops there.
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static StatusBarNotification notification(String pkg, int id)
    {
        // A bare notification under the test process's user; only package and id vary, so posting
        // and then removing the same pair refers to one notification.
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, new Notification(), Process.myUserHandle(), null, 0);
    }

    @Test
    public void dragFromDrawerPlacesTheAppOnTheWorkspace()
    {
        start("Maps", "Camera");
        BubbleTextView camera = icon("Camera");
        // Counted before the drag so the drop can be checked as exactly one new child.
        int workspaceIcons = launcher.mWorkspace.getChildCount();
        longPress(camera);
        assertTrue(launcher.getDragController().isDragging());
        // While dragging, the source icon is hidden, the drawer closed and orientation locked;
        // each is expected back after the drop.
        assertEquals(View.INVISIBLE, camera.getVisibility());
        assertFalse(launcher.isAppsViewVisible());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, launcher.getRequestedOrientation());

        release(300, 400);
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(View.VISIBLE, camera.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launcher.getRequestedOrientation());
        assertEquals(workspaceIcons + 1, launcher.mWorkspace.getChildCount());
        // The idle lets post-drop work finish, after which the workspace shows no background.
        ShadowLooper.idleMainLooper();
        assertNull(launcher.mWorkspace.getBackground());
        // The new child sits at index workspaceIcons, after the ones counted earlier; clicking it
        // should start Camera's package.
        launcher.mWorkspace.getChildAt(workspaceIcons).performClick();
        assertEquals("com.example.camera", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void dropOutsideTheWorkspaceFailsAndLeavesSpringLoadedModeAfterTheDelay()
    {
        start("Maps");
        int workspaceIcons = launcher.mWorkspace.getChildCount();
        int layerChildren = launcher.getDragLayer().getChildCount();
        longPress(icon("Maps"));
        // (-20, -20) lies outside the window, so no target takes the drop.
        release(-20, -20);
        assertEquals(workspaceIcons, launcher.mWorkspace.getChildCount());
        // a failed drop takes the drag view away at once
        assertEquals(layerChildren, launcher.getDragLayer().getChildCount());
        // Timing check: the workspace background is still there at 400 ms and gone by 600 ms.
        idle(400);
        assertNotNull(launcher.mWorkspace.getBackground());
        idle(200);
        assertNull(launcher.mWorkspace.getBackground());
        assertFalse(launcher.isAppsViewVisible());
    }

    @Test
    public void longPressDoesNotDragWhileTheDesktopIsLocked()
    {
        // commit writes synchronously, so the flag is stored before the activity is built.
        PrefUtil.prefs(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_common_lock_desktop", true).commit();
        start("Maps");
        longPress(icon("Maps"));
        assertFalse(launcher.getDragController().isDragging());
        // The drawer stays open because no drag began.
        assertTrue(launcher.isAppsViewVisible());
    }

    @Test
    public void notificationsAndUpdateIconBadgesDrawCountsOnTheIcons()
    {
        start("Maps", "Camera");
        ((AllAppsContainerView) launcher.findViewById(R.id.apps_view)).updateIconBadges("com.example.maps/com.example.Main", 3);
        // The badge key given above is package/activity, the same form as a flattened
        // ComponentName.
        assertTrue(drawn(icon("Maps")).contains(" 3 "));

        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onNotificationPosted(notification("com.example.camera", 1));
        listener.onNotificationPosted(notification("com.example.camera", 2));
        // Two posts from one package draw a count of 2 on its icon.
        assertTrue(drawn(icon("Camera")).contains(" 2 "));
        listener.onNotificationRemoved(notification("com.example.camera", 1));
        listener.onNotificationRemoved(notification("com.example.camera", 2));
        // With both removed no dot is drawn, and the test expects Maps's count set through
        // updateIconBadges to be untouched by Camera's notifications.
        assertFalse(drawn(icon("Camera")).startsWith("o"));
        assertTrue(drawn(icon("Maps")).contains(" 3 "));
    }

    @Test
    public void dockPackageBadgesOnlyItsDockActivity()
    {
        // Points the phone package's dock entry at its Dialer activity, so only that activity of
        // com.example.phone should show the badge.
        PrefUtil.prefs(RuntimeEnvironment.getApplication()).edit()
                .putString("notification_dock_default_phone_com", "com.example.phone/com.example.Dialer").commit();
        TestApps.add("com.example.phone", "com.example.Dialer", "Dialer");
        TestApps.add("com.example.phone", "com.example.Contacts", "Contacts");
        start();
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onNotificationPosted(notification("com.example.phone", 1));
        // The second round checks the badge again after the rebind the click causes, still on
        // Dialer and still off Contacts.
        for (int round = 0; round < 2; round++)
        {
            assertTrue(drawn(icon("Dialer")).contains(" 1 "));
            assertFalse(drawn(icon("Contacts")).contains(" 1 "));
            icon("Dialer").performClick(); // the list is bound again, with Dialer predicted
        }
        listener.onNotificationRemoved(notification("com.example.phone", 1));
    }

    @Test
    public void startedAppsFillThePredictedRowMostUsedFirstAndInstallsAreMarkedNew()
    {
        start("Maps", "Camera", "Clock", "Notes");
        // Clock gets 3 starts, Maps 2, Camera 1 and Notes none, giving the predicted order Clock,
        // Maps, Camera.
        for (String app : new String[]{"Clock", "Maps", "Clock", "Camera", "Maps", "Clock"}) icon(app).performClick();
        // Rebuilt without start, so no apps are added again and the drawer is bound from what the
        // first instance recorded.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        List<String> titles = drawerTitles();
        assertEquals(List.of("Clock", "Maps", "Camera"), titles.subList(0, 3));
        // Notes has no starts, so the predicted row holds three and the non-icon child "|"
        // follows.
        assertEquals("|", titles.get(3));

        TestApps.add("com.example.radio", "com.example.Main", "Radio");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.radio")));
        // An app installed while the launcher runs gets the new-app dot, an older app like Notes
        // doesn't, and the dot goes after the first launch.
        assertTrue(drawn(icon("Radio")).startsWith("o"));
        assertFalse(drawn(icon("Notes")).startsWith("o"));
        icon("Radio").performClick();
        assertFalse(drawn(icon("Radio")).startsWith("o"));
    }
}
