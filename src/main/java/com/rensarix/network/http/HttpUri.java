/*
 * Central table of server addresses. Base hosts are read once from system properties with built-in
 * defaults. Endpoint URLs are built by appending fixed paths to them, and page and third-party
 * URLs are String.format templates. Everything is resolved when the class loads, so changing the
 * properties afterwards does not change these strings.
 */
package com.rensarix.network.http;

public class HttpUri {

    /**
     * Read from the rensarix.host system property at class load; when the key is absent, the
     * default is used. It ends with a slash, so the endpoint paths below are appended without a
     * leading one. Example: with no property set, LOGIN_URL becomes the default host followed by
     * YYZB/appservice/basicController/loginByPhone.
     */
    public static final String HOST = System.getProperty("rensarix.host", "http://api.lecture-app.example/");
    public static final String RESOURCE_HOST = "";
    /**
     * Base for the WeChat OAuth calls, overridable through rensarix.wxhost. Like HOST, it ends
     * with a slash before paths are appended.
     */
    public static final String WX_HOST = System.getProperty("rensarix.wxhost", "https://api.weixin.qq.com/");

    /**
     * Nested holder for the URLs. Its fields are static and assigned at class initialization from
     * HOST and WX_HOST, so they keep the values those had at that moment.
     */
    public static class Url {
        /**
         * Template for String.format with three %s slots filled in order: authorization code, app
         * id, app secret. The grant_type value is fixed in the string.
         */
        public static String GET_WECHAT_TOKEN_URL = WX_HOST + "sns/oauth2/access_token?code=%s&grant_type=authorization_code&appid=%s&secret=%s";
        /**
         * Takes the access token and then the openid.
         */
        public static String GET_WECHAT_USERINFO_TOKEN_URL = WX_HOST + "sns/userinfo?access_token=%s&openid=%s";
        /**
         * The page templates from here down use a fixed host, not HOST, so the rensarix.host
         * property does not redirect them. This one takes the user id, then the article id.
         */
        public static String ARTICLE_DETAIL_URL = "http://www.lecture-app.example/mobile/article.html?userId=%s&articleId=%s";
        /**
         * Fills the user id, then the course id.
         */
        public static String COURSE_DETAIL_URL = "http://www.lecture-app.example/mobile/course.html?userId=%s&courseId=%s";
        /**
         * Only one slot: the room id.
         */
        public static String BOUTIQUELIVE_DETAIL_URL = "http://www.lecture-app.example/mobile/boutiquelive.html?roomId=%s";
        /**
         * Fills the user id, then the college id.
         */
        public static String COLLEGE_DETAIL_URL = "http://www.lecture-app.example/mobile/college.html?userId=%s&collegeId=%s";
        /**
         * Fills the user id, then the activity id.
         */
        public static String ACTIVITY_DETAIL_URL = "http://www.lecture-app.example/mobile/activity.html?userId=%s&activityId=%s";
        /**
         * Three slots in order: user id, live id, college id. Passing fewer arguments to
         * String.format throws MissingFormatArgumentException.
         */
        public static String COLLAGE_LIVE_URL = "http://www.lecture-app.example/mobile/collegelive.html?userId=%s&liveId=%s&collegeId=%s";

