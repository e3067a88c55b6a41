/*
 * Hosts three tab panes in one container and gives each a drop-down search bar that filters its
 * list by keyword, province, city, date range and, on the first two tabs, a category or skill
 * spinner. onCreate binds the views, adds or reuses the fragments, then loads the category list. A
 * tab click sets publishflag, which later clicks read to choose the publish extra, the search bar,
 * the date label and the city container. Province, city and date fields are shared by all three
 * bars, so opening a bar or confirming a search resets them through clearCity and clearTime. On
 * the first tab OK opens another screen with the filters; on the other two it calls the visible
 * fragment's search method.
 */
package com.evnetec.activityproject.fra1.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.fra1.activity.fragment.EngAndTeam1;
import com.evnetec.activityproject.fra1.activity.fragment.EngAndTeam2;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.TimePickerDialog;
import com.evnetec.entity.City;
import com.evnetec.entity.Province;
import com.evnetec.entity.Skill;
import com.evnetec.entity.TypeBagInfo;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to every click in the layout, and acts as the date picker's callback so positiveListener
 * and negativeListener get the picked date.
 */
public class EngAndTeamActivity extends BaseAcitivity implements View.OnClickListener,TimePickerDialog.TimePickerDialogInterface {
    /**
     * Used only in onCreate to read the stored session id.
     */
    private SharedPreferencesHelper mSharePreferenceUtil;
    private RelativeLayout toplayout;
    /**
     * add_iv starts the publish flow for the current tab; ssearsh_iv opens or closes that tab's
     * search bar.
     */
    private ImageView add_iv,ssearsh_iv;
    /**
     * Tab labels; each click swaps the visible fragment and restyles all three labels through
     * setBarColor.
     */
    private TextView et1,et2,et3;

    /**
     * One search bar per tab, of which at most one is visible at a time; mask is the overlay shown
     * with an open bar, and clicking it closes every bar.
     */
    private LinearLayout e1llbar,e2llbar,e3llbar,pro_back,mask;//搜索栏条
    /**
     * City spinner containers, hidden when the province "全国" is chosen and shown again for any
     * other province.
     */
    private LinearLayout e1spbar2,e2spbar2,e3spbar2;//搜索条栏的城市选择器容器
    private EditText e1title,e2title,e3title;//输入框

    private TextView e1start_datetv,e2start_datetv,e3start_datetv;//起始时间
    private TextView e1end_datetv,e2end_datetv,e3end_datetv;//结束时间

    private Button e1bt_ok,e2bt_ok,e3bt_ok;//点击确定

    /**
     * spinner1 lists provinces and spinner2 cities for each tab; spinner3 holds project categories
     * on tab 1 and skills on tab 2, and tab 3 has none.
     */
    private Spinner e1spinner1,e2spinner1,e3spinner1;//第一个选择器
    private Spinner e1spinner2,e2spinner2,e3spinner2;//第二个选择器
    private Spinner e1spinner3,e2spinner3;//第三个选择器

    /**
     * Rebuilt from each server response and set to null by clearCity.
     */
    private List<String> province_list,city_list;

    /**
     * arr_adapter3 is written by both getType and getSkill; each spinner keeps the adapter it was
     * handed, so the overwrite does not change the first one.
     */
    private ArrayAdapter<String> arr_adapter1,arr_adapter2,arr_adapter3;
    private List<String> typebag_list;//项目类别的集合
    private List<String> skill_list;//技能专长的集合
    /**
     * Integer, so it is null when "全部" is chosen, because that entry has no id in the lookup map;
     * it is sent as the "bagId" extra.
     */
    private Integer typebag_Id;//项目类别的Id
    /**
     * 0 when the skill spinner shows "请选择", otherwise the id of the chosen skill.
     */
    private int skillId;//技能专长的Id
    private String skillName="";//技能专长的名字

    /**
     * Intent extra "setfra", default 0; the values 0, 1 and 2 choose which fragment setFragment
     * shows first.
     */
    private int setfra;//判断显示fragment
    /**
     * Starts at 1 and changes only when a tab label is clicked; the values 1 to 3 match the tabs
     * et1 to et3.
     */
    private int publishflag=1;//当前选中的栏目

