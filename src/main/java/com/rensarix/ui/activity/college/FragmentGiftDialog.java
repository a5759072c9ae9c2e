/*
 * Gift picker shown as a dialog: onCreateDialog inflates the layout, styles the dialog through
 * SelectYanBiNumberDialog, wires the grid and count buttons, and asks CollegePresenter for the
 * gift list with the stored user id and token. doSuccess turns the response into GiftBean cells; a
 * tap marks one gift checked, and the send button hands that gift with the chosen count to the
 * listener. The other view callbacks shown here are empty because the dialog only reacts to the
 * gift list.
 */
package com.rensarix.ui.activity.college;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.model.GiftBean;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.model.response.GiftBeanResponse;
import com.rensarix.ui.adapter.BaseListAdapter;
import com.rensarix.util.NetworkImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间送礼物的底部弹窗：打开时向服务端取礼物列表，选中一个礼物和数量后点“赠送”回调给调用方
 */
public class FragmentGiftDialog extends DialogFragment implements CollegePresenter.View {
    private Dialog dialog;
    private CollegePresenter presenter;
    private OnPresentClickListener onPresentClickListener;
    private GiftAdapter adapter;
    private TextView numTv;
    /**
     * Count for the selected gift; it starts at 1, the minus button never takes it below 1, and it
     * is kept when the selection changes.
     */
    private int num = 1;

    /**
     * 参数原样放进 arguments（"param"）；现有调用方都传 ""
     */
    public static FragmentGiftDialog newInstance(String param) {
        FragmentGiftDialog dialog = new FragmentGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public FragmentGiftDialog setOnPresentClickListener(OnPresentClickListener onPresentClickListener) {
        this.onPresentClickListener = onPresentClickListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gift_dialog, null, false);
        // Builds the Dialog around the inflated view, and the fragment keeps a reference in
        // dialog.
        dialog = SelectYanBiNumberDialog.initDialogStyle(getActivity(), view);
        initView(view);
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        // The user id becomes a string by concatenation with an empty string; the reply comes back
        // through doSuccess.
        presenter.getGift(getActivity(), SharePreManager.getInstance().getUserId(getActivity()) + "",
                SharePreManager.getInstance().getToken(getActivity()));
        return dialog;
    }

    private void initView(View view) {
        GridView gridView = view.findViewById(R.id.gift_grid);
        adapter = new GiftAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 单选：点中的礼物选中，其余取消
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Example: with four gifts and a tap on position 2, only index 2 ends with
                    // checked true.
                    adapter.getItem(i).checked = i == position;
                }
                // Redraws every cell so the old selection loses its highlight.
                adapter.notifyDataSetChanged();
            }
        });
        numTv = view.findViewById(R.id.gift_num);
        numTv.setText(String.valueOf(num));
        view.findViewById(R.id.gift_num_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num > 1) {
                    num--;
                    numTv.setText(String.valueOf(num));
                }
            }
        });
        view.findViewById(R.id.gift_num_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                numTv.setText(String.valueOf(num));
            }
        });
        view.findViewById(R.id.gift_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftBean checked = getCheckedGift();
                if (checked == null) {
                    // 没选礼物时回调 null，由调用方提示，弹窗保留
                    if (onPresentClickListener != null) {
                        onPresentClickListener.click(null);
                    }
                    return;
                }
                // 交给调用方的是选中的礼物，num 填赠送数量
                checked.num = num;
                // Dismissed before the callback, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (onPresentClickListener != null) {
                    onPresentClickListener.click(checked);
                }
            }
        });
    }

    /**
     * Reads the adapter's list directly and returns the first checked gift, or null when none is
     * checked or the list is empty.
     */
    private GiftBean getCheckedGift() {
        for (GiftBean bean : adapter.datas) {
            if (bean.checked) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void doSuccess(Object baseInfo) {
        // getGift 失败时也会回调 doSuccess(null)
        if (baseInfo instanceof GiftBeanResponse) {
            GiftBeanResponse response = (GiftBeanResponse) baseInfo;
            // Only status 0 with data fills the grid; anything else leaves the current list
            // unchanged.
            if (response.status == 0 && response.data != null) {
                List<GiftBean> gifts = new ArrayList<>();
                for (GiftBeanResponse.DataBean data : response.data) {
                    // Only name, coin, giftNo and picUrl are copied; checked and num are not set
                    // here.
                    GiftBean bean = new GiftBean();
                    bean.giftName = data.name;
                    bean.coin = data.coin;
                    bean.giftNo = data.giftNo;
                    bean.picUrl = data.picUrl;
                    gifts.add(bean);
                }
                // Replaces the grid data, and since the beans are new, any earlier selection is
                // gone.
                adapter.setDatas(gifts);
            }
        }
    }

    @Override
    public void showData(Object object) {

    }

    @Override
    public void doFail() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showEmptyView(String errorMsg, Drawable drawable, View.OnClickListener onClickListener) {

    }

    /**
     * Grid adapter using the view-holder pattern: the holder is created once per cell view and
     * kept in its tag for reuse.
     */
    private static class GiftAdapter extends BaseListAdapter<GiftBean> {

        GiftAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_gift_dialog, parent, false);
                holder = new Holder();
                holder.picIv = convertView.findViewById(R.id.gift_pic);
                holder.nameTv = convertView.findViewById(R.id.gift_name);
                holder.coinTv = convertView.findViewById(R.id.gift_coin);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            GiftBean bean = getItem(position);
            NetworkImageUtils.load(ctx, bean.picUrl, holder.picIv);
            holder.nameTv.setText(bean.giftName);
            holder.coinTv.setText(bean.coin + "言币");
            // Resource 0 clears the highlight on a recycled cell that last showed a checked gift.
            convertView.setBackgroundResource(bean.checked ? R.drawable.yellow_rectrangle : 0);
            return convertView;
        }
    }

    private static class Holder {
        ImageView picIv;
        TextView nameTv;
        TextView coinTv;
    }

    /**
     * Called with null when send is tapped without a choice, otherwise with the checked gift whose
     * num holds the count.
     */
    public interface OnPresentClickListener {
        void click(GiftBean giftBean);
    }
}
