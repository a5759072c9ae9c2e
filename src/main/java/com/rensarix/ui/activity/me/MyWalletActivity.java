/*
 * Shows the user's balance and coin count, offers a three-column grid of top-up packages ending in
 * a free-amount cell, and starts payment through MePresenter. load asks for the charge scale and
 * the wallet; both answers arrive through doSuccess, which tells them apart by type, so either may
 * come first. selectedBean is a separate object that mirrors the chosen cell's money and coin, and
 * charge sends its money to buyCoin. The payment result returns in onActivityResult under the
 * Pingpp request code, and a success fetches the wallet again so the shown balance refreshes.
 * CoinListAdapter and its holder forward clicks to one listener set in doSuccess.
 */
package com.rensarix.ui.activity.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.pingplusplus.android.Pingpp;
import com.rensarix.R;
import com.rensarix.domain.model.CoinPkgBean;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.model.WalletBean;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.model.response.ChareScaleResponse;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Several WallectView callbacks are left empty, so progress, empty and no-network states show
 * nothing on this screen.
 */
public class MyWalletActivity extends BaseHeaderActivity implements MePresenter.WallectView {
    private TextView moneyTv;
    private TextView coinTv;
    private RecyclerView recyclerView;
    private CoinListAdapter coinListAdapter;
    private List<CoinPkgBean> coinList;
    private MePresenter presenter;
    private UserBean userBean;
    /**
     * Null until the charge scale has arrived; charge refuses to start while it is null.
     */
    private CoinPkgBean selectedBean;
    /**
     * Null until the wallet answer arrives; withDraw then passes 0 as the balance.
     */
    private WalletBean walletBean;

    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, MyWalletActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        super.initData();
        moneyTv = (TextView) findViewById(R.id.my_money);
        coinTv = (TextView) findViewById(R.id.my_coin);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        userBean = SharePreManager.getInstance().getUserBean(mContext);

    }


    @Override
    protected void load() {
        presenter.getChargeScale(mContext);
        presenter.getWallet(mContext);
    }


   

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_money;
    }

    @Override
    public String getTitleString() {
        return "我的钱包";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected boolean showMoneyIv() {
        return true;
    }

    public void charge(View v) {
        // Nothing to buy until the charge scale has loaded.
        if (selectedBean == null) {
            ToastUtil.show("请选择要充值的金额");
            return;
        }
        DialogUtil.showPayChannelDialog(this, new DialogUtil.DialogCLick() {
            @Override
            public void confirm() {
            }

            @Override
            public void cancle() {

            }

            @Override
            public void onclick(View v) {
                switch (v.getId()) {
                    case R.id.wechat_pay:
                        // The channel is 0 for the wechat_pay button and 1 for ali_pay. For the
                        // free-amount cell the money is whatever the text watcher last stored.
                        presenter.buyCoin(MyWalletActivity.this, selectedBean.money, 0);
                        break;
                    case R.id.ali_pay:
                        presenter.buyCoin(MyWalletActivity.this, selectedBean.money, 1);
                        break;
                }
            }
        });


    }

    public void withDraw(View v) {
        WithDrawActivity.toActivity(this, walletBean!=null?walletBean.money:0);
    }

    @Override
    public void myMoneyDetail() {
        MyMoneyDetailActivity.toActivity(this);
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
        // Besides updating the two labels, copies the balance and coins into the stored user and
        // saves it, so later reads through SharePreManager see the new figures.
        if(obj instanceof WalletBean){
            walletBean=(WalletBean) obj;
            moneyTv.setText(""+walletBean.money);
            coinTv.setText(""+walletBean.yycoin);
            userBean.money=walletBean.money;
            userBean.coin=walletBean.yycoin;
            SharePreManager.getInstance().saveUserBean(mContext, userBean);
        }
        if (obj instanceof ChareScaleResponse.DataBean) {
            ChareScaleResponse.DataBean chargeBean = (ChareScaleResponse.DataBean) obj;
            if (chargeBean != null) {
                coinList = new ArrayList<>();
                // selectedBean starts as a copy of the first package, matching the first cell,
                // which the loop below creates already selected. The price is divided by 100
                // before use, so a price of 600 gives 6.
                selectedBean = new CoinPkgBean(chargeBean.getCharge().get(0).getPrice() / 100, chargeBean.getCharge().get(0).getAmount(), true, false);
                for (int i = 0; i < chargeBean.getCharge().size(); i++) {
                    ChareScaleResponse.DataBean.ChargeBean bean = chargeBean.getCharge().get(i);
                    CoinPkgBean pkg;
                    // The last server entry does not become a package; its cell is the free-amount
                    // cell with 0 money and 0 coin. With four entries the grid shows three
                    // packages and one input cell.
                    if(i==chargeBean.getCharge().size()-1){
                        pkg=new CoinPkgBean(0, 0, false, true);
                    }else {
                        pkg=new CoinPkgBean(bean.getPrice() / 100, bean.getAmount(), i == 0, false);
                    }
                    coinList.add(pkg);
                }

                coinListAdapter = new CoinListAdapter(coinList);
                coinListAdapter.setOnChildClickListener(new OnChildClickListener() {
                    @Override
                    public void onClickView(View view) {
                        // update tags both the cell and its edit text with the same bean, so a
                        // click on either resolves to it here.
                        CoinPkgBean bean = (CoinPkgBean) view.getTag();
                        // Clears every selection and zeroes the free cell's money, so at most one
                        // cell stays selected and an old typed amount does not linger in the list.
                        for (CoinPkgBean coinPkgBean : coinList) {
                            if (coinPkgBean.selected) {
                                coinPkgBean.selected = false;
                            }
                            if(coinPkgBean.autoEdit){
                                coinPkgBean.money=0;
                            }
                        }
                        bean.selected=true;
                        // Copies values instead of replacing the reference, because the text
                        // watcher writes into this same selectedBean object. Picking the free cell
                        // sets money and coin to 0 until the user types.
                        selectedBean.money=bean.money;
                        selectedBean.coin=bean.coin;
                        if(bean.autoEdit){
                            bean.money=0;
                        }
                        coinListAdapter.notifyDataSetChanged();

                    }
                });
                // Three columns, so packages wrap in rows of three.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(coinListAdapter);
            }
        }
    }

    @Override
    public void doFailed() {

    }

    @Override
    public void paySuccess(Object obj) {
        ToastUtil.show("支付成功");
    }

    @Override
    public void payFailed() {
        ToastUtil.show("支付失败，请稍后再试。");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than RESULT_OK are ignored, with no toast.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // "success" 表示支付成功，其余结果均视为失败
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                // Only the exact result "success" counts; on success the wallet is fetched again
                // so the labels and stored user show the new balance.
                if (result.equals("success")) {
                    paySuccess(null);
                    presenter.getWallet(mContext);
                } else {
                    payFailed();
                }
            }
        }
    }

    /**
     * Shows the packages from coinList; clicks go through the holder to mOnChildClickListener, and
     * it does nothing when that listener is unset.
     */
    public class CoinListAdapter extends RecyclerView.Adapter<CoinListAdapter.MyViewHolder> {
        public List<CoinPkgBean> list;

        public CoinListAdapter(List<CoinPkgBean> list) {
            this.list = list;
        }

        protected OnChildClickListener mOnChildClickListener;

        public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
            mOnChildClickListener = onChildClickListener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_coin_pkg, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.update(list.get(position));
            // Each bind gives the holder a fresh listener that forwards to whatever listener the
            // adapter holds at click time.
            holder.setOnChildClickListener(new OnChildClickListener() {
                @Override
                public void onClickView(View view) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onClickView(view);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView coinTv;
            public TextView moneyTv;
            public View checkView,pkgView,autoView;
            public EditText  autoEdit;
            protected OnChildClickListener mOnChildClickListener;

            public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
                mOnChildClickListener = onChildClickListener;
            }

            public MyViewHolder(View itemView) {
                super(itemView);
                coinTv = itemView.findViewById(R.id.coin_count);
                moneyTv = itemView.findViewById(R.id.cost_count);
                checkView = itemView.findViewById(R.id.check);
                autoEdit = itemView.findViewById(R.id.money_other);
                pkgView = itemView.findViewById(R.id.coin_ll);
                autoView = itemView.findViewById(R.id.coin_edit_ll);
            }

            /**
             * Shows either the package layout or the free-amount layout, and marks selection with
             * the yellow background and a visible check mark.
             */
            public void update(CoinPkgBean bean) {
                coinTv.setText(bean.coin + "言币");
                moneyTv.setText(bean.money + "元");
                if(bean.autoEdit){
                    pkgView.setVisibility(View.GONE);
                    autoView.setVisibility(View.VISIBLE);
                }else {
                    pkgView.setVisibility(View.VISIBLE);
                    autoView.setVisibility(View.GONE);
                }

                if (bean.selected) {
                    itemView.setBackgroundResource(R.drawable.yellow_rectrangle);
                    checkView.setVisibility(View.VISIBLE);

                } else {
                    itemView.setBackgroundResource(R.drawable.gray_rectrangle);
                    checkView.setVisibility(View.INVISIBLE);
                }
                itemView.setTag(bean);
                autoEdit.setTag(bean);
                // Cleared on every bind, so the notifyDataSetChanged after a click empties the
                // free field. This setText fires the watcher, whose empty check then leaves
                // selectedBean.money as it is.
                autoEdit.setText("");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnChildClickListener != null) {
                            mOnChildClickListener.onClickView(view);
                        }
                    }
                });
                autoEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnChildClickListener != null) {
                            mOnChildClickListener.onClickView(view);
                        }
                    }
                });
                autoEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(!TextUtils.isEmpty(autoEdit.getText().toString())){
                            // Only non-empty text updates the amount to pay. Clearing the field
                            // keeps the previous amount. Text that is no number yet (a lone
                            // point) is no amount.
                            try {
                                // Typing 12.5 sets the amount to 12.5.
                                selectedBean.money=Double.valueOf(autoEdit.getText().toString());
                            } catch (NumberFormatException e) {
                                selectedBean.money=0;
                            }
                        }
                    }
                });

            }
        }

    }

    /**
     * One callback type shared by the adapter, the holder and the activity; the clicked view
     * carries its CoinPkgBean as the tag.
     */
    public interface OnChildClickListener {
        void onClickView(View view);
    }


}
