/*
 * The current choice lives both in the adapter's suggest and suggestid fields and in shared
 * preferences, and each tap writes all of them together. Binding compares each row's id with
 * suggestid to choose its background, and the notifyDataSetChanged after a tap repaints every row.
 * Rows also carry their position as a tag, which the adapter's own onClick passes to an optional
 * item listener.
 */
package com.evnetec.activityproject.fra1.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huiyoucai.R;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.SuggestType;

import java.util.List;

/**
 * Shows suggestion types as buttons. Tapping one stores its name and id in shared preferences and
 * colours that button alone.
 */
public class SugAdapter extends RecyclerView.Adapter<SugAdapter.SugHolder> implements View.OnClickListener {

    private List<SuggestType.SuggestTypeData> list;
    private Context context;
    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * Stays null until the first tap, so no row is blue before then, even one whose id equals the
     * default 0 of suggestid.
     */
    private String suggest;
    private int suggestid;


    private OnItemClickListener mOnItemClickListener = null;

    public SugAdapter(List<SuggestType.SuggestTypeData> list, Context context) {

        this.list = list;
        this.context = context;
        mSharePreferenceUtil = new SharedPreferencesHelper(context);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final SugHolder holder, final int position) {
        holder.bt.setText(list.get(position).getName());
        holder.itemView.setTag(position);
        // Only the row of the stored choice is blue; a recycled holder gets its own row's colour.
        holder.bt.setBackgroundResource(suggest != null && list.get(position).getId() == suggestid
                ? R.drawable.blue : android.R.drawable.btn_default);

        holder.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggest = list.get(position).getName();
                suggestid =  list.get(position).getId();
                // Both keys are written on every tap, so a later pick replaces the earlier one.
                mSharePreferenceUtil.putString(SPUserEntity.SUGGEST,suggest);
                mSharePreferenceUtil.putInt(SPUserEntity.SUGGESTID, suggestid);

                // Rebinding colours this button and takes the blue off an earlier pick.
                holder.bt.setBackgroundResource(R.drawable.blue);
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public SugAdapter.SugHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sug_item, parent, false);
        SugHolder mSugHolder = new SugHolder(view);
        // The adapter receives row clicks and reads the position from the tag set during binding.
        view.setOnClickListener(this);
        return mSugHolder;
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener!= null) {
            // Without a registered listener, row clicks are ignored.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener= listener;
    }



    class SugHolder extends RecyclerView.ViewHolder {
        Button bt;

        public SugHolder(View itemView) {
            super(itemView);
            this.bt = (Button) itemView.findViewById(R.id.bt);


        }
    }

}