    private Gson gson=new Gson();
    /**
     * Shared by all three search bars; an empty string means no filter on that field.
     */
    private String province_data ="",provinceId="",city_data="",typebag_data="";
    /**
     * startTime and endTime hold "yyyy-MM-dd" for display and for the search; the compare strings
     * hold the same date as digits, "yyyyMMdd", parsed as int on OK, and "0" means the date is not
     * set.
     */
    private String  startTime = "", startTimecompare = "0",endTime="",endTimecompare="0";//起始时间终止时间；联动判断时间
    /**
     * Set just before the date dialog opens, so positiveListener knows whether the picked date is
     * the start or the end.
     */
    private boolean begin_time_flag,over_time_flag;
    private EngAndTeam1 mEngAndTeam1;
    private EngAndTeam2 mEngAndTeam2;
    /**
     * A second EngAndTeam2 instance, created with flag_fragment 1 to tell it apart from
     * mEngAndTeam2.
     */
    private EngAndTeam2 mEngAndTeam3;

    private TimePickerDialog mTimePickerDialog;
    private TextPaint tp;

    private FrameLayout fl_content ;
    private String sessionId="";

    /**
     * Intent extra "global_area", handed to each fragment as its "global_area" argument.
     */
    private String getArea="";//传入的地区

    private String e1title_str,e2title_str,e3title_str;//输入字符串

