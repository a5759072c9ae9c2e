/*
 * Runs the chat pane of a live session over the EMClient chat service: it logs in as the stored
 * user, joins the session's chat room and lists text and gift messages. initData reads the
 * GoodLiveBean argument and user id, starts the login and registers the listener; only after login
 * succeeds is the presenter built and the room joined. The user's own messages and gifts are added
 * to mList only once the service confirms the send, while msgListener adds what others send, and
 * every list change goes through runOnUi. Gifts travel as command messages whose action is
 * MESSAGE_TYPE_GIFT and are also reported through the presenter.
 */
package com.rensarix.ui.activity.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.rensarix.R;
import com.rensarix.core.im.ImManager;
import com.rensarix.domain.model.GiftBean;
import com.rensarix.domain.model.GoodLiveBean;
import com.rensarix.domain.model.JingPinChat;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseFragment;
import com.rensarix.ui.activity.college.FragmentGiftDialog;
import com.rensarix.ui.adapter.JingPinChatAdapter;
import com.rensarix.ui.widget.GiftItemView;
import com.rensarix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveChatFragment extends BaseFragment implements View.OnClickListener,CollegePresenter.View{
    /**
     * Backing list shared with the adapter; entries are only added, inside runOnUi, and each
     * addition is followed by notifyDataSetChanged. The type field tells rows apart: 0 own text, 1
     * received text, 2 own gift, 3 received gift.
     */
    private List<JingPinChat> mList = new ArrayList<>();
    private JingPinChatAdapter adapter;

    private ListView mListView;

    private EditText mEdtChat;
    private Button mSend;
    private ImageView sendGift;

    private InputMethodManager inputManager;
    private GoodLiveBean goodLiveBean;
    /**
     * Read from the stored user in initData; its string form is the chat account name used at
     * login.
     */
    private int userId;
    private GiftItemView giftView;

    public static LiveChatFragment newInstance(Bundle bundle) {
        LiveChatFragment fragment = new LiveChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(View v) {
        mListView = v.findViewById(R.id.lv_chat);
        // Keeps the newest row in view by scrolling to the bottom whenever items are added.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        mEdtChat = v.findViewById(R.id.et_chat);
        mSend = v.findViewById(R.id.bt_send);
        mSend.setOnClickListener(this);

        sendGift = v.findViewById(R.id.iv_chat_gift);
        sendGift.setOnClickListener(this);

        adapter = new JingPinChatAdapter(getActivity(),mList);
        mListView.setAdapter(adapter);
        // Kept for setUserVisibleHint, which can run before initView; hence its null check there.
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void loginEMChat() {
        try {
            EMClient.getInstance().login(String.valueOf(userId),ImManager.IM_PASSWORD,new EMCallBack() {

                @Override
                public void onSuccess() {
                    // Groups and conversations are loaded first, then the presenter is created,
                    // then the room is joined, all inside the asynchronous success callback.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！"+ userId);
                    // presenter is assigned only here, so it stays null until login succeeds; the
                    // gift reporting in sendGift uses it.
                    presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), LiveChatFragment.this);
                    //进入聊天室
                    enterChatRoom();
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    // On a failed login nothing is joined and no presenter is created; the error
                    // is only logged.
                    Log.d("main", "登录聊天服务器失败！"+ message+"--"+userId);
                }

            });
        }catch (Exception e){
            // Catches only exceptions thrown synchronously by the login call; asynchronous
            // failures arrive in onError instead.
            ToastUtil.longShow("服务器返回数据异常~");
        }
    }

    private void enterChatRoom(){
        // Requires goodLiveBean to be set, which initData does before starting the login; both
        // outcomes are only logged.
        EMClient.getInstance().chatroomManager().joinChatRoom(goodLiveBean.room_id, new EMValueCallBack<EMChatRoom>() {

            @Override
            public void onSuccess(EMChatRoom value) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("enterRomm", "成功加入聊天室");
                    }
                });

            }

            @Override
            public void onError(int error, final String errorMsg) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("enterRomm", errorMsg);
                        Log.d("enterRomm", "加入聊天室失败");
                    }
                });

            }
        });
    }

    @Override
    protected void initData() {
        // The serializable GoodLiveBean argument must be present, since enterChatRoom,
        // sendMessage, sendGift and onDestroy all read its room_id.
        goodLiveBean = (GoodLiveBean) getArguments().getSerializable("GoodLiveBean");
        userId = SharePreManager.getInstance().getUserBean(getActivity()).userId;
        loginEMChat();
        // The listener is registered here and removed in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    protected void load() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_chat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_chat_gift:
                // The dialog reports the chosen gift through the listener; a null choice is
                // ignored.
                FragmentGiftDialog.newInstance("")
                        .setOnPresentClickListener(new FragmentGiftDialog.OnPresentClickListener() {
                            @Override
                            public void click(GiftBean giftBean) {
                                if(giftBean!= null){
                                    sendGift(giftBean);
                                }
                            }
                        })
                        .show(getFragmentManager(),"dialog");
                break;
            case R.id.bt_send:
                String content = mEdtChat.getText().toString();
                // Only an exactly empty field is rejected; text made only of spaces is sent as is.
                // The field is cleared as soon as sending starts, before the send is confirmed.
                if(!content.equals("")){
                    sendMessage(content);
                    mEdtChat.setText("");
                }else{
                    ToastUtil.show("请输入聊天内容");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a gift as a group command message to the room, carrying the gift number, sender head
     * and sender name as string attributes; receivers recognise it in onCmdMessageReceived by its
     * action.
     */
    private void sendGift(final GiftBean giftBean) {
        //创建一条透传消息
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        //支持单聊和群聊，默认单聊，如果是群聊添加下面这行
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        cmdMsg.setTo(goodLiveBean.room_id);
        // The action is MESSAGE_TYPE_GIFT as text, "100"; receivers parse it back with
        // Integer.parseInt and compare it with the same constant.
        String action = String.valueOf(MESSAGE_TYPE_GIFT);//action可以自定义
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        cmdMsg.addBody(cmdBody);
        cmdMsg.setAttribute("gift",""+giftBean.giftNo);
        cmdMsg.setAttribute("head",SharePreManager.getInstance()
                .getUserBean(getActivity()).head);
        cmdMsg.setAttribute("name",SharePreManager.getInstance()
                .getUserBean(getActivity()).name);
        cmdMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Status callbacks come off the UI thread, so list changes are posted back;
                // runOnUi drops them once the fragment has been detached.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        JingPinChat chat = new JingPinChat();
                        chat.chatHead = SharePreManager.getInstance()
                                .getUserBean(getActivity()).head;
                        // Own gift rows keep only the avatar; no name or content is set.
                        chat.type = 2;
                        mList.add(chat);
                        adapter.notifyDataSetChanged();
                        // The gift is reported to the server only after the chat service confirmed
                        // the command message, so a failed send is neither shown nor reported.
                        presenter.sendGift(getActivity(),goodLiveBean.id,giftBean.giftNo, SharePreManager
                                .getInstance().getToken(getActivity()),1);
                    }
                });
            }

            @Override
            public void onError(int code, final String message) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

        //发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            for (EMMessage me : messages){
                String body = me.getBody().toString();
                final JingPinChat chat = new JingPinChat();
                // Keeps the body's string form minus its first five characters and its last one,
                // e.g. a 12-character string yields characters 5 to 10; it assumes the string is
                // at least six characters long.
                chat.chatContent = body.substring(5,body.length()-1);
                // Head and name come from the attributes sendMessage attaches, with an empty
                // string when absent; received text rows are type 1.
                chat.chatHead = me.getStringAttribute("head","");
                chat.chatName = me.getStringAttribute("name","");
                chat.type = 1;
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        mList.add(chat);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        }
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            for (EMMessage me : messages){
                // Every command body is cast to EMCmdMessageBody and its action must parse as an
                // integer; only those equal to MESSAGE_TYPE_GIFT become rows, and others are
                // skipped.
                EMCmdMessageBody messageBody = (EMCmdMessageBody)me.getBody();

                //透传消息过滤
                if(Integer.parseInt(messageBody.action()) == MESSAGE_TYPE_GIFT){
                    final JingPinChat chat = new JingPinChat();
                    chat.chatHead = me.getStringAttribute("head","");
                    chat.chatName = me.getStringAttribute("name","");
                    // Received gifts are type 3, showing the sender's avatar and name.
                    chat.type = 3;
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            mList.add(chat);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执

        }
        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执

        }
        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };

    @Override
    public void onDestroy() {
        // Leaves the room and stops listening before the base teardown.
        EMClient.getInstance().chatroomManager().leaveChatRoom(goodLiveBean.room_id);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        super.onDestroy();
    }

    private void sendMessage(final String content){
        // Creates a text message addressed to the room id; the status callback and the head and
        // name attributes are attached before sendMessage is called, since receivers read them
        // from the message.
        EMMessage message = EMMessage.createTxtSendMessage(content, goodLiveBean.room_id);
        //如果是群聊，设置chattype,默认是单聊
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        JingPinChat chat = new JingPinChat();
                        chat.chatHead = SharePreManager.getInstance()
                                .getUserBean(getActivity()).head;
                        chat.chatContent = content;
                        // Own text rows are type 0 and carry the avatar and content, not the name.
                        chat.type = 0;
                        mList.add(chat);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, final String message) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });


            }

            @Override
            public void onProgress(int progress, final String status) {
                // Progress status strings are shown as toasts as they arrive.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(status);
                    }
                });
            }
        });

        String name = SharePreManager.getInstance()
                .getUserBean(getActivity()).name;
        message.setAttribute("head",SharePreManager.getInstance()
                .getUserBean(getActivity()).head);
        message.setAttribute("name",name);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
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
    public void showData(Object baseInfo) {

    }

    @Override
    public void doFail() {
    }

    @Override
    public void doSuccess(Object baseInfo) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the keyboard only when the fragment becomes invisible, for example when paged
        // away, and only if the input method is active; before initView inputManager is null and
        // nothing happens.
        if(inputManager != null){
            if(inputManager.isActive()){
                if(!isVisibleToUser){
                    inputManager.hideSoftInputFromWindow(mEdtChat.getWindowToken(), 0);
                }
            }
        }
    }

    private CollegePresenter presenter;

    /**
     * Command action used to mark gift messages, both when sending and when filtering received
     * command messages.
     */
    private static final int MESSAGE_TYPE_GIFT =100;
}
