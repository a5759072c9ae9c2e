/*
 * Renders one live-session row: createView inflates the row and caches its widgets, and updateView
 * fills them from the item's LiveBean. It starts no screens itself. Instead it tags the cover
 * frame and the info area with the LiveBean and forwards their clicks to mOnChildClickListener.
 * The listener's owner reads the bean from the clicked view's tag and decides what to open.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.ui.structitem.CollegeLiveItem;
import com.rensarix.util.NetworkImageUtils;

public class CollegeLiveBlockLayout extends AbsBlockLayout<CollegeLiveItem> {
    /**
     * The live_log frame around the cover, not the row root mView.
     */
    FrameLayout logoFrame;
    RelativeLayout infoLayout;
    ImageView logoIv;
    TextView timeTv;
    TextView statusTv;
    TextView titleTv;
    TextView desTv;

    public CollegeLiveBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, CollegeLiveItem item) {
        View v = inflate(context, R.layout.block_college_live, mParent, false);
        logoFrame = v.findViewById(R.id.live_log);
        infoLayout = v.findViewById(R.id.relative);
        titleTv = v.findViewById(R.id.title);
        desTv = v.findViewById(R.id.sub_title);
        timeTv = v.findViewById(R.id.live_time);
        statusTv = v.findViewById(R.id.live_status);
        logoIv = v.findViewById(R.id.live_logo);
        return v;
    }

    @Override
    public void updateView(Context context, CollegeLiveItem item, int position) {
        LiveBean liveBean = item.liveBean;
        NetworkImageUtils.load(context, liveBean.roomPic, logoIv);
        titleTv.setText(liveBean.roomTitle);
        desTv.setText(liveBean.roomDesc);
        // Statuses are 0 waiting, 1 live, 2 hidden label; other values leave the label text as the
        // recycled view last had it.
        statusTv.setVisibility(View.VISIBLE);
        timeTv.setTextColor(context.getResources().getColor(R.color.gray));
        switch (liveBean.status) {
            case 0:
                statusTv.setText("等待中...");
                // Waiting sessions show their begin time in #ff714e; live and other statuses keep
                // the gray colour set above.
                timeTv.setTextColor(Color.parseColor("#ff714e"));
                break;
            case 1:
                statusTv.setText("直播中...");
                break;
            case 2:
                statusTv.setVisibility(View.GONE);
                break;
        }
        timeTv.setText(liveBean.beginTime);
        // Both click targets carry the same LiveBean as their tag, which is how the listener
        // learns which session was tapped.
        logoFrame.setTag(item.liveBean);
        infoLayout.setTag(item.liveBean);
        logoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no child listener set, taps on the cover or the info area do nothing.
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onClickView(v);

                }
            }
        });
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onClickView(v);

                }
            }
        });
    }

    @Override
    protected void updateLayoutMargins(Context context, CollegeLiveItem item) {

    }
}