        //POST 获取验证码
        public static String GET_VALIDATE_CODE_URL = HOST + "YYZB/appservice/basicController/sendCode";
        //POST 校验验证码
        public static String GET_CHECKVALIDATE_CODE_URL = HOST + "YYZB/appservice/basicController/checkCode";
        //POST 注册信息
        public static String REGIST_URL = HOST + "YYZB/appservice/basicController/registByPhone";
        //POST 注册信息(分享)
        public static String SHARE_REGIST_URL = HOST + "YYZB/appservice/basicController/shareRegist";
        //POST 登录信息
        public static String LOGIN_URL = HOST + "YYZB/appservice/basicController/loginByPhone";
        //POST 登出
        public static String LOGOUT_URL = HOST + "YYZB/appservice/basicController/logout";
        //POST 微信登录
        public static String WX_LOGIN_URL = HOST + "YYZB/appservice/basicController/loginByWX";
        //POST 微信注册
        public static String WX_REGIST_URL = HOST + "YYZB/appservice/basicController/registByWX";
        //POST 找回密码
        public static String FORGET_PWD_URL = HOST + "YYZB/appservice/basicController/forgetPassword";
        //POST 绑定微信
        public static String BIND_WX_URL = HOST + "YYZB/appservice/basicController/bindWX";
        //POST 获取个人信息
        public static String GET_USER_INFO_URL = HOST + "YYZB/appservice/infoController/getUserInfo";
        //修改头像
        public static String UPDATE_HEAD_URL = HOST + "YYZB/appservice/basicController/updateHead";
        //获取我的钱包信息
        public static String MY_WALLET_URL = HOST + "YYZB/appservice/infoController/getUserWallet";
        //POST 购买优言豆(人民币)
        public static String BUY_COIN_URL = HOST + "YYZB/appservice/basicController/RMBToCcoin";
        //POST 获取零钱变化
        public static String GET_PROFIT_CHANGE_URL = HOST + "YYZB/appservice/infoController/getProfitChange";
        //获取分享成功信息
        public static String GET_SHARE_SUCCESS_URL = HOST + "YYZB/appservice/basicController/getShareSuccess";
        //分享赚钱
        public static String GET_SHARE_URL = HOST + "YYZB/appservice/basicController/getShareSuccess";
        //上传分享资讯
        public static String UPDATE_SHARE_URL = HOST + "YYZB/appservice/basicController/addShareLog";
        //获取消息列表
        public static String GET_MSG_URL = HOST + "YYZB/appservice/basicController/getMsg";
        //我的活动
        public static String GET_MY_ACTIVITY_URL = HOST + "YYZB/appservice/infoController/getUserActivity";
        //修改用户名
        public static String UPDATE_USERNAME_URL = HOST + "YYZB/appservice/basicController/updateUserName";
        //修改手机号
        public static String UPDATE_PHONE_URL = HOST + "YYZB/appservice/basicController/updatePhone";
        //修改密码
        public static String UPDATE_PWD_URL = HOST + "YYZB/appservice/basicController/updatePassword";
        //意见反馈
        public static String FEED_BACK_URL = HOST + "YYZB/appservice/basicController/feedBack";
        //提现
        public static String WITH_DRAW_URL = HOST + "YYZB/appservice/basicController/alipayTransfer";
        //获取banner列表
        public static String GET_BANNER_URL = HOST + "YYZB/appservice/indexPageController/getIndexBanner";
        //获取推荐列表
        public static String GET_RECOMMEND_URL = HOST + "YYZB/appservice/indexPageController/getRecommend";
        //获取短期推荐列表
        public static String GET_EXPERIENCE_URL = HOST + "YYZB/appservice/indexPageController/getExperience";
        //获取资讯列表
        public static String GET_ARTICLELIST_URL = HOST + "YYZB/appservice/articleController/getArticleList";
        //获取搜索资讯列表
        public static String GET_SEARCH_ARTICLELIST_URL = HOST + "YYZB/appservice/articleController/findArticle";
        //获取活动列表
        public static String GET_ACTIVITY_LIST_URL = HOST + "YYZB/appservice/activityController/getActivityList";
        //获取活动详情
        public static String GET_ACTIVITY_DETAIL_URL = HOST + "YYZB/appservice/activityController/getActivity";
        //获取资讯详情
        public static String GET_ARTICLE_DETAIL_URL = HOST + "YYZB/appservice/articleController/getArticle";
        //购买活动
        public static String BUY_ACTIVITY_URL = HOST + "YYZB/appservice/activityController/RMBToActivity";
        //优直播高端列表
        public static String GET_GOOD_LIVE_LIST_URL = HOST + "YYZB/appservice/roomController/goodLiveList";
        //优直播高端购买详情
        public static String GET_GOOD_LIVE_DETAIL_URL = HOST + "YYZB/appservice/roomController/getGoodLive";
        //添加点赞/取消点赞
        public static String STORE_ARTICLE_URL = HOST + "YYZB/appservice/articleController/storeArticle";
        //获取课程分类
        public static String GET_COURSE_MENU_URL = HOST + "YYZB/appservice/courseController/getCourseMenu";
        //获取子类目下课程列表
        public static String GET_SUB_COURSE_LIST_URL = HOST + "YYZB/appservice/courseController/getCourseContent";
        //获取课程详情
        public static String GET_COURSE_DETAIL_URL = HOST + "YYZB/appservice/courseController/getCourseVideo";
        //购买课程
        public static String COURSE_BUY_URL = HOST + "YYZB/appservice/courseController/RMBToCourse";
        //购买全部课程
        public static String ALL_COURSE_BUY_URL = HOST + "YYZB/appservice/courseController/RMBToAllCourse";
        //收藏课程
        public static String COURSE_STORE_URL = HOST + "YYZB/appservice/courseController/storeCourse";
        //取消收藏
        public static String COURSE_CANCEL_URL = HOST + "YYZB/appservice/courseController/cancelCourse";
        //我的课程收藏
        public static String MY_COURSE_STORE_URL = HOST + "YYZB/appservice/infoController/getUserCollection";
        //购买优直播高端
        public static String BUY_GOOD_LIVE_URL = HOST + "YYZB/appservice/roomController/RMBToGoodLive";
        //专栏收藏
        public static String COLLEGE_STORE_URL = HOST + "YYZB/appservice/roomController/storeVideo";
        //上传文件
        public static String UPLOAD_FILE_URL = HOST + "YYZB/appservice/basicController/uploadFile";
        //创建简易专栏
        public static String CREATE_COLLEGE_URL = HOST + "YYZB/appservice/collegeController/createCollege";
        //获取专栏列表
        public static String GET_COLLEGE_LIST_URL = HOST + "YYZB/appservice/collegeController/getCollege";
        //获取专栏详情
        public static String GET_COLLEGE_DETAIL_URL = HOST + "YYZB/appservice/collegeController/getDetail";
        //获取专栏成员
        public static String GET_COLLEGE_MEMBER_URL = HOST + "YYZB/appservice/collegeController/getCollegeStudent";
        //开启直播
        public static String CREATE_LIVE_URL = HOST + "YYZB/appservice/roomController/appBeginLive";
        //预约直播查询
        public static String ORDER_LIVE_URL = HOST + "YYZB/appservice/roomController/appReserveLive";
        //优直播列表
        public static String GET_LIVE_LIST_URL = HOST + "YYZB/appservice/roomController/getVideos";
        //预约开启
        public static String BEGIN_ORDER_LIVE_URL = HOST + "YYZB/appservice/roomController/appReserveBegin";
        //结束直播
        public static String STOP_LIVE_URL = HOST + "YYZB/appservice/roomController/endLive";
        //进入直播间
        public static String ENTER_LIVE_ROOM_URL = HOST + "YYZB/appservice/roomController/enterRoom";
        //离开直播间
        public static String LEAVE_LIVE_ROOM_URL = HOST + "YYZB/appservice/roomController/leaveRoom";
        //提交类型访问记录
        public static String SUBMIT_ROOM_TYPE_RECORD = HOST + "YYZB/appservice/roomController/typeRecord";
        //获取专栏收藏/主播收藏
        public static String GET_ROOM_TYPE_RECORD = HOST + "YYZB/appservice/roomController/getRoomTypeRecord";
        //观看直播回放
        public static String WATCH_RECORDED_LIVE_URL = HOST + "YYZB/appservice/roomController/viewVideo";
        //移除专栏成员
        public static String REMOVE_STUDENT_URL = HOST + "YYZB/appservice/collegeController/removeStudent";
        //更改专栏成员身份(普通，管理)
        public static String CHANGE_STUDENT_IDENTITY_URL = HOST + "YYZB/appservice/collegeController/changeIdentity";
        //判断管理权限
        public static String GET_COLLEGE_MEMBER_AUTH = HOST + "YYZB/appservice/collegeController/getCollegeMemberRoot";
        //判断创建简易专栏权限
        public static String CHECK_CREATE_COLLEGE_PERMISSON_URL = HOST + "YYZB/appservice/collegeController/checkCreate";
        //刷新直播信息
        public static String GET_LIVING_INFO_URL = HOST + "YYZB/appservice/roomController/flushRoom";
        //加入专栏
        public static String JOIN_COLLEGE_URL = HOST + "YYZB/appservice/collegeController/joinCollege";
        //删除专栏视频
        public static String DELETE_VIDEO_URL = HOST + "YYZB/appservice/roomController/deleteVideo";
        //专栏/课程观看回放
        public static String WATCH_VIDEO_URL = HOST + "YYZB/appservice/roomController/viewVideo";
        //修改直播起始时间
        public static String UPDATE_LIVE_TIME = HOST + "YYZB/appservice/roomController/updateLiveTime";
        //账户流水List
        public static String STATISTIC_LIST_URL = HOST + "YYZB/appservice/roomController/statisticList";
        //申请创建讲座
        public static String APPLY_AUTH_URL = HOST + "YYZB/appservice/basicController/applyAuth";
        //获取用户信息
        public static String GET_USER_INFO = HOST + "YYZB/appservice/infoController/getUserDetail";
        //获取禁言列表
        public static String GET_ROOM_SLIENT = HOST + "YYZB/appservice/roomController/gag";
        //获取引导页
        public static String GET_GUIDE_PAGE = HOST + "YYZB/appservice/indexPageController/getGuide";
        //获取礼物列表
        public static String ROOM_GET_GIFT = HOST + "YYZB/appservice/roomController/getGifts";
        // 礼物赠送
        public static String ROOM_SEND_GIFT = HOST + "YYZB/appservice/roomController/sendGift";
        //直播统计
        public static String ROOM_STATISTIC = HOST + "YYZB/appservice/roomController/statistic";
        //直播统计-提交数据
        public static String ROOM_STATISTIC_COMMIT = HOST + "YYZB/appservice/roomController/submitData";
        //直播统计-获取数据
        public static String ROOM_STATISTIC_GET = HOST + "YYZB/appservice/roomController/getStatisticData";
        //课程浏览量
        public static String ADD_COURSE_VIEW = HOST + "YYZB/appservice/courseController/addCourseView";
        //添加线下同步
        public static String ADD_LIVE_VIEW = HOST + "YYZB/appservice/roomController/addOffLiveNum";
        //获取平台抽成比例
        public static String CHARGE_SCALE = HOST + "YYZB/appservice/basicController/getChargeScale";
        //踢出直播间
        public static String ROOM_REMOVE_AUDIENCE = HOST + "YYZB/appservice/roomController/removeAudience";
        //获取系统配置/版本信息
        public static String GET_SYSTEM_CONFIG = HOST + "YYZB/appservice/basicController/getVersion";

    }
    /**
     * Declared on HttpUri itself rather than on Url, so it is read as HttpUri.PAGE_SIZE.
     */
    public static final int PAGE_SIZE = 24;

}
