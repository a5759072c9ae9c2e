/*
 * Displays a live session's start time, title, speaker and course description from the
 * GoodLiveBean passed in the arguments. initView binds the text views and avatar first, then
 * initData fills them; when the argument is missing nothing is set and the layout's own content
 * stays.
 */
package com.rensarix.ui.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensarix.R;
import com.rensarix.domain.model.GoodLiveBean;
import com.rensarix.ui.activity.base.BaseFragment;
import com.rensarix.util.NetworkImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveDesFragment extends BaseFragment{

    private GoodLiveBean goodLiveBean;
    private TextView timeTv,titleTv,authorTv,authorDesTv,courseDesTv;
    private CircleImageView logoIv;

    /**
     * The bundle should carry a serializable GoodLiveBean under the key GoodLiveBean, which
     * initData reads.
     */
    public static LiveDesFragment newInstance(Bundle bundle){
        LiveDesFragment liveDesFragment = new LiveDesFragment();
        liveDesFragment.setArguments(bundle);
        return liveDesFragment;
    }

    @Override
    protected void initView(View v) {
        timeTv = v.findViewById(R.id.live_time);
        titleTv = v.findViewById(R.id.live_title);
        authorTv = v.findViewById(R.id.live_speaker_name);

        authorTv = v.findViewById(R.id.live_speaker_name);
        authorDesTv = v.findViewById(R.id.live_speaker_desc);
        courseDesTv = v.findViewById(R.id.live_des_content);
        logoIv = v.findViewById(R.id.live_speaker_icon);
    }

    @Override
    protected void initData() {
        goodLiveBean = (GoodLiveBean) getArguments().getSerializable("GoodLiveBean");
        // Fields are copied to the views as they are, with no formatting of begin_time.
        if(goodLiveBean != null){
            timeTv.setText(goodLiveBean.begin_time);
            titleTv.setText(goodLiveBean.room_title);
            authorTv.setText(goodLiveBean.lecturer);
            authorDesTv.setText(goodLiveBean.lecturer_desc);
            courseDesTv.setText(goodLiveBean.room_desc);
            // Loads the speaker avatar into logoIv, passing default_avatar for both drawable
            // arguments.
            NetworkImageUtils.load(mActivity,goodLiveBean.lecturer_head,R.drawable.default_avatar,
                    R.drawable.default_avatar,logoIv);
        }
    }

    @Override
    protected void load() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_des;
    }
}
