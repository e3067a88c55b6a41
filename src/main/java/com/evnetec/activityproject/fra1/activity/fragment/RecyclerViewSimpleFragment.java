/*
 * Shows a paged list of entries for one column, fetched from the server path held in mParam2 for
 * the area in mParam1. okRecler downloads the whole list into allDataSource, and getDataTask then
 * shows it ten rows at a time through RecyclerAdapter. Those loads are driven by the scroll
 * listener and pull-to-refresh, gated by the LoadingFooter state, with lastPosition marking how
 * far the list has been shown. An EventBus area change swaps mParam1 and downloads again. Tapping
 * a row opens DetailsActivity with column-specific paths chosen while binding, and tapping
 * item_activity opens the column's own list screen.
 */
package com.evnetec.activityproject.fra1.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huiyoucai.R;
import com.evnetec.activityproject.fra1.activity.BiddingInfoPageViceActivity;
import com.evnetec.activityproject.fra1.activity.BuildTeamListActivity;
import com.evnetec.activityproject.fra1.activity.BuildingMarketActivity;
import com.evnetec.activityproject.fra1.activity.DetailsActivity;
import com.evnetec.activityproject.fra1.activity.EliteCollectionListActivity;
import com.evnetec.activityproject.fra1.activity.EquipmentRentalActivity;
import com.evnetec.activityproject.fra1.activity.ProjectRecruitPageViceActivity;
import com.evnetec.encapsulation.LogUtil;
import com.evnetec.entity.MessageEvent;
import com.evnetec.entity.Newstopic;
import com.evnetec.http.DataFactory;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.evnetec.view.scrollablelayout.recyclerloadmore.EndlessRecyclerOnScrollListener;
import com.evnetec.view.scrollablelayout.recyclerloadmore.LoadingFooter;
import com.evnetec.view.scrollablelayout.recyclerloadmore.RecyclerLoadMoreAdapater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewSimpleFragment extends BaseFragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private RecyclerView recyclerView;

	/**
	 * Full downloaded result for the current area; the adapter only ever receives slices of it
	 * taken by getData.
	 */
	private final List<RecyclerBean> allDataSource = new ArrayList<>();
	private RecyclerAdapter recyclerAdapter;
	private LoadingFooter mLoadingFooter;
	private View view;
	/**
	 * Index in allDataSource of the first row not yet handed to the adapter; it grows by each
	 * slice's size and is reset to 0 before a clearing load.
	 */
	private int lastPosition = 0;
	/**
	 * Page size: each load shows at most this many rows, and a shorter slice marks the end.
	 */
	private int size = 10;
	private ImageView item_activity;
	private String bt_flag="",xq_neix="",url_xq="",url_id="",urlcont_id="";
	private String mParam1;
	private String mParam2 = ""; // 无参 newInstance 时不属任何栏目

	public static RecyclerViewSimpleFragment newInstance(String param1, String param2) {
		RecyclerViewSimpleFragment fragment = new RecyclerViewSimpleFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}
	public static RecyclerViewSimpleFragment newInstance() {
		RecyclerViewSimpleFragment fragment = new RecyclerViewSimpleFragment();
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the two-argument newInstance was used, so only then is the
		// list requested here; otherwise mParam1 stays null and mParam2 stays empty.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
			okRecler();
		}

	}
	public void okRecler(){
		HashMap<String, String> map = new HashMap<>();
		map.put("area", mParam1);
		// mParam2 is passed as the request path and the area goes in the "area" parameter.
		HttpOK.getInstance(getActivity()).requestAsyn(mParam2, 1, map, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				// Both lists are cleared before parsing, so a non-success code or a JSONException
				// leaves the list empty; a failed request leaves the previous list unchanged,
				// since onReqFailed does nothing.
				recyclerAdapter.clear();
				allDataSource.clear();
				try {
					JSONObject object=new JSONObject(result.toString());
					String code=object.getString("code");
					String msg=object.getString("msg");
					// Only code "100" is treated as success; any other code shows the server's
					// msg.
					if (code.equals("100")){
						String data=object.getString("data");
						ArrayList<Newstopic>newstopics=DataFactory.jsonToArrayList(data,Newstopic.class);
						if (newstopics.size()>0){
							for (int i = 0; i < newstopics.size(); i++) {
								allDataSource.add(new RecyclerBean(newstopics.get(i).getTitle(),newstopics.get(i).getCtime(),newstopics.get(i).getUrl(),newstopics.get(i).getType(),newstopics.get(i).getId()+"",newstopics.get(i).getTypes()));
							}
						}
						recyclerAdapter.notifyDataSetChanged();
						// Rewinding to 0 before the clearing getDataTask makes the new data start
						// again from its first page.
						lastPosition = 0;
						getDataTask();
					}else if (getActivity() != null){ // 回复到达前可能已离开
						Toast.makeText(getActivity(),""+msg,Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {

			}
		});
	}
	/**
	 * Sent through EventBus when the area changes; the new area replaces mParam1 and the list is
	 * requested again. Registration happens in onCreateView, unregistration in onDestroyView.
	 */
	@Subscribe
	public void huoDediZhi(MessageEvent messageEvent){
		LogUtil.w(messageEvent.dizhi);
		mParam1=messageEvent.dizhi;
		okRecler();
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_common_recycler, null);
		// Registration is paired with the unregister in onDestroyView, so a recreated view
		// registers again without being registered twice.
		EventBus.getDefault().register(this);
		initRecyclerView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	public void initRecyclerView() {
		recyclerView = (RecyclerView) view.findViewById(R.id.v_scroll);
		item_activity=(ImageView)view.findViewById(R.id.item_activity);
		item_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (mParam2){
					case "i/index/engineering":
						Intent intent=new Intent(getActivity(), ProjectRecruitPageViceActivity.class);
						intent.putExtra("global_area",mParam1);
						startActivity(intent);
						break;
					case "i/index/machine":
						Intent intent1=new Intent(getActivity(), EquipmentRentalActivity.class);
						intent1.putExtra("global_area",mParam1);
						startActivity(intent1);
						break;
					case "i/index/market":
						Intent intent3=new Intent(getActivity(), BuildingMarketActivity.class);
						intent3.putExtra("global_area",mParam1);
						startActivity(intent3);
						break;
					case "i/index/engineering/group":
						Intent intent4=new Intent(getActivity(), BuildTeamListActivity.class);
						intent4.putExtra("global_area",mParam1);
						startActivity(intent4);
						break;
					case "i/index/job":
						Intent intent5=new Intent(getActivity(), EliteCollectionListActivity.class);
						intent5.putExtra("global_area",mParam1);
						startActivity(intent5);
						break;
					case "i/index/project":
						Intent intent6=new Intent(getActivity(), BiddingInfoPageViceActivity.class);
						intent6.putExtra("global_area",mParam1);
						startActivity(intent6);
						break;
				}
			}
		});
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayoutManager mLayoutMgr = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutMgr);
		recyclerAdapter = new RecyclerAdapter();
		recyclerView.setAdapter(recyclerAdapter);
		recyclerView.addOnScrollListener(mOnScrollListener);

		// The footer is created once per fragment and kept across view recreation; the load
		// runnable re-attaches it each time because reaching the end removes it.
		if (mLoadingFooter == null) {
			mLoadingFooter = new LoadingFooter(getActivity());
			recyclerAdapter.setFooterView(mLoadingFooter);
		}
		getDataTask();
	}

	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(2) {
		@Override
		public void onLoadMore(View view) {
			super.onLoadMore(view);
			// Appending load: it is dropped while a load is running or after the end was reached.
			getDataTask(false);
		}
	};

	@Override
	public View getScrollableView() {
		return recyclerView;
	}

	@Override
	public void pullToRefresh() {
		// While a page is still loading this refresh is dropped by getDataTask, so the position
		// must stay too, or the pending append would add the first page again.
		if (mLoadingFooter.getState() != LoadingFooter.State.Loading) {
			lastPosition = 0;
		}
		getDataTask();
	}

	@Override
	public void refreshComplete() {

	}

	public void getDataTask() {
		getDataTask(true);
	}

	public void getDataTask(final boolean isClear) {
		// A clearing load is refused only while another load is running; an appending load is also
		// refused once TheEnd is set.
		if (mLoadingFooter.getState() == LoadingFooter.State.Loading || (!isClear && mLoadingFooter.getState() == LoadingFooter.State.TheEnd)) {
			return;
		}
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		// The one-second delay runs on the UI thread via the view, and the footer stays in Loading
		// until then, which blocks overlapping loads.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				recyclerAdapter.setFooterView(mLoadingFooter);
				if (isClear) {
					recyclerAdapter.clear();
				}
				List<RecyclerBean> result = getData();
				// A slice shorter than size means nothing is left: with 25 rows, slices are 0–10,
				// 10–20 and then 20–25, whose 5 rows set TheEnd and remove the footer. With
				// exactly 20 rows, the third slice is empty and ends the list without adding rows.
				if (result == null || result.size() < size) {
					mLoadingFooter.setState(LoadingFooter.State.TheEnd, false);
					recyclerAdapter.removeFooterView();
				} else {
					mLoadingFooter.setState(LoadingFooter.State.Normal);
				}
				if (result != null && result.size() > 0) {

					recyclerAdapter.addAll(result);
					lastPosition = lastPosition + result.size();
				}
			}
		}, 1000);
	}

	public List<RecyclerBean> getData() {
		try {
			// The end index is clamped to the list size, e.g. lastPosition 20 with 25 rows gives
			// subList(20, 25); a lastPosition beyond the size throws and the catch returns null,
			// which the loader treats as the end.
			int i = lastPosition + size > allDataSource.size() ? allDataSource.size() : lastPosition + size;
			return allDataSource.subList(lastPosition, i);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public class RecyclerAdapter extends RecyclerLoadMoreAdapater<RecyclerBean> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolderSuper(ViewGroup viewGroup, int viewType) {
			Context context = viewGroup.getContext();
			View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, viewGroup, false);
			RecyclerView.ViewHolder vh = new RecyclerItemViewHolder(view);
			return vh;
		}

		@Override
		public void onBindViewHolderSuper(final RecyclerView.ViewHolder viewHolder, int position) {

			RecyclerItemViewHolder holder = (RecyclerItemViewHolder) viewHolder;
			// Row data is looked up by the holder's layout position rather than the position
			// argument.
			holder.tvTitle.setText(mDataList.get(viewHolder.getLayoutPosition()).title);
			holder.tv_Ctime.setText(mDataList.get(viewHolder.getLayoutPosition()).ctime);
			final int type=mDataList.get(viewHolder.getLayoutPosition()).type;
			int types=mDataList.get(viewHolder.getLayoutPosition()).types;
			String typename="";
			 // bt_flag, xq_neix, url_xq, url_id and urlcont_id are fields of the fragment, not of
			 // the row, so each bind overwrites them; the click handler below gets this row's
			 // values. urlcont_id is not reset for the engineering, market, group and project
			 // paths, so it keeps its last value.
			 switch (mParam2){
				case "i/index/engineering":
					bt_flag="i/index/engineering";

					xq_neix="专业分包";
					url_xq="column/engineering/collection/save/";
					url_id=mDataList.get(viewHolder.getLayoutPosition()).id;
					break;
				case "i/index/machine":
					bt_flag="i/index/machine";

					holder.tvTitle1.setVisibility(View.VISIBLE);
					// Machine types 1 to 4 map to save path segments 0 to 3 and matching
					// urlcont_id, e.g. type 3 gives "column/machine/collection/save/2/" and "2".
					// Any other type leaves the label blank and url_xq at its previous value.
					if (type==1){
						typename="出租";
						url_xq="column/machine/collection/save/0/";
						urlcont_id="0";
					}else if (type==2){
						typename="出售";
						url_xq="column/machine/collection/save/1/";
						urlcont_id="1";
					}else if (type==3){
						typename="求租";
						url_xq="column/machine/collection/save/2/";
						urlcont_id="2";
					}else if (type==4){
						typename="求购";
						url_xq="column/machine/collection/save/3/";
						urlcont_id="3";
					}
					holder.tvTitle1.setText(""+typename);
					url_id=mDataList.get(viewHolder.getLayoutPosition()).id;
					xq_neix="设备出租";
					break;
				case "i/index/market":
					bt_flag="i/index/market";

					holder.tvTitle1.setVisibility(View.VISIBLE);
					// Only types 1 and 2 get a label; any other value shows an empty tag.
					if (types==1){
						typename="出售";
					}else if (types==2){
						typename="求购";
					}
					holder.tvTitle1.setText(""+typename);
					xq_neix="建材市场";
					url_xq="column/market/collection/save/";
					url_id=mDataList.get(viewHolder.getLayoutPosition()).id;
					break;
				case "i/index/engineering/group":
					bt_flag="i/index/engineering/group";

					holder.tvTitle1.setVisibility(View.VISIBLE);
					if (types==1){
						typename="承接";
					}else if (types==2){
						typename="招募";
					}
					holder.tvTitle1.setText(""+typename);
					xq_neix="劳务信息";
					url_xq="column/team/collection/save/";
					url_id=mDataList.get(viewHolder.getLayoutPosition()).id;
					break;
				case "i/index/job":
					bt_flag="i/index/job";

					holder.tvTitle1.setVisibility(View.VISIBLE);
					// Job type 0 maps to segment 0 and every other value to segment 1.
					if (type==0){
						typename="招聘";
						url_xq="column/job/collection/save/0/";
						urlcont_id="0";
					}else{
						typename="求职";
						url_xq="column/job/collection/save/1/";
						urlcont_id="1";
					}
					url_id=mDataList.get(viewHolder.getLayoutPosition()).id;
					holder.tvTitle1.setText(""+typename);
					xq_neix="招聘职位";
					break;
				case "i/index/project":
					bt_flag="i/index/project";
					xq_neix="招标";
					url_xq="column/project/collection/save/";
					url_id=mDataList.get(viewHolder.getLayoutPosition()).id;
					break;
			}

			// The detail URL is still read from mDataList at click time by layout position, while
			// these five values are fixed when the row is bound.
			final String[] row = {bt_flag, xq_neix, url_xq, url_id, urlcont_id};
			holder.item_reclerlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().startActivity(new Intent(getActivity(), DetailsActivity.class).putExtra("Url",mDataList.get(viewHolder.getLayoutPosition()).url).putExtra("bt_flag",row[0]).putExtra("xq_neix",row[1]).putExtra("url_xq",row[2]).putExtra("url_id",row[3]).putExtra("urlcont_id",row[4]));
				}
			});
		}

		private class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
			private final TextView tvTitle;
			private final TextView tv_Ctime;
			private final TextView tvTitle1;
			private final LinearLayout item_reclerlayout;

			public RecyclerItemViewHolder(View itemView) {
				super(itemView);
				tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
				tv_Ctime = (TextView) itemView.findViewById(R.id.tv_ctime);
				tvTitle1=(TextView)itemView.findViewById(R.id.tv_title1);
				item_reclerlayout=(LinearLayout)itemView.findViewById(R.id.item_reclerlayout);
			}
		}
	}

	/**
	 * One displayed row built from a Newstopic, with its numeric id kept as a string and both its
	 * type and types codes kept for the column-specific labels.
	 */
	public class RecyclerBean {
		public RecyclerBean(String title,String ctime,String url,int type,String id,int types) {
			this.title = title;
			this.ctime=ctime;
			this.url=url;
			this.type=type;
			this.id=id;
			this.types=types;
		}

		public String title;
		public String ctime;
		public String url;
		public int type;
		public String id;
		public int types;
	}
}
