/*
 * Slides a view upward by animating its top margin so that its top edge ends at the top layout's
 * height from the screen top. ClickToSlide measures the top layout, reads the sliding view's
 * on-screen y and the display height, and hands the distance to setViewAnimation, which drives the
 * margin from 0 to minus that distance over 500 ms.
 */
package com.evnetec.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ClickToAnimation {

    private Activity activity;
    private View toplayout;
    private View slidelayout;

    public ClickToAnimation(Activity activity, View toplayout, View slidelayout) {
        this.activity = activity;
        this.toplayout = toplayout;
        this.slidelayout = slidelayout;
    }

    public void ClickToSlide(){
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the top layout report its natural height without any parent limit,
        // so this works even before it is laid out.
        toplayout.measure(w, h);
        //测量原来布局高度
        int topheight = toplayout.getMeasuredHeight();
        int slidelayout_xy[] = new int[2];
        // Screen coordinates include the status bar, and the sliding view must already be laid
        // out, otherwise y reads as 0.
        slidelayout.getLocationOnScreen(slidelayout_xy);

        int slidelayouty = slidelayout_xy[1];

        GetViewPosition getViewPosition= new GetViewPosition(activity);
        int dmheight = getViewPosition.getDmheight();
        String RELEASE_old="4.4.2";
        String RELEASE=Build.VERSION.RELEASE;
        int res=  CompareVersion.compareVersion(RELEASE_old, RELEASE);
        Log.e("aaa",""+res);
        if (res<0){
            // dmheight-(dmheight-y)-topheight reduces to y-topheight; with y=600 and topheight=200
            // the view moves up 400 px. Both branches pass this same distance and then log device
            // details.
            setViewAnimation(dmheight-(dmheight-slidelayouty)-topheight);
            Log.e("aaa","手机型号: " + android.os.Build.MODEL + ",\nSDK版本:" + android.os.Build.VERSION.SDK + ",\n系统版本:" + android.os.Build.VERSION.RELEASE);
        }else {
            setViewAnimation(dmheight-(dmheight-slidelayouty)-topheight);
            Log.e("aaa","手机型号: " + android.os.Build.MODEL + ",\nSDK版本:" + android.os.Build.VERSION.SDK + ",\n系统版本:" + android.os.Build.VERSION.RELEASE);
        }

    }
    private void setViewAnimation(int moveValue) {
        final ValueAnimator mAnimator = ValueAnimator.ofInt(0, moveValue);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                // The cast needs the view's parent to supply margin layout params; calling
                // setLayoutParams on each frame makes the new margin take effect.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) slidelayout.getLayoutParams();
                marginLayoutParams.topMargin=-animatorValue;
                slidelayout.setLayoutParams(marginLayoutParams);
            }
        });
        mAnimator.setDuration(500);
        mAnimator.setRepeatCount(0);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setTarget(slidelayout);
        mAnimator.start();
    }
}
