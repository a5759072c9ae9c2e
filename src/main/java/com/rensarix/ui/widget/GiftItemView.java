/*
 * Builds a rounded, translucent gift notice entirely in code and shows it for three seconds after
 * each update. setGift fills the row and decides whether the running count carries over, and
 * addNum raises the count. Both go through show, which restarts a single pending hide. The hide
 * task clears gift and num, so a notice that has expired starts counting from zero.
 */
package com.rensarix.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarix.R;
import com.rensarix.domain.model.GiftBean;
import com.rensarix.util.NetworkImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 直播间收到礼物的提示条：送礼人头像、名字、礼物名/图片和 "x N"，几秒后自动隐藏。
 * 同一人连续送同一礼物时数量累加。
 */
public class GiftItemView extends LinearLayout {

    // 显示多久后隐藏
    private static final long SHOW_TIME = 3000;

    private CircleImageView avatarIv;
    private TextView nameTv;
    private TextView giftNameTv;
    private ImageView giftIv;
    private TextView numTv;

    private GiftBean gift;
    private int num;

    /**
     * Posted on this view; it hides the row and forgets the gift so the next setGift cannot match
     * it.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
            gift = null;
            num = 0;
        }
    };

    public GiftItemView(Context context) {
        this(context, null);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sizes below are dp values scaled by density; at density 2.0 the avatar is 72 px and
        // the gift image 80 px.
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (4 * density);
        setPadding(padding, padding, (int) (12 * density), padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#66000000"));
        bg.setCornerRadius(24 * density);
        setBackground(bg);

        int avatarSize = (int) (36 * density);
        avatarIv = new CircleImageView(context);
        addView(avatarIv, new LayoutParams(avatarSize, avatarSize));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.leftMargin = (int) (6 * density);
        addView(textLayout, textLp);
        nameTv = new TextView(context);
        nameTv.setTextColor(Color.WHITE);
        nameTv.setTextSize(13);
        nameTv.setSingleLine(true);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setMaxWidth((int) (100 * density));
        textLayout.addView(nameTv);
        giftNameTv = new TextView(context);
        giftNameTv.setTextColor(Color.parseColor("#FFD54F"));
        giftNameTv.setTextSize(12);
        giftNameTv.setSingleLine(true);
        textLayout.addView(giftNameTv);

        int giftSize = (int) (40 * density);
        giftIv = new ImageView(context);
        giftIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams giftLp = new LayoutParams(giftSize, giftSize);
        giftLp.leftMargin = (int) (6 * density);
        addView(giftIv, giftLp);

        numTv = new TextView(context);
        numTv.setTextColor(Color.parseColor("#FFD54F"));
        numTv.setTextSize(20);
        numTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        LayoutParams numLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numLp.leftMargin = (int) (6 * density);
        addView(numTv, numLp);

        // 没有礼物时不显示
        setVisibility(INVISIBLE);
    }

    /**
     * 显示一份礼物；与正在显示的是同一人同一礼物时保留已有数量
     */
    public void setGift(GiftBean giftBean) {
        if (giftBean == null) {
            return;
        }
        // Same means the row is still visible and sender name, gift name and giftNo all match. A
        // second gift of the same kind from the same sender within 3 seconds keeps num, while
        // another sender or an expired row resets it to 0.
        boolean same = gift != null && getVisibility() == VISIBLE
                && TextUtils.equals(gift.name, giftBean.name)
                && TextUtils.equals(gift.giftName, giftBean.giftName)
                && gift.giftNo == giftBean.giftNo;
        if (!same) {
            num = 0;
        }
        gift = giftBean;
        nameTv.setText(giftBean.name);
        // A null gift name still shows the prefix alone.
        giftNameTv.setText("送出 " + (giftBean.giftName == null ? "" : giftBean.giftName));
        if (TextUtils.isEmpty(giftBean.img)) {
            // Set explicitly so a sender without an image does not keep the previous sender's
            // avatar.
            avatarIv.setImageResource(R.drawable.default_avatar);
        } else {
            NetworkImageUtils.load(getContext(), giftBean.img, avatarIv);
        }
        // 没有礼物图片时只显示礼物名
        if (TextUtils.isEmpty(giftBean.picUrl)) {
            giftIv.setVisibility(GONE);
        } else {
            giftIv.setVisibility(VISIBLE);
            NetworkImageUtils.load(getContext(), giftBean.picUrl, giftIv);
        }
        // setGift itself never adds; a new gift shows x 0 until the caller follows with addNum.
        numTv.setText("x " + num);
        show();
    }

    /**
     * 数量加 n，并重新计时
     */
    public void addNum(int n) {
        // Adds to the current count, which the hide task resets to 0.
        num += n;
        numTv.setText("x " + num);
        show();
    }

    private void show() {
        setVisibility(VISIBLE);
        // Removing first keeps at most one hide pending, so each update pushes the hide back a
        // full 3 seconds from now.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideRunnable);
        // Runs the hide at once so a detached view drops its gift and count instead of keeping
        // them for a later attach.
        hideRunnable.run();
    }
}
