/*
 * Profile tab that reloads the stored UserBean from SharePreManager on every resume and either
 * fills the header, counts and badges from it or resets them to logged-out defaults. When a user
 * is stored it also logs the IM client in with that user's id. Taps on the header and menu rows
 * lead to other screens, and each one first passes HomeFragment.checkLoginStatus. The new-activity
 * badge depends on two things: the user's activityCount and the "count" value in the
 * "activity_count" preferences. That value is set to 0 when the activity list is opened.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarix.R;
import com.rensarix.core.im.ImManager;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.model.UserInfoBean;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseFragment;
import com.rensarix.ui.activity.home.HomeFragment;
import com.rensarix.ui.widget.HeadZoomScrollView;
import com.rensarix.util.NetworkImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    TextView tvNewMessage, tvNewActivity;
    TextView nameTv, shareTv, coinTv;
    CircleImageView profileIcon;
    HeadZoomScrollView scrollView, layout_scroll;
    ImageView headBgIv;
    UserBean userBean;
    UserInfoBean userInfoBean;
    Button editBtn;
    /**
     * Records whether the last onResume found a stored user; it is true after the filled branch
     * and false after the logged-out branch.
     */
    private boolean isSet;

    public static MeFragment newInstance(Bundle bundle) {
        MeFragment fragment = new MeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void load() {
    }


    @Override
    protected void initView(View v) {
        scrollView = v.findViewById(R.id.head_scrollview);
        headBgIv = v.findViewById(R.id.me_head_bg);
        editBtn = v.findViewById(R.id.pro_edit_btn);
        scrollView.setZoomView(v.findViewById(R.id.frame_big_head));
        scrollView.setNeedCenterZoom(true);
        profileIcon = v.findViewById(R.id.profile);
        profileIcon.setOnClickListener(this);
        // The edit button and the avatar are both wired here and both open ProfileEditActivity.
        v.findViewById(R.id.pro_edit_btn).setOnClickListener(this);
        v.findViewById(R.id.myWallte).setOnClickListener(this);
        v.findViewById(R.id.myCollection).setOnClickListener(this);
        v.findViewById(R.id.myMsg).setOnClickListener(this);
        v.findViewById(R.id.myActivity).setOnClickListener(this);
        v.findViewById(R.id.myQrcode).setOnClickListener(this);
        v.findViewById(R.id.setting).setOnClickListener(this);
        tvNewMessage = v.findViewById(R.id.tvNewMessage);
        tvNewActivity = v.findViewById(R.id.tvNewActivity);
        nameTv = v.findViewById(R.id.user_name_tv);
        shareTv = v.findViewById(R.id.share_count);
        coinTv = v.findViewById(R.id.coin_count);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the user again on each resume picks up changes made in the screens opened from
        // here. For example, MyMessageActivity saves newMessage=false, so the message badge is
        // gone when the user comes back.
        userBean = SharePreManager.getInstance().getUserBean(mActivity);
        if (userBean != null) {
            // The IM login runs again on every resume while a user is stored, with the numeric
            // userId turned into a string.
            ImManager.getInstance(mActivity).login(SharePreManager.getInstance().getUserBean(mActivity).userId + "");
            nameTv.setText(userBean.name);
            // The same head URL feeds both the round avatar and the header background, each with
            // its own placeholder and error drawable.
            NetworkImageUtils.load(mActivity, userBean.head, R.drawable.profile, R.drawable.profile, profileIcon);
            NetworkImageUtils.load(mActivity, userBean.head, R.drawable.me_bg, R.drawable.me_bg, headBgIv);
            if (userBean.activityCount > 0) {
                // the stored count is reset to 0 once the activity list has been opened
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("activity_count", Context.MODE_PRIVATE);
                // A default of -1 means the key was never written. For example, activityCount 3
                // with a stored count of 0 after the list was opened leaves the badge as it was.
                // This branch only ever shows the badge, while the logged-out branch and onClick
                // hide it.
                int count = sharedPreferences.getInt("count", -1);
                if (count > 0) {
                    tvNewActivity.setVisibility(View.VISIBLE);
                }
            }
            // The message badge follows newMessage directly, so it shows or hides on every resume.
            tvNewMessage.setVisibility(userBean.newMessage ? View.VISIBLE : View.INVISIBLE);
            shareTv.setText(userBean.shareCount + "");
            coinTv.setText(userBean.coin + "");
            isSet = true;
        } else {
            // With no stored user, every view gets a fixed default, so nothing from an earlier
            // account stays on screen.
            nameTv.setText("未登录");
            profileIcon.setImageResource(R.drawable.profile);
            headBgIv.setImageResource(R.drawable.me_bg);
            shareTv.setText("0");
            coinTv.setText("0");
            tvNewMessage.setVisibility(View.INVISIBLE);
            tvNewActivity.setVisibility(View.INVISIBLE);
            isSet = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myQrcode:
                // Each destination opens only when HomeFragment.checkLoginStatus returns true;
                // otherwise the tap does nothing here.
                if (HomeFragment.checkLoginStatus(mActivity)) {
                    MyQrCodeActivity.toActivity(mActivity);
                }
                break;
            case R.id.pro_edit_btn:
                if (HomeFragment.checkLoginStatus(mActivity)) {
                    ProfileEditActivity.toActivity(mActivity);
                }
                break;
            case R.id.profile:
                if (HomeFragment.checkLoginStatus(mActivity)) {
                    ProfileEditActivity.toActivity(mActivity);
                }
                break;
            case R.id.myWallte:
                if (HomeFragment.checkLoginStatus(mActivity)) {
                    MyWalletActivity.toActivity(mActivity);
                }
                break;
            case R.id.myCollection:
                if (HomeFragment.checkLoginStatus(mActivity)) {
                    MyCollectionActivity.toActivity(mActivity);
                }
                break;
            case R.id.myMsg:
                if (HomeFragment.checkLoginStatus(mActivity)) {
                    MyMessageActivity.toActivity(mActivity);
                }
                break;
            case R.id.myActivity:
                if (HomeFragment.checkLoginStatus(mActivity)) {
                    // The badge is hidden and the stored count set to 0 before the list opens, so
                    // the next onResume does not show it again. apply() writes the value in the
                    // background.
                    tvNewActivity.setVisibility(View.INVISIBLE);
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("activity_count", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("count", 0);
                    editor.apply();
                    MyActActivity.toActivity(getActivity());
                }
                break;
            case R.id.setting:
                if (HomeFragment.checkLoginStatus(mActivity)) {
                    SettingActivity.toActivity(mActivity);
                }
                break;
            default:
                break;
        }
    }
}
