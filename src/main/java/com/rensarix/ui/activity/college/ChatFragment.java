/*
 * Runs the chat overlay of a live room. It shows the host's card, a running timer, the audience
 * strip, chat lines and gift animations, and lets the user post text, pictures and gifts; the
 * room's creator also gets mute, statistics and close controls. Chat traffic goes through the
 * Hyphenate chat-room client: text and image messages carry a "name" attribute for display, and
 * CMD messages whose action is one of the MESSAGE_TYPE_ numbers drive gifts, muting, statistics,
 * creator leave and kicks on receiving devices. Server calls go through CollegePresenter, whose
 * results return to doSuccess and are told apart by class. initData starts the listeners and timer
 * that onDestroy removes.
 */
package com.rensarix.ui.activity.college;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.squareup.picasso.Picasso;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.model.ChatBean;
import com.rensarix.domain.model.GiftBean;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.model.LiveResultBean;
import com.rensarix.domain.model.LivingInfoBean;
import com.rensarix.domain.model.MemberBean;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.listener.RequestPermisListener;
import com.rensarix.network.http.HttpUri;
import com.rensarix.network.model.response.GiftBeanResponse;
import com.rensarix.network.model.response.SendGiftResponse;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.ui.activity.me.MyQrCodeActivity;
import com.rensarix.ui.adapter.MemberAdapter;
import com.rensarix.ui.adapter.MessageAdapter;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.ui.widget.GiftItemView;
import com.rensarix.ui.widget.HorizontialListView;
import com.rensarix.util.ImageUtils;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToastUtil;
import com.rensarix.util.ToolUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fragment is the presenter's view and also the click and layout-change listener for its own
 * widgets, so one onClick switch serves several buttons. Fields are shared between UI handlers and
 * chat SDK callbacks, and the message callbacks post their view updates through
 * getActivity().runOnUiThread.
 */
public class ChatFragment extends Fragment implements View.OnClickListener, View.OnLayoutChangeListener, CollegePresenter.View {
    /**
     * Each constant becomes the decimal action string of a CMD message, for example a gift goes
     * out as "100". onCmdMessageReceived parses the action back with Integer.parseInt and switches
     * on the same values, so senders and receivers must keep the numbers identical.
     */
    private static final int MESSAGE_TYPE_SYSTEM = -1;//系统消息
    private static final int MESSAGE_TYPE_GIFT = 100;//赠送礼物
    private static final int MESSAGE_TYPE_SLIENT = 101;//禁言
    private static final int MESSAGE_TYPE_USER = 102;//用户发送IOS终端标识
    private static final int MESSAGE_TYPE_TONGJI = 103;//发布统计
    private static final int MESSAGE_TYPE_CREATER_LEAVE = 104;//主播退出
    public static final int MESSAGE_TYPE_KICKID = 105;//被踢出房间
    private View rootView;
    private ArrayList<ChatBean> messages = new ArrayList<>();
    private ArrayList<MemberBean> members;
    private HorizontialListView listview;
    private ListView messageList;
    private TextView watchNumTv;
    private MessageAdapter messageAdapter;
    private MemberAdapter memberAdapter;
    private GiftItemView giftView;
    private TextView anchorTv, collegeTv, timeTv;
    private CircleImageView avatarIv;
    private View giftBtn;
    private LiveBean liveBean;
    private ImageView focusImg;
    private ImageView sendMsg;
    private EditText sendEditText;
    /**
     * Mute state as toggled by the creator from the pop menu. It picks the label shown when the
     * menu opens and whether the next tap mutes or unmutes; it does not stop this device from
     * posting, which is what isUserSlient does.
     */
    private boolean isSilent = false;
    /**
     * Static so the static onKeyDown can reach them; each initView overwrites them, so they point
     * at the views of the most recently created instance.
     */
    private static View sendView;
    private static View menuView;
    private static View topView;
    private int screenHeight = 0;
    /**
     * Threshold for keyboard detection in onLayoutChange, set in initView to a quarter of the
     * display height.
     */
    private int keyHeight = 0;
    private CollegePresenter presenter;
    private UserBean userBean;
    /**
     * Read once when the fragment is constructed, so a later change to
     * AppApplication.tempCollegeId does not reach this field; the share links read the static
     * value directly instead.
     */
    private String collegeId = AppApplication.tempCollegeId;
    private ImageView livePop;
    private ArrayList<GiftBean> gifts;
    private InputMethodManager inputManager;
    private View.OnClickListener onClickListener;
    /**
     * Whether this device may post: seeded from liveBean.isForbid in initData and replaced
     * whenever a MESSAGE_TYPE_SLIENT command arrives. Both send buttons check it before doing
     * anything.
     */
    private boolean isUserSlient;
    /**
     * Request code for the gallery pick; onActivityResult acts only on this code. It shares the
     * value 100 with MESSAGE_TYPE_GIFT, but the two are never compared with each other.
     */
    private static final int RESULT_LOAD_IMAGE = 100;
    /**
     * Set by onActivityResult from saveBitmap; the image send callback reads this field when it
     * runs, not when the message was created.
     */
    private String imagePath;
    private ImageView liveImg;
    /**
     * Milliseconds shown in timeTv, counted from zero when this instance is created; each timer
     * tick adds 1000.
     */
    private long liveTime;

