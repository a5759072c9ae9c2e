/*
 * Builds and fills one share-history list row. createView inflates the row layout into mParent
 * without attaching it and keeps the title, time and circular avatar views in fields. updateView
 * then copies the bean's name, creation time and head image URL into those fields. The fields are
 * set only in createView, so it must run before updateView.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.ShareHistoryItem;
import com.rensarix.util.NetworkImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShareHistoryBlockLayout extends AbsBlockLayout<ShareHistoryItem> {
    private TextView titleTv;
    private TextView timeTv;
    private CircleImageView logoIv;

    public ShareHistoryBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, ShareHistoryItem item) {
        View v = inflate(context, R.layout.block_share_history, mParent, false);

        titleTv = v.findViewById(R.id.msg_title);
        timeTv = v.findViewById(R.id.share_time);
        logoIv = v.findViewById(R.id.user_logo);

        return v;
    }

    /**
     * These rows get no margin adjustment.
     */
    @Override
    protected void updateLayoutMargins(Context context, ShareHistoryItem item) {
    }

    @Override
    public void updateView(Context context, ShareHistoryItem item, int position) {
        titleTv.setText(item.shareHistoryBean.name);
        timeTv.setText(item.shareHistoryBean.createTime);
        NetworkImageUtils.load(context, item.shareHistoryBean.head, logoIv);
    }

}
