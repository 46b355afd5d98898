/*
 * Grid adapter that shows each Scene as a tile with a position-based background and its name. It
 * turns on an add label for any scene that has no name.
 */
package com.beltetra.smarthome.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.common.SceneBg;
import com.beltetra.smarthome.response.Scene;

import java.util.List;

public class SenceGridAdapter extends BaseAdapter {

    private List<Scene> sceneList;
    private LayoutInflater inflater;

    public SenceGridAdapter(List<Scene> sceneList, Context context){
        this.sceneList=sceneList;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sceneList==null?0:sceneList.size();
    }

    @Override
    public Object getItem(int position) {
        return sceneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new tile is inflated for every position, so the add label's visibility is set from
        // scratch each time.
        View itemView=inflater.inflate(R.layout.item_home_scene,null);
        TextView sceneNameTv=itemView.findViewById(R.id.senceName);
        ImageView sceneBgImg=itemView.findViewById(R.id.sencebgImg);
        sceneBgImg.setBackgroundResource(SceneBg.getResId(position, sceneList.size()));
        TextView addtv=itemView.findViewById(R.id.addTv);

        Scene scene=sceneList.get(position);
        // TextUtils.isEmpty treats null and "" alike, and either one shows addTv. A scene named,
        // say, "Home" hides the label and shows the name instead.
        if(TextUtils.isEmpty(scene.getScenes_name())){
            addtv.setVisibility(View.VISIBLE);
        }else{
            addtv.setVisibility(View.GONE);
        }
        // An empty or null name leaves the name text blank, so only the add label is visible on
        // that tile.
        sceneNameTv.setText(scene.getScenes_name());
        return itemView;
    }
}
