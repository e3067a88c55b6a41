/*
 * Reads screen and window sizes for an activity. Each getter measures afresh at call time, stores
 * the value in its field and returns it, so a setter only changes the field until that getter is
 * next called.
 */
package com.evnetec.view;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class GetViewPosition {

    private Activity activity;
    private int dmheight;
    private int yyd_height;
    private int dmheight2;
    private int dmheight3;
    private int viewTop;

    public GetViewPosition(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getDmheight() {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full display height in pixels, taken from the default display's metrics.
        dmheight = dm.heightPixels;
        return dmheight;
    }

    public void setDmheight(int dmheight) {
        this.dmheight = dmheight;
    }

    public int getYyd_height() {

        Rect viewRect2 = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(viewRect2);
        // Top of the visible window frame, i.e. the height taken by whatever covers the window's
        // top edge, such as the status bar.
        yyd_height = viewRect2.top;
        return yyd_height;
    }

    public void setYyd_height(int yyd_height) {
        this.yyd_height = yyd_height;
    }

    public int getDmheight2() {

        Rect viewRect2 = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(viewRect2);
        // Height of the visible frame; it shrinks when something like the soft keyboard covers
        // part of the window.
        dmheight2 = viewRect2.height();
        return dmheight2;
    }

    public void setDmheight2(int dmheight2) {
        this.dmheight2 = dmheight2;
    }

    public int getDmheight3() {

        Rect viewRect1 = new Rect();
        activity.findViewById(android.R.id.content).getDrawingRect(viewRect1);
        // Content view sizes are 0 until the first layout pass, so call this after layout.
        dmheight3 = viewRect1.height();
        return dmheight3;
    }

    public void setDmheight3(int dmheight3) {
        this.dmheight3 = dmheight3;
    }

    public int getViewTop() {

        Rect viewRect1 = new Rect();

        activity.getWindow().findViewById(android.R.id.content).getDrawingRect(viewRect1);
        // Top of the content view relative to its parent, not to the screen; also 0 before layout.
        viewTop = activity.getWindow().findViewById(android.R.id.content).getTop();
        return viewTop;
    }

    public void setViewTop(int viewTop) {
        this.viewTop = viewTop;
    }
}
