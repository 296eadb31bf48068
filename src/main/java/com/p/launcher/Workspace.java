package com.p.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.p.launcher.dragndrop.DragOptions;
import com.welrovan.plauncher.R;

/** The home screen under the drawer; apps dropped on it stay for this session (no item database). */
public class Workspace extends FrameLayout implements DropTarget
{
    public Workspace(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** No state animations run, so the workspace never is between two states. */
    public boolean isSwitchingState()
    {
        return false;
    }

    /** Starts dragging the icon's item (drawer or workspace), the drawer giving way to the workspace. */
    public void beginDragShared(View child, DragSource source, DragOptions options)
    {
        Launcher launcher = Launcher.getLauncher(getContext());
        launcher.getDragController().startDrag(child, source, options);
        launcher.enterSpringLoadedDragMode();
    }

    /** Places the dropped app's icon centred on the drop point. */
    @Override
    public void onDrop(DragObject d)
    {
        Launcher launcher = Launcher.getLauncher(getContext());
        if (d.dragInfo instanceof AppInfo)
        {
            BubbleTextView icon = new BubbleTextView(getContext(), null);
            icon.applyFromApplicationInfo((AppInfo) d.dragInfo);
            icon.setOnClickListener(launcher);
            int half = getResources().getDimensionPixelSize(R.dimen.app_icon_size) / 2;
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Math.max(d.x - half, 0);
            lp.topMargin = Math.max(d.y - half, 0);
            addView(icon, lp);
        }
        launcher.exitSpringLoadedDragModeDelayed(true, 0, null);
    }
}
