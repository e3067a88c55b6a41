/*
 * Lists company names for the user to pick one, or a single placeholder row when the list is
 * empty. The count and view-type methods together decide which holder onCreateViewHolder builds,
 * and binding fills only company rows. Tapping a name returns its id and name to the hosting
 * activity with result code 1001 and closes it, so the context passed in must be an Activity.
 */
package com.evnetec.activityproject.fra1.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huiyoucai.R;
import com.evnetec.entity.CompanyList;

import java.util.List;

public class ListCsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<CompanyList.CompanyListDataBean> list;
    private int companyId;
    private String companyName;

    /**
     * Marks the placeholder row. It differs from the default type 0 that super.getItemViewType
     * returns, so onCreateViewHolder can tell the two kinds apart.
     */
    private final static int VIEW_TYPE = -1;

    public ListCsAdapter(List<CompanyList.CompanyListDataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 yields -1 and gets the placeholder layout; otherwise
        // every row uses the default type.
        return list.size()>0?super.getItemViewType(position):VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the placeholder shows instead of a blank list.
        return list.size()>0?list.size():1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The placeholder holder has nothing to bind, so it is skipped.
        if(holder instanceof ListCsHolder){
            ((ListCsHolder)holder).tv1.setText(list.get(position).getCompanyName());
            ((ListCsHolder) holder).itemView.setTag(position);

            ((ListCsHolder) holder).tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time picks the entry that is returned.
                    companyName = list.get(position).getCompanyName();
                    companyId = list.get(position).getId();

                    Activity activity=(Activity) context;
                    Intent intent=new Intent();
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("companyName", companyName);

                    // The caller reads "companyId" and "companyName" from this intent under result
                    // code 1001.
                    activity.setResult(1001, intent);
                    activity.finish();

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        if(VIEW_TYPE == viewType){
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            holder = new ListEmptyHolder(view);
        }else {
            View view = inflater.inflate(R.layout.listcs_item, parent, false);
            holder = new ListCsHolder(view, this);
        }


        return holder;
    }

    class ListCsHolder extends RecyclerView.ViewHolder{

        TextView tv1;
        ListCsAdapter mListCsAdapter;


        public ListCsHolder(View itemView, ListCsAdapter mListCsAdapter) {
            super(itemView);
            this.tv1=(TextView) itemView.findViewById(R.id.tv1);
        }
    }

    class ListEmptyHolder extends RecyclerView.ViewHolder{

        TextView tv_empty;
        public ListEmptyHolder(View itemView) {
            super(itemView);
            tv_empty =(TextView) itemView.findViewById(R.id.tv_empty);
        }
    }
}
