/*
 * Course search screen with a back button and a text field whose clear button shows only while the
 * field holds non-blank text. initView wires the text watcher and the clear click. initData and
 * load are empty, so typing starts no search.
 */
package com.rensarix.ui.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensarix.R;
import com.rensarix.ui.activity.base.BaseHeaderFragment;

/**
 * 课程搜索页。服务端和 presenter 都没有课程搜索接口，这里只有返回、输入框和清除按钮
 */
public class CourseSearchFragment extends BaseHeaderFragment {
    private EditText mSearchEdt;
    private ImageView mDeleteIv;

    /**
     * The arguments are stored as given; nothing in this class reads them.
     */
    public static CourseSearchFragment newInstance(Bundle bundle) {
        CourseSearchFragment fragment = new CourseSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_search;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSearchEdt = view.findViewById(R.id.search_txt);
        mDeleteIv = view.findViewById(R.id.search_clear);
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入为空或只有空白时隐藏清除按钮
                if (s == null || s.toString().trim().isEmpty()) {
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // field does not shift as it toggles.
                    mDeleteIv.setVisibility(View.INVISIBLE);
                } else {
                    mDeleteIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which then hides this button.
                mSearchEdt.setText("");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void load() {

    }

    @Override
    protected boolean showGoBack() {
        return true;
    }
}
