/*
 * Builds a looping image banner on a ViewFlow and CircleFlowIndicator found inside the given root
 * view, fed by a list of BannerBean. Either create method looks up both views by the stored ids,
 * installs a new ImageAdapter and sets the starting position. Only the auto-playing variant sets a
 * time span and starts the timer. The adapter maps its huge position range back onto the list by
 * modulo, binds text and image, and opens a screen chosen by the banner's type when tapped.
 */
package com.rensarix.ui.widget.bannerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarix.R;
import com.rensarix.domain.model.BannerBean;
import com.rensarix.ui.activity.home.ActivityDetailActivity;
import com.rensarix.ui.activity.home.ArticleDetailActivity2;
import com.rensarix.ui.activity.home.CourseDetailActivity;
import com.rensarix.ui.activity.home.H5Activity;
import com.rensarix.ui.activity.live.LiveDetailActivity;
import com.rensarix.util.NetworkImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装ViewFlow轮播图，包含每一项的点击跳转
 */
public class BannerViewFlow {

    private Context context;// 上下文本
    private View rootView;
    private ViewFlow viewFlow;
    private ImageAdapter imageAdapter;
    private RecyclerView mListView;
    /**
     * Set only by creatMyViewFlow.
     */
    private List<BannerBean> mBannerBeans;

    private int viewflowId;// viewflowId
    private int viewflowindicId;//指示器

    /**
     * Only stores its arguments; views are looked up later, so both ids must exist inside view
     * before a create method runs.
     */
    public BannerViewFlow(Context context, RecyclerView mListView, View view, int viewflowId, int viewflowindicId) {
        this.context = context;
        this.rootView = view;
        this.viewflowId = viewflowId;
        this.viewflowindicId = viewflowindicId;
        this.mListView = mListView;
    }

    public ViewFlow creatMyViewFlow(List<BannerBean> bannerlist) {
        this.mBannerBeans = bannerlist;
        viewFlow = null;
        //viewFlow的基本配置
        viewFlow = rootView.findViewById(viewflowId);
        imageAdapter = new ImageAdapter(context, bannerlist);
        viewFlow.setAdapter(imageAdapter);
        //viewFlow的辅助缓冲区设置大小
        int sideBuffer = 1;
        if (bannerlist != null && bannerlist.size() > 0) {
            sideBuffer = bannerlist.size();
        }
        viewFlow.setmSideBuffer(sideBuffer);
        //viewFlow设置下面滑动指标区域
        CircleFlowIndicator indic = rootView.findViewById(viewflowindicId);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setTimeSpan(7000);// 设置时间表示
        //viewflow滑动自动滑动
        viewFlow.setSelection(sideBuffer * 1000);
        viewFlow.startAutoFlowTimer();
        return viewFlow;
    }


    /****
     * 不自动轮播的ViewFlow
     */
    public ViewFlow creatMyNoScrollViewFlow(List<BannerBean> bannerlist) {
        viewFlow = null;
        //viewFlow的基本配置
        viewFlow = rootView.findViewById(viewflowId);
        imageAdapter = new ImageAdapter(context, bannerlist);
        viewFlow.setAdapter(imageAdapter);
        //viewFlow的辅助缓冲区设置大小
        int sideBuffer = 1;
        if (bannerlist != null && bannerlist.size() > 0) {
            sideBuffer = bannerlist.size();
        }
        viewFlow.setmSideBuffer(sideBuffer);
        CircleFlowIndicator indic = rootView.findViewById(viewflowindicId);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setSelection(sideBuffer * 1000);
        return viewFlow;
    }


    class ImageAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;
        private List<BannerBean> bannerList = new ArrayList<BannerBean>();

        public ImageAdapter(Context context, List<BannerBean> bannerList) {
            this.mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.bannerList = bannerList;
        }

        @Override
        public int getCount() {
            // Together with the modulo in getView, this makes the list repeat without end.
            return Integer.MAX_VALUE;//无限循环
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not a BannerBean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = null;
            // With no banners, each call inflates a fresh, unbound item with no click handler;
            // returning here also avoids the modulo by zero below.
            if (bannerList == null || bannerList.size() == 0) {
                view = mInflater.inflate(R.layout.view_banner_item, null);
                return view;
            }
            // Recycled views keep their ViewHolder in the tag, so the findViewById lookups run
            // once per inflated view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_banner_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // For example, with 5 banners position 5003 maps to index 3.
            BannerBean banner = bannerList.get(position % bannerList.size());
            // Cleared first because a recycled view would otherwise keep the previous banner's
            // title.
            viewHolder.titleTv.setText("");
            if (!TextUtils.isEmpty(banner.bannerTitle)) {
                // A title like "A_B_C" is shown as "A |BC". A title with an underscore but fewer
                // than three parts shows no title.
                if (banner.bannerTitle.contains("_")) {
                    String[] title = banner.bannerTitle.split("_");
                    if (title.length >= 3) {
                        viewHolder.titleTv.setText(title[0] + " |" + title[1] + title[2]);
                    }
                } else {
                    viewHolder.titleTv.setText(banner.bannerTitle);
                }
            }
            viewHolder.subtitleTv.setText(banner.bannerName);
            //设置图片
            NetworkImageUtils.load(context, banner.bannerPic, R.drawable.placehold, R.drawable.placehold, viewHolder.bannerIv);
            //点击事件：按类型跳转
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 0 to 4 open a screen; any other type does nothing, and type 0 also
                    // needs a non-empty clickUrl.
                    switch (banner.type) {
                        case 0:
                            if (!TextUtils.isEmpty(banner.clickUrl))
                                H5Activity.toActivity(context, banner.clickUrl, banner.bannerName, banner.bannerPic);
                            break;
                        case 1:
                            ArticleDetailActivity2.toActivity(context, banner.relateId);
                            break;
                        case 2:
                            CourseDetailActivity.toActivity(context, banner.relateId);
                            break;
                        case 3:
                            ActivityDetailActivity.toActivity(context, banner.relateId);
                            break;
                        case 4:
                            LiveDetailActivity.toActivity(context, banner.relateId);
                            break;
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the three child views of one banner item.
         */
        class ViewHolder {
            public ImageView bannerIv;
            public TextView titleTv;
            public TextView subtitleTv;

            public ViewHolder(View v) {
                bannerIv = v.findViewById(R.id.banner_iv);
                titleTv = v.findViewById(R.id.ban_title);
                subtitleTv = v.findViewById(R.id.ban_sub_title);
            }
        }

    }

}
