/*
 * Touch listener for a sliding panel that records the vertical positions of a gesture and offers
 * the same top-margin slide animation as ClickToAnimation. Creating one resets the shared static
 * BaseEvent.Sli_flag to false, so any code reading that flag sees it cleared by each new listener.
 */
package com.evnetec.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnetec.entity.BaseEvent;

public class MySlideOnTouchListener implements View.OnTouchListener {

    private float mPosY;
    private float mCurPosY;
    private Context context;
    private Activity activity;
    private ImageView lar;
    private View toplayout;
    private View slidelayout;

    public MySlideOnTouchListener(Activity activity, Context context, View toplayout,View slidelayout,ImageView lar) {
        BaseEvent.Sli_flag=false;
        this.activity = activity;
        this.context = context;
        this.toplayout = toplayout;
        this.slidelayout = slidelayout;
        this.lar = lar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Y is relative to the touched view; mCurPosY minus mPosY gives the drag, e.g.
                // down at 300 and a move to 120 gives -180, an upward drag.
                mPosY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosY = event.getY();
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view's own onTouchEvent, and with it any
        // click listener on that view, never runs.
        return true;
    }
    protected void setViewAnimation(int moveValue) {

        final ValueAnimator mAnimator = ValueAnimator.ofInt(0, moveValue);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) slidelayout.getLayoutParams();
                // A negative margin pulls the view up by the animated amount: a moveValue of 400
                // ends at topMargin -400.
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
