/*
 * Renders chat messages in one of two row styles chosen by each message's type. Text rows show the
 * sender name and the content, and image rows show the sender name and a picture loaded by Glide.
 * Text rows are colored by sender and by content. Taps on a picture pass its URL to an optional
 * listener set through setOnImageClicklistener, and both styles recycle views through holders
 * stored in the view tag.
 */
package com.rensarix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarix.R;
import com.rensarix.domain.model.ChatBean;

public class MessageAdapter extends BaseListAdapter<ChatBean> {

    /**
     * ChatBean type values must be 0 or 1, the only types getViewTypeCount allows.
     */
    private final static int TYPE_TEXT = 0;
    private final static int TYPE_IMG = 1;

    /**
     * May stay null, in which case image taps are ignored because the click handler checks it
     * first.
     */
    private OnImageClicklistener onImageClicklistener;

    public void setOnImageClicklistener(OnImageClicklistener onImageClicklistener) {
        this.onImageClicklistener = onImageClicklistener;
    }

    public MessageAdapter(Context ctx) {
        super(ctx);

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        int type = getItemViewType(i);
        if (type == TYPE_IMG) {
            final ImgViewHolder imgViewHolder;
            if (view == null) {
                imgViewHolder = new ImgViewHolder();
                view = inflater.inflate(R.layout.item_message_withimg, null, false);
                imgViewHolder.name = view.findViewById(R.id.name);
                imgViewHolder.img = view.findViewById(R.id.img);
                view.setTag(imgViewHolder);
            } else {
                imgViewHolder = (ImgViewHolder) view.getTag();
            }

            final ChatBean message = datas.get(i);
            imgViewHolder.name.setText(message.name + ":");
            Glide.with(view.getContext()).load(message.imgUrl).into(imgViewHolder.img);
            Log.i("getView", "getView: " + message.imgUrl);
            // The handler captures this bind's message, so a recycled image row reports the URL it
            // now shows.
            imgViewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClicklistener != null) {
                        onImageClicklistener.onImageClick(message.imgUrl);
                    }
                }
            });

        } else if (type == TYPE_TEXT) {
            final ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_message, null, false);
                viewHolder.name = view.findViewById(R.id.name);
                viewHolder.message = view.findViewById(R.id.message);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final ChatBean message = datas.get(i);
            // Messages from one fixed sender name are shown in a single color, with the name field
            // cleared and that name put in front of the content instead; name must not be null
            // here, since equals is called on it.
            if (message.name.equals("有言直播")) {
                viewHolder.name.setTextColor(Color.parseColor("#0ebfc8"));
                viewHolder.message.setTextColor(Color.parseColor("#0ebfc8"));
                viewHolder.name.setText("");
                viewHolder.message.setText("有言直播:" + message.content);
            } else {
                // Content starting with a fixed prefix gets its own message color. Each branch
                // sets both colors and both texts because a recycled view keeps whatever color its
                // last row had.
                if (message.content.startsWith("送了@")) {
                    viewHolder.name.setTextColor(Color.parseColor("#cccccc"));
                    viewHolder.message.setTextColor(Color.parseColor("#927d2b"));
                    viewHolder.name.setText(message.name + ":");
                    viewHolder.message.setText(message.content);
                } else {
                    viewHolder.name.setTextColor(Color.parseColor("#cccccc"));
                    viewHolder.message.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.name.setText(message.name + ":");
                    viewHolder.message.setText(message.content);
                }

            }

        }


        return view;
    }

    public class ViewHolder {
        TextView name;
        TextView message;
    }

    public class ImgViewHolder {
        TextView name;
        ImageView img;
    }

    public interface OnImageClicklistener {
        void onImageClick(String imgUrl);
    }
}
