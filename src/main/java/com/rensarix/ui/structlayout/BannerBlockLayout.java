/*
 * Hosts an auto-scrolling banner for a BannerItem. createView inflates block_banner, finds the
 * ViewFlow, and builds a BannerViewFlow around the root view using the flow and indicator ids; it
 * also tags the root with TAG and reports the flow through mOnChildClickListener.viewInitFinish.
 * updateView hands item.bannerBeanList to the BannerViewFlow on each bind, so createView must run
 * first on the same instance.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.BannerItem;
import com.rensarix.ui.widget.bannerview.BannerViewFlow;
import com.rensarix.ui.widget.bannerview.ViewFlow;

//banner
public class BannerBlockLayout extends AbsBlockLayout<BannerItem> {

    /**
     * Set as the tag of every banner root view; it is public and not final, so any code can
     * reassign it.
     */
    public static String TAG = "BannerBlockLayout";

    private ViewFlow viewFlow;
    private BannerViewFlow bannerViewFlow;

    public BannerBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, final BannerItem item) {
        View v = inflate(context, R.layout.block_banner, mParent, false);
        viewFlow = v.findViewById(R.id.main_banner_viewflow);
        bannerViewFlow = new BannerViewFlow(context, null, v, R.id.main_banner_viewflow, R.id.main_banner_viewflowindic);
        // The string tag marks this root as the banner view, for code that looks it up.
        v.setTag(TAG);
        // The listener is only told here, at creation, so one set after createView never receives
        // the flow.
        if (mOnChildClickListener != null)
            mOnChildClickListener.viewInitFinish(viewFlow);
        return v;
    }

    /**
     * bannerViewFlow is the one built in createView; the whole bean list is passed on each bind.
     */
    @Override
    public void updateView(Context context, final BannerItem item, int position) {
        bannerViewFlow.creatMyViewFlow(item.bannerBeanList);
    }

    @Override
    protected void updateLayoutMargins(Context context, BannerItem item) {
    }
}
