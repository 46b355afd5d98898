/*
 * Lists ShareUserInfo entries, one row per user showing the nickname. Rows are reused through a
 * Butter Knife holder kept in each view's tag.
 */
package com.beltetra.smarthome.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.response.ShareUserInfo;

import java.util.List;

public class ShareDevAdapter extends BaseAdapter {

    private List<ShareUserInfo> shareUserInfos;
    private LayoutInflater inflater;
    private Activity activity;

    public ShareDevAdapter(List<ShareUserInfo> shareUserInfos, Activity activity){
        this.shareUserInfos=shareUserInfos;
        // The inflater is built from the application context rather than the activity, so rows
        // resolve their attributes against the application theme.
        this.inflater=LayoutInflater.from(activity.getApplicationContext());
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return shareUserInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return shareUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A row without a holder tag is inflated and tagged, while a tagged row reuses its holder.
        // This way the view lookups run once per row view.
        if(view==null||view.getTag()==null){
            view=inflater.inflate(R.layout.item_share,null);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        ShareUserInfo shareUserInfo=shareUserInfos.get(position);
        // Only the nickname is bound; nothing else from ShareUserInfo reaches the row.
        holder.userNameTv.setText(shareUserInfo.getNick_name());
        return view;
    }

    static class ViewHolder{
        @BindView(R.id.userNameTv)
         TextView userNameTv;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
