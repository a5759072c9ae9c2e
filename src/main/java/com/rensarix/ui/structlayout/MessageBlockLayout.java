/*
 * Renders one message row with its title, content and creation date. updateView reformats
 * createTime from "yyyy-MM-dd hh:mm" into a dotted year.month.day form. When the text fails to
 * parse, the raw string is shown instead.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.MessageItem;

import java.text.SimpleDateFormat;

public class MessageBlockLayout extends AbsBlockLayout<MessageItem> {
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView timeTv;

    public MessageBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, MessageItem item) {
        View v = inflate(context, R.layout.block_msg, mParent, false);
        titleTv = v.findViewById(R.id.msg_title);
        subTitleTv = v.findViewById(R.id.msg_content);
        timeTv = v.findViewById(R.id.msg_time);
        return v;
    }

    @Override
    public void updateView(Context context, MessageItem item, int position) {
        titleTv.setText(item.messageBean.title);
        subTitleTv.setText(item.messageBean.content);
        try {
            // Both formatters are built on each bind with the default locale. The output drops the
            // time of day, and parse reads only a leading match, so trailing text such as seconds
            // doesn't cause a failure.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
            timeTv.setText(sdf2.format(sdf.parse(item.messageBean.createTime)));
        } catch (Exception e) {
            timeTv.setText(item.messageBean.createTime);
        }
    }

    @Override
    protected void updateLayoutMargins(Context context, MessageItem item) {

    }
}
