/*
 * Lists live-room members, each row showing an avatar, a name and a close button, with rows
 * recycled through a holder kept in the view tag. A tap on close reports that row's member userId
 * to the listener given to the constructor.
 */
package com.rensarix.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarix.R;
import com.rensarix.domain.model.MemberBean;
import com.rensarix.util.NetworkImageUtils;

public class LiveMemberAdapter extends BaseListAdapter<MemberBean> {
    public OnCloseClickLintener onCloseClickLintener;

    public LiveMemberAdapter(Context ctx,OnCloseClickLintener  onCloseClickLintener) {
        super(ctx);
        this.onCloseClickLintener = onCloseClickLintener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view==null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_live_menber,null,false);
            viewHolder.head = view.findViewById(R.id.head);
            viewHolder.close =  view.findViewById(R.id.close);
            viewHolder.name = view.findViewById(R.id.name);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The member is read on each bind and the click listener below is replaced each time, so a
        // recycled row reports the member it now shows, not the one it was built for.
        final MemberBean member = datas.get(i);
        // With an empty head URL no load runs and the row shows the default avatar.
        if (!TextUtils.isEmpty(member.head))
            NetworkImageUtils.load(ctx,member.head,viewHolder.head);
        else
            viewHolder.head.setImageResource(R.drawable.default_avatar);
        viewHolder.name.setText(member.name);
        viewHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                onCloseClickLintener.onCloseClick(member.userId);
            }
        });

        return view;
    }
    public  interface  OnCloseClickLintener{
        void  onCloseClick(String userId);
    }
    public class ViewHolder{
        ImageView head,close;
        TextView name;
    }
}
