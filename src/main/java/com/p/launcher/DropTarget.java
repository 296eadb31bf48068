package com.p.launcher;

/** A place a dragged item can be dropped on. */
public interface DropTarget
{
    class DragObject
    {
        /** When false, the drag view is removed at once instead of after the drop animation. */
        public boolean deferDragViewCleanupPostAnimation = true;
    }
}
