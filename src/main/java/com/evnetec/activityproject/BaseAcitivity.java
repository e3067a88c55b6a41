package com.evnetec.activityproject;

import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类
 */
public class BaseAcitivity extends FragmentActivity {
}
