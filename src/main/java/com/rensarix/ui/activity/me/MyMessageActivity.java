/*
 * Message centre that reuses the tabbed layout of MyCollectionActivity and fills it with two tabs:
 * official push messages and share-success records. Opening it through toActivity also clears the
 * newMessage flag on the stored user, so the message badge in MeFragment is hidden on its next
 * resume.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.SharePreManager;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends MyCollectionActivity {
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, MyMessageActivity.class);
        context.startActivity(i);
        // The flag is cleared when the screen is launched, not when messages are read. A stored
        // user is needed here, and MeFragment only calls this after HomeFragment.checkLoginStatus
        // passes.
        UserBean userBean = SharePreManager.getInstance().getUserBean(context);
        userBean.newMessage = false;
        SharePreManager.getInstance().saveUserBean(context, userBean);
    }

    @Override
    public String getTitleString() {
        return "消息";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected String[] getTabRes() {
        // The tab titles line up with getFragments by position, so both arrays must keep the same
        // order and length.
        return new String[]{"官方推送", "分享成功记录"};
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(MessageFragment.newInstance(null));
        list.add(ShareHistoryFragment.newInstance(null));
        return list;
    }
}
