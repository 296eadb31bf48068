package com.p.launcher;

import android.view.View;

/** A place a dragged item can be dropped on. */
public interface DropTarget
{
    class DragObject
    {
        /** The drop point, in the target's coordinates. */
        public int x, y;
        public View dragView;
        public ItemInfo dragInfo;
        public DragSource dragSource;
        /** When false, the drag view is removed at once instead of after the drop animation. */
        public boolean deferDragViewCleanupPostAnimation = true;
    }

    /** Takes the dropped item. */
    void onDrop(DragObject dragObject);
}
