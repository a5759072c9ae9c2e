/*
 * Builds a bottom-anchored dialog that shows a coin balance, lets the user pick one of three
 * top-up amounts and then hands off to a payment-channel dialog. The three amount tiles work as a
 * single-choice group whose state lives in selectItem: tapping the chosen tile clears it, tapping
 * another moves the highlight. Charging with no choice shows a toast; otherwise this dialog closes
 * and a click in the channel dialog turns the choice into an amount and calls buyCoin on the
 * MePresenter with a channel code. The presenter's view callbacks are all empty here, so purchase
 * results change nothing in this dialog.
 */
package com.rensarix.ui.activity.college;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ActivityManager;
import com.rensarix.util.ToastUtil;

public  class SelectYanBiNumberDialog extends DialogFragment implements  MePresenter.View {
    /**
     * Set in onCreateDialog before initView runs, because the cancel and charge listeners dismiss
     * through this field.
     */
    private Dialog dialog;
    /**
     * -1 means no tile chosen; 0, 1 and 2 stand for coin1, coin2 and coin3. The channel dialog's
     * callback reads it after this dialog is gone.
     */
    private int selectItem = -1;
    /**
     * Written into the balance text once, in initView, so setCount must be called before the
     * dialog is created; it stays 0 otherwise.
     */
    private int count  ;
    /**
     * Each dialog has its own presenter, bound to it as its view.
     */
    private MePresenter mePresenter ;

    public  SelectYanBiNumberDialog(){
        mePresenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }
    public void  setCount(int count){
        this.count = count;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.view_yanbi_channel_select, null, false);
        // The dialog field must be assigned before initView, since the listeners wired there call
        // dismiss on it.
        dialog = initDialogStyle(getActivity(), view);
        initView(view);
        return dialog;
    }

    private void initView(View view){
        View cancleView = view.findViewById(R.id.cancle);
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final View check1 = view.findViewById(R.id.check1);
        final View check2 = view.findViewById(R.id.check2);
        final View check3 = view.findViewById(R.id.check3);

        TextView balanceTV = view.findViewById(R.id.balance);
        final RelativeLayout coin1 = view.findViewById(R.id.coin1);
        final RelativeLayout coin2 = view.findViewById(R.id.coin2);
        final RelativeLayout coin3 = view.findViewById(R.id.coin3);
        // The balance text is set only here; a later setCount does not update it.
        balanceTV.setText("余额: " + count + "言币");
        coin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tile follows the same rule: if it is already chosen, reset it to white,
                // hide its check and clear the choice; otherwise reset the other two and mark this
                // one yellow with a visible check. Example: with selectItem 1, tapping coin1
                // resets coin2 and coin3, highlights coin1 and sets selectItem to 0.
                if (selectItem == 0) {
                    coin1.setBackgroundResource(R.drawable.white_rectrangle);
                    check1.setVisibility(View.INVISIBLE);
                    selectItem = -1;
                } else {
                    coin2.setBackgroundResource(R.drawable.white_rectrangle);
                    check2.setVisibility(View.INVISIBLE);

                    coin3.setBackgroundResource(R.drawable.white_rectrangle);
                    check3.setVisibility(View.INVISIBLE);

                    coin1.setBackgroundResource(R.drawable.yellow_rectrangle);
                    check1.setVisibility(View.VISIBLE);
                    selectItem = 0;
                }
            }
        });

        coin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectItem==1){
                    coin2.setBackgroundResource(R.drawable.white_rectrangle);
                    check2.setVisibility(View.INVISIBLE);
                    selectItem = -1;
                }else{
                    coin1.setBackgroundResource(R.drawable.white_rectrangle);
                    check1.setVisibility(View.INVISIBLE);

                    coin3.setBackgroundResource(R.drawable.white_rectrangle);
                    check3.setVisibility(View.INVISIBLE);

                    coin2.setBackgroundResource(R.drawable.yellow_rectrangle);
                    check2.setVisibility(View.VISIBLE);
                    selectItem = 1;
                }

            }
        });

        coin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectItem == 2){
                    coin3.setBackgroundResource(R.drawable.white_rectrangle);
                    check3.setVisibility(View.INVISIBLE);
                    selectItem = -1;
                }else{
                    coin2.setBackgroundResource(R.drawable.white_rectrangle);
                    check2.setVisibility(View.INVISIBLE);
                    coin1.setBackgroundResource(R.drawable.white_rectrangle);
                    check1.setVisibility(View.INVISIBLE);
                    coin3.setBackgroundResource(R.drawable.yellow_rectrangle);
                    check3.setVisibility(View.VISIBLE);
                    selectItem = 2;
                }
            }
        });

        View charge = view.findViewById(R.id.charge_btn);
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With no tile chosen the channel dialog never opens, so its callback only sees
                // selectItem as 0, 1 or 2.
                if(selectItem == -1){
                    ToastUtil.show("请选择要充值的金额");
                } else{
                    //打开支付方式选择dialog
                    dialog.dismiss();
                    DialogUtil.showPayChannelDialog(getActivity(), new DialogUtil.DialogCLick() {
                        // Starts at 0 and is set from the choice on each channel click.
                        double money = 0;
                        @Override
                        public void confirm() {
                        }

                        @Override
                        public void cancle() {
                        }

                        @Override
                        public void onclick(View view) {
                            // Maps the tile to an amount: tile 0 gives 1, tile 1 gives 2, tile 2
                            // gives 5. Example: the second tile chosen leaves selectItem 1, so
                            // money is 2.
                            if(selectItem == 0){
                                money = 1;
                            }else if(selectItem == 1){
                                money = 2;
                            }else if(selectItem == 2){
                                money = 5;
                            }
                            // The last buyCoin argument is 0 for the wechat_pay view and 1 for the
                            // ali_pay view; any other view id makes no call. The context comes
                            // from ActivityManager.getTopActivitys, not from this dialog.
                            switch (view.getId()){
                                case R.id.wechat_pay:
                                    mePresenter.buyCoin(ActivityManager.getTopActivitys(),money,0);
                                    break;
                                case R.id.ali_pay:
                                    mePresenter.buyCoin(ActivityManager.getTopActivitys(),money,1);
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Shared window setup: no title bar, dismissal on an outside touch, and a window pinned to the
     * bottom edge at full width. The content view is set before the window attributes are changed.
     */
    static Dialog initDialogStyle(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.CustomGiftDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showEmptyView(String desc, Drawable drawable, View.OnClickListener retryListener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void doSuccess(Object baseInfo) {

    }

    @Override
    public void doFailed() {

    }
}
