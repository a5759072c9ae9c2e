/*
 * Turns an integer block-type code into a new layout object that renders that kind of block, bound
 * to the given parent ViewGroup. The codes are grouped in ranges: the 1000s for the home, article
 * and course-package blocks, 2000 for the live item, the 3000s for college blocks, and the 4000s
 * for collection, message, share-history, activity and money lists. build creates a fresh layout
 * on every call and returns null for any code it does not know. A new block type needs both a
 * constant here and a case in build.
 */
package com.rensarix.core.structbuilder;

import android.view.ViewGroup;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.ui.structlayout.ActivityBlockLayout;
import com.rensarix.ui.structlayout.ArdContentBlockLayout;
import com.rensarix.ui.structlayout.ArdLogoBlockLayout;
import com.rensarix.ui.structlayout.ArdRelaItemBlockLayout;
import com.rensarix.ui.structlayout.ArdRelaTitleBlockLayout;
import com.rensarix.ui.structlayout.ArticleBlockLayout;
import com.rensarix.ui.structlayout.BannerBlockLayout;
import com.rensarix.ui.structlayout.BuyBtnBlockLayout;
import com.rensarix.ui.structlayout.CollegeBlockLayout;
import com.rensarix.ui.structlayout.CollegeLiveBlockLayout;
import com.rensarix.ui.structlayout.CoureseCollBlockLayout;
import com.rensarix.ui.structlayout.CoureseDividerBlockLayout;
import com.rensarix.ui.structlayout.CoureseTitleBlockLayout;
import com.rensarix.ui.structlayout.CourseBlockLayout;
import com.rensarix.ui.structlayout.CoursePkgListBlockLayout;
import com.rensarix.ui.structlayout.CoursePkgLogoBlockLayout;
import com.rensarix.ui.structlayout.HomeArticleBlockLayout;
import com.rensarix.ui.structlayout.HomeExperinceBlockLayout;
import com.rensarix.ui.structlayout.HomeMenuBlockLayout;
import com.rensarix.ui.structlayout.HomeRecommendBlockLayout;
import com.rensarix.ui.structlayout.LiveBlockLayout;
import com.rensarix.ui.structlayout.MemberBlockLayout;
import com.rensarix.ui.structlayout.MemberManBlockLayout;
import com.rensarix.ui.structlayout.MessageBlockLayout;
import com.rensarix.ui.structlayout.MoneyBlockLayout;
import com.rensarix.ui.structlayout.MyActBlockLayout;
import com.rensarix.ui.structlayout.ShareHistoryBlockLayout;

public class BlockItemBuilder {

    /**
     * These codes are the case labels of build, so every value must be distinct; two equal
     * constants would stop the switch from compiling.
     */
    public static final int BLOCK_BANNER_STYLE = 1000;

    public static final int BLOCK_HOME_MENU_STYLE = 1001;

    /**
     * Despite its name, this code builds a HomeExperinceBlockLayout.
     */
    public static final int BLOCK_HOME_COURSE_STYLE = 1002;

    public static final int BLOCK_HOME_RECOMMEND_STYLE = 1003;

    /**
     * Distinct from BLOCK_HOME_ARTICLE_STYLE (1014): 1004 builds an ArticleBlockLayout, while 1014
     * builds a HomeArticleBlockLayout.
     */
    public static final int BLOCK_ARTICLE_STYLE = 1004;

    public static final int BLOCK_HOME_COURSE_LIST_STYLE = 1005;

    /**
     * Builds a BuyBtnBlockLayout, whereas 1005 builds the CourseBlockLayout for the list entry
     * itself.
     */
    public static final int BLOCK_HOME_COURSE_LIST_BUY_STYLE = 1006;

    /**
     * Builds an ActivityBlockLayout even though the name mentions a buy list.
     */
    public static final int BLOCK_HOME_ACTIVITY_LIST_BUY_STYLE = 1007;


    /**
     * Codes 1008 to 1011 make up the article detail parts: logo, content, related-section title
     * and related item.
     */
    public static final int BLOCK_HOME_ARTICLE_LOGO_STYLE = 1008;

    public static final int BLOCK_HOME_ARTICLE_CONTENT_STYLE = 1009;

    public static final int BLOCK_HOME_ARTICLE_RELATE_TITLE_STYLE = 1010;

    public static final int BLOCK_HOME_ARTICLE_RELATE_ITEM_STYLE = 1011;

    /**
     * Codes 1012 and 1013 build the course-package logo block and the course-package list block.
     */
    public static final int BLOCK_HOME_COURESE_PKG_LOGO_STYLE = 1012;

    public static final int BLOCK_HOME_COURESE_PKG_ITEM_STYLE = 1013;

    public static final int BLOCK_HOME_ARTICLE_STYLE = 1014;

    /**
     * Builds a CoureseTitleBlockLayout.
     */
    public static final int BLOCK_HOME_COURSE_BLOCKTITLE_STYLE = 1015;

