/*
 * RecyclerView adapter for category chips, where the chip at Fragment_03.mPosition_01 gets the red
 * border and type color and the others are gray. Taps are forwarded to an OnItemClickLitener with
 * the tapped view and its bound position. onBindViewHolder attaches a click handler only when a
 * listener is already set, so rows bound earlier stay unclickable until they are rebound.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.TypeInfo;
import com.garderio.app_sjzj.fragment.Fragment_03;

import java.util.ArrayList;
import java.util.List;

public class TypeRecyclerViewAdapter extends RecyclerView.Adapter<TypeRecyclerViewAdapter.ViewHolder> {
    List<TypeInfo> list = new ArrayList<>();
    Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public TypeRecyclerViewAdapter(List<TypeInfo> list, Context context) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_three_type, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvTypeName.setText("" + list.get(position).getSortName());
        // The selected index is read from a static field at bind time, so after changing it the
        // caller must notify the adapter for chips to repaint.
        if (position == Fragment_03.mPosition_01) {
            holder.tvTypeName.setBackgroundResource(R.drawable.border_kuang_red);
            holder.tvTypeName.setTextColor(context.getResources().getColor(R.color.type));
        } else {
            holder.tvTypeName.setBackgroundResource(R.drawable.border_kuang);
            holder.tvTypeName.setTextColor(context.getResources().getColor(R.color.type_gray));
        }
        if (mOnItemClickLitener != null) {
            holder.tvTypeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound, not read again at
                    // click time.
                    mOnItemClickLitener.onItemClick(holder.tvTypeName, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTypeName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTypeName = (TextView) itemView.findViewById(R.id.tvTypeName);

        }
    }

    /**
     * 设置点击事件
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Handlers already attached read this field at click time, so replacing the listener takes
     * effect at once; rows bound while it was null get no handler until rebound.
     */
    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.mOnItemClickLitener = listener;
    }
}