    @Override
    public void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eng_and_team);
        mSharePreferenceUtil= new SharedPreferencesHelper(this);
        sessionId=  mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");
        Intent intent=getIntent();
        getArea= intent.getStringExtra("global_area");
        setfra= intent.getIntExtra("setfra",0);
        // Created with this activity as its listener, so positiveListener and negativeListener
        // receive the dialog's result.
        mTimePickerDialog=new TimePickerDialog(this);
        initView();
        setFragment();
        getType();
    }

    /**
     * Looks up all views and points every clickable one at onClick; tab 3 has no third spinner to
     * bind.
     */
    private void initView() {
        toplayout= (RelativeLayout) findViewById(R.id.toplayout);
        fl_content= (FrameLayout) findViewById(R.id.fl_content);
        pro_back= (LinearLayout)findViewById(R.id.pro_back);
        add_iv= (ImageView) findViewById(R.id.add_iv);
        ssearsh_iv= (ImageView) findViewById(R.id.ssearsh_iv);
        et1= (TextView) findViewById(R.id.et1);
        et2= (TextView) findViewById(R.id.et2);
        et3= (TextView) findViewById(R.id.et3);

        e1llbar= (LinearLayout) findViewById(R.id.e1llbar);
        e2llbar= (LinearLayout) findViewById(R.id.e2llbar);
        e3llbar= (LinearLayout) findViewById(R.id.e3llbar);

        e1title= (EditText) findViewById(R.id.e1title);
        e2title= (EditText) findViewById(R.id.e2title);
        e3title= (EditText) findViewById(R.id.e3title);
        e1spinner1= (Spinner) findViewById(R.id.e1spinner1);
        e2spinner1= (Spinner) findViewById(R.id.e2spinner1);
        e3spinner1= (Spinner) findViewById(R.id.e3spinner1);
        e1spinner2= (Spinner) findViewById(R.id.e1spinner2);
        e2spinner2= (Spinner) findViewById(R.id.e2spinner2);
        e3spinner2= (Spinner) findViewById(R.id.e3spinner2);
        e1start_datetv= (TextView) findViewById(R.id.e1start_datetv);
        e2start_datetv= (TextView) findViewById(R.id.e2start_datetv);
        e3start_datetv= (TextView) findViewById(R.id.e3start_datetv);
        e1end_datetv= (TextView) findViewById(R.id.e1end_datetv);
        e2end_datetv= (TextView) findViewById(R.id.e2end_datetv);
        e3end_datetv= (TextView) findViewById(R.id.e3end_datetv);
        e1spinner3= (Spinner) findViewById(R.id.e1spinner3);
        e2spinner3= (Spinner) findViewById(R.id.e2spinner3);
        e1bt_ok= (Button) findViewById(R.id.e1bt_ok);
        e2bt_ok= (Button) findViewById(R.id.e2bt_ok);
        e3bt_ok= (Button) findViewById(R.id.e3bt_ok);

        mask= (LinearLayout) findViewById(R.id.mask);

        e1spbar2= (LinearLayout) findViewById(R.id.e1spbar2);
        e2spbar2= (LinearLayout) findViewById(R.id.e2spbar2);
        e3spbar2= (LinearLayout) findViewById(R.id.e3spbar2);
        /**添加监听*/
        pro_back.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        ssearsh_iv.setOnClickListener(this);
        et1.setOnClickListener(this);
        et2.setOnClickListener(this);
        et3.setOnClickListener(this);
        e1start_datetv.setOnClickListener(this);
        e2start_datetv.setOnClickListener(this);
        e3start_datetv.setOnClickListener(this);
        e1end_datetv.setOnClickListener(this);
        e2end_datetv.setOnClickListener(this);
        e3end_datetv.setOnClickListener(this);
        e1bt_ok.setOnClickListener(this);
        e2bt_ok.setOnClickListener(this);
        e3bt_ok.setOnClickListener(this);
        mask.setOnClickListener(this);

    }

    //添加fragment
    private void setFragment() {
        // After a recreation the fragment manager has put the three fragments back: they are found
        // by their tags and reused, and only a first start creates and adds them.
        mEngAndTeam1=(EngAndTeam1) getFragmentManager().findFragmentByTag("eng1");
        // Tags "eng2" and "eng3" are both cast to EngAndTeam2, the class used for tabs 2 and 3.
        mEngAndTeam2=(EngAndTeam2) getFragmentManager().findFragmentByTag("eng2");
        mEngAndTeam3=(EngAndTeam2) getFragmentManager().findFragmentByTag("eng3");
        // One transaction both adds the fragments on a first start and sets which one is shown, so
        // they appear in a single commit.
        FragmentTransaction transaction=getFragmentManager().beginTransaction();
        if(mEngAndTeam1==null){
            mEngAndTeam1=new EngAndTeam1();
            mEngAndTeam2=new EngAndTeam2();
            // Tabs 2 and 3 use the same fragment class, told apart by the "flag_fragment" argument
            // (0 or 1); each also gets the area.
            mEngAndTeam3=new EngAndTeam2();
            // The first fragment gets only the area; bundle2 and bundle3 copy it and then add
            // their own flag.
            Bundle bundle=new Bundle();
            bundle.putString("global_area",getArea);
            Bundle bundle2=new Bundle(bundle);
            bundle2.putInt("flag_fragment",0);//判断是否是工程队
            Bundle bundle3=new Bundle(bundle);
            bundle3.putInt("flag_fragment",1);
            mEngAndTeam1.setArguments(bundle);
            mEngAndTeam2.setArguments(bundle2);
            mEngAndTeam3.setArguments(bundle3);
            transaction.add(R.id.fl_content,mEngAndTeam1,"eng1").add(R.id.fl_content,mEngAndTeam2,"eng2").add(R.id.fl_content,mEngAndTeam3,"eng3");
        }
        // Runs on every call, including after a recreation, so the fragment always holds the
        // current toplayout view.
        mEngAndTeam1.getTopLayout(toplayout);
        if(setfra==0){
            transaction.show(mEngAndTeam1).hide(mEngAndTeam2).hide(mEngAndTeam3).commit();
        }else if(setfra==1){
            transaction.show(mEngAndTeam2).hide(mEngAndTeam1).hide(mEngAndTeam3).commit();
        }else if(setfra==2){
            transaction.show(mEngAndTeam3).hide(mEngAndTeam1).hide(mEngAndTeam2).commit();
        }
    }

    //监听的点击事件
    @Override
    public void onClick(View v) {
        // Each case handles one view id; the three bars repeat the same date and OK logic,
        // differing only in which views and fragment they use.
        switch (v.getId()){
            //返回
            case R.id.pro_back:
                finish();
                break;
            //发布
            case R.id.add_iv:
                // Each case asks JsudgementInit.JsudgementLogin first and starts H5PublicActivity
                // only when it returns true; the tab picks the "MsgPul" extra, 1, 2 or 13.
                switch (publishflag){
                    case 1:
                        boolean isLogin = JsudgementInit.JsudgementLogin(this);
                        if(isLogin) {
                            //已登录
                            Intent intentadd= new Intent(getApplicationContext(), H5PublicActivity.class);
                            intentadd.putExtra("MsgPul",1);
                            startActivity(intentadd);
                        }
                        break;
                    case 2:
                        boolean isLogin2 = JsudgementInit.JsudgementLogin(this);
                        if(isLogin2) {
                            //已登录
                            Intent intentadd2= new Intent(getApplicationContext(), H5PublicActivity.class);
                            intentadd2.putExtra("MsgPul",2);
                            startActivity(intentadd2);
                        }
                        break;
                    case 3:
                        boolean isLogin3 = JsudgementInit.JsudgementLogin(this);
                        if(isLogin3) {
                            //已登录
                            Intent intentadd2=new Intent(getApplicationContext(), H5PublicActivity.class);
                            intentadd2.putExtra("MsgPul",13);
                            startActivity(intentadd2);
                        }
                        break;
                }
                break;
            //切换栏目
            case R.id.et1:
                // Besides the colours, setBarColor hides the other two bars; the mask is hidden
                // only when this tab's own bar is closed, so an open bar keeps its overlay.
                setBarColor(et1,et2,et3,R.drawable.blue1_radian,R.drawable.whitetr,R.drawable.whitetr,e2llbar,e3llbar);//改变颜色
                getFragmentManager().beginTransaction().show(mEngAndTeam1).hide(mEngAndTeam2).hide(mEngAndTeam3).commit();
                if (e1llbar.getVisibility()==View.GONE){
                    mask.setVisibility(View.GONE);
                }
                publishflag=1;
                break;
            case R.id.et2:
                setBarColor(et2,et1,et3,R.drawable.blue,R.drawable.whitetr,R.drawable.whitetr,e1llbar,e3llbar);//改变颜色
                getFragmentManager().beginTransaction().show(mEngAndTeam2).hide(mEngAndTeam1).hide(mEngAndTeam3).commit();
                if (e2llbar.getVisibility()==View.GONE){
                    mask.setVisibility(View.GONE);
                }
                publishflag=2;
                break;
            case R.id.et3:
                setBarColor(et3,et1,et2,R.drawable.blue2_radian,R.drawable.whitetr,R.drawable.whitetr,e1llbar,e2llbar);//改变颜色
                getFragmentManager().beginTransaction().show(mEngAndTeam3).hide(mEngAndTeam1).hide(mEngAndTeam2).commit();
                if (e3llbar.getVisibility()==View.GONE){
                    mask.setVisibility(View.GONE);
                }
                publishflag=3;
                break;

            // All bars share the province, city and date fields, so they are reset before any bar
            // opens; the same reset and reload also run when the click closes a bar.
            case R.id.ssearsh_iv:
                clearCity();
                clearTime();
                switch (publishflag){
                    case 1:
                        showSearch(e1llbar,e2llbar,e3llbar);
                        getProvince(e1spinner1,e1spinner2);
                        break;
                    case 2:
                        showSearch(e2llbar,e1llbar,e3llbar);
                        getProvince(e2spinner1,e2spinner2);
                        // Only tab 2 has a skill spinner, so skills are fetched only here, again
                        // on each click.
                        getSkill();
                        break;
                    case 3:
                        showSearch(e3llbar,e1llbar,e2llbar);
                        getProvince(e3spinner1,e3spinner2);
                        break;
                }
                break;

            // Closes every bar and the overlay but keeps the selections; the next search-icon
            // click resets them.
            case R.id.mask:
                e1llbar.setVisibility(View.GONE);
                e2llbar.setVisibility(View.GONE);
                e3llbar.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                break;
            case R.id.e1start_datetv:
                //起始时间
                begin_time_flag=true;
                // The flag set above tells positiveListener which field to fill; negativeListener
                // clears both flags if the pick is cancelled.
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.e1end_datetv:
                //结束时间
                over_time_flag=true;
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.e1bt_ok:
                //确定点击
                e1title_str=e1title.getText().toString();
                // Text from the EditText is passed through as the title filter; an empty string
                // means no title filter.
                if(e1title_str==null){
                    e1title_str="";
                }
                // An unset date compares as 0. Example: start 2021-03-05 gives 20210305 and end
                // unset gives 0, so 20210305 > 0 and the toast shows; start unset with an end set
                // passes here and is caught by the final else.
                int startTimeint=Integer.parseInt(startTimecompare);
                int endTimeint=Integer.parseInt(endTimecompare);
                if(startTimeint>endTimeint){
                    Toast.makeText(getApplicationContext(),"时间非法区间",Toast.LENGTH_SHORT).show();
                }else{
                    // A search goes ahead only when both dates are set or both are empty; the two
                    // branches below do the same thing.
                    if(startTime.equals("")&&endTime.equals("")){
                        // Tab 1 shows its results on another screen, with every filter as an
                        // extra; reqType_Id is 0 and bagId may be null when "全部" is chosen.
                        Intent intent = new Intent(this,ProjectRecruitPageViceActivity.class);
                        intent.putExtra("title",e1title_str);
                        intent.putExtra("province_data",province_data);
                        intent.putExtra("city_data",city_data);
                        intent.putExtra("startTime",startTime);
                        intent.putExtra("endTime",endTime);
                        intent.putExtra("reqType_Id",0);
                        intent.putExtra("bagId",typebag_Id);
                        startActivity(intent);
                        // The bar is closed and the shared fields reset after starting the screen,
                        // so returning here shows an empty search state.
                        e1llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                        clearCity();
                        clearTime();
                    }else if(!startTime.equals("")&&!endTime.equals("")){
                        Intent intent = new Intent(this,ProjectRecruitPageViceActivity.class);
                        intent.putExtra("title",e1title_str);
                        intent.putExtra("province_data",province_data);
                        intent.putExtra("city_data",city_data);
                        intent.putExtra("startTime",startTime);
                        intent.putExtra("endTime",endTime);
                        intent.putExtra("reqType_Id",0);
                        intent.putExtra("bagId",typebag_Id);
                        startActivity(intent);
                        e1llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                        clearCity();
                        clearTime();
                    }else{
                        Toast.makeText(getApplicationContext(),"时间非法区间",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.e2start_datetv:
                //起始时间
                begin_time_flag=true;
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.e2end_datetv:
                //结束时间
                over_time_flag=true;
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.e2bt_ok:
                //确定点击
                e2title_str=e2title.getText().toString();
                if(e2title_str==null){
                    e2title_str="";
                }
                // Same date check as on tab 1, on the shared compare strings.
                int startTimeint2=Integer.parseInt(startTimecompare);
                int endTimeint2=Integer.parseInt(endTimecompare);
                if(startTimeint2>endTimeint2){
                    Toast.makeText(getApplicationContext(),"时间非法区间",Toast.LENGTH_SHORT).show();
                }else{
                    if(startTime.equals("")&&endTime.equals("")){
                        // Tab 2 filters its own fragment in place, passing the chosen skillId, 0
                        // when none, and a last argument of 0.
                        mEngAndTeam2.okSearch(e2title_str,province_data,city_data,startTime,endTime,skillId,0);
                        clearCity();
                        clearTime();
                        e2llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    }else if(!startTime.equals("")&&!endTime.equals("")){
                        mEngAndTeam2.okSearch(e2title_str,province_data,city_data,startTime,endTime,skillId,0);
                        clearCity();
                        clearTime();
                        e2llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(getApplicationContext(),"时间非法区间",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.e3start_datetv:
                //起始时间
                begin_time_flag=true;
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.e3end_datetv:
                //结束时间
                over_time_flag=true;
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.e3bt_ok:
                //确定点击
                e3title_str=e3title.getText().toString();
                if(e3title_str==null){
                    e3title_str="";
                }
                // Same date check, on the shared compare strings.
                int startTimeint3=Integer.parseInt(startTimecompare);
                int endTimeint3=Integer.parseInt(endTimecompare);
                if(startTimeint3>endTimeint3){
                    Toast.makeText(getApplicationContext(),"时间非法区间",Toast.LENGTH_SHORT).show();
                }else{
                    if(startTime.equals("")&&endTime.equals("")){
                        // Tab 3 calls okSearch2 on its fragment, which takes no skill, with a last
                        // argument of 1.
                        mEngAndTeam3.okSearch2(e3title_str,province_data,city_data,startTime,endTime,1);
                        clearCity();
                        clearTime();
                        e3llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    }else if(!startTime.equals("")&&!endTime.equals("")){
                        mEngAndTeam3.okSearch2(e3title_str,province_data,city_data,startTime,endTime,1);
                        clearCity();
                        clearTime();
                        e3llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(getApplicationContext(),"时间非法区间",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Setting the adapter fields to null does not touch the spinners, which keep their old items
     * until the next province or city response replaces them; the category and skill choices are
     * not reset here.
     */
    private void clearCity() {
        province_list=null;
        city_list=null;
        arr_adapter1=null;
        arr_adapter2=null;
        province_data ="";
        provinceId="";
        city_data="";
    }
    /**
     * Resets both dates to the unset state ("" and "0") and puts the placeholder text back on all
     * three bars, whichever tab is active.
     */
    private void clearTime() {
        startTime="";
        startTimecompare="0";
        endTime="";
        endTimecompare="0";
        begin_time_flag=false;
        over_time_flag=false;
        e1start_datetv.setText("起始日期");
        e2start_datetv.setText("起始日期");
        e3start_datetv.setText("起始日期");
        e1end_datetv.setText("结束日期");
        e2end_datetv.setText("结束日期");
        e3end_datetv.setText("结束日期");
    }
    //显示搜索框,当有一个显示的时候，其他的都隐藏
    private void showSearch(LinearLayout mainView,LinearLayout ortherView1,LinearLayout ortherView2){
        // Toggles the chosen bar and the mask together, so the overlay is visible exactly when
        // this bar is open.
        if(mainView.getVisibility()==View.GONE){
            mainView.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
        }else if(mainView.getVisibility()==View.VISIBLE){
            mainView.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }
        // Closed whatever the toggle did, so two bars are never open at the same time.
        ortherView1.setVisibility(View.GONE);
        ortherView2.setVisibility(View.GONE);
    }
    //设置按钮的颜色,和搜索条的隐藏
    private void setBarColor(TextView mainText,TextView orderText1,TextView orderText2,int mainDrawable,int orderDrawable1,int orderDrawable2,LinearLayout ortherView1,LinearLayout ortherView2) {
        // setBackground exists only from API 16, so older devices get just the text colour change.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN){
            mainText.setBackground(getResources().getDrawable(mainDrawable));
        }
        mainText.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN){
            orderText1.setBackground(getResources().getDrawable(orderDrawable1));
        }
        // ARGB value, fully opaque, used for the labels of both tabs that are not selected.
        orderText1.setTextColor(0xFF3DB1FF);
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN){
            orderText2.setBackground(getResources().getDrawable(orderDrawable2));
        }
        orderText2.setTextColor(0xFF3DB1FF);
        ortherView1.setVisibility(View.GONE);
        ortherView2.setVisibility(View.GONE);
    }




//获取地区分布
    public void getProvince(final Spinner sp1,final Spinner sp2) {
        //上下文，url,queryType,map
        HashMap<String,String> map=new HashMap<String, String>();
        // Asynchronous request to "get/province" with query type 1 and no parameters; a failure is
        // ignored and the spinner keeps its old items.
        HttpOK.getInstance(getApplicationContext()).requestAsyn("get/province",1,map, new ReqCallBack<Object>() {

            @Override
            public void onReqFailed(String errorMsg) {
            }
            @Override
            public void onReqSuccess(Object result) {
                // The response text is parsed by Gson into Province; only code "100" fills the
                // spinner, and any other code leaves it as it was.
                String str=result.toString();
                Province province= gson.fromJson(str,Province.class );
                String code=province.getCode();
                province.getMsg();

                if(code.equals("100")){
                    List<Province.DataProvince> list=province.getData();
                    String[] str_items=new String[list.size()];
                    String[] str_itemids=new String[list.size()];
                    province_list=new ArrayList<>();
                    // Maps each province name to its id so the selection listener can find
                    // provinceId; if two names match, the later id wins.
                    final Map<String,String> smap = new HashMap<>();
                    for(int i=0;i<list.size();i++){
                        str_items[i]=list.get(i).getName();
                        str_itemids[i]=list.get(i).getId().toString();
                        province_list.add(str_items[i]);
                        smap.put(str_items[i],str_itemids[i]);
                    }
                    arr_adapter1=new ArrayAdapter<String>( EngAndTeamActivity.this, R.layout.spinner_checked_text,province_list);
                    arr_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp1.setAdapter(arr_adapter1);
                    // An Android Spinner normally reports its first selection once the adapter is
                    // set, so the first province is chosen and its cities loaded without a user
                    // tap.
                    sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            province_data =sp1.getSelectedItem().toString();
                            provinceId=smap.get(province_data);
                            // The current tab decides which city container getCity shows or hides.
                            switch (publishflag){
                                case 1:
                                    getCity(sp2,e1spbar2);
                                    break;
                                case 2:
                                    getCity(sp2,e2spbar2);
                                    break;
                                case 3:
                                    getCity(sp2,e3spbar2);
                                    break;
                            }
                        }
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }
            }
        });
    }


    /**
     * Needs province_data and provinceId from the province listener. "全国" clears the province
     * filter and hides the city spinner; any other province shows it and loads its cities by id,
     * with the id as part of the path.
     */
    public void getCity(final Spinner sp, final LinearLayout spbar) {
        if(province_data==null||province_data.equals("")){
            Toast.makeText(this, "请重新获取省份", Toast.LENGTH_SHORT).show();
        }else{
            if(province_data.equals("全国")){
                province_data="";
                sp.setVisibility(View.GONE);
                spbar.setVisibility(View.GONE);
                city_data="";
            }else{
                sp.setVisibility(View.VISIBLE);
                spbar.setVisibility(View.VISIBLE);
                HashMap<String,String> map2=new HashMap<String, String>();
                //地区分布，参数，
                map2.put("","");
                // Uses query type 0, where the province and other list requests use 1; on failure
                // the message is only logged.
                HttpOK.getInstance(this).requestAsyn("get/city/"+provinceId,0,map2, new ReqCallBack<Object>() {
                    @Override
                    public void onReqFailed(String errorMsg) {
                        Log.e("aaa",errorMsg);
                    }
                    @Override
                    public void onReqSuccess(Object result) {
                        if(result!=null) {
                            String str =result.toString();
                            City city = gson.fromJson(str, City.class);
                            String code = city.getCode();
                            city.getMsg();
                            if (code.equals("100")) {
                                List<City.DataCity> list = city.getData();
                                String[] str_items = new String[list.size()];
                                city_list = new ArrayList<>();
                                // Placeholder at index 0, so the spinner starts with no city
                                // chosen.
                                city_list.add("请选择");
                                for (int i = 0; i < list.size(); i++) {
                                    str_items[i] = list.get(i).getName();
                                    city_list.add(str_items[i]);
                                }
                                arr_adapter2 = new ArrayAdapter<String>(EngAndTeamActivity.this,
                                        R.layout.spinner_checked_text, city_list);
                                arr_adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp.setAdapter(arr_adapter2);
                                sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        city_data = sp.getSelectedItem().toString();
                                        // The placeholder and the entries "市辖区" and "县" all give
                                        // an empty city filter, as if no city were chosen.
                                        if (city_data.equals("请选择")||city_data.equals("市辖区")||city_data.equals("县")) {
                                            city_data = "";
                                        }
                                    }
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

//项目类别
public void getType() {
    //上下文，url,queryType,map
    HashMap<String,String> map=new HashMap<String, String>();
    // Requested once from onCreate; only code "100" fills e1spinner3, and a failure is ignored.
    HttpOK.getInstance(getApplicationContext()).requestAsyn("column/engineering/get/type/bag",1,map, new ReqCallBack<Object>() {
        @Override
        public void onReqSuccess(Object result) {
            String str=result.toString();
            TypeBagInfo typeBagInfo = gson.fromJson(str,TypeBagInfo.class);
            String code=typeBagInfo.getCode();
            if(code.equals("100")){
                List<TypeBagInfo.TypeBagInfoBean> list=typeBagInfo.getData();
                String[] str_items=new String[list.size()];
                int[] str_itemids=new int[list.size()];
                typebag_list=new ArrayList<>();
                // "全部" leads the list but is not put in smap, so choosing it sets typebag_Id to
                // null.
                typebag_list.add("全部");
                final Map<String,Integer> smap = new HashMap<>();
                for(int i=0;i<list.size();i++){
                    str_items[i]=list.get(i).getName();
                    str_itemids[i]=list.get(i).getId();
                    typebag_list.add(str_items[i]);
                    smap.put(str_items[i],str_itemids[i]);
                }
                arr_adapter3=new ArrayAdapter<String>( EngAndTeamActivity.this, R.layout.spinner_checked_text,typebag_list);
                arr_adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                e1spinner3.setAdapter(arr_adapter3);
                e1spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        typebag_data=e1spinner3.getSelectedItem().toString();
                        // Map lookup by the shown name; duplicate names keep the last id added.
                        typebag_Id=smap.get(typebag_data);
                    }
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }

        @Override
        public void onReqFailed(String errorMsg) {
        }
    });
}
//技能专长
    public void getSkill() {
        // Requested each time the tab-2 search icon is clicked, with an empty parameter map; only
        // code "100" replaces the spinner's items.
        HttpOK.getInstance(this).requestAsyn("column/team/get/speciality/list", 1, new HashMap<>(),new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                String str=result.toString();
                Skill skill=gson.fromJson(str,Skill.class);
                String code=skill.getCode();
                if(code.equals("100")){
                    List<Skill.SkillBean> skillbean_list=skill.getData();
                    String[] str_items=new String[skillbean_list.size()];
                    int[] str_itemids=new int[skillbean_list.size()];
                    skill_list=new ArrayList<>();
                    // Placeholder with no id; the listener below treats it as skillId 0.
                    skill_list.add("请选择");
                    final Map<String,Integer> map = new HashMap<>();
                    for(int i=0;i<skillbean_list.size();i++){
                        str_itemids[i]=skillbean_list.get(i).getId();
                        str_items[i]=skillbean_list.get(i).getName();
                        skill_list.add(str_items[i]);
                        map.put(str_items[i],str_itemids[i]);
                    }
                    arr_adapter3=new ArrayAdapter<String>( EngAndTeamActivity.this, R.layout.spinner_checked_text,skill_list);
                    arr_adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    e2spinner3.setAdapter(arr_adapter3);
                    e2spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            skillName=e2spinner3.getSelectedItem().toString();
                            // Every entry except the placeholder was put in the map, so the lookup
                            // finds an id that unboxes into the int field.
                            if(!skillName.equals("请选择")){
                                skillId=map.get(skillName);
                            }else{
                                skillId=0;
                            }
                        }
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }


    @Override
    public void positiveListener() {
        // Builds the display and compare strings for whichever flag is set. Example: year 2021,
        // month 3, day 7 gives startTime "2021-03-07" and startTimecompare "20210307".
        int year;
        int month;
        int day;
        if(begin_time_flag){
            year= mTimePickerDialog.getYear();
            month = mTimePickerDialog.getMonth();
            day= mTimePickerDialog.getDay();
            // Zero padding keeps the compare string at eight digits for a four-digit year, so
            // integer order matches date order: 2021-03-15 gives 20210315, below 2021-12-01 as
            // 20211201.
            if(month<10){
                if(day<10){
                    startTime=year+"-0"+month+"-0"+day;
                    startTimecompare=year+"0"+month+"0"+day;
                }else{
                    startTime=year+"-0"+month+"-"+day;
                    startTimecompare=year+"0"+month+day;
                }
            }else{
                if(day<10){
                    startTime=year+"-"+month+"-0"+day;
                    // The leading "" makes the + concatenate; without it year+month would be added
                    // as numbers, for example 2021+12 = 2033.
                    startTimecompare=""+year+month+"0"+day;
                }else{
                    startTime=year+"-"+month+"-"+day;
                    startTimecompare=""+year+month+day;
                }
            }
            // The text goes to the start label of the current tab's bar.
            switch (publishflag){
                case 1:
                    e1start_datetv.setText(startTime);//起始时间
                    break;
                case 2:
                    e2start_datetv.setText(startTime);//起始时间
                    break;
                case 3:
                    e3start_datetv.setText(startTime);//起始时间
                    break;
            }

            // Cleared so a later pick for the end date does not overwrite the start.
            begin_time_flag=false;
        }
        // Same formatting as above, for the end date.
        if(over_time_flag){
            year= mTimePickerDialog.getYear();
            month = mTimePickerDialog.getMonth();
            day= mTimePickerDialog.getDay();
            if(month<10){
                if(day<10){
                    endTime=year+"-0"+month+"-0"+day;
                    endTimecompare=year+"0"+month+"0"+day;
                }else{
                    endTime=year+"-0"+month+"-"+day;
                    endTimecompare=year+"0"+month+day;
                }
            }else{
                if(day<10){
                    endTime=year+"-"+month+"-0"+day;
                    endTimecompare=""+year+month+"0"+day;
                }else{
                    endTime=year+"-"+month+"-"+day;
                    endTimecompare=""+year+month+day;
                }
            }
            // The text goes to the end label of the current tab's bar.
            switch (publishflag){
                case 1:
                    e1end_datetv.setText(endTime);//结束时间
                    break;
                case 2:
                    e2end_datetv.setText(endTime);//结束时间
                    break;
                case 3:
                    e3end_datetv.setText(endTime);//结束时间
                    break;
            }
            over_time_flag=false;
        }
    }

    @Override
    public void negativeListener() {
        // A cancelled pick clears both flags, so the next confirmed date goes to the field that
        // opened the dialog then.
        begin_time_flag=false;
        over_time_flag=false;
    }
}
