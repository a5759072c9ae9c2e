/*
 * Shows chat entries in a ListView, choosing one of four row layouts from each entry's type: text
 * or image, sent by the current user or by another. getView inflates a layout the first time a row
 * of a type is shown and stores a holder with its views in the view tag. Recycled views come back
 * with that holder and are only refilled. Every row shows an avatar, rows from others also show
 * the sender's name, and text rows show the message content.
 */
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

public class JingPinChatAdapter extends BaseAdapter {

    /**
     * These four values are the view types, and getViewTypeCount returns 4, so each entry's type
     * field must be one of them because ListView expects types from 0 to the count minus one.
     */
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
        // The row position serves as the id, so an id follows the position and does not stay with
        // an entry when the list changes.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read straight from the entry, so ListView only offers a recycled view built
        // by the same switch case, which keeps the tag casts below matching.
        return list.get(position).type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final JingPinChat jingPinChat = list.get(i);
        switch (getItemViewType(i)) {
            case TYPE_MSG_ME:
                MeMsgHolder holder;
                // A null view means there is nothing to recycle, so the layout is inflated and its
                // child views are cached in a holder, letting later binds skip findViewById.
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
                // The default head is loaded into the view first. Then the row gets either
                // chatHead through NetworkImageUtils, with default_avatar passed for both drawable
                // arguments, or the default head again when chatHead is empty.
                Glide.with(context).load(R.drawable.ic_default_head).into(holder.head);
                if (!TextUtils.isEmpty(jingPinChat.chatHead))
                    NetworkImageUtils.load(context, jingPinChat.chatHead, R.drawable.default_avatar, R.drawable.default_avatar, holder.head);
                else
                    Glide.with(context).load(R.drawable.ic_default_head).into(holder.head);

                break;
            case TYPE_MSG_OTHER:
                OtherMsgHolder otherMsgHolder;
                if (view == null) {
                    otherMsgHolder = new OtherMsgHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_chat_item, null);
                    otherMsgHolder.head = view.findViewById(R.id.iv_chat_head);
                    otherMsgHolder.content = view.findViewById(R.id.tv_chat_content);
                    otherMsgHolder.name = view.findViewById(R.id.tv_chat_name);
                    view.setTag(otherMsgHolder);
                } else {
                    otherMsgHolder = (OtherMsgHolder) view.getTag();
                }

                // Rows from others also set the sender name, and like the content it is set on
                // every bind because a recycled view still holds the previous entry's text.
                otherMsgHolder.name.setText(jingPinChat.chatName);
                otherMsgHolder.content.setText(jingPinChat.chatContent);
                Glide.with(context).load(R.drawable.ic_default_head).into(otherMsgHolder.head);
                if (!TextUtils.isEmpty(jingPinChat.chatHead))
                    NetworkImageUtils.load(context, jingPinChat.chatHead, R.drawable.default_avatar, R.drawable.default_avatar, otherMsgHolder.head);
                else
                    Glide.with(context).load(R.drawable.ic_default_head).into(otherMsgHolder.head);
                break;
            case TYPE_IMG_ME:
                MeImgHolder meImgHolder;
                if (view == null) {
                    meImgHolder = new MeImgHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_chat_item_me_img, null);
                    meImgHolder.head = view.findViewById(R.id.iv_chat_head);
                    view.setTag(meImgHolder);
                } else {
                    meImgHolder = (MeImgHolder) view.getTag();
                }
                // Image rows from the current user fill only the avatar; this case caches no other
                // view in its holder.
                Glide.with(context).load(R.drawable.ic_default_head).into(meImgHolder.head);
                if (!TextUtils.isEmpty(jingPinChat.chatHead))
                    NetworkImageUtils.load(context, jingPinChat.chatHead, R.drawable.default_avatar, R.drawable.default_avatar, meImgHolder.head);
                else
                    Glide.with(context).load(R.drawable.ic_default_head).into(meImgHolder.head);
                break;
            case TYPE_IMG_OTHER:
                OtherImgHolder otherImgHolder;
                if (view == null) {
                    otherImgHolder = new OtherImgHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_chat_item_other_img, null);
                    otherImgHolder.head = view.findViewById(R.id.iv_chat_head);
                    otherImgHolder.name = view.findViewById(R.id.tv_chat_name);
                    view.setTag(otherImgHolder);
                } else {
                    otherImgHolder = (OtherImgHolder) view.getTag();
                }

                // Image rows from others show the sender name and the avatar the same way the text
                // rows do.
                otherImgHolder.name.setText(jingPinChat.chatName);
                Glide.with(context).load(R.drawable.ic_default_head).into(otherImgHolder.head);
                if (!TextUtils.isEmpty(jingPinChat.chatHead))
                    NetworkImageUtils.load(context, jingPinChat.chatHead, R.drawable.default_avatar, R.drawable.default_avatar, otherImgHolder.head);
                else
                    Glide.with(context).load(R.drawable.ic_default_head).into(otherImgHolder.head);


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
