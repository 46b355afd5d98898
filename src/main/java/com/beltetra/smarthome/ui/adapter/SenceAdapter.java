/*
 * Binds Scene items into a RecyclerView, each row showing a background chosen by position, the
 * scene name and a detail image. Taps, long presses and detail taps go to a single
 * OnRecyclerViewItemClickListener that the caller sets through setOnItemClickListener. Until one
 * is set, these events do nothing.
 */
package com.beltetra.smarthome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.common.SceneBg;
import com.beltetra.smarthome.response.Scene;

import java.util.List;

public class SenceAdapter extends RecyclerView.Adapter<SenceAdapter.ViewHolder> {
    private List<Scene> sceneList;
    private Context context;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public SenceAdapter(List<Scene> sceneList, Context context) {
        this.sceneList = sceneList;
        this.context = context;
    }

    @Override
    public SenceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_smart_sence, parent, false);
        return new SenceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SenceAdapter.ViewHolder holder, final int position) {
        final Scene scene = sceneList.get(position);
        // The background comes from SceneBg, which is given both the row position and the list
        // size.
        holder.sencebgImg.setBackgroundResource(SceneBg.getResId(position, sceneList.size()));
        holder.senceName.setText(scene.getScenes_name());
        // Each handler reads the listener field when the event happens, so a listener set after
        // binding still receives the event.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position, scene);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLongClick(holder.itemView, position, scene);
                }
                // Returning true consumes the long press, so the plain click handler above does
                // not also fire for it.
                return true;
            }
        });
        holder.detailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The edit callback receives the whole row view rather than the tapped detail
                    // image.
                    onItemClickListener.onEditClick(holder.itemView, position, scene);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }

    /**
     * Replaces any earlier listener. Passing null turns off all three callbacks.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the three child views once per created holder, so binding only has to set their
     * content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView sencebgImg;
        TextView senceName;
        ImageView detailImg;

        public ViewHolder(View itemView) {
            super(itemView);
            sencebgImg = itemView.findViewById(R.id.sencebgImg);
            senceName = itemView.findViewById(R.id.senceName);
            detailImg = itemView.findViewById(R.id.detailImg);
        }
    }
}
