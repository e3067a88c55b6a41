/*
 * Builds two collapsible sections, each a grid of icon-and-label cells, and sends a tap on a cell
 * to a screen chosen by its grid and its position. onCreateView inflates the layout, binds views
 * in findMyView and shows both grids expanded. It then calls getData once per grid with sim_flag 3
 * or 4, so one listener body can tell the grids apart. Cells of the first grid open TrOwnerRead or
 * TrReadRecruitActivity with url and delflag extras, and cells of the second open
 * SystemMsgActivity with a url extra. Tapping a section header toggles its grid, and every action
 * first requires JsudgementInit.JsudgementLogin to return true.
 */
package com.evnetec.activityproject.fra4;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.huiyoucai.R;
import com.evnetec.activityproject.fra1.activity.SystemMsgActivity;
import com.evnetec.activityproject.fra4.activity.TrOwnerRead;
import com.evnetec.activityproject.fra1.activity.TrReadRecruitActivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.entity.BaseEvent;
import com.evnetec.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Home4Fra extends Fragment implements View.OnClickListener {
    View wview;
    private BaseEvent baseEvent = new BaseEvent();
    private String sessionId = "";

    private RelativeLayout rs1,rs2;
    private ImageView s1,s2;
    private MyGridView ls3,ls4;
    private List<Map<String, Object>> data_list3,data_list4;
    private SimpleAdapter sim_adapter3,sim_adapter4;
    private LinearLayout pro_back;

    private boolean sf1=false,sf2=false;
    private RelativeLayout tr_owner_read,tr_collect,tr_recruit,tr_read_recruit,
            tr_visited,tr_question,tr_suggest, tr_inner_msg;

    /**
     * Parallel to iconName_c: getData reads iconName[i] for every index of icon, so a label array
     * shorter than its icon array would throw ArrayIndexOutOfBoundsException.
     */
    private int[] icon_c = {R.drawable.gvc0,R.drawable.gvc1,R.drawable.gvc2,
            R.drawable.gvc3,R.drawable.gvc4};
    /**
     * Labels in cell order; the position switch in getData depends on this order, so reordering
     * the labels changes which screen each one opens.
     */
    private String[] iconName_c = {"我的订阅","订阅推送", "平台推荐", "浏览历史","我的收藏"};
    private int[] icon_d = {R.drawable.gvd0,R.drawable.gvd1,R.drawable.gvd2};
    /**
     * The spaces around the first label are part of the text shown in its cell.
     */
    private String[] iconName_d = {"   建议   ","提问/反馈", "站内消息"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        wview=inflater.inflate(R.layout.activity_take_read,container,false);
        // Must run first, because it assigns s1, s2, ls3, ls4 and the two row lists used below.
        findMyView(wview);
        //两组列表默认展开
        s1.setImageResource(R.drawable.zhankai);
        // Setting this in code makes the arrow image and the grid state agree from the start,
        // since onClick decides what to do from the grid's current visibility.
        ls3.setVisibility(View.VISIBLE);

        s2.setImageResource(R.drawable.zhankai);
        ls4.setVisibility(View.VISIBLE);

        // Flag 3 marks the first grid, and flag 4 marks the second; the shared listener reads the
        // flag to choose each section's targets.
        getData(icon_c,iconName_c,"image3", "text3",
                data_list3, sim_adapter3, ls3, 3);
        getData(icon_d,iconName_d,"image4", "text4",
                data_list4, sim_adapter4, ls4, 4);
        return wview;
    }

    /*获取数组资源*/
    public void getData(int[] icon, String[] iconName,
                        String simage, String stext,List<Map<String, Object>> data_list,
                        SimpleAdapter sim_adapter,MyGridView ls, final int sim_flag ) {
        // Each row maps simage to the drawable id and stext to the label at the same index; for
        // example, row 0 of the first grid is {image3 -> R.drawable.gvc0, text3 -> iconName_c[0]}.
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(simage, icon[i]);
            map.put(stext, iconName[i]);
            data_list.add(map);
        }
        SimpleAdapter sim_adapter1;
        String[] from1 = {simage, stext};
        // SimpleAdapter pairs the arrays by index: the first key is bound to R.id.image and the
        // second to R.id.text in grid_item.
        int[] to1 = {R.id.image, R.id.text};

        sim_adapter1 = new SimpleAdapter(getActivity(), data_list, R.layout.grid_item, from1, to1);
        ls.setAdapter(sim_adapter1);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // sim_flag is captured for each call, so both grids share this code while each
                // listener keeps its own flag. For example, the second cell of ls4 arrives with
                // flag 4 and position 1 and opens SystemMsgActivity with url tr_question.
                switch (sim_flag){
                    case 3:
                        switch (position) {
                            // Positions are 0-based and follow the order of iconName_c; a position
                            // with no case is ignored.
                            case 0://我的订阅

                                if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                                    Intent it = new Intent(getActivity(),TrOwnerRead.class);
                                    startActivity(it);
                                }
                                break;
                            // delflag values do not follow position: this cell sends 1,
                            // recommendations 2, collection 3 and history 4.
                            case 1://订阅推送
                                if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                                    Intent it = new Intent(getActivity(),TrReadRecruitActivity.class);
                                    it.putExtra("url", "tr_read_recruit");
                                    it.putExtra("delflag", 1);
                                    startActivity(it);
                                }
                                break;

                            case 2://平台推荐
                                if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                                    Intent it = new Intent(getActivity(),TrReadRecruitActivity.class);
                                    it.putExtra("url", "tr_recruit");
                                    it.putExtra("delflag", 2);
                                    startActivity(it);
                                }
                                break;
                            case 3://浏览历史
                                if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                                    Intent it = new Intent(getActivity(),TrReadRecruitActivity.class);
                                    it.putExtra("url", "tr_visited");
                                    it.putExtra("delflag", 4);
                                    startActivity(it);
                                }

                                break;
                            case 4://我的收藏
                                if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                                    Intent it = new Intent(getActivity(),TrReadRecruitActivity.class);
                                    it.putExtra("url", "tr_collect");
                                    it.putExtra("delflag", 3);
                                    startActivity(it);
                                }
                                break;
                        }
                        break;
                    case 4:
                        switch (position) {
                            case 0://建议

                                if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                                    // The target class is set after the extra, which gives the
                                    // same intent as passing the class to the constructor.
                                    Intent it = new Intent();
                                    it.putExtra("url", "tr_suggest");
                                    it.setClass(getActivity(),SystemMsgActivity.class);
                                    startActivity(it);
                                }
                                break;
                            case 1://提问/反馈
                                if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                                    Intent it = new Intent();
                                    it.putExtra("url", "tr_question");
                                    it.setClass(getActivity(),SystemMsgActivity.class);
                                    startActivity(it);
                                }
                                break;

                            case 2://站内消息
                                if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                                    Intent it = new Intent();
                                    it.putExtra("url", "tr_inner_msg");
                                    it.setClass(getActivity(),SystemMsgActivity.class);
                                    startActivity(it);
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Called with wview as v, so lookups through wview and through v search the same view tree.
     */
    private void findMyView(View v) {
        ls3 = (MyGridView) wview.findViewById(R.id.ls3);
        ls4 = (MyGridView) wview.findViewById(R.id.ls4);

        // New lists on every view creation keep getData from appending to the rows of an earlier
        // view.
        data_list3 = new ArrayList<Map<String, Object>>();
        data_list4 = new ArrayList<Map<String, Object>>();
        rs1 =(RelativeLayout) v.findViewById(R.id.rs1);
        rs2 =(RelativeLayout) v.findViewById(R.id.rs2);
        s1 = (ImageView) v.findViewById(R.id.s1);
        s2 = (ImageView) v.findViewById(R.id.s2);
        ls3 = (MyGridView) wview.findViewById(R.id.ls3);
        ls4 = (MyGridView) wview.findViewById(R.id.ls4);

        // Both headers share this fragment's onClick, which tells them apart by view id.
        rs1.setOnClickListener(this);
        rs2.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        Intent it = new Intent();
        switch (view.getId()) {
            case R.id.rs1:
                if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                    // The grid's current visibility is the only toggle state: a visible grid
                    // becomes GONE with the sousuo image, and anything else becomes VISIBLE with
                    // zhankai. When the login check returns false, the section stays as it is.
                    if (ls3.getVisibility() == View.VISIBLE) {
                        s1.setImageResource(R.drawable.sousuo);
                        ls3.setVisibility(View.GONE);

                    } else {
                        s1.setImageResource(R.drawable.zhankai);
                        ls3.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.rs2:
                if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                    // The same toggle for the second section's header, grid and image.
                    if (ls4.getVisibility() == View.VISIBLE) {
                        s2.setImageResource(R.drawable.sousuo);
                        ls4.setVisibility(View.GONE);

                    } else {
                        s2.setImageResource(R.drawable.zhankai);
                        ls4.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView() is null before onCreateView returns, so at that point only the menu state
        // changes. After that, the root view is GONE while the menu is hidden and VISIBLE while it
        // is shown.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible? View.VISIBLE:View.GONE);
    }
}
