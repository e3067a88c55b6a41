/*
 * A grid adapter for the menu cells. Each cell shows an item's name and icon and starts that
 * item's Intent when tapped. Cell views are reused through a ViewHolder kept in the view's tag.
 */
package com.evnetec.view.viewpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huiyoucai.R;

import java.util.List;

/**
 * 菜单格子适配器: 图标加名称, 点击打开该项的页面
 */
public class MygridviewAdapter extends BaseAdapter {
    private LayoutInflater _inflater;
    private Context context;
    /**
     * Public so callers can read the list; the grid shows whatever this list holds when it next
     * asks the adapter.
     */
    public List<TwoLevelMenu> data;

    //构造函数接收外界传送过来的数据列表
    public MygridviewAdapter(Context context, List<TwoLevelMenu> data) {
        this.data = data;
        this.context = context;
        this._inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position is used.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is none to reuse; the holder in the tag saves the
        // findViewById lookups on every later bind.
        if (convertView == null) {
            // Passing the parent with attach set to false keeps the layout params from the item
            // layout without adding the view twice.
            convertView = _inflater.inflate(R.layout.item_twolevel_menu, parent, false);
            holder = new ViewHolder();
            holder.tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);
            holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
            holder.tv_layout = (LinearLayout) convertView.findViewById(R.id.tv_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //绑定数据
        holder.tv_menu.setText(data.get(position).getName());
        holder.iv_menu.setImageResource(data.get(position).getImageId());
        // Set again on every bind, because a reused cell would otherwise still start the Intent of
        // the row it showed before.
        holder.tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at click time, so a changed list gives the current item at this
                // position.
                context.startActivity(data.get(position).getIntent());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_menu;
        private ImageView iv_menu;
        private LinearLayout tv_layout;
    }
}
