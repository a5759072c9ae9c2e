/*
 * Binds an ArticleItem to a block_article row in an article list. createView caches the image,
 * title, author, count and share views; updateView fills them from item.articleBean, highlights a
 * search keyword in the title, and wires two clicks. A row click opens ArticleDetailActivity2 with
 * the article id and its collect flag, while the share button opens a share dialog whose choice is
 * passed to mOnChildClickListener with the item as the view's tag.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.domain.model.ArticleBean;
import com.rensarix.ui.activity.home.ArticleDetailActivity2;
import com.rensarix.ui.structitem.ArticleItem;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.NetworkImageUtils;

//文章列表
public class ArticleBlockLayout extends AbsBlockLayout<ArticleItem> {
    /**
     * Overwritten on every updateView with the bean being bound.
     */
    private ArticleBean articleBean;
    ImageView logoIv;
    TextView titleTv;
    TextView authorTv;
    TextView watchNumTv;
    View shareView;

    public ArticleBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, ArticleItem item) {
        View v = inflate(context, R.layout.block_article, mParent, false);
        logoIv = v.findViewById(R.id.article_logo);
        titleTv = v.findViewById(R.id.title);
        authorTv = v.findViewById(R.id.author);
        watchNumTv = v.findViewById(R.id.count);
        shareView = v.findViewById(R.id.more);
        return v;
    }

    /**
     * isCollect is copied when binding, so a click passes the flag as it was then, while the id is
     * read from item when the click happens.
     */
    @Override
    public void updateView(final Context context, final ArticleItem item, int position) {
        articleBean = item.articleBean;
        final int isCollect = articleBean.isCollect;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity2.toActivity(context, item.articleBean.id, isCollect);
            }
        });
        // This looks up R.id.more again on mView, the same id cached as shareView.
        mView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm and cancel do nothing; only onclick forwards the chosen dialog view.
                DialogUtil.showArticleShareDialog(context, new DialogUtil.DialogCLick() {
                    @Override
                    public void confirm() {
                    }

                    @Override
                    public void cancle() {
                    }

                    @Override
                    public void onclick(View v) {
                        // Tagging the clicked view with the item lets the child listener recover
                        // the article through getTag.
                        v.setTag(item);
                        if (mOnChildClickListener != null) {
                            mOnChildClickListener.onClickView(v);
                        }
                    }
                });
            }
        });
        // The placehold drawable is passed for both image arguments before the target view.
        NetworkImageUtils.load(context, item.articleBean.picUrl, R.drawable.placehold,
                R.drawable.placehold, logoIv);
        if (item.articleBean.keyword != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder(item.articleBean.title);
            ForegroundColorSpan bludSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
            // 高亮标题中的搜索关键字
            int start = item.articleBean.title.indexOf(item.articleBean.keyword);
            // For title "Java basics" and keyword "basics", start is 5 and end 11; a missing
            // keyword gives start -1, and an empty one gives end equal to start, so neither adds a
            // span.
            int end = start + item.articleBean.keyword.length();
            if (start >= 0 && end > start) {
                sb.setSpan(bludSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The builder is set even when no span was added, so the title still shows plain.
            titleTv.setText(sb);
        } else {
            titleTv.setText(item.articleBean.title);
        }
        authorTv.setText(item.articleBean.author);
        // watchNumber is joined to the views suffix by string concatenation.
        watchNumTv.setText(item.articleBean.watchNumber + "次浏览");
    }

    @Override
    protected void updateLayoutMargins(Context context, ArticleItem item) {

    }
}