    /**
     * The bundle is expected to hold a LiveBean under the key "liveBean", which initData reads;
     * nearly every handler dereferences that bean.
     */
    public static ChatFragment newInstance(Bundle bundle) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent. initView must run before initData because initData fills,
        // shows and hides the views that initView looks up.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_chat, null, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        listview = view.findViewById(R.id.list);
        memberAdapter = new MemberAdapter(getActivity());
        listview.setAdapter(memberAdapter);
        // Uses the adapter's own datas list, so the position maps into the member list last handed
        // over by updateMembers.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showDialog(memberAdapter.datas.get(position));
            }
        });
        messageList = view.findViewById(R.id.list_message);
        messageAdapter = new MessageAdapter(getActivity());
        messageList.setAdapter(messageAdapter);
        giftView = view.findViewById(R.id.gift_item_first);
        anchorTv = view.findViewById(R.id.anchor);
        focusImg = view.findViewById(R.id.focus);
        collegeTv = view.findViewById(R.id.college_name);
        avatarIv = view.findViewById(R.id.avatar);
        timeTv = view.findViewById(R.id.live_time);
        giftBtn = view.findViewById(R.id.live_gift);
        watchNumTv = view.findViewById(R.id.live_people_num);
        sendView = view.findViewById(R.id.layout_send_message);
        menuView = view.findViewById(R.id.layout_bottom_menu);
        topView = view.findViewById(R.id.layout_top);
        sendEditText = view.findViewById(R.id.send_edit);
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // Example: a 1920-pixel-tall display gives keyHeight 480, so only a bottom change of more
        // than 480 pixels counts as the keyboard.
        keyHeight = screenHeight / 4;
        rootView = view.findViewById(R.id.activity_main);
        // Every layout pass of the root view goes to onLayoutChange, which is how the send bar
        // follows the keyboard.
        rootView.addOnLayoutChangeListener(this);
        view.findViewById(R.id.share).setOnClickListener(this);
        livePop = view.findViewById(R.id.live_pop);
        livePop.setOnClickListener(this);
        sendMsg = view.findViewById(R.id.sendMsg);
        sendMsg.setOnClickListener(this);
        view.findViewById(R.id.live_gift).setOnClickListener(this);
        view.findViewById(R.id.live_close).setOnClickListener(this);
        view.findViewById(R.id.send_message).setOnClickListener(this);
        liveImg = view.findViewById(R.id.live_img);
        liveImg.setOnClickListener(this);
        watchNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the room's creator (isCreator == 1) opens the kick dialog from the viewer
                // count; for anyone else the tap does nothing.
                if (liveBean.isCreator == 1) {
                    DialogUtil.showKickDialog(getActivity(), liveBean.id, liveBean.roomId);
                }
            }
        });
        messageAdapter.setOnImageClicklistener(new MessageAdapter.OnImageClicklistener() {
            @Override
            public void onImageClick(String url) {

                // Shows the tapped chat picture in a dialog; all three dialog callbacks are empty,
                // so closing it needs no work here.
                DialogUtil.showImageInfoDialog(url, getActivity(), new DialogUtil.DialogCLick() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancle() {
                    }

                    @Override
                    public void onclick(View v) {

                    }
                });
            }
        }
        );
    }

    /**
     * Static so the hosting activity can forward key presses without holding the fragment. The
     * back key collapses the send bar and brings back the menu and top bar; the method returns
     * true for every key code, not only the back key.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendView.setVisibility(View.GONE);
            menuView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    private void showDialog(MemberBean memberBean) {
    }

    /**
     * Reads the room from the arguments, fills the header and sets role-dependent buttons, then
     * starts the server loads, chat listeners, history replay, timer and join notice in that
     * order.
     */
    private void initData() {
        if (getArguments() != null) {
            liveBean = (LiveBean) getArguments().get("liveBean");
        }
        if (liveBean != null) {
            NetworkImageUtils.load(getContext(),liveBean.head,avatarIv);
            anchorTv.setText(liveBean.name);
            collegeTv.setText(liveBean.roomTitle);
            // isCreator == 1 marks the room's creator: the creator cannot send gifts and gets the
            // pop menu button instead; viewers get the reverse.
            if (liveBean.isCreator == 1) {
                giftBtn.setVisibility(View.GONE);
                livePop.setVisibility(View.VISIBLE);
            } else {
                giftBtn.setVisibility(View.VISIBLE);
                livePop.setVisibility(View.GONE);
            }
            // The picture button appears only for a creator in a type 1 room.
            if (liveBean.type == 1 && liveBean.isCreator == 1) {
                liveImg.setVisibility(View.VISIBLE);
            } else {
                liveImg.setVisibility(View.GONE);
            }
            // Any non-zero isForbid starts this device muted; 0 leaves it free to post.
            isUserSlient = (liveBean.isForbid == 0 ? false : true);
        }
        userBean = SharePreManager.getInstance().getUserBean(getContext());
        // The presenter is built here, before the two requests; their results arrive through
        // doSuccess, the living info feeding updateMembers and the gift list filling giftList.
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        presenter.getLivingInfo(getContext(), liveBean.id, userBean.userId + "", userBean.token);
        presenter.getGift(getActivity(), SharePreManager.getInstance().getUserId(getActivity()) + "", SharePreManager.getInstance().getToken(getActivity()));
        // Listeners are added before the history is replayed and are removed in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener);
        resumeChatRoomConversation();
        startCountTime();
        // The audience strip starts with an empty list; updateMembers swaps in the server's
        // audience when the living info returns.
        members = new ArrayList<>();

        memberAdapter.setDatas(members);
        // Announces this device's arrival with status "1"; a viewer leaving sends "0" from
        // doSuccess.
        notifyIOSUserStatus(liveBean.roomId, "1");
    }

    /**
     * 开始计时
     **/
    private void startCountTime() {
        // Schedules one tick a second from now; handleMessage calls this again, so the chain keeps
        // running until stopCountTime clears the queue.
        timeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeHandler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    private void stopCountTime() {
        // A null token removes every pending runnable and message of timeHandler, which breaks the
        // tick chain.
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * fragment. Each message adds one second and re-arms the timer; after three ticks liveTime is
     * 3000 and timeTv shows ToolUtils.formatTimeWithSecond(3000).
     */
    private final Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            liveTime += 1000L;
            timeTv.setText(ToolUtils.formatTimeWithSecond(liveTime));
            startCountTime();
        }
    };

    /**
     * Stops the timer and drops the presenter and chat listeners so that no tick or SDK callback
     * reaches this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountTime();
        presenter.destroy();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomChangeListener);
    }

    @Override
    public void onClick(View v) {
        // One switch for every button registered with this in initView; watchNumTv and chat-image
        // taps have their own listeners.
        switch (v.getId()) {
            case R.id.share:
                DialogUtil.showCollegeShareDialog(getActivity(), new DialogUtil.DialogCLick() {
                    @Override
                    public void confirm() {
                    }

                    @Override
                    public void cancle() {
                    }

                    @Override
                    public void onclick(View v) {
                        switch (v.getId()) {
                            case R.id.wechat:
                                // Picasso's get() loads synchronously and may not run on the main
                                // thread, hence the worker thread. The bitmap is loaded at 150 by
                                // 150, scaled down to 50 by 50 for the thumbnail, and the share
                                // call goes back to the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(getActivity()).load(liveBean.roomPic).config(Bitmap.Config.RGB_565).resize(150, 150).get(), 50, 50, true);
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The link is COLLAGE_LIVE_URL filled with the user
                                                    // id, the live id and the college id, in that order;
                                                    // the trailing 1 is what separates this button from
                                                    // the pengyouquan one, which passes 0.
                                                    WeChatManager.getInstance(getActivity()).shareUrlToWx(String.format(HttpUri.Url.COLLAGE_LIVE_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()),
                                                            liveBean.id, AppApplication.tempCollegeId),
                                                            thumbBmp, liveBean.roomTitle,
                                                            "有言是微商从业者系统性学习交流的平台，秘授经验、独家直播尽在这里", 1);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.show("分享失败");
                                        }
                                    }
                                }).start();
                                break;
                            case R.id.pengyouquan:
                                // Same load and share as the wechat case; only the final argument
                                // to shareUrlToWx differs.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(getActivity()).load(liveBean.roomPic).config(Bitmap.Config.RGB_565).resize(150, 150).get(), 50, 50, true);
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    WeChatManager.getInstance(getActivity()).shareUrlToWx(String.format(HttpUri.Url.COLLAGE_LIVE_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()),
                                                            liveBean.id, AppApplication.tempCollegeId),
                                                            thumbBmp, liveBean.roomTitle,
                                                            "有言是微商从业者系统性学习交流的平台，秘授经验、独家直播尽在这里", 0);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.show("分享失败");
                                        }
                                    }
                                }).start();
                                break;
                            case R.id.copylink:
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the same link the two share buttons send, built from the
                                // same three values.
                                ClipData clip = ClipData.newPlainText("link", String.format(HttpUri.Url.COLLAGE_LIVE_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()),
                                        liveBean.id, AppApplication.tempCollegeId));
                                clipboard.setPrimaryClip(clip);
                                ToastUtil.show("复制成功!");
                                break;
                            case R.id.qrcode:
                                // The QR code page gets COLLEGE_DETAIL_URL filled with the user id
                                // and college id, plus the college icon.
                                MyQrCodeActivity.toActivity(getActivity(), String.format(HttpUri.Url.COLLEGE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), AppApplication.tempCollegeId), AppApplication.tempCollegeIcon);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.sendMsg:
                // A muted device only sees a toast; otherwise the send bar opens, the edit field
                // takes focus and the soft keyboard is requested for it.
                if (isUserSlient){
                    ToastUtil.show("全员禁言中");
                }else {
                    sendView.setVisibility(View.VISIBLE);
                    menuView.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.VISIBLE);
                    sendEditText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) sendEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(sendEditText, 0);
                }
                break;
            case R.id.live_img:
                selectPicFromLocal();
                break;
            case R.id.live_pop:
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.ppw_live_up, null);
                // The menu is 150 dp wide and 160 dp tall, converted to pixels; at density 3 that
                // is 450 by 480. The full-screen size passed to the constructor is replaced by
                // these right after.
                int popupHeight = (int) (160 * getResources().getDisplayMetrics().density);
                int popupWidth = (int) (150 * getResources().getDisplayMetrics().density);
                PopupWindow popupWindow = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                // A background drawable together with outside touch lets a tap outside the popup
                // close it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setWidth(popupWidth);
                popupWindow.setHeight(popupHeight);

                final TextView tvSilent = view.findViewById(R.id.tv_silent_ornot);
                TextView tvStatistics = view.findViewById(R.id.tv_statistics);
                TextView tvChangeCam = view.findViewById(R.id.tv_changeCam);
                View view_changeCam = view.findViewById(R.id.view_changeCam);
                // Phone rooms have no camera, so the switch-camera item and its divider are
                // hidden.
                if (liveBean.type == 1) {//电话直播
                    view_changeCam.setVisibility(View.GONE);
                    tvChangeCam.setVisibility(View.GONE);
                }
                // Forwards to the listener set through setOnClickListener; with none set the tap
                // does nothing.
                tvChangeCam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                    }
                });
                popupWindow.setContentView(view);
                // The label names the action the next tap performs: "解除禁言" while muted, "全员禁言"
                // otherwise.
                if (isSilent) {
                    tvSilent.setText("解除禁言");
                    tvSilent.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvSilent.setText("全员禁言");
                    tvSilent.setTextColor(getResources().getColor(R.color.white));
                }
                tvSilent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Runs on a worker thread because fetchChatRoomFromServer and the mute
                        // calls wait on the network. isSilent is read once at the start to choose
                        // between mute and unmute.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isSilent) {
                                    try {
                                        // Mutes the members the server reports at this moment,
                                        // with Integer.MAX_VALUE as the duration; people who join
                                        // later are not in this list.
                                        EMChatRoom model = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(liveBean.roomId);
                                        List<String> listMember = model.getMemberList();
                                        if (listMember != null && listMember.size() != 0) {
                                            EMClient.getInstance().chatroomManager().muteChatRoomMembers(liveBean.roomId, listMember, Integer.MAX_VALUE);
                                            EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                            cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
                                            cmdMsg.setTo(liveBean.roomId);
                                            String action = MESSAGE_TYPE_SLIENT + "";
                                            EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                                            cmdMsg.addBody(cmdBody);
                                            // Computed before isSilent flips, so muting sends
                                            // enable 1 and receivers set isUserSlient true; the
                                            // unmute branch sends 0.
                                            cmdMsg.setAttribute("enable", isSilent ? 0 : 1);
                                            cmdMsg.setMessageStatusCallback(new EMCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            tvSilent.setText("解除禁言");
                                                            tvSilent.setTextColor(getResources().getColor(R.color.red));
                                                            // Once the command is delivered the label switches
                                                            // and the server is told, with 0 passed when muting
                                                            // and 1 when unmuting.
                                                            presenter.updateRoomSlient(getActivity(), liveBean.id, liveBean.userId + "", SharePreManager.getInstance().getToken(getActivity()), 0);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(int code, String error) {
                                                }

                                                @Override
                                                public void onProgress(int progress, String status) {
                                                }
                                            });
                                            EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                                            // isSilent flips as soon as sendMessage is called,
                                            // while the label changes only in onSuccess.
                                            isSilent = true;
                                        } else {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.show("禁言失败，请等待用户加入聊天室");
                                                }
                                            });
                                        }
                                    } catch (HyphenateException e) {
                                        e.printStackTrace();
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.show("禁言失败，请等待用户加入聊天室");
                                            }
                                        });
                                    }
                                } else {
                                    // Mirror of the mute branch: unmutes the current members and
                                    // sends the same command with enable 0.
                                    try {
                                        EMChatRoom model = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(liveBean.roomId);
                                        List<String> listMember = model.getMemberList();
                                        if (listMember != null && listMember.size() != 0) {
                                            EMClient.getInstance().chatroomManager().unMuteChatRoomMembers(liveBean.roomId, listMember);
                                            EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                            cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
                                            cmdMsg.setTo(liveBean.roomId);
                                            String action = MESSAGE_TYPE_SLIENT + "";
                                            EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                                            cmdMsg.addBody(cmdBody);
                                            cmdMsg.setAttribute("enable", isSilent ? 0 : 1);
                                            cmdMsg.setMessageStatusCallback(new EMCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            tvSilent.setText("全员禁言");
                                                            tvSilent.setTextColor(getResources().getColor(R.color.white));
                                                            presenter.updateRoomSlient(getActivity(), liveBean.id, liveBean.userId + "", SharePreManager.getInstance().getToken(getActivity()), 1);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(int code, String error) {
                                                }

                                                @Override
                                                public void onProgress(int progress, String status) {
                                                }
                                            });
                                            EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                                            isSilent = false;
                                        } else {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.show("解除禁言失败，请等待用户加入聊天室");
                                                }
                                            });
                                        }
                                    } catch (HyphenateException e) {
                                        e.printStackTrace();
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.show("解除禁言失败，请等待用户加入聊天室");
                                            }
                                        });
                                    }
                                }
                            }
                        }).start();
                    }
                });
                tvStatistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.showTongJiSetting(getActivity(), new DialogUtil.DialogCLick() {
                            @Override
                            public void confirm() {
                            }

                            @Override
                            public void cancle() {
                            }

                            @Override
                            public void onclick(View v) {
                            }
                        }, liveBean.id, new DialogUtil.OnClickWithParameter() {
                            @Override
                            public void onClickWithParameter(View v, List<String> strings) {
                                // Publishes the chosen statistics columns to the whole room as a
                                // MESSAGE_TYPE_TONGJI command; receivers read the "cols" attribute
                                // and open a form built from it.
                                EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
                                cmdMsg.setTo(liveBean.roomId);
                                Gson gson = new Gson();
                                String tongjiContent = gson.toJson(strings);//转成json字符串后再转化成json数组
                                try {
                                    JSONArray attr = new JSONArray(tongjiContent);
                                    // For two chosen columns the attribute holds a two-item array
                                    // such as ["a","b"]; a JSONException while parsing skips the
                                    // send.
                                    cmdMsg.setAttribute("cols", attr);
                                    String action = MESSAGE_TYPE_TONGJI + "";
                                    EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                                    cmdMsg.addBody(cmdBody);
                                    cmdMsg.setMessageStatusCallback(new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.show("发布成功");
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(int code, String error) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.show("发布失败");
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }
                                    });
                                    EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                int[] location = new int[2];
                livePop.getLocationOnScreen(location);
                // Centres the menu above the button: with the button at x 900, width 120, and a
                // 450-pixel menu, x is 900 + 60 - 225 = 735; y is the button's top minus the menu
                // height.
                popupWindow.showAtLocation(livePop, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                break;
            case R.id.live_gift:
                // A null choice from the gift dialog means nothing was picked; only a real gift
                // goes on to sendGift.
                FragmentGiftDialog.newInstance("").setOnPresentClickListener(new FragmentGiftDialog.OnPresentClickListener() {
                            @Override
                            public void click(GiftBean giftBean) {
                                if (giftBean!=null){
                                    sendGift(giftBean);
                                }else {
                                    ToastUtil.show("请选择礼物");
                                }
                            }
                        }).show(getFragmentManager(),"dialog");
                break;
            case R.id.live_close:
                // The creator's confirm stops the live and a viewer's confirm leaves the room;
                // neither closes the screen here, that happens when a LiveResultBean reaches
                // doSuccess.
                if (liveBean.isCreator == 1) {
                    DialogUtil.showDialog(getContext(), "", "你确定要退出直播吗？", "确定", "取消", new DialogUtil.DialogCLick() {
                        @Override
                        public void confirm() {
                            presenter.stopLive(getContext(), liveBean.id);
                        }

                        @Override
                        public void cancle() {
                        }

                        @Override
                        public void onclick(View v) {

                        }
                    });
                } else {
                    DialogUtil.showDialog(getContext(), "", "你确定要退出观看直播吗？", "确定", "取消", new DialogUtil.DialogCLick() {
                        @Override
                        public void confirm() {
                            presenter.leaveLiveRoom(getContext(), liveBean.id);
                        }

                        @Override
                        public void cancle() {
                        }

                        @Override
                        public void onclick(View v) {

                        }
                    });
                }
                break;
            case R.id.send_message:
                // A muted device gets the send bar closed and the keyboard hidden instead of
                // posting.
                if (isUserSlient){
                    ToastUtil.show("全员禁言中");
                    sendView.setVisibility(View.GONE);
                    menuView.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }else {
                    String content = sendEditText.getText().toString();
                    // The field is cleared before the empty check, so the text is dropped whether
                    // it is sent or not; any non-empty string, spaces included, is sent.
                    sendEditText.setText("");
                    if (!content.equals("")) {
                        sendMsg(content);
                    } else {
                        ToastUtil.show("请输入聊天内容");
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void hideKeyboard() {
        // Hides the keyboard from the focused view's window; it does nothing when the window's
        // soft-input mode is SOFT_INPUT_STATE_HIDDEN or no view has focus.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are skipped so a first layout pass cannot count as a keyboard change. If
        // the bottom moves up by more than keyHeight the keyboard is taken as shown and the send
        // bar opens; if it moves down by more, the bar closes. With keyHeight 480, a bottom going
        // from 1920 to 1100 (820 pixels) opens the bar.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            sendView.setVisibility(View.VISIBLE);
            menuView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            sendView.setVisibility(View.GONE);
            menuView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyView(String content, Drawable drawable, View.OnClickListener listener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showData(Object baseInfo) {

    }

    @Override
    public void doFail() {
        // Every failed presenter call ends here with the same generic toast.
        ToastUtil.show("系统异常~");
    }

    @Override
    public void doSuccess(Object baseInfo) {
        // Results are dispatched by class. A LiveResultBean ends the session: the device first
        // leaves the chat room, then a creator rejoins just to broadcast the leave command before
        // opening the result page, while a viewer sends the "0" status and closes.
        if (baseInfo instanceof LiveResultBean) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(liveBean.roomId);
            final LiveResultBean resultBean = (LiveResultBean) baseInfo;
            if (liveBean.isCreator == 1) {
                // The result page opens and the activity finishes only inside the join callback;
                // if joining fails nothing further happens here.
                EMClient.getInstance().chatroomManager().joinChatRoom(liveBean.roomId, new EMValueCallBack<EMChatRoom>() {
                    @Override
                    public void onSuccess(EMChatRoom emChatRoom) {
                        notifyRoomCreaterLeave(liveBean.roomId, resultBean);
                        LiveResultActivity.toActivity(getContext(), resultBean, false, liveBean);
                        getActivity().finish();
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
            }else {
                notifyIOSUserStatus(liveBean.roomId,"0");
                getActivity().finish();
            }
        } else if (baseInfo instanceof LivingInfoBean) {
            LivingInfoBean infoBean = (LivingInfoBean) baseInfo;
            // Living info only refreshes the audience strip and count.
            updateMembers(infoBean);
        } else if (baseInfo instanceof SendGiftResponse) {
            SendGiftResponse giftResponse = (SendGiftResponse) baseInfo;
            // Status 0 is treated as success for both the gift and gift-list responses; other
            // statuses are ignored, and for the gift list the previous giftList is kept.
            if (giftResponse.status == 0) {
                ToastUtil.show("赠送成功");
            }
        }  else if (baseInfo instanceof GiftBeanResponse) {
            GiftBeanResponse giftBeanResponse = (GiftBeanResponse) baseInfo;
            if (giftBeanResponse.status==0){
                // Cleared and rebuilt so repeat loads do not duplicate entries; the server's name
                // field becomes giftName.
                giftList.clear();
                List<GiftBeanResponse.DataBean> dataBeens = giftBeanResponse.data;
                if (dataBeens != null && dataBeens.size() != 0) {
                    for (int i = 0; i < dataBeens.size(); i++) {
                        GiftBean bean = new GiftBean();
                        bean.giftName = dataBeens.get(i).name;
                        bean.coin = dataBeens.get(i).coin;
                        bean.giftNo = dataBeens.get(i).giftNo;
                        bean.picUrl = dataBeens.get(i).picUrl;
                        giftList.add(bean);
                    }
                }
            }

        }
    }
    /**
     * Gift catalogue used to look up names and pictures of incoming gifts by number. It is empty
     * until the getGift response arrives, and until then received gifts keep an unset giftName and
     * picUrl.
     */
    List<GiftBean> giftList= new ArrayList<>();

    private void updateMembers(LivingInfoBean infoBean) {
        // A null audience leaves the previous list and count as they were; otherwise the list is
        // replaced and the count shown is the size of the returned list.
        ArrayList<MemberBean> audiences = infoBean.audiences;
        if (audiences != null) {
            Log.i("updateMembers", "updateMembers: " + audiences.size());
            members = audiences;
            for (MemberBean m : members) {
                Log.i("updateMembers", "updateMembers: " + m.toString());
            }
            memberAdapter.setDatas(members);
            watchNumTv.setText(audiences.size() + "");
        }
    }

    /**
     * Posts a room text message carrying the sender's display name. The line appears locally only
     * after the SDK reports success; then the send bar closes and the content goes to
     * getAnchorContent with the live and college ids. A failure shows nothing.
     */
    private void sendMsg(final String content) {
        //创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(content, liveBean.roomId);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setMessageStatusCallback(new EMCallBack(){
            @Override
            public void onSuccess() {
                // 发送完成时页面可能已经关闭，无处显示
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatBean msg = new ChatBean();
                        msg.content = content;
                        msg.name = "我";
                        messageAdapter.add(msg);
                        sendView.setVisibility(View.GONE);
                        menuView.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.VISIBLE);
                        presenter.getAnchorContent(getActivity(), liveBean.id, content, collegeId);
                        hideKeyboard();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // Attributes must be set before sendMessage; receivers read "name" with an empty default.
        message.setAttribute("name",SharePreManager.getInstance().getUserBean(getActivity()).name);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }
    /**
     * Announces a gift to the room as a MESSAGE_TYPE_GIFT command carrying the gift number, the
     * sender's avatar and name. The local animation, the server record through presenter.sendGift
     * and the chat line all wait for the SDK's success callback, so a failed send records nothing.
     */
    private void sendGift(final GiftBean giftBean) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        cmdMsg.setTo(liveBean.roomId);
        String action = MESSAGE_TYPE_GIFT + "";
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        cmdMsg.addBody(cmdBody);
        // Sent as a string; the receiver parses it back with Integer.parseInt, defaulting to "0"
        // when missing.
        cmdMsg.setAttribute("gift", giftBean.giftNo + "");
        cmdMsg.setAttribute("head", SharePreManager.getInstance().getUserBean(getActivity()).head);
        cmdMsg.setAttribute("name", SharePreManager.getInstance().getUserBean(getActivity()).name);
        cmdMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh bean so the animation shows this user's name and avatar without
                        // changing the bean handed over by the gift dialog.
                        GiftBean tempGiftBean=new GiftBean();
                        tempGiftBean.num=giftBean.num;
                        tempGiftBean.giftType=giftBean.giftType;
                        tempGiftBean.giftName=giftBean.giftName;
                        tempGiftBean.name= SharePreManager.getInstance().getUserBean(getActivity()).name;
                        tempGiftBean.img= SharePreManager.getInstance().getUserBean(getActivity()).head;
                        giftView.setGift(tempGiftBean);
                        giftView.addNum(1);
                        presenter.sendGift(getActivity(), liveBean.id, giftBean.giftNo, SharePreManager.getInstance().getToken(getActivity()), 0);
                        ChatBean msg = new ChatBean();
                        // Builds the same "送了@host一个gift" text that receivers build for the same
                        // gift, so every device shows matching lines.
                        msg.content = "送了@"+liveBean.name+"一个" + giftBean.giftName;
                        msg.name = "我";
                        messageAdapter.add(msg);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * No room filter is applied: every message list the SDK hands over is processed. Text and
     * image messages become chat lines, CMD messages drive the room features, and the read,
     * delivered and changed callbacks only log.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            Log.i("onMessageReceived", "onMessageReceived: ");
            // The whole batch is turned into chat lines inside one runnable posted to the UI
            // thread, where the adapter is changed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //收到的消息messages
                    for (EMMessage me : messages) {
                        String body = me.getBody().toString();
                        // Image messages show their remote URL with type 1; text messages go
                        // through the substring below; other types are skipped.
                        if (me.getType() == EMMessage.Type.IMAGE) {
                            ChatBean msg = new ChatBean();
                            EMImageMessageBody messageBody = (EMImageMessageBody) me.getBody();
                            msg.name =me.getStringAttribute("name","");
                            msg.imgUrl = messageBody.getRemoteUrl();
                            msg.type = 1;
                            messageAdapter.add(msg);

                        } else if (me.getType() == EMMessage.Type.TXT) {
                            ChatBean msg = new ChatBean();
                            // Keeps the characters from index 5 up to but not including the last
                            // one of the body's string form; a 12-character string yields
                            // characters 5 through 10. resumeChatRoomConversation trims history
                            // the same way.
                            msg.content = body.substring(5, (body.length() - 1));
                            msg.name =me.getStringAttribute("name","");
                            messageAdapter.add(msg);
                        }
                    }
                }
            });
        }

        // View work in each case is posted to the UI thread, but the mute case writes isUserSlient
        // directly. An action string that is not a number makes parseInt throw, which stops the
        // loop.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                EMCmdMessageBody messageBody = (EMCmdMessageBody) message.getBody();
                int action = Integer.parseInt(messageBody.action());
                switch (action) {
                    case MESSAGE_TYPE_SYSTEM:
                        break;
                    case MESSAGE_TYPE_GIFT:
                        final GiftBean giftBean = new GiftBean();
                        // Missing attributes fall back to "0" for the number and empty strings for
                        // avatar and name.
                        String id = message.getStringAttribute("gift", "0");
                        String head = message.getStringAttribute("head", "");
                        final String name = message.getStringAttribute("name", "");
                        giftBean.giftNo = Integer.parseInt(id);
                        giftBean.img = head;
                        giftBean.name=name;
                        // 礼物名称和图片按编号从礼物列表里查
                        for (GiftBean g : giftList) {
                            // There is no break, so if giftList held two entries with the same
                            // number the later one would win.
                            if (g.giftNo == giftBean.giftNo) {
                                giftBean.giftName = g.giftName;
                                giftBean.picUrl = g.picUrl;
                            }
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                giftView.setGift(giftBean);
                                giftView.addNum(1);
                                // Shows focusImg on the first received gift; it stays visible
                                // afterwards.
                                if (focusImg.getVisibility()!=View.VISIBLE){
                                    focusImg.setVisibility(View.VISIBLE);
                                }
                                ChatBean msg = new ChatBean();
                                msg.content = "送了@"+liveBean.name+"一个" + giftBean.giftName;
                                msg.name = name;
                                messageAdapter.add(msg);
                            }
                        });
                        break;
                    case MESSAGE_TYPE_SLIENT:
                        // enable 1 mutes this device; any other value or a missing attribute
                        // unmutes it.
                        isUserSlient = (message.getIntAttribute("enable", 0) == 1) ? true : false;
                        break;
                    case MESSAGE_TYPE_USER:
                        break;
                    case MESSAGE_TYPE_TONGJI:
                        try {
                            // A HyphenateException here is logged and no form opens.
                            JSONArray tongjiJsonArray = message.getJSONArrayAttribute("cols");
                            showTongjiDialog(tongjiJsonArray.toString());
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        break;
                    case MESSAGE_TYPE_CREATER_LEAVE:
                        // The creator's closing makes every receiving viewer leave through the
                        // presenter, as the close button does.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("主播关闭了直播间");
                                presenter.leaveLiveRoom(getContext(), liveBean.id);
                            }
                        });
                        break;
                    case MESSAGE_TYPE_KICKID:
                        // The kicked user's id comes as a string and is compared with this user's
                        // id turned into a string, so the default "0" matches only a user whose id
                        // is 0. The kicked device leaves; every other device reloads the living
                        // info so the audience strip is refreshed.
                        final String kickId = message.getStringAttribute("kickId", "0");
                       getActivity().runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               if (kickId.equals(""+SharePreManager.getInstance().getUserId(getActivity()))){
                                   ToastUtil.show("你被主播请出房间");
                                   presenter.leaveLiveRoom(getContext(), liveBean.id);
                               }else {
                                   presenter.getLivingInfo(getContext(), liveBean.id, userBean.userId + "", userBean.token);
                               }
                           }
                       });
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            Log.i("onMessageReceived", "onMessageRead: ");
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            Log.i("onMessageReceived", "onMessageDelivered: ");
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            Log.i("onMessageReceived", "onMessageChanged: ");
        }
    };
    /**
     * Keeps the audience in step with the room: joins, exits and removals all re-request the
     * living info from the server instead of editing members locally. The mute, admin, owner and
     * announcement callbacks do nothing.
     */
    EMChatRoomChangeListener chatRoomChangeListener = new EMChatRoomChangeListener() {
        public void onChatRoomDestroyed(String roomId, String roomName) {
            // Only this room's destruction closes the screen; events carrying any other room id
            // are ignored.
            if (roomId.equals(liveBean.roomId)) {
                getActivity().finish();
            }
        }

        public void onMemberJoined(String roomId, String participant) {
            Log.i("updateMembers", "onMemberJoined: " + participant);
            presenter.getLivingInfo(getContext(), liveBean.id, userBean.userId + "", userBean.token);
        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {
            Log.i("onMessageReceived", "onMemberExited: ");
            presenter.getLivingInfo(getContext(), liveBean.id, userBean.userId + "", userBean.token);
        }

        @Override
        public void onRemovedFromChatRoom(String roomId, String roomName, String participant) {
            Log.i("onMessageReceived", "onRemovedFromChatRoom: ");
            presenter.getLivingInfo(getContext(), liveBean.id, userBean.userId + "", userBean.token);
        }

        public void onMuteListAdded(String roomId, final List<String> mutes, final long expireTime) {

        }

        public void onMuteListRemoved(String roomId, final List<String> mutes) {

        }

        public void onAdminAdded(String roomId, String admin) {

        }

        public void onAdminRemoved(String roomId, String admin) {

        }

        public void onOwnerChanged(String roomId, String newOwner, String oldOwner) {

        }

        public void onAnnouncementChanged(String s, String s1) {

        }

    };

    /**
     * May be called from the SDK's thread, so the dialog is opened on the UI thread with the
     * columns as JSON text and the live id.
     */
    private void showTongjiDialog(final String colsJson) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showTongjiCommitDialog(getActivity(), colsJson, liveBean.id);
            }
        });
    }

    /**
     * Replays up to 200 stored messages into the chat list, headed by a fixed notice.
     * getConversation is called with createIfNotExists true.
     */
    private void resumeChatRoomConversation() {
        int maxMessageCount = 200;//最多加载200条直播间的聊天记录
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(liveBean.roomId, EMConversation.EMConversationType.ChatRoom, true);
        if (conversation != null) {
            //将该会话的消息设置为已读
            conversation.markAllMessagesAsRead();
            //获取此会话在本地的所有的消息
            List<EMMessage> messages = conversation.getAllMessages();
            int msgCount = messages != null ? messages.size() : 0;
            // Loads from the local database only when more messages exist than are in memory and
            // fewer than 200 are loaded. Example: 30 in memory and 500 stored loads 200 - 30 = 170
            // more.
            if (msgCount < conversation.getAllMsgCount() && msgCount < maxMessageCount) {
                String msgId = null;
                if (messages != null && messages.size() > 0) {
                    // Loading continues from the first message currently in memory.
                    msgId = messages.get(0).getMsgId();
                }
                conversation.loadMoreMsgFromDB(msgId, maxMessageCount - msgCount);
            }
            messages = conversation.getAllMessages();
            if (messages == null) {
                messages = new ArrayList<>();
            }
            // The notice is only built, never sent, and is put at the front when fewer than 200
            // messages are loaded, so a history of 200 or more shows no notice.
            if (messages.size() < maxMessageCount) {
                EMMessage message = EMMessage.createTxtSendMessage("请遵守互联网直播服务管理规定，勿发布低俗涉黄言论，封面和直播内容含低俗、暴露、吸烟等都将被封停账号。开播申请全程免费，如有以官方名义收取任何相关费用均属欺诈。", liveBean.roomId);
                message.setAttribute("name","有言直播");
                messages.add(0, message);
            }
            for (EMMessage me : messages) {
                ChatBean msg = new ChatBean();
                String body = me.getBody().toString();
                // Messages whose body string contains the room id are skipped; the rest are
                // trimmed the same way as live text in onMessageReceived and named from their
                // "name" attribute.
                if (!body.contains(liveBean.roomId)) {
                    msg.content = body.substring(5, (body.length() - 1));
                    msg.name =me.getStringAttribute("name","");
                    messageAdapter.add(msg);
                }
            }
        }
    }

    //通知该直播间内的IOS终端用户的加入状态
    //0：退出 1：加入
    private void notifyIOSUserStatus(String chatRoomId, final String status) {
        // Broadcasts this device's presence as a MESSAGE_TYPE_USER command with the status in
        // "way"; the outcome is only logged, and onCmdMessageReceived here takes no action for
        // that type.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        cmdMsg.setTo(chatRoomId);
        String action = MESSAGE_TYPE_USER + "";
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        cmdMsg.addBody(cmdBody);
        cmdMsg.setAttribute("way", status);
        cmdMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("way", "onSuccess: ");
            }

            @Override
            public void onError(int code, String error) {
                Log.i("way", "onError: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    //通知直播间的IOS端主播退出了
    private void notifyRoomCreaterLeave(String chatRoomId, final LiveResultBean resultBean) {
        // Sends the MESSAGE_TYPE_CREATER_LEAVE command that makes receiving viewers leave. The "a"
        // attribute is fixed and receivers here do not read it; doSuccess calls this after
        // rejoining the room it had just left.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        cmdMsg.setTo(chatRoomId);
        String action = MESSAGE_TYPE_CREATER_LEAVE + "";
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        cmdMsg.addBody(cmdBody);
        cmdMsg.setAttribute("a", "a");
        cmdMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                Log.i("LiveResultActivity", "onError: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * The host must be a BaseActivity, since the permission request goes through it. Once storage
     * and audio access are granted the system gallery opens with RESULT_LOAD_IMAGE; a denial only
     * shows a toast.
     */
    protected void selectPicFromLocal() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new RequestPermisListener() {
            @Override
            public void onGranted() {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }

            @Override
            public void onDenide(List<String> permissions) {
                ToastUtil.show("拒绝权限将无法进行下一步操作");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for this request code with an intent is handled; anything else,
        // including a cancelled pick, is ignored.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            // Resolves the picked URI to a file path and decodes it, then copies it to local
            // storage through saveBitmap before sending.
            Bitmap bitmap = ImageUtils.decodeUriAsBitmap(ImageUtils.pickedPath(getActivity().getContentResolver(), selectedImage));
            if (bitmap == null) {
                ToastUtil.show("图片读取失败");
                return;
            }
            imagePath = saveBitmap(bitmap);
            // 解码或写入失败的图片不发送
            if (imagePath == null) {
                return;
            }
            // false asks the SDK not to send the original full-size image. The picture posts to
            // the room with the sender's name, and the local line appears only after success,
            // pointing at the saved file.
            EMMessage message = EMMessage.createImageSendMessage(imagePath, false, liveBean.roomId);
            //如果是群聊，设置chattype，默认是单聊
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("name",SharePreManager.getInstance().getUserBean(getActivity()).name);
            message.setMessageStatusCallback(new EMCallBack(){
                @Override
                public void onSuccess() {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChatBean msg = new ChatBean();
                            msg.imgUrl = imagePath;
                            msg.name = "我";
                            msg.type = 1;
                            messageAdapter.add(msg);
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Writes the bitmap under a "rensarix" folder in external storage and returns its absolute
     * path, or null if opening, writing or closing the file throws. The name uses the current
     * millisecond, so each pick gets a new file, and none are removed afterwards.
     */
    private String saveBitmap(Bitmap bt) {
        File file = new File(Environment.getExternalStorageDirectory(), "rensarix");
        if (!file.exists()) {
            file.mkdirs();
        }

        File f = new File(file, "temp_" + System.currentTimeMillis() + ".jpg");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bt.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return f.getAbsolutePath();
    }

    /**
     * Sets the callback for the pop menu's switch-camera item; passing null makes that item do
     * nothing.
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
}
