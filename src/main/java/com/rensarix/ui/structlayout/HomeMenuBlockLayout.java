/*
 * Shows a fixed home menu whose three entries open the article list, activity list and course list
 * screens. createView sends every click to this object's onClick, which dispatches on the clicked
 * view's id. updateView binds nothing because the menu carries no item data.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.activity.home.ActivityListActivity;
import com.rensarix.ui.activity.home.ArticleActivity;
import com.rensarix.ui.activity.home.CourseListActivity;
import com.rensarix.ui.structitem.HomeMenuItem;

public class HomeMenuBlockLayout extends AbsBlockLayout<HomeMenuItem> implements View.OnClickListener {

    public static String TAG = "HomeMenuBlockLayout";
    /**
     * Stored at creation but not read by onClick, which starts screens from the clicked view's own
     * context.
     */
    private Context mContext;

    public HomeMenuBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, HomeMenuItem item) {

        mContext = context;
        View v = inflate(context, R.layout.block_home_menu, mParent, false);
        // The root view is tagged with the TAG string, so this menu's view carries a fixed
        // identifying tag.
        v.setTag(TAG);
        v.findViewById(R.id.artitle).setOnClickListener(this);
        v.findViewById(R.id.activity).setOnClickListener(this);
        v.findViewById(R.id.course).setOnClickListener(this);
        return v;

    }

    @Override
    public void updateView(Context context, HomeMenuItem item, int position) {

    }

    @Override
    protected void updateLayoutMargins(Context context, HomeMenuItem item) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.artitle:
                ArticleActivity.toActivity(v.getContext());
                break;
            case R.id.activity:
                ActivityListActivity.toActivity(v.getContext());
                break;
                // This is the last case, so no break is needed; ids not listed fall through the
                // switch and do nothing.
                case R.id.course:
                CourseListActivity.toActivity(v.getContext());
        }
    }
}
