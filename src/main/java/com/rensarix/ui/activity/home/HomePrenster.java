/*
 * Declares a presenter whose getData produces a block item list, with two view contracts that each
 * receive such a list through showData.
 */
package com.rensarix.ui.activity.home;

import com.common.block.structitem.AbsBlockItem;
import com.common.mvp.BaseMvpPresenter;
import com.common.mvp.BaseMvpView;

import java.util.List;

public interface HomePrenster extends BaseMvpPresenter {
    void getData();

    interface View extends BaseMvpView {
        void showData(List<AbsBlockItem> baseInfo);
    }
    interface ArticleView extends BaseMvpView{
        void showData(List<AbsBlockItem> baseInfo);
    }
}
