/*
 * Builds the personal "my" page. onCreateView inflates the layout, binds views through findMyView
 * and fills four collapsible grids through getData; each grid cell opens an activity after a login
 * check. onResume reads the session, member type, avatar and nickname from SharedPreferencesHelper
 * and switches the header between a logged-out look, a third-party-login look and an account look.
 * In the account look it calls MEMBERNAME to fetch and cache the name, account and logo from the
 * server. onClick handles the header, section toggles, dialing, settings and third-party logout
 * through UMShareAPI, whose authListener resets the header and clears the stored preferences.
 */
package com.evnetec.activityproject.fra5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huiyoucai.R;
import com.evnetec.activityproject.ThirdpartybindingActivity;
import com.evnetec.activityproject.fra1.activity.ApplyPubActivity;
import com.evnetec.activityproject.fra1.activity.BiddingInfoPageViceActivity;
import com.evnetec.activityproject.fra1.activity.BuildTeamListActivity;
import com.evnetec.activityproject.fra1.activity.BuildingMarketActivity;
import com.evnetec.activityproject.fra1.activity.EliteCollectionListActivity;
import com.evnetec.activityproject.fra1.activity.EnterpriseListActivity;
import com.evnetec.activityproject.fra1.activity.EquipmentRentalActivity;
import com.evnetec.activityproject.fra1.activity.InvitationActivity;
import com.evnetec.activityproject.fra1.activity.JoinelitesinksActivity;
import com.evnetec.activityproject.fra1.activity.ProjectRecruitPageViceActivity;
import com.evnetec.activityproject.fra1.activity.ReferenceNormListActivity;
import com.evnetec.activityproject.fra1.activity.SystemMsgActivity;
import com.evnetec.activityproject.fra4.activity.TrOwnerRead;
import com.evnetec.activityproject.fra5.activity.LaborRecruitActivity;
import com.evnetec.activityproject.fra5.activity.SelfSettingActivity;
import com.evnetec.activityproject.fra1.activity.TrReadRecruitActivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.evnetec.view.CircleImageView;
import com.evnetec.view.GlideCircleTransform;
import com.evnetec.view.MyGridView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class Home5Fra extends Fragment implements View.OnClickListener {


    /**
     * self_username and self_zhanghao show the member name and account name filled by MEMBERNAME.
     * wq_name, bangding and tuichu are shown by onResume only for a stored member type without a
     * session. band and tuichu get click handlers in findMyView.
     */
    private TextView self_username, self_zhanghao, textView4, band, bangding, tuichu;
    /**
     * rs1 to rs4 are section headers that toggle grids ls1 to ls4 in onClick. llnumber dials
     * CONTACTPHONE, and both self_login and setting open SelfSettingActivity.
     */
    private RelativeLayout self_login, setting, rs1, rs2, rs3, rs4, llnumber;
    /**
     * s1 to s4 are the section arrows: nsousuo while the matching grid is hidden and nzhankai
     * while it is shown.
     */
    private ImageView s1, s2, s3, s4, add_iv;
    //用来标识每个控件的状态
    private boolean sf1, sf2, sf3, sf4;

    /**
     * Grid N is built by getData with sim_flag N, which selects the branch its click listener
     * runs.
     */
    private MyGridView ls1, ls2, ls3, ls4;
    /**
     * Created empty in findMyView and filled in getData; each map holds one icon resource and one
     * label under that grid's imageN/textN keys.
     */
    private List<Map<String, Object>> data_list1, data_list2, data_list3, data_list4;
    private SimpleAdapter sim_adapter1, sim_adapter2, sim_adapter3, sim_adapter4;
    /**
     * Read in onResume; an empty value is treated as logged out, otherwise it is sent as
     * cookieSessionId by MEMBERNAME.
     */
    private String sessionId = null;
    private CircleImageView roundImageView;
    private BaseEvent be = new BaseEvent();
    private TextView wq_name;
    /**
     * Filled from the MEMBERNAME reply; memberName is also written back to preferences.
     */
    String username, memberName;
    /**
     * userName is the cached member name read in onCreateView and shown before the server replies;
     * nickname is the third-party nickname read in onResume.
     */
    private String nickname, userName;
    private String logoUrl;
    /**
     * Visible only in the logged-out look set by onResume and by authListener.onComplete.
     */
    private TextView textView2;


    /**
     * Recreated in onCreateView and again in each onResume; MEMBERNAME and authListener call clear
     * on it, which wipes the login state for the next onResume.
     */
    SharedPreferencesHelper helper;
    //用来判定是否登录
    private int memberType;
    /**
     * Avatar URL for a third-party login, loaded by Glide in onResume.
     */
    private String profile_image_url;
    /**
     * Root view returned from onCreateView and passed to findMyView.
     */
    View wview;

    /**
     * Dialed through ACTION_DIAL when llnumber is tapped.
     */
    private static final String CONTACTPHONE="02000000000";


    /**
     * Sent as the "flag" extra to the first grid's activities; nothing in this class changes it
     * from 1.
     */
    private int set_flag = 1;
    /**
     * icon_a and iconName_a run in parallel, and an index here is the position matched in
     * getData's first switch. Adding a cell means adding to both arrays and adding a switch case,
     * or the new cell does nothing.
     */
    private int[] icon_a = {R.drawable.gva0, R.drawable.gva1, R.drawable.gva2, R.drawable.gva3, R.drawable.gva4,
            R.drawable.gva5, R.drawable.gva6, R.drawable.gva7, R.drawable.gva8, R.drawable.gva9, R.drawable.gva10,
            R.drawable.gva11, R.drawable.gva12, R.drawable.gva13, R.drawable.gva14};
    private String[] iconName_a = {"专业分包", "劳务信息", "招标项目", "建材信息", "设备出租", "求租设备", "设备出售",
            "求购设备", "招聘职位", "个人简历", "企业展示", "技术资料", "精英汇", "求购建材", "劳务招募"};
    /**
     * Second grid, handled by sim_flag 2: application and interview records.
     */
    private int[] icon_b = {R.drawable.gvb0, R.drawable.gvb1, R.drawable.gvb2};
    private String[] iconName_b = {"应聘记录", "申请记录", "面试邀请"};
    /**
     * Third grid, handled by sim_flag 3: subscriptions, pushes, recommendations, history and
     * favourites.
     */
    private int[] icon_c = {R.drawable.gvc0, R.drawable.gvc1, R.drawable.gvc2, R.drawable.gvc3, R.drawable.gvc4};
    private String[] iconName_c = {"我的订阅", "订阅推送", "平台推荐", "浏览记录", "我的收藏"};
    /**
     * Fourth grid, handled by sim_flag 4: each cell opens SystemMsgActivity with a different "url"
     * key.
     */
    private int[] icon_d = {R.drawable.gvd0, R.drawable.gvd1, R.drawable.gvd2};
    private String[] iconName_d = {"   建议   ", "提问/反馈", "站内消息"};


    /**
     * The view is built once per view creation. Login-dependent visibility is set later in
     * onResume, so it reflects a login or logout done in another screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        wview = inflater.inflate(R.layout.activity_self, container, false);
        helper = new SharedPreferencesHelper(getActivity());
        // Reads the cached name now, so onResume can show it at once while MEMBERNAME is still in
        // flight.
        userName = helper.getString(SPUserEntity.MEMBERNAME, "");
        // Must run before getData: it assigns ls1 to ls4 and creates data_list1 to data_list4,
        // which getData dereferences.
        findMyView(wview);
        // The image/text key pair differs per grid. The last argument is the grid number that the
        // click listener switches on.
        getData(icon_a, iconName_a, "image1", "text1", data_list1, sim_adapter1, ls1, 1);
        getData(icon_b, iconName_b, "image2", "text2", data_list2, sim_adapter2, ls2, 2);
        getData(icon_c, iconName_c, "image3", "text3", data_list3, sim_adapter3, ls3, 3);
        getData(icon_d, iconName_d, "image4", "text4", data_list4, sim_adapter4, ls4, 4);
        return wview;
    }

    /**
     * Appends one map per icon to data_list, binds the list to R.layout.grid_item with a new
     * SimpleAdapter, and installs a click listener that dispatches first on sim_flag and then on
     * the tapped position. The list is appended to, not cleared, so a second call with the same
     * list would show every cell twice.
     */
    public void getData(final int[] icon, final String[] iconName, String simage, String stext,
                        List<Map<String, Object>> data_list, SimpleAdapter sim_adapter, MyGridView ls, final int sim_flag) {
        // The loop bound is icon.length, so iconName needs at least as many entries or iconName[i]
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(simage, icon[i]);
            map.put(stext, iconName[i]);
            data_list.add(map);
        }
        // Keys pair with view ids by order: simage goes to R.id.image and stext to R.id.text. For
        // example, cell 0 of grid 2 puts gvb0 in the image and "应聘记录" in the text.
        String[] from1 = {simage, stext};
        SimpleAdapter sim_adapter1 = new SimpleAdapter(getActivity(), data_list, R.layout.grid_item, from1, new int[]{R.id.image, R.id.text});
        ls.setAdapter(sim_adapter1);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {

                // sim_flag and position together pick the target. For example, tapping the third
                // cell of grid 2 gives sim_flag 2 and position 2, which opens InvitationActivity.
                switch (sim_flag) {
                    case 1:
                        switch (position) {
                            case 0:     //专业分包
                                // Each target starts only when JsudgementInit.JsudgementLogin
                                // returns true for the host activity.
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), ProjectRecruitPageViceActivity.class);
                                    in.putExtra("flag", set_flag);
                                    startActivity(in);
                                }
                                break;
                            case 1:     //劳务信息
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), BuildTeamListActivity.class);
                                    in.putExtra("flag", set_flag);
                                    startActivity(in);
                                }
                                break;
                            case 2:     //招标项目
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), BiddingInfoPageViceActivity.class);
                                    in.putExtra("flag", set_flag);
                                    startActivity(in);
                                }

                                break;
                            case 3:     //建材信息
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    // Cell 3 and cell 13 both open BuildingMarketActivity with
                                    // setfra 1; only cell 13 adds flag_fragment 1, which is what
                                    // tells them apart.
                                    Intent in = new Intent(getActivity(), BuildingMarketActivity.class);
                                    in.putExtra("flag", set_flag);
                                    in.putExtra("setfra", 1);
                                    startActivity(in);
                                }
                                break;
                            case 4:     //设备出租
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    // Cells 4 to 7 share EquipmentRentalActivity and differ only
                                    // in setfra, which equals position minus 3. For example,
                                    // position 6 sends setfra 3.
                                    Intent in = new Intent(getActivity(), EquipmentRentalActivity.class);
                                    in.putExtra("flag", set_flag);
                                    in.putExtra("setfra", 1);    //1代表 设备出租
                                    startActivity(in);
                                }
                                break;
                            case 5:     //求租设备
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), EquipmentRentalActivity.class);
                                    in.putExtra("flag", set_flag);
                                    in.putExtra("setfra", 2);    //2代表 求租设备
                                    startActivity(in);
                                }
                                break;
                            case 6:     //设备出售
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), EquipmentRentalActivity.class);
                                    in.putExtra("flag", set_flag);
                                    in.putExtra("setfra", 3);    //3代表 设备出售
                                    startActivity(in);
                                }
                                break;
                            case 7:     //求购设备
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), EquipmentRentalActivity.class);
                                    in.putExtra("flag", set_flag);
                                    in.putExtra("setfra", 4);    //4代表 求购设备
                                    startActivity(in);
                                }
                                break;
                            case 8:     //招聘职位
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    // Cells 8 and 9 share EliteCollectionListActivity, with setfra
                                    // 1 and 2 respectively.
                                    Intent in = new Intent(getActivity(), EliteCollectionListActivity.class);
                                    in.putExtra("flag", set_flag);
                                    in.putExtra("setfra", 1);    //1代表 招聘职位
                                    startActivity(in);
                                }
                                break;
                            case 9:     //个人简历
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), EliteCollectionListActivity.class);
                                    in.putExtra("flag", set_flag);
                                    in.putExtra("setfra", 2);    //2代表 个人简历
                                    startActivity(in);
                                }
                                break;
                            case 10:    //企业展示
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), EnterpriseListActivity.class);
                                    in.putExtra("flag", set_flag);
                                    startActivity(in);
                                }
                                break;
                            case 11:    //技术资料
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), ReferenceNormListActivity.class);
                                    in.putExtra("flag", set_flag);
                                    startActivity(in);
                                }
                                break;
                            case 12:    //精英汇
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    // This cell sends no "flag" extra. It sends a request path,
                                    // two label strings and bote as the String "1" rather than an
                                    // int, so the receiver must read it with a string getter.
                                    Intent in = new Intent(getActivity(), JoinelitesinksActivity.class);
                                    in.putExtra("pUrl", "/column/elite/publish/detail");
                                    in.putExtra("textuser", "加入精英汇");
                                    in.putExtra("youbian", "预览");
                                    in.putExtra("bote", "1");
                                    startActivity(in);
                                }
                                break;
                            case 13:    //求购建材
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), BuildingMarketActivity.class);
                                    in.putExtra("flag", set_flag);
                                    in.putExtra("setfra", 1);
                                    in.putExtra("flag_fragment", 1);
                                    startActivity(in);
                                }
                                break;
                            case 14:    //劳务招募
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    // Sends the same extras as the building-materials cell 13, but
                                    // to LaborRecruitActivity.
                                    Intent in = new Intent(getActivity(), LaborRecruitActivity.class);
                                    in.putExtra("flag", set_flag);
                                    in.putExtra("setfra", 1);
                                    in.putExtra("flag_fragment", 1);
                                    startActivity(in);
                                }
                                break;
                        }
                        break;
                    case 2:
                        switch (position) {
                            case 0:     //应聘记录
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    // ApPuFlag 0 and 1 select which record list the same
                                    // ApplyPubActivity shows.
                                    Intent in = new Intent(getActivity(), ApplyPubActivity.class);
                                    in.putExtra("ApPuFlag", 0);
                                    startActivity(in);
                                }
                                break;
                            case 1:     //申请记录
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), ApplyPubActivity.class);
                                    in.putExtra("ApPuFlag", 1);
                                    startActivity(in);
                                }
                                break;
                            case 2:     //面试邀请
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent in = new Intent(getActivity(), InvitationActivity.class);
                                    startActivity(in);
                                }
                                break;
                        }
                        break;
                    case 3:
                        // Third grid: TrReadRecruitActivity is opened with a list key in "url" and a
                        // delflag. The delflag numbers are not in array order: 浏览记录 uses 4 and
                        // 我的收藏 uses 3.
                        switch (position) {
                            case 0:     //我的订阅
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    // Opens the subscription screen with no extras.
                                    Intent intent = new Intent(getActivity(), TrOwnerRead.class);
                                    startActivity(intent);
                                }
                                break;
                            case 1:     //订阅推送
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent intent = new Intent(getActivity(), TrReadRecruitActivity.class);
                                    intent.putExtra("url", "tr_read_recruit");
                                    intent.putExtra("delflag", 1);
                                    startActivity(intent);
                                }
                                break;
                            case 2:     //平台推荐
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent intent = new Intent(getActivity(), TrReadRecruitActivity.class);
                                    intent.putExtra("url", "tr_recruit");
                                    intent.putExtra("delflag", 2);
                                    startActivity(intent);
                                }
                                break;
                            case 3:     //浏览记录
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent intent = new Intent(getActivity(), TrReadRecruitActivity.class);
                                    intent.putExtra("url", "tr_visited");
                                    intent.putExtra("delflag", 4);
                                    startActivity(intent);
                                }
                                break;
                            case 4:     //我的收藏
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent intent = new Intent(getActivity(), TrReadRecruitActivity.class);
                                    intent.putExtra("url", "tr_collect");
                                    intent.putExtra("delflag", 3);
                                    startActivity(intent);
                                }
                                break;
                        }
                        break;
                    case 4:
                        switch (position) {
                            case 0:
                                //用它来区分 建议、提问、系统
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    // All three cells of the fourth grid differ only in the "url"
                                    // value: tr_suggest, tr_question or tr_inner_msg. Calling
                                    // setClass after putExtra keeps the extras.
                                    Intent intent = new Intent();
                                    intent.putExtra("url", "tr_suggest");
                                    intent.setClass(getActivity(), SystemMsgActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 1:
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", "tr_question");
                                    intent.setClass(getActivity(), SystemMsgActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 2:
                                if (JsudgementInit.JsudgementLogin(getActivity())) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", "tr_inner_msg");
                                    intent.setClass(getActivity(), SystemMsgActivity.class);
                                    startActivity(intent);
                                }
                                break;
                        }
                        break;
                    // A grid number outside 1 to 4 ignores taps.
                    default:
                        break;
                }


            }
        });
    }

    /**
     * Runs each time the fragment comes back to the foreground, so the header and grids follow the
     * latest stored login state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Stored values are read fresh on each resume rather than kept from the last one.
        helper = new SharedPreferencesHelper(getActivity());
        //登录的判断
        sessionId = helper.getString(SPUserEntity.SESSIONID, "");
        memberType = helper.getInt(SPUserEntity.MEMBERTYPE, 0);
        profile_image_url = helper.getString(SPUserEntity.PROFILE_IMAGE_URL, "");
        nickname = helper.getString(SPUserEntity.NICKNAME, "");

        // An empty session splits by memberType. For example, sessionId "" with memberType 2 gives
        // the third-party header with the Glide avatar and nickname, while memberType 0 gives the
        // default avatar and textView2.
        if (sessionId == null || sessionId.equals("") || sessionId == "") {
            if (memberType != 0) {
                wq_name.setVisibility(View.VISIBLE);
                bangding.setVisibility(View.VISIBLE);
                tuichu.setVisibility(View.VISIBLE);
                // Loads the third-party avatar URL into the round image through a circle
                // transform.
                Glide.with(getActivity()).load(profile_image_url).transform(new GlideCircleTransform(getActivity())).into(roundImageView);
                wq_name.setText(nickname);
                textView4.setVisibility(View.GONE);
                self_username.setVisibility(View.GONE);
                self_zhanghao.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
            } else {
                textView2.setVisibility(View.VISIBLE);
                roundImageView.setImageResource(R.drawable.df_user);
                wq_name.setVisibility(View.GONE);
                bangding.setVisibility(View.GONE);
                tuichu.setVisibility(View.GONE);
            }
            // In both no-session looks the account text is hidden and all four grids are collapsed
            // with the nsousuo arrow. The sf1 to sf4 flags are not touched.
            textView4.setVisibility(View.GONE);
            self_username.setVisibility(View.GONE);
            self_zhanghao.setVisibility(View.GONE);
            s1.setImageResource(R.drawable.nsousuo);
            ls1.setVisibility(View.GONE);
            s2.setImageResource(R.drawable.nsousuo);
            ls2.setVisibility(View.GONE);
            s3.setImageResource(R.drawable.nsousuo);
            ls3.setVisibility(View.GONE);
            s4.setImageResource(R.drawable.nsousuo);
            ls4.setVisibility(View.GONE);
            self_login.setClickable(true);
        } else {
            s1.setImageResource(R.drawable.nzhankai);
            ls1.setVisibility(View.VISIBLE);
            s2.setImageResource(R.drawable.nzhankai);
            ls2.setVisibility(View.VISIBLE);
            s3.setImageResource(R.drawable.nzhankai);
            ls3.setVisibility(View.VISIBLE);
            s4.setImageResource(R.drawable.nzhankai);
            ls4.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.GONE);
            wq_name.setVisibility(View.GONE);
            bangding.setVisibility(View.GONE);
            tuichu.setVisibility(View.GONE);
            textView4.setVisibility(View.VISIBLE);
            self_username.setVisibility(View.VISIBLE);
            self_zhanghao.setVisibility(View.VISIBLE);
            self_username.setText(userName);
            // The request is asynchronous, so the name, account and logo change after this method
            // has returned.
            MEMBERNAME();
        }

    }


    /**
     * Looks up every view in the inflated layout and registers this fragment as the click listener
     * for tuichu, rs1 to rs4, llnumber, band, self_login and setting. These ids are exactly the
     * ones onClick switches on.
     */
    private void findMyView(View v) {
        //第一块
        ls1 = (MyGridView) v.findViewById(R.id.ls1);
        ls2 = (MyGridView) v.findViewById(R.id.ls2);
        ls3 = (MyGridView) v.findViewById(R.id.ls3);
        ls4 = (MyGridView) v.findViewById(R.id.ls4);

        // The lists are created here rather than at declaration, so the getData calls that follow
        // receive non-null lists.
        data_list1 = new ArrayList<Map<String, Object>>();
        data_list2 = new ArrayList<Map<String, Object>>();
        data_list3 = new ArrayList<Map<String, Object>>();
        data_list4 = new ArrayList<Map<String, Object>>();

        rs1 = (RelativeLayout) v.findViewById(R.id.rs1);
        rs2 = (RelativeLayout) v.findViewById(R.id.rs2);
        rs3 = (RelativeLayout) v.findViewById(R.id.rs3);
        rs4 = (RelativeLayout) v.findViewById(R.id.rs4);

        s1 = (ImageView) v.findViewById(R.id.s1);
        s2 = (ImageView) v.findViewById(R.id.s2);
        s3 = (ImageView) v.findViewById(R.id.s3);
        s4 = (ImageView) v.findViewById(R.id.s4);

        //第二块
        llnumber = (RelativeLayout) v.findViewById(R.id.llnumber);
        roundImageView = (CircleImageView) v.findViewById(R.id.roundImageView);
        band = (TextView) v.findViewById(R.id.band);
        wq_name = (TextView) v.findViewById(R.id.wq_name);
        bangding = (TextView) v.findViewById(R.id.bangding);
        tuichu = (TextView) v.findViewById(R.id.tuichu);
        tuichu.setOnClickListener(this);


        rs1.setOnClickListener(this);
        rs2.setOnClickListener(this);
        rs3.setOnClickListener(this);
        rs4.setOnClickListener(this);

        llnumber.setOnClickListener(this);
        band.setOnClickListener(this);
        //第三块
        setting = (RelativeLayout) v.findViewById(R.id.setting);
        textView2 = (TextView) v.findViewById(R.id.textView2);
        textView4 = (TextView) v.findViewById(R.id.textView4);
        self_username = (TextView) v.findViewById(R.id.self_username);
        self_zhanghao = (TextView) v.findViewById(R.id.self_zhanghao);
        self_login = (RelativeLayout) v.findViewById(R.id.self_login);
        self_login.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    /**
     * Hides the root view while the fragment is not the selected page. getView is null before
     * onCreateView, hence the guard.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts cookieSessionId to "me/member/logo" through HttpOK.requestAsyn. On code "100" it reads
     * memberName, username and logo from "data", caches memberName and logo, and updates the
     * header. Any other code clears every preference, so the next onResume shows the logged-out
     * look.
     */
    public void MEMBERNAME() {
        HashMap<String, String> map = new HashMap();
        map.put("cookieSessionId", sessionId);
        HttpOK.getInstance(getActivity()).requestAsyn("me/member/logo", 1, map,
                new ReqCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Object result) {
                        try {
                            // getString and getJSONObject throw JSONException when a key is
                            // missing; that is caught below and leaves the views unchanged.
                            JSONObject t = new JSONObject(result.toString());
                            if (t.getString("code").equals("100")) {
                                JSONObject json = t.getJSONObject("data");
                                memberName = json.getString("memberName");
                                username = json.getString("username");
                                logoUrl = json.getString("logo");
                                // Cached so the next onCreateView can show the name immediately
                                // through userName.
                                helper.putString(SPUserEntity.MEMBERNAME, memberName);
                                helper.putString(SPUserEntity.LOGO, logoUrl);
                                self_username.setText(memberName);
                                self_zhanghao.setText(username);
                                // A reply that comes after the screen is left has no activity to load into.
                                if (getActivity() != null) {
                                    Glide.with(getActivity()).load(logoUrl).transform(new GlideCircleTransform(getActivity())).into(roundImageView);
                                }
                            } else {
                                // Only the stored data is cleared here; the visible header keeps
                                // its current state until the next onResume.
                                helper.clear();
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
     * Dispatches on the id of the view registered in findMyView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.self_login:
                if (JsudgementInit.JsudgementLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), SelfSettingActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.band:
                // Opens third-party binding without a login check, unlike the other header
                // entries.
                Intent intent = new Intent(getActivity(), ThirdpartybindingActivity.class);
                startActivity(intent);
                break;
            case R.id.tuichu:
                // memberType 1 uses SHARE_MEDIA.WEIXIN, 2 uses QQ, and any other value does
                // nothing. If the platform is authorized, deleteOauth is called; otherwise
                // doOauthVerify runs. Both report to authListener, whose onComplete treats the
                // result as a logout. For example, memberType 2 with QQ not authorized runs
                // doOauthVerify, and on completion the header resets and the preferences are
                // cleared.
                if (memberType == 1) {
                    boolean isauth = UMShareAPI.get(getActivity()).isAuthorize(getActivity(), SHARE_MEDIA.WEIXIN);
                    if (isauth) {
                        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                    }
                } else if (memberType == 2) {
                    boolean isauth = UMShareAPI.get(getActivity()).isAuthorize(getActivity(), SHARE_MEDIA.QQ);
                    if (isauth) {
                        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.QQ, authListener);
                    } else {
                        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.QQ, authListener);
                    }
                }
                break;
            case R.id.llnumber:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. NEW_TASK starts it in its own task.
                Intent phoneintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CONTACTPHONE));
                phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneintent);
                break;

            // Toggles only after the login check, so a logged-out tap leaves the grid hidden. For
            // example, sf1 going from false to true shows ls1 with the nzhankai arrow.
            case R.id.rs1:
                if (JsudgementInit.JsudgementLogin(getActivity())) {

                    sf1 = !sf1;
                    if (sf1 == false) {
                        s1.setImageResource(R.drawable.nsousuo);
                        ls1.setVisibility(View.GONE);
                    } else {
                        s1.setImageResource(R.drawable.nzhankai);
                        ls1.setVisibility(View.VISIBLE);
                    }
                }

                break;
            // rs2, rs3 and rs4 repeat the same toggle with their own flag, arrow and grid.
            case R.id.rs2:
                if (JsudgementInit.JsudgementLogin(getActivity())) {

                    sf2 = !sf2;
                    if (sf2 == false) {
                        s2.setImageResource(R.drawable.nsousuo);
                        ls2.setVisibility(View.GONE);
                    } else {
                        s2.setImageResource(R.drawable.nzhankai);
                        ls2.setVisibility(View.VISIBLE);
                    }

                }

                break;
            case R.id.rs3:
                if (JsudgementInit.JsudgementLogin(getActivity())) {

                    sf3 = !sf3;
                    if (sf3 == false) {
                        s3.setImageResource(R.drawable.nsousuo);
                        ls3.setVisibility(View.GONE);
                    } else {
                        s3.setImageResource(R.drawable.nzhankai);
                        ls3.setVisibility(View.VISIBLE);
                    }

                }

                break;
            case R.id.rs4:
                if (JsudgementInit.JsudgementLogin(getActivity())) {

                    sf4 = !sf4;
                    if (sf4 == false) {
                        s4.setImageResource(R.drawable.nsousuo);
                        ls4.setVisibility(View.GONE);
                    } else {
                        s4.setImageResource(R.drawable.nzhankai);
                        ls4.setVisibility(View.VISIBLE);
                    }

                }

                break;
            // Opens the same SelfSettingActivity as self_login, behind the same login check.
            case R.id.setting:
                if (JsudgementInit.JsudgementLogin(getActivity())) {
                    Intent intent4 = new Intent(getActivity(), SelfSettingActivity.class);
                    startActivity(intent4);
                }

                break;
        }
    }

    /**
     * One listener serves both platforms and both the deleteOauth and doOauthVerify calls made in
     * onClick.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Toast.makeText(getActivity(), "成功退出", Toast.LENGTH_LONG).show();
            textView2.setVisibility(View.VISIBLE);
            roundImageView.setImageResource(R.drawable.df_user);
            wq_name.setVisibility(View.GONE);
            bangding.setVisibility(View.GONE);
            tuichu.setVisibility(View.GONE);
            helper.clear();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getActivity(), "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

}
