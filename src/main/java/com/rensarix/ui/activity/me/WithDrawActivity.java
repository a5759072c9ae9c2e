/*
 * Withdrawal form for earnings. It shows the withdrawable balance passed in by toActivity and
 * collects an amount, a payout account and a name. withDraw checks the balance and the inputs,
 * then opens a confirmation dialog; only that dialog's confirm handler calls MePresenter.withDraw.
 * Results come back through doSuccess, which toasts a String message and keeps the screen open, or
 * through doFailed, which toasts an error.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

public class WithDrawActivity extends BaseHeaderActivity implements MePresenter.View{
    private TextView moneyTv;
    private EditText withMoneyEdt;
    private EditText payAccountEdt;
    private EditText nameEdt;
    /**
     * Balance read from the "money" extra in initData. It is the upper limit for a withdrawal.
     */
    private double money;
    private MePresenter presenter;

    private void initUi() {
        moneyTv = (TextView) findViewById(R.id.money);
        withMoneyEdt = (EditText) findViewById(R.id.money_edit);
        payAccountEdt = (EditText) findViewById(R.id.alpay_edit);
        nameEdt = (EditText) findViewById(R.id.name_edit);
        // The layout's own back view closes the screen.
        findViewById(R.id.mh_goback_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        initUi();

        // getExtras() is dereferenced directly, so the activity expects to be started with the
        // "money" extra, as toActivity does.
        money = getIntent().getExtras().getDouble("money");
        // Two decimals for display; 12.5 shows as 12.50.
        moneyTv.setText(String.format("%.2f", money));
        presenter =new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),this);
    }

    @Override
    protected void load() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draw;
    }

    public void withDraw(View v) {
        // A zero or negative balance stops here before any input is read. If any of the three
        // fields is empty, the next branch returns with no feedback.
        if(money<=0){
            ToastUtil.show("可提现金额为0");
        }else if(withMoneyEdt.getText().toString().isEmpty()
                ||payAccountEdt.getText().toString().isEmpty()
                ||nameEdt.getText().toString().isEmpty()){

        }else{
            double amount;
            try {
                amount = Double.valueOf(withMoneyEdt.getText().toString());
            } catch (NumberFormatException e) {
                // a lone point, say: no amount
                ToastUtil.show("请输入提现金额");
                return;
            }
            // An amount equal to the balance passes; a larger one is refused. For example, 20
            // against 12.5 toasts the raw balance "12.5", without the two-decimal formatting.
            if (amount > money) {
                ToastUtil.show("可提现金额为" + money + "元");
                return;
            }
            // The dialog shows the field texts exactly as typed, not the parsed amount.
            DialogUtil.showWithDrawDialog(this, withMoneyEdt.getText().toString(), payAccountEdt.getText().toString(), nameEdt.getText().toString(), new DialogUtil.DialogCLick() {
                @Override
                public void onclick(View view) {

                }
                @Override
                public void confirm() {
                   // The amount field is re-read and re-parsed at confirm time instead of reusing
                   // amount.
                   presenter.withDraw(mContext,Double.valueOf(withMoneyEdt.getText().toString()),payAccountEdt.getText().toString(),nameEdt.getText().toString());
                }

                @Override
                public void cancle() {

                }
            });
        }

    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "收益体现";
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyView(String desc, Drawable drawable, View.OnClickListener listener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void doSuccess(Object obj) {
        // Results that are not Strings are ignored. The form stays open after success in every
        // case.
        if(obj instanceof  String){
            ToastUtil.show((String )obj);
        }
    }

    @Override
    public void doFailed() {
        ToastUtil.show("系异常统");
    }

    /**
     * money travels as a double extra under "money" and is read back in initData.
     */
    public static void toActivity(Context context,double money) {
        Intent i = new Intent();
        i.putExtra("money",money);
        i.setClass(context, WithDrawActivity.class);
        context.startActivity(i);
    }
}
