/*
 * Renders one row of a balance history from a ProfitBean, showing its time, its description and a
 * signed amount. The type string chooses both how the amount is scaled and which sign and colour
 * it gets.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.domain.model.ProfitBean;
import com.rensarix.ui.structitem.MoneyDetailItem;

public class MoneyBlockLayout extends AbsBlockLayout<MoneyDetailItem> {
    private TextView moneyTv;
    private TextView timeTv;
    private TextView desTv;

    public MoneyBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, MoneyDetailItem item) {
        View v = inflate(context, R.layout.block_withdraw_detail, mParent, false);
        moneyTv = v.findViewById(R.id.money);
        timeTv = v.findViewById(R.id.time);
        desTv = v.findViewById(R.id.desc);

        return v;
    }

    @Override
    public void updateView(Context context, MoneyDetailItem item, int position) {

        ProfitBean profitBean = item.profitBean;
        timeTv.setText(profitBean.time);
        desTv.setText(profitBean.change_way);

        String result;
        // String.contains makes this a substring test. Types "3" and "6" divide change_count by
        // 100, e.g. 1234 shows as "12.34", while other types keep the value as it is, e.g. 5 shows
        // as "5.00".
        if ("36".contains(profitBean.type)) {
            result = String.format("%.2f", profitBean.change_count / 100f);
        } else {
            result = String.format("%.2f", profitBean.change_count * 1f);
        }
        // Types "1", "3" and "6" are shown as gains with a plus sign in the title colour; every
        // other type is shown with a minus sign in pink.
        if ("136".contains(profitBean.type)) {
            moneyTv.setText("+" + result);
            moneyTv.setTextColor(context.getResources().getColor(R.color.title_color));
        } else {
            moneyTv.setText("-" + result);
            moneyTv.setTextColor(context.getResources().getColor(R.color.pink));
        }
    }

    @Override
    protected void updateLayoutMargins(Context context, MoneyDetailItem item) {

    }
}
