/*
 * A RecyclerView adapter for a message list, showing a read or unread icon, a title, a time and a
 * summary per row. Clicks are reported through the OnClickListerner set by the owner. Each holder
 * wires its row and its delete button once. At click time it passes an action code and the
 * position returned by getAdapterPosition.
 */
package com.garderio.app_sjzj.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.MsgInfo;

import java.util.List;

public class MsgRecyAdapter extends RecyclerView.Adapter<MsgRecyAdapter.MyHolder> {

    /**
     * Set only through setMsgInfoList, which swaps the reference without notifying the adapter.
     * Rows refresh only once the adapter is notified.
     */
    private List<MsgInfo> msgInfoList;

    private OnClickListerner clickListerner;

    public void setClickListerner(OnClickListerner clickListerner) {
        this.clickListerner = clickListerner;
    }

    public OnClickListerner getClickListerner() {
        return clickListerner;
    }

    public List<MsgInfo> getMsgInfoList() {
        return msgInfoList;
    }

    public void setMsgInfoList(List<MsgInfo> msgInfoList) {
        this.msgInfoList = msgInfoList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_list, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        MsgInfo msgInfo = msgInfoList.get(position);
        // A state of 0 shows the unread icon; every other value shows the read icon.
        if (msgInfo.getState() == 0) { //未读
            holder.imageView.setImageResource(R.mipmap.unread_message);
        } else {
            holder.imageView.setImageResource(R.mipmap.read_message);
        }
        // Prefixing with an empty string turns a null field into the text "null" instead of
        // throwing.
        holder.titleText.setText("" + msgInfo.getTitle());
        holder.timeText.setText("" + msgInfo.getCreate_time());
        holder.summaryText.setText("" + msgInfo.getSummary());
    }

    @Override
    public int getItemCount() {
        return msgInfoList != null ? msgInfoList.size() : 0;
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView timeText;
        TextView summaryText;
        ImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.msg_title_txt);
            timeText = (TextView) itemView.findViewById(R.id.msg_time_txt);
            summaryText = (TextView) itemView.findViewById(R.id.msg_extra_txt);
            imageView = (ImageView) itemView.findViewById(R.id.mes_icon);
            // Listeners are attached once per holder and call getAdapterPosition when tapped, so
            // they follow the row after moves. The value can be RecyclerView.NO_POSITION (-1) when
            // the row has no adapter position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("==========>", getAdapterPosition() + "itemView");

                    if (clickListerner != null) {
                        // A tap on the row itself uses the fixed action code 1.
                        clickListerner.onClick(1, getAdapterPosition());
                    }
                }
            });
            itemView.findViewById(R.id.msg_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("==========>", getAdapterPosition() + "msg_delete");
                    if (clickListerner != null) {
                        // The delete tap uses the button's view id as the action code. A listener
                        // can tell it apart from a row tap by comparing type with R.id.msg_delete.
                        clickListerner.onClick(view.getId(), getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives an action code, which is 1 for a row tap or the delete button's view id for a
     * delete, together with the adapter position.
     */
    public interface OnClickListerner {
        void onClick(int type, int position);
    }
}
