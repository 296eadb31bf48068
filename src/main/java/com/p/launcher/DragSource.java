/*
 * Lets the drag code ask a source which drop targets it allows and its icon scale, tell it how a
 * drop ended, and have it fill the drag's log targets.
 */
package com.p.launcher;

import android.view.View;

import com.p.launcher.userevent.nano.LauncherLogProto;

/** A view that items can be dragged out of. */
public interface DragSource
{
    boolean supportsAppInfoDropTarget();

    boolean supportsDeleteDropTarget();

    float getIntrinsicIconScaleFactor();

    void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success);

    void fillInLogContainerData(View v, ItemInfo info, LauncherLogProto.Target target, LauncherLogProto.Target targetParent);
}
