/*
 * Adds no behaviour; it exists so layouts can use CircleImageView under this name.
 */
package com.evnetec.view.imghttpview;

import android.content.Context;
import android.util.AttributeSet;

import com.evnetec.view.CircleImageView;

/**
 * 设置页的圆形头像, 即 CircleImageView
 */
public class CircleImg extends CircleImageView {

    public CircleImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
