/*
 * Shows a grid of thirteen icons and turns a tap on a cell into a launch of H5PublicActivity that
 * carries an integer MsgPul code. onCreateView inflates the layout and reads the stored session
 * id. It then looks up the grid and a fresh row list through findMyView and hands them to getData,
 * which fills the list, attaches a SimpleAdapter and installs the click listener. Each tap first
 * passes through JsudgementInit.JsudgementLogin and starts the activity only when that returns
 * true. onResume re-reads the session id, and setMenuVisibility hides or shows the root view.
 */
package com.evnetec.activityproject.fra3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.huiyoucai.R;
import com.evnetec.activityproject.fra1.activity.H5PublicActivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Home3Fra extends Fragment {

    /**
     * Root view inflated in onCreateView; it is also what onCreateView returns and what findMyView
     * searches.
     */
    View wview;
    //gv1
    private int[] icon_a = {R.drawable.ncommon1, R.drawable.ncommon2,
            R.drawable.ncommon3, R.drawable.ncommon4,
            R.drawable.ncommon5, R.drawable.ncommon6,
            R.drawable.ncommon7, R.drawable.ncommon8,
            R.drawable.ncommon9, R.drawable.ncommon10,
            R.drawable.ncommon11, R.drawable.ncommon12,
            R.drawable.ncommon13};

    /**
     * Session id from shared preferences: an empty string when nothing is stored under SESSIONID,
     * and re-read on every onResume.
     */
    private String sessionId = "";
    /**
     * Assigned in onCreateView, so onResume depends on onCreateView having run first, which the
     * normal fragment lifecycle provides.
     */
    private SharedPreferencesHelper mSharePreferenceUtil;

    private MyGridView ls1;
    private SimpleAdapter sim_adapter;
    /**
     * Grid rows, one map per icon; findMyView assigns a new list and getData fills it in place.
     */
    private List<Map<String, Object>> data_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        wview=inflater.inflate(R.layout.activity_publish,container,false);

        // Created here rather than in a field initializer because getActivity() is only available
        // once the fragment is attached.
        mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");
        // Must run before getData, because it assigns ls1 and data_list, which are still null
        // before this call.
        findMyView(wview);

        // The key "image1" names the one column each row map holds, and getData builds its from
        // array from this same argument, so the keys always agree.
        getData(icon_a, "image1",
                data_list, sim_adapter, ls1, 1);
        return wview;
    }

    private void findMyView(View v) {

        ls1 = (MyGridView) v.findViewById(R.id.ls1);
        // A new list on every view creation keeps getData from appending to rows left from an
        // earlier view, which would otherwise double the grid to 26 cells.
        data_list=new ArrayList<Map<String, Object>>();
    }

    /*获取数组资源*/
    public void getData(int[] icon,String simage,List<Map<String, Object>> data_list,SimpleAdapter sim_adapter,MyGridView ls, final int sim_flag ){
        // One row per drawable id, kept in array order: with simage "image1", row 0 becomes
        // {image1 -> R.drawable.ncommon1}, and the row order is the grid's cell order.
        for(int i=0;i<icon.length;i++)
        {
            Map<String, Object> map=new HashMap<String, Object>();
            map.put(simage, icon[i]);
            data_list.add(map);
        }
        SimpleAdapter sim_adapter1;
        String []from1={simage};
        // SimpleAdapter binds the value under simage to the view with id R.id.image in grid_hitem;
        // when that view is an ImageView, the Integer value is applied as its image resource.
        int []to1={R.id.image};

        sim_adapter1=new SimpleAdapter(getActivity(), data_list, R.layout.grid_hitem, from1, to1);
        ls.setAdapter(sim_adapter1);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // grid position (1-based) -> MsgPul page code
                switch (position+1){
                    // Positions are 0-based, so the first cell arrives as 0 and lands here as case
                    // 1. When JsudgementLogin returns false, this handler starts nothing.
                    case 1:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it1 = new Intent(getActivity(), H5PublicActivity.class);
                            it1.putExtra("MsgPul", 1);
                            startActivity(it1);
                        }
                        break;
                    case 2:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it2 = new Intent(getActivity(), H5PublicActivity.class);
                            it2.putExtra("MsgPul", 2);
                            startActivity(it2);
                        }
                        break;
                    // Not every cell sends its own number: the third cell sends MsgPul 13, not 3.
                    case 3:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it13 = new Intent(getActivity(), H5PublicActivity.class);
                            it13.putExtra("MsgPul", 13);
                            startActivity(it13);
                        }
                        break;
                    case 4:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it4 = new Intent(getActivity(), H5PublicActivity.class);
                            it4.putExtra("MsgPul", 4);
                            startActivity(it4);
                        }
                        break;
                    // Cells 5 and 7 swap codes: this cell sends 7, and case 7 sends 5.
                    case 5:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it7 = new Intent(getActivity(), H5PublicActivity.class);
                            it7.putExtra("MsgPul", 7);
                            startActivity(it7);
                        }
                        break;
                    case 6:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it6 = new Intent(getActivity(), H5PublicActivity.class);
                            it6.putExtra("MsgPul", 6);
                            startActivity(it6);
                        }
                        break;
                    case 7:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it5 = new Intent(getActivity(), H5PublicActivity.class);
                            it5.putExtra("MsgPul", 5);
                            startActivity(it5);
                        }
                        break;

                    case 8:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it8 = new Intent(getActivity(), H5PublicActivity.class);
                            it8.putExtra("MsgPul", 8);
                            startActivity(it8);
                        }
                        break;
                    case 9:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it9 = new Intent(getActivity(), H5PublicActivity.class);
                            it9.putExtra("MsgPul", 9);
                            startActivity(it9);
                        }
                        break;
                    case 10:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it10 = new Intent(getActivity(), H5PublicActivity.class);
                            it10.putExtra("MsgPul", 10);
                            startActivity(it10);
                        }
                        break;
                    case 11:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it11 = new Intent(getActivity(), H5PublicActivity.class);
                            it11.putExtra("MsgPul", 11);
                            startActivity(it11);
                        }
                        break;
                    // The twelfth cell sends code 3, the code the third cell does not use.
                    case 12:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it3 = new Intent(getActivity(), H5PublicActivity.class);
                            it3.putExtra("MsgPul", 3);
                            startActivity(it3);
                        }
                        break;

                    // The thirteenth cell sends 14. A position outside 1 to 13 matches no case, so
                    // such a tap is ignored.
                    case 13:
                        if (JsudgementInit.JsudgementLogin(getActivity())){//判断登录
                            Intent it14 = new Intent(getActivity(), H5PublicActivity.class);
                            it14.putExtra("MsgPul", 14);
                            startActivity(it14);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading here means a session id written to preferences while this fragment was not
        // resumed is seen once it resumes.
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView() is null until onCreateView has returned, so before that only the menu state
        // changes. After that, a hidden menu sets the root view to GONE, so it neither draws nor
        // takes layout space.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible? View.VISIBLE:View.GONE);
    }
}
