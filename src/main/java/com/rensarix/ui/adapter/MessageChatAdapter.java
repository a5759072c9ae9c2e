/*
 * Renders a replay's recorded chat lines in a ListView; every row shows the same anchor name with
 * a colon, followed by that record's typeRecord text.
 */
package com.rensarix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarix.R;
import com.rensarix.network.model.response.AnchorRecordResponse;

import java.util.List;

/**
 * ListView adapter for a replay's chat transcript: each recorded line under the anchor's name.
 */
public class MessageChatAdapter extends BaseListAdapter<AnchorRecordResponse.InnerData> {

    private String anchorName;

    public MessageChatAdapter(Context context, List<AnchorRecordResponse.InnerData> list, String anchorName) {
        super(context);
        // The caller's list becomes the backing list as is, so later changes to it show after
        // notifyDataSetChanged.
        this.datas = list;
        this.anchorName = anchorName;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_message, viewGroup, false);
            holder.name = view.findViewById(R.id.name);
            holder.message = view.findViewById(R.id.message);
            // The colours are the same for every row, so they are set once at inflation rather
            // than on every bind.
            holder.name.setTextColor(Color.parseColor("#cccccc"));
            holder.message.setTextColor(Color.parseColor("#ffffff"));
            view.setTag(holder);
        } else {
            // Recycled rows reuse the holder from the tag and skip findViewById.
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(anchorName + ":");
        holder.message.setText(getItem(i).typeRecord);
        return view;
    }

    class ViewHolder {
        TextView name;
        TextView message;
    }
}
