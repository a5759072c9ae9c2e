package com.rensarix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarix.R;
import com.rensarix.network.model.response.AnchorRecordResponse;

import java.util.List;

/**
 * ListView adapter for a replay's chat transcript: each recorded line under the anchor's name.
 */
public class MessageChatAdapter extends BaseAdapter {

    private Context context;
    private List<AnchorRecordResponse.InnerData> list;
    private String anchorName;

    public MessageChatAdapter(Context context, List<AnchorRecordResponse.InnerData> list, String anchorName) {
        this.context = context;
        this.list = list;
        this.anchorName = anchorName;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.message = (TextView) view.findViewById(R.id.message);
            holder.name.setTextColor(Color.parseColor("#cccccc"));
            holder.message.setTextColor(Color.parseColor("#ffffff"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(anchorName + ":");
        holder.message.setText(list.get(i).typeRecord);
        return view;
    }

    class ViewHolder {
        TextView name;
        TextView message;
    }
}
