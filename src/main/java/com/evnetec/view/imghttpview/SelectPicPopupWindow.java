/*
 * Builds a full-width popup from popup_select_pic with take-photo, pick-photo and cancel buttons.
 * The caller's listener gets the take-photo and pick-photo clicks, while cancel closes the popup
 * here. The caller shows the popup with showAtLocation and can close it with dismiss.
 */
package com.evnetec.view.imghttpview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huiyoucai.R;

/**
 * 选择头像的弹窗: 拍照、从相册选择(交给调用者的监听), 取消
 */
public class SelectPicPopupWindow {
    /**
     * One PopupWindow per instance, created in the constructor, so the popup can be shown again
     * after it is closed.
     */
    private final PopupWindow window;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null);
        // The last argument makes the popup focusable, so it takes key input such as Back while it
        // is shown.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Both buttons share the caller's listener, which tells them apart by view id and has to
        // call dismiss itself if it wants the popup closed.
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }
}
