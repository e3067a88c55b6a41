/*
 * Binds a list of Fenxiang items to grid cells that show a label and an icon, and turns a tap on a
 * cell into either a share or a request. Items with a share platform are shared as a web link
 * through Umeng's ShareAction, and shareListener reports the result as a toast. Items without a
 * platform make JIEKOU send the item's URL with the stored session id, then toast the msg field of
 * the reply. The Context must be an Activity, because both click paths cast it.
 */
package com.evnetec.view.viewpage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huiyoucai.R;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.Fenxiang;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MygridviewAdapter1 extends BaseAdapter {



    private LayoutInflater _inflater;
   private Context context;

   /**
    * Must be non-null, because getCount and getView read it directly; updateList replaces the
    * reference and redraws.
    */
   public  List<Fenxiang> data;
    //构造函数接收外界传送过来的数据列表
   public MygridviewAdapter1(Context context,List<Fenxiang> data) {
       this.data=data;
       this.context=context;
        this. _inflater = LayoutInflater.from(context);

    }
public void updateList(List<Fenxiang>data){
        this.data=data;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are looked up once per inflated cell and then reused through the tag when the grid
        // recycles convertView.
        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.grildview_adapter_item, null);
            holder = new ViewHolder();
            holder.tv_menu= (TextView) convertView.findViewById(R.id.tv_menu);
            holder.iv_menu= (ImageView) convertView.findViewById(R.id.iv_menu);
            holder.tv_layout= (LinearLayout) convertView.findViewById(R.id.tv_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //绑定数据
        holder.tv_menu.setText(data.get(position).getClassx());
        holder.iv_menu.setImageResource(data.get(position).getClassximg());
        // A new listener is set on every bind and captures this position, so a recycled cell acts
        // on its current item.
        holder.tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

           if (data.get(position).getMedia()!=null){

               // The shared link is the item URL with "?share=1" appended. Title and description
               // are prefixed with "", so a null value becomes the text null instead of throwing.
               UMWeb web = new UMWeb(data.get(position).getUrl()+"?share=1");
               web.setTitle(""+data.get(position).getName());//标题

                 // Without an image URL, the launcher icon is used as the thumbnail.
                 if (TextUtils.isEmpty(data.get(position).getImages())){
                     web.setThumb(new UMImage(context, R.drawable.ic_launcher));
                 }else {
                     if (data.get(position).getMedia()!=SHARE_MEDIA.WEIXIN || data.get(position).getMedia()!=SHARE_MEDIA.WEIXIN_CIRCLE){
                         web.setThumb(new UMImage(context, data.get(position).getImages()));
                     }
                 }

              web.setDescription(""+data.get(position).getContn());

               // The text is fixed, and the outcome arrives in shareListener.
               new ShareAction((Activity) context).withText("远帆科技").withMedia(web).setPlatform(data.get(position).getMedia()).setCallback(shareListener).share();
           }else if (data.get(position).getMedia()==null){

               JIEKOU(data.get(position).getUrl(),(Activity) context);

           }

            }
        });
        return convertView;
    }

    /**
     * Static, so it needs no adapter. The stored session id is sent as cookieSessionId. On success
     * the reply is parsed as JSON and its msg is toasted; a malformed reply or a missing msg is
     * only logged, and a failed request shows nothing.
     */
    public static void JIEKOU(String action,final Activity activity) {
        SharedPreferencesHelper helper=new SharedPreferencesHelper(activity);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("cookieSessionId",helper.getString(SPUserEntity.SESSIONID,""));

        HttpOK.getInstance(activity).requestAsyn(action, 1, map, new ReqCallBack<Object>() {

            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject jsonObject=new JSONObject(result.toString());
                    String  msg =jsonObject.getString("msg");
                    Toast.makeText(activity,""+msg, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    private class ViewHolder {
        private TextView  tv_menu;

        private ImageView  iv_menu;

        private LinearLayout tv_layout;
    }
    /**
     * Created with the adapter and shared by every share. Each outcome except start shows a long
     * toast, and on error the throwable's message is appended.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descr 开始分享.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrip 分享成功.
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(context, "成功了", Toast.LENGTH_LONG).show();


        }

        /**
         * @descrip 分享失败.
         *
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrip 分享取消.
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
