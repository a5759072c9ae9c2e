/*
 * Extends the standard player with share, collect and back handling, a check before playback
 * starts, and an audio mode that keeps the cover image on screen. onClick handles the three
 * title-bar buttons itself by calling the CustomClick callback and posting a VideoOnclickEvent.
 * Other clicks go to the parent unless OnPreparePlay refuses a start or an audio cover click is
 * turned into a controls toggle. setMp3 and setAllControlsVisible together keep the cover visible
 * in audio mode. startWindowFullscreen copies callbacks, cover and mode onto the fullscreen
 * player.
 */
package com.rensarix.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.rensarix.R;
import com.rensarix.domain.eventbus.EventBus;
import com.rensarix.domain.eventbus.VideoOnclickEvent;
import com.rensarix.util.NetworkImageUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 课程详情的播放器：标题栏带返回、收藏、分享（点击通过 EventBus 发 VideoOnclickEvent），
 * 开播前先问 OnPreparePlay 能不能播，音频课播放时一直显示封面。
 */
public class JCVideoPlayerCustom extends JCVideoPlayerStandard {

    public interface CustomClick {
        void share();

        void collect();

        void goback();
    }

    public interface OnPreparePlay {
        /**
         * false 时不开始播放
         */
        boolean can();
    }

    // 父类构造里会调 init，所以下面的字段都不写初始值，免得被覆盖
    public String thumbImageUrl;
    public View bottomView;
    /**
     * Set true on both players when entering fullscreen and false when playback returns here.
     */
    private boolean isFullScreen;
    private boolean isMp3;
    private CustomClick customClick;
    private OnPreparePlay onPreparePlay;

    public JCVideoPlayerCustom(Context context) {
        super(context);
        initCustom();
    }

    public JCVideoPlayerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustom();
    }

    /**
     * Runs after the parent constructor, so the views of the layout from getLayoutId already
     * exist; this view receives the share and collect clicks.
     */
    private void initCustom() {
        bottomView = findViewById(R.id.bottom_view);
        findViewById(R.id.mh_share_icon).setOnClickListener(this);
        findViewById(R.id.collect_icon).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_custom;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setCustomClick(CustomClick customClick) {
        this.customClick = customClick;
    }

    public void setCan(OnPreparePlay onPreparePlay) {
        this.onPreparePlay = onPreparePlay;
    }

    /**
     * 音频：播放时保留封面
     */
    public void setMp3(boolean mp3) {
        isMp3 = mp3;
        if (mp3) {
            // Audio mode shows the cover at once; turning it off hides the cover only in the
            // playing, paused or buffering states and leaves it alone otherwise.
            thumbImageView.setVisibility(VISIBLE);
        } else if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            thumbImageView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // 详情页没有别的返回入口，非全屏也显示返回键
        backButton.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mh_share_icon) {
            if (customClick != null) {
                customClick.share();
            }
            // Posted whether or not a callback is set, carrying the clicked view id.
            EventBus.getInstance().post(new VideoOnclickEvent(id));
            return;
        }
        if (id == R.id.collect_icon) {
            if (customClick != null) {
                customClick.collect();
            }
            EventBus.getInstance().post(new VideoOnclickEvent(id));
            return;
        }
        if (id == R.id.back) {
            // 返回交给页面的 onBackPressed（它会先退出全屏）
            if (customClick != null) {
                customClick.goback();
            }
            EventBus.getInstance().post(new VideoOnclickEvent(id));
            return;
        }
        // A click counts as a start when the start button is pressed in the normal, error or
        // completed state, or the cover is pressed before any playback.
        boolean willStart = (id == R.id.start && (currentState == CURRENT_STATE_NORMAL
                || currentState == CURRENT_STATE_ERROR || currentState == CURRENT_STATE_AUTO_COMPLETE))
                || (id == R.id.thumb && currentState == CURRENT_STATE_NORMAL);
        // The check runs only when a URL is set; with no check, or when it returns true, the
        // parent starts playback.
        if (willStart && !TextUtils.isEmpty(url) && onPreparePlay != null && !onPreparePlay.can()) {
            return;
        }
        if (id == R.id.thumb && isMp3 && (currentState == CURRENT_STATE_PLAYING
                || currentState == CURRENT_STATE_PAUSE || currentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            // 封面盖住了画面，点封面等于点画面
            onClickUiToggle();
            return;
        }
        super.onClick(v);
    }

    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {
        // In audio mode the parent's cover visibility for any state is replaced with visible.
        super.setAllControlsVisible(topCon, bottomCon, startBtn, loadingPro,
                isMp3 ? VISIBLE : thumbImg, coverImg, bottomPro);
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // 全屏是父类新建的另一个播放器，把本页的设置带过去
        JCVideoPlayer second = JCVideoPlayerManager.getSecondFloor();
        // The second-floor player is the one the parent has just created; the check skips the case
        // where it is this same player.
        if (second instanceof JCVideoPlayerCustom && second != this) {
            JCVideoPlayerCustom full = (JCVideoPlayerCustom) second;
            isFullScreen = true;
            full.isFullScreen = true;
            full.customClick = customClick;
            full.onPreparePlay = onPreparePlay;
            full.thumbImageUrl = thumbImageUrl;
            if (!TextUtils.isEmpty(thumbImageUrl)) {
                NetworkImageUtils.load(getContext(), thumbImageUrl, R.drawable.placehold, R.drawable.placehold,
                        full.thumbImageView);
            }
            // Applied last so the copied mode also sets cover visibility on the new player.
            full.setMp3(isMp3);
        }
    }

    @Override
    public void playOnThisJcvd() {
        // 从全屏回到本页
        isFullScreen = false;
        super.playOnThisJcvd();
    }
}
