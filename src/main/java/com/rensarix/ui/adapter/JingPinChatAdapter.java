package com.rensarix.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarix.R;
import com.rensarix.domain.model.JingPinChat;
import com.rensarix.util.NetworkImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * ListView adapter for four chat row kinds; each item's type field picks the row layout directly.
 */
public class JingPinChatAdapter extends BaseAdapter {

    public final static int TYPE_MSG_ME = 0;
    public final static int TYPE_MSG_OTHER = 1;
    public final static int TYPE_IMG_ME = 2;
    public final static int TYPE_IMG_OTHER = 3;

    private List<JingPinChat> list;
    private Context context;

    public JingPinChatAdapter(Context context, List<JingPinChat> list) {
        this.context = context;
        this.list = list;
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

    /**
     * Must be 4 to match TYPE_MSG_ME through TYPE_IMG_OTHER; any item type outside 0..3 would
     * break view recycling, and no case in getView would match it.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final JingPinChat jingPinChat = list.get(i);
        // A recycled view is only handed back for the same view type, so each cast of getTag() to
        // that case's holder class holds.
        switch (getItemViewType(i)) {
            case TYPE_MSG_ME:
                MeMsgHolder holder;
                if (view == null) {
                    holder = new MeMsgHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_chat_item1, null);
                    holder.head = view.findViewById(R.id.iv_chat_head);
                    holder.content = view.findViewById(R.id.tv_chat_content);
                    view.setTag(holder);
                } else {
                    holder = (MeMsgHolder) view.getTag();
                }

                holder.content.setText(jingPinChat.chatContent);
                // Resetting to the default head first clears the avatar left by a recycled row
                // before the new image loads.
                Glide.with(context).load(R.drawable.ic_default_head).into(holder.head);
                if (!TextUtils.isEmpty(jingPinChat.chatHead))
                    NetworkImageUtils.load(context, jingPinChat.chatHead, R.drawable.default_avatar, R.drawable.default_avatar, holder.head);
                else
                    Glide.with(context).load(R.drawable.ic_default_head).into(holder.head);

                // Both my-message and others' rows fill the avatar the same way; only other rows
                // show a name.
                break;
            case TYPE_MSG_OTHER:
                OtherMsgHolder holder1;
                if (view == null) {
                    holder1 = new OtherMsgHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_chat_item, null);
                    holder1.head = view.findViewById(R.id.iv_chat_head);
                    holder1.content = view.findViewById(R.id.tv_chat_content);
                    holder1.name = view.findViewById(R.id.tv_chat_name);
                    view.setTag(holder1);
                } else {
                    holder1 = (OtherMsgHolder) view.getTag();
                }

                holder1.name.setText(jingPinChat.chatName);
                holder1.content.setText(jingPinChat.chatContent);
                Glide.with(context).load(R.drawable.ic_default_head).into(holder1.head);
                if (!TextUtils.isEmpty(jingPinChat.chatHead))
                    NetworkImageUtils.load(context, jingPinChat.chatHead, R.drawable.default_avatar, R.drawable.default_avatar, holder1.head);
                else
                    Glide.with(context).load(R.drawable.ic_default_head).into(holder1.head);
                break;
            // Image rows bind only the avatar and, for others, a name; the message text and the
            // zuanshi views are never filled here.
            case TYPE_IMG_ME:
                MeImgHolder holder2;
                if (view == null) {
                    holder2 = new MeImgHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_chat_item_me_img, null);
                    holder2.head = view.findViewById(R.id.iv_chat_head);
                    view.setTag(holder2);
                } else {
                    holder2 = (MeImgHolder) view.getTag();
                }
                Glide.with(context).load(R.drawable.ic_default_head).into(holder2.head);
                if (!TextUtils.isEmpty(jingPinChat.chatHead))
                    NetworkImageUtils.load(context, jingPinChat.chatHead, R.drawable.default_avatar, R.drawable.default_avatar, holder2.head);
                else
                    Glide.with(context).load(R.drawable.ic_default_head).into(holder2.head);
                break;
            case TYPE_IMG_OTHER:
                OtherImgHolder holder3;
                if (view == null) {
                    holder3 = new OtherImgHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_chat_item_other_img, null);
                    holder3.head = view.findViewById(R.id.iv_chat_head);
                    holder3.name = view.findViewById(R.id.tv_chat_name);
                    view.setTag(holder3);
                } else {
                    holder3 = (OtherImgHolder) view.getTag();
                }

                holder3.name.setText(jingPinChat.chatName);
                Glide.with(context).load(R.drawable.ic_default_head).into(holder3.head);
                if (!TextUtils.isEmpty(jingPinChat.chatHead))
                    NetworkImageUtils.load(context, jingPinChat.chatHead, R.drawable.default_avatar, R.drawable.default_avatar, holder3.head);
                else
                    Glide.with(context).load(R.drawable.ic_default_head).into(holder3.head);


                // An unmatched type leaves the view null or unbound and returns it as is.
                break;
        }
        return view;
    }


    class MeMsgHolder {
        CircleImageView head;
        TextView content;
    }

    class OtherMsgHolder {
        CircleImageView head;
        TextView content;
        TextView name;
    }

    class MeImgHolder {
        CircleImageView head;
        ImageView zuanshi;

    }

    class OtherImgHolder {
        CircleImageView head;
        ImageView zuanshi;
        TextView name;
    }

}
