/*
 * Header screen whose load step does nothing and whose layout id is returned as zero.
 */
package com.rensarix.ui.activity.course;

import com.rensarix.ui.activity.base.BaseHeaderActivity;

public class CourseCreateActivity extends BaseHeaderActivity {

    @Override
    protected void load() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
