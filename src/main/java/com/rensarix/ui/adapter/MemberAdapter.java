package com.rensarix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensarix.R;
import com.rensarix.domain.model.MemberBean;
import com.rensarix.util.NetworkImageUtils;

/**
 * Audience strip of a live room: one avatar per member.
 */
public class MemberAdapter extends BaseListAdapter<MemberBean> {

    public MemberAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are reused; the avatar is reloaded on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.item_member_head, viewGroup, false);
        }
        ImageView head = view.findViewById(R.id.head);
        MemberBean member = datas.get(i);
        // Without a head URL a recycled row must not keep the previous member's avatar.
        NetworkImageUtils.load(ctx, member.head, R.drawable.default_avatar, R.drawable.default_avatar, head);
        return view;
    }
}