    /**
     * 1016 is not assigned, so build(1016, parent) returns null; this code, 1017, builds a
     * CoureseDividerBlockLayout.
     */
    public static final int BLOCK_HOME_COURSE_BLOCK_STYLE = 1017;

    public static final int BLOCK_LIVE_ITEM_STYLE = 2000;

    /**
     * Codes 3000 to 3003 build, in order, the college item, member, college-live and
     * member-management layouts.
     */
    public static final int BLOCK_COLLEGE_ITEM_STYLE = 3000;

    public static final int BLOCK_COLLEGE_MEMBER_STYLE = 3001;

    public static final int BLOCK_COLLEGE_LIVE_STYLE = 3002;

    public static final int BLOCK_COLLEGE_MEMBER_MAN_STYLE = 3003;

    /**
     * Codes 4000 to 4004 build the collected-course, message, share-history, my-activity and
     * money-detail row layouts.
     */
    public static final int BLOCK_COLLECTION_COURSE_ITEM_STYLE = 4000;

    public static final int BLOCK_MESSAGE_ITEM_STYLE = 4001;

    public static final int BLOCK_SHARE_HISTORY_ITEM_STYLE = 4002;

    public static final int BLOCK_MY_ACTIVITY_ITEM_STYLE = 4003;

    public static final int BLOCK_MONEY_DETAIL_ITEM_STYLE = 4004;

    /**
     * Each call constructs a new layout with the parent passed to its constructor; nothing is
     * cached or reused. For example, build(2000, parent) returns a new LiveBlockLayout, and
     * build(3002, parent) returns a CollegeLiveBlockLayout.
     */
    public static AbsBlockLayout build(int blockType, ViewGroup parent) {
        switch (blockType) {
            case BLOCK_BANNER_STYLE:
                return new BannerBlockLayout(parent);
            case BLOCK_HOME_MENU_STYLE:
                return new HomeMenuBlockLayout(parent);
            case BLOCK_HOME_COURSE_STYLE:
                return new HomeExperinceBlockLayout(parent);
            case BLOCK_HOME_RECOMMEND_STYLE:
                return new HomeRecommendBlockLayout(parent);
            case BLOCK_ARTICLE_STYLE:
                return new ArticleBlockLayout(parent);
            case BLOCK_HOME_COURSE_LIST_STYLE:
                return new CourseBlockLayout(parent);
            case BLOCK_HOME_COURSE_LIST_BUY_STYLE:
                return new BuyBtnBlockLayout(parent);
            case BLOCK_HOME_ACTIVITY_LIST_BUY_STYLE:
                return new ActivityBlockLayout(parent);
            case BLOCK_HOME_ARTICLE_LOGO_STYLE:
                return new ArdLogoBlockLayout(parent);
            case BLOCK_HOME_ARTICLE_CONTENT_STYLE:
                return new ArdContentBlockLayout(parent);
            case BLOCK_HOME_ARTICLE_RELATE_TITLE_STYLE:
                return new ArdRelaTitleBlockLayout(parent);
            case BLOCK_HOME_ARTICLE_RELATE_ITEM_STYLE:
                return new ArdRelaItemBlockLayout(parent);
            case BLOCK_HOME_COURESE_PKG_LOGO_STYLE:
                return new CoursePkgLogoBlockLayout(parent);
            case BLOCK_HOME_COURESE_PKG_ITEM_STYLE:
                return new CoursePkgListBlockLayout(parent);
            case BLOCK_HOME_ARTICLE_STYLE:
                return new HomeArticleBlockLayout(parent);
            case BLOCK_HOME_COURSE_BLOCKTITLE_STYLE:
                return new CoureseTitleBlockLayout(parent);
            case BLOCK_HOME_COURSE_BLOCK_STYLE:
                return new CoureseDividerBlockLayout(parent);
            case BLOCK_LIVE_ITEM_STYLE:
                return new LiveBlockLayout(parent);
            case BLOCK_COLLEGE_ITEM_STYLE:
                return new CollegeBlockLayout(parent);
            case BLOCK_COLLEGE_MEMBER_STYLE:
                return new MemberBlockLayout(parent);
            case BLOCK_COLLEGE_LIVE_STYLE:
                return new CollegeLiveBlockLayout(parent);
            case BLOCK_COLLEGE_MEMBER_MAN_STYLE:
                return new MemberManBlockLayout(parent);
            case BLOCK_COLLECTION_COURSE_ITEM_STYLE:
                return new CoureseCollBlockLayout(parent);
            case BLOCK_MESSAGE_ITEM_STYLE:
                return new MessageBlockLayout(parent);
            case BLOCK_SHARE_HISTORY_ITEM_STYLE:
                return new ShareHistoryBlockLayout(parent);
            case BLOCK_MY_ACTIVITY_ITEM_STYLE:
                return new MyActBlockLayout(parent);
            case BLOCK_MONEY_DETAIL_ITEM_STYLE:
                return new MoneyBlockLayout(parent);
        }
        // Reached for any code without a case, such as 1016, 0 or 5000, so callers must handle a
        // null result.
        return null;
    }
}
