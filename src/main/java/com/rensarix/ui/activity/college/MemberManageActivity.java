/*
 * Opens the member-management screen for one college: toActivity puts the college id and creator
 * value into the intent, and createFragment copies both into the arguments of a new
 * MemberManageFragment.
 */
package com.rensarix.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rensarix.ui.activity.base.BaseFragmentActivity;

public class MemberManageActivity extends BaseFragmentActivity{

    public static void toActivity(Context context,String id, int creator) {
        Intent intent = new Intent();
        intent.setClass(context, MemberManageActivity.class);
        intent.putExtra("collegeLiveId", id);
        intent.putExtra("creator", creator);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        String id = getIntent().getStringExtra("collegeLiveId");
        // Falls back to -1 when the intent has no creator extra, so the bundle always carries the
        // key.
        int creator = getIntent().getIntExtra("creator",-1);
        Bundle bundle = new Bundle();
        bundle.putString("collegeLiveId",id);
        bundle.putInt("creator",creator);
        return MemberManageFragment.newInstance(bundle);
    }
}
