/*
 * Builds a full-width share popup from popup_share and fills its grid from the given share items
 * through MygridviewAdapter1. The cancel button closes the popup. The caller can only show it,
 * with showAtLocation, because no dismiss method is offered.
 */
package com.evnetec.view.imghttpview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.huiyoucai.R;
import com.evnetec.entity.Fenxiang;
import com.evnetec.view.viewpage.MygridviewAdapter1;

import java.util.ArrayList;

/**
 * 分享弹窗: 以宫格列出分享项(微信好友、朋友圈、QQ、收藏), 点击由 MygridviewAdapter1 处理
 */
public class SelectPicPopupWindow1 {
    private final PopupWindow window;

    public SelectPicPopupWindow1(Activity context, ArrayList<Fenxiang> fenxiangs) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        // The list goes to MygridviewAdapter1 as given, so the grid shows the items in list order.
        GridView grid = (GridView) view.findViewById(R.id.share_grid);
        grid.setAdapter(new MygridviewAdapter1(context, fenxiangs));
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Without a dismiss method on this class, this button is the code's own way of closing the
        // popup.
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }
}
