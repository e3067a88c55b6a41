/*
 * Lists area names for selection. Tapping a name's text returns that name and its id to the
 * hosting activity with result code 1001 and finishes it, so the context must be an Activity. A
 * second path uses the adapter itself as each row's click listener: binding stores the position as
 * the row's tag, and onClick forwards that position to a registered item listener.
 */
package com.evnetec.activityproject.fra1.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huiyoucai.R;
import com.evnetec.entity.SysArea;

import java.util.List;

public class LocationComAdapter extends RecyclerView.Adapter<LocationComAdapter.LocationComHolder> implements View.OnClickListener{

    private List<SysArea> datas;
    private Context context;
    private LayoutInflater inflater;
    private String globaltext;
    /**
     * Holds the id of the last bound row until a tap overwrites it with the tapped row's id.
     */
    private Integer areaId=0;


    public LocationComAdapter(Context context, List<SysArea> datas) {
        this.datas = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    public LocationComAdapter() {
        super();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(final LocationComHolder holder, final int position) {
        holder.textview.setText(datas.get(position).getName());
        // This tag is the position that the adapter's onClick reads back.
        holder.itemView.setTag(position);
        areaId = datas.get(position).getId();

        holder.textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the view, so the returned text is what the row shows.
                globaltext=holder.textview.getText().toString();
                areaId = datas.get(position).getId();
                Log.e("aaa",globaltext);

                Activity activity=(Activity) context;
                // The caller reads "area" and "areaId" from this intent under result code 1001.
                Intent intent=new Intent()
                        .putExtra("area", globaltext)
                        .putExtra("areaId", areaId);

                activity.setResult(1001, intent);
                activity.finish();

            }
        });

    }

    @Override
    public LocationComHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.locationcom_item, parent, false);
        LocationComHolder mLocationComHolder = new LocationComHolder(view);
        // Row clicks reach the adapter, which resolves the position from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);

        return mLocationComHolder;
    }
    public class LocationComHolder extends RecyclerView.ViewHolder{
        private TextView textview;

        public LocationComHolder(View itemView) {
            super(itemView);
            this.textview=(TextView) itemView.findViewById(R.id.textview);
        }
    }

    private LocationComAdapter.OnItemClickListener mOnItemClickListener;
    private LocationComAdapter.OnItemLongClickListener mOnItemLongClickListener;
    @Override
    public void onClick(View v) {
        // Without a registered listener, row clicks are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onClick(v,(Integer) v.getTag());
        }
    }


    /**
     * Receives the clicked row view and the position taken from its tag.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }


    public interface OnItemLongClickListener {
        boolean onLongClick(View view, int position);
    }


    public void setOnItemClickListener(LocationComAdapter.OnItemClickListener l) {

        mOnItemClickListener = l;
    }


    public void setOnItemLongClickListener(LocationComAdapter.OnItemLongClickListener l) {

        mOnItemLongClickListener = l;
    }

}
