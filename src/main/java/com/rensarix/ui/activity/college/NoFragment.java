/*
 * Each onCreateView builds a new plain View in code, with no layout file or children, so the page
 * keeps no state; the empty public constructor lets the framework re-create the fragment.
 */
package com.rensarix.ui.activity.college;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 直播页 ViewPager 的左侧空白页：透明，滑到这一页时只看到底下的视频画面
 */
public class NoFragment extends Fragment {

    public NoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = new View(getContext());
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }
}
