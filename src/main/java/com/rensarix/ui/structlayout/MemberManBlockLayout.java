/*
 * Renders one row of a member management list: name, avatar, a role tag and a delete control.
 * Visibility is settled in layers, and each later check overrides the earlier ones. userIdentity 2
 * hides both controls, and the current user's own row, matched against the id from
 * SharePreManager, hides both as well. Both controls forward clicks to mOnChildClickListener with
 * the clicked view tagged with the student bean, and that listener performs the action.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.structitem.MemberManItem;
import com.rensarix.util.NetworkImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 成员Block
 */
public class MemberManBlockLayout extends AbsBlockLayout<MemberManItem> {

    private CircleImageView avatarIv;
    private TextView nameTv;
    private TextView memberTagTv;
    private View delteTv;

    public MemberManBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, MemberManItem item) {
        View v = inflate(context, R.layout.block_college_member_man, mParent, false);
        nameTv = v.findViewById(R.id.name);
        memberTagTv = v.findViewById(R.id.member_tag);
        avatarIv = v.findViewById(R.id.avatar);
        delteTv = v.findViewById(R.id.delete);
        return v;
    }

    @Override
    public void updateView(final Context context, final MemberManItem item, int position) {
        nameTv.setText(item.studentBean.name);
        NetworkImageUtils.load(context, item.studentBean.head, avatarIv);
        // userIdentity 1 gets the assistant tag with white text and a filled background; any other
        // value gets a set-as-assistant tag with blue text and a second background.
        if (item.studentBean.userIdentity == 1) {
            memberTagTv.setText("助理");
            memberTagTv.setTextColor(context.getResources().getColor(R.color.white));
            memberTagTv.setBackgroundResource(R.drawable.blue_rectrangle);
        } else {
            memberTagTv.setText("设为助理");
            memberTagTv.setTextColor(context.getResources().getColor(R.color.blue));
            memberTagTv.setBackgroundResource(R.drawable.blue_rectrangle2);
        }
        // Reset to visible on each bind, because a reused row may have been hidden by the checks
        // below.
        memberTagTv.setVisibility(View.VISIBLE);
        if (item.studentBean.userId == SharePreManager.getInstance().getUserId(context)) {
            delteTv.setVisibility(View.INVISIBLE);
        } else {
            delteTv.setVisibility(View.VISIBLE);
        }
        // Identity 2 hides both controls, leaving that row with no actions.
        if (item.studentBean.userIdentity == 2) {
            memberTagTv.setVisibility(View.INVISIBLE);
            delteTv.setVisibility(View.INVISIBLE);
        }

        // Repeats the own-row check so the tag is also hidden for the current user.
        if (item.studentBean.userId == SharePreManager.getInstance().getUserId(context)) {
            delteTv.setVisibility(View.INVISIBLE);
            memberTagTv.setVisibility(View.INVISIBLE);
        } else {
            // Only the tag is marked clickable here; the delete view becomes clickable when its
            // listener is set below.
            memberTagTv.setClickable(true);
        }

        delteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChildClickListener != null) {
                    // The bean travels on the view's tag, so the shared listener can tell which
                    // member was clicked and, from the view id, which action was chosen.
                    v.setTag(item.studentBean);
                    mOnChildClickListener.onClickView(v);
                }
            }
        });
        memberTagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChildClickListener != null) {
                    v.setTag(item.studentBean);
                    mOnChildClickListener.onClickView(v);
                }
            }
        });
    }

    @Override
    protected void updateLayoutMargins(Context context, MemberManItem item) {

    }
}
