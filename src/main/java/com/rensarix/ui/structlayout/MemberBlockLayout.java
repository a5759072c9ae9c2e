/*
 * Renders one member row with a name, an avatar and an extra label shown only when userIdentity is
 * 1. createView keeps the three views in fields, and updateView binds a member's student data to
 * them. The label's visibility is set on every bind, so a reused row doesn't keep a stale state.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.MemberItem;
import com.rensarix.util.NetworkImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 成员Block
 */
public class MemberBlockLayout extends AbsBlockLayout<MemberItem> {

    private CircleImageView avatarIv;
    private TextView nameTv;
    private TextView assistanTv;

    public MemberBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, MemberItem item) {
        View v = inflate(context, R.layout.block_college_member, mParent, false);
        nameTv = v.findViewById(R.id.name);
        assistanTv = v.findViewById(R.id.manager);
        avatarIv = v.findViewById(R.id.avatar);
        return v;
    }

    @Override
    public void updateView(Context context, MemberItem item, int position) {
        nameTv.setText(item.studentBean.name);
        NetworkImageUtils.load(context, item.studentBean.head, avatarIv);
        // Any userIdentity other than 1, including 2, hides the label.
        if (item.studentBean.userIdentity == 1) {
            assistanTv.setVisibility(View.VISIBLE);
        } else {
            assistanTv.setVisibility(View.GONE);

        }
    }

    @Override
    protected void updateLayoutMargins(Context context, MemberItem item) {

    }
}
