package com.p.launcher.dragndrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.p.launcher.DragLayer;
import com.p.launcher.DropTarget;
import com.p.launcher.ItemInfo;
import com.p.launcher.Launcher;
import com.p.launcher.DragSource;

import java.util.ArrayList;

/**
 * Runs the drags of items and tells its listeners when one starts and ends. A copy of the dragged
 * view follows the touch over the drag layer; letting go over a shown drop target drops the item
 * there, anywhere else (or a cancelled touch) fails the drop.
 */
public class DragController
{
    private final Launcher mLauncher;
    private final ArrayList<DragListener> mListeners = new ArrayList<>();
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private DropTarget.DragObject mDragObject;

    public interface DragListener
    {
        void onDragStart(DropTarget.DragObject dragObject, DragOptions options);

        void onDragEnd();
    }

    public DragController(Launcher launcher)
    {
        mLauncher = launcher;
    }

    public boolean isDragging()
    {
        return mDragObject != null;
    }

    public void addDragListener(DragListener l)
    {
        mListeners.add(l);
    }

    public void removeDragListener(DragListener l)
    {
        mListeners.remove(l);
    }

    public void addDropTarget(DropTarget target)
    {
        mDropTargets.add(target);
    }

    /** Starts dragging the child's item from the source. */
    public void startDrag(View child, DragSource source, DragOptions options)
    {
        DragLayer dragLayer = mLauncher.getDragLayer();
        Bitmap look = Bitmap.createBitmap(Math.max(child.getWidth(), 1), Math.max(child.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(look);
        canvas.translate(-child.getScrollX(), -child.getScrollY());
        child.draw(canvas);
        ImageView dragView = new ImageView(mLauncher);
        dragView.setImageBitmap(look);
        Rect r = new Rect(0, 0, child.getWidth(), child.getHeight());
        dragLayer.offsetDescendantRectToMyCoords(child, r);
        dragView.setTranslationX(r.left);
        dragView.setTranslationY(r.top);
        dragLayer.addView(dragView, new DragLayer.LayoutParams(look.getWidth(), look.getHeight()));
        mDragObject = new DropTarget.DragObject();
        mDragObject.dragView = dragView;
        mDragObject.dragInfo = (ItemInfo) child.getTag();
        mDragObject.dragSource = source;
        for (DragListener l : new ArrayList<>(mListeners)) l.onDragStart(mDragObject, options);
    }

    /** The drag layer's touches while dragging: moves the drag view, drops on letting go. */
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (!isDragging()) return false;
        View dragView = mDragObject.dragView;
        dragView.setTranslationX(ev.getX() - dragView.getWidth() / 2f);
        dragView.setTranslationY(ev.getY() - dragView.getHeight() / 2f);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) drop(ev);
        else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) endDrag(null);
        return true;
    }

    private void drop(MotionEvent ev)
    {
        DragLayer dragLayer = mLauncher.getDragLayer();
        for (DropTarget target : mDropTargets)
        {
            View view = (View) target;
            if (view.isShown() && dragLayer.isEventOverView(view, ev))
            {
                Rect r = new Rect();
                dragLayer.offsetDescendantRectToMyCoords(view, r);
                mDragObject.x = (int) ev.getX() - r.left;
                mDragObject.y = (int) ev.getY() - r.top;
                target.onDrop(mDragObject);
                endDrag(target);
                return;
            }
        }
        endDrag(null);
    }

    /** Tells the source how the drop went (no target: failed), then ends the drag. */
    private void endDrag(DropTarget target)
    {
        DropTarget.DragObject d = mDragObject;
        d.dragSource.onDropCompleted((View) target, d, false, target != null);
        mDragObject = null;
        for (DragListener l : new ArrayList<>(mListeners)) l.onDragEnd();
        DragLayer dragLayer = mLauncher.getDragLayer();
        if (d.deferDragViewCleanupPostAnimation) dragLayer.post(() -> dragLayer.removeView(d.dragView));
        else dragLayer.removeView(d.dragView);
    }
}
