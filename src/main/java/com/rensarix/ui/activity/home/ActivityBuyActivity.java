/*
 * Purchase form for one offline activity, reached with a price and an activity id in the intent.
 * The user fills in a name and phone number and picks a payment channel, and pay hands these, the
 * price and the id to the HomePresenter. The payment screen's answer comes back through
 * onActivityResult under Pingpp's request code. A "success" result closes the form, and any other
 * result shows a failure toast. Messages that the presenter sends through showData as strings
 * appear as toasts.
 */
package com.rensarix.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.pingplusplus.android.Pingpp;
import com.rensarix.R;
import com.rensarix.domain.presenter.HomePresenter;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.util.ToastUtil;

/**
 * 活动购买页
 */

public class ActivityBuyActivity extends BaseActivity implements View.OnClickListener,HomePresenter.View{
    private static final String TAG = "ActivityBuyActivity";
    View closeView;
    private EditText nameEdt;
    private EditText phoneEdt;
    private RadioGroup payRg;
    /**
     * Set by the radio group: 0 when the WeChat button is checked, 1 for any other button. It
     * starts at 0 until the user changes the choice.
     */
    private int payType = 0;
    private double money;
    private String activityId;
    private HomePresenter presenter;

    /**
     * The extra keys "money" and "activityId" must match the ones initData reads back.
     */
    public static void toActivity(Context context,double money,String id){
        Intent intent = new Intent();
        intent.putExtra("money",money);
        intent.putExtra("activityId",id);
        intent.setClass(context, ActivityBuyActivity.class);
        context.startActivity(intent);
    }

    /**
     * initView runs first so the fields and the listener are bound before anything else touches
     * them. A missing "money" extra gives 0, and a missing id gives null.
     */
    @Override
    protected void initData() {
        initView();
        presenter = new HomePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),this);
        money = getIntent().getDoubleExtra("money",0);
        activityId = getIntent().getStringExtra("activityId");
    }

    @Override
    protected void load() {

    }

    private void initView() {
        closeView =  findViewById(R.id.close);
        closeView.setOnClickListener(this);
        nameEdt = ((EditText) findViewById(R.id.name));
        phoneEdt = ((EditText) findViewById(R.id.phone));
        payRg = ((RadioGroup) findViewById(R.id.pay_channel));
        payRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.wechat_pay) {
                    payType = 0;
                } else {
                    payType = 1;
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Both fields must be non-empty, but text made only of spaces still passes. If either field is
     * empty, nothing is sent and a toast asks for all fields.
     */
    public void pay(View v){
        if(!nameEdt.getText().toString().isEmpty() && !phoneEdt.getText().toString().isEmpty()){
            Log.i(TAG, "pay: "+money);
            presenter.buyActivity(this,money,payType,nameEdt.getText().toString(),phoneEdt.getText().toString(),activityId);
        }else{
            ToastUtil.show("任何一项不能为空");
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyView(String text, Drawable drawable, View.OnClickListener listener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showData(Object baseInfo) {
        // Only String payloads are shown, and any other type is ignored.
        if(baseInfo instanceof String){
            ToastUtil.show((String)baseInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // The result string is compared with "success"; for example "fail" or "cancel"
                // shows the failure toast and keeps the form open so the user can retry.
                if(result.equals("success")){
                    finish();
                }else{
                    ToastUtil.show("支付失败");
                }
            }
        }
    }
}
