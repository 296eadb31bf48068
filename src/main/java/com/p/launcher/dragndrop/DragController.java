package com.p.launcher.dragndrop;

import com.p.launcher.DropTarget;

import java.util.ArrayList;

/** Runs the drags of items and tells its listeners when one starts and ends. */
public class DragController
{
    private final ArrayList<DragListener> mListeners = new ArrayList<>();

    public interface DragListener
    {
        void onDragStart(DropTarget.DragObject dragObject, DragOptions options);

        void onDragEnd();
    }

    public boolean isDragging()
    {
        return false;
    }

    public void addDragListener(DragListener l)
    {
        mListeners.add(l);
    }

    public void removeDragListener(DragListener l)
    {
        mListeners.remove(l);
    }
}
