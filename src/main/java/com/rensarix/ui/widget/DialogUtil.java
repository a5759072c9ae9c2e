/*
 * Builds, shows and returns the app's dialogs from static factory methods. Each method inflates a
 * layout, wires its clickable views to a caller-supplied callback (usually DialogCLick), sizes and
 * places the window, and returns the Dialog so the caller can dismiss it later. In many listeners
 * the dialog is dismissed before the callback receives the clicked View, so the callback tells
 * choices apart by view id. The statistics and kick dialogs also call DataRepository with the
 * token and user id read from SharePreManager, and the kick dialog sends a command message through
 * EMClient. The only state shared between calls is the static selectItem used by the coin-amount
 * picker.
 */
package com.rensarix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.rensarix.R;
import com.rensarix.domain.model.LivingInfoBean;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.DataListener;
import com.rensarix.network.http.DataRepository;
import com.rensarix.network.model.response.SendGiftResponse;
import com.rensarix.ui.activity.home.HomeFragment;
import com.rensarix.ui.activity.me.WebActivity;
import com.rensarix.ui.adapter.LiveMemberAdapter;
import com.rensarix.util.ActivityManager;
import com.rensarix.util.ScreenUtils;
import com.rensarix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static and creates views and windows, so each must be called on the UI thread
 * with a context that can host a window; the returned Dialog is owned by the caller.
 */
public class DialogUtil {
    private View view;
    private Context mContext;

    /**
     * When mContext is null the dialog is attached to ActivityManager.getTopActivitys() instead,
     * so a caller without an Activity reference can still show it. Neither the back key nor an
     * outside touch closes it, so it stays up until the caller dismisses the returned dialog.
     */
    public static ProgressDialog showProgressDialog(Activity mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext==null?ActivityManager.getTopActivitys():mContext,R.style.dialog);
        dialog.setMessage("正在操作...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Same blocking progress dialog with a caller-chosen message; here mContext is passed to
     * ProgressDialog as given, with no top-activity lookup.
     */
    public static ProgressDialog showProgressDialog(Activity mContext, String msg) {
        ProgressDialog dialog = new ProgressDialog(mContext,R.style.dialog);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Bottom sheet whose three buttons all go through cLick.onclick with the tapped view, so the
     * caller tells take-photo, album and cancel apart by view id. The callback runs before
     * dismiss, so while it runs the dialog is still showing. confirm and cancle are never called
     * here.
     */
    public static Dialog showSelectImageDialog(Activity activity, final DialogCLick cLick) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_select_image, null);
        final Dialog dialog = new Dialog(activity, R.style.dialogTransparent);
        dialog.setContentView(rootView);
        // The window takes the full screen width and 40% of the height, truncated to int: on a
        // 1080x1920 screen it is 1080x768 pixels, pinned to the bottom.
        adjustSizeGravity(dialog, ScreenUtils.getScreenSize(activity).x, (int) (ScreenUtils.getScreenSize(activity).y * 0.4), Gravity.BOTTOM);
        rootView.findViewById(R.id.btnTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cLick.onclick(view);
                dialog.dismiss();
            }
        });
        rootView.findViewById(R.id.btnOpenAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cLick.onclick(view);
                dialog.dismiss();
            }
        });
        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cLick.onclick(view);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Two-button variant: take-photo calls listener.onFormTakePictures and then dismisses, while
     * cancel only dismisses, so the listener hears nothing when the user backs out.
     */
    public static Dialog modifyPortraitDialog(Activity activity, final DialogSelectTypeListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_modify_portrait, null);
        final Dialog dialog = new Dialog(activity, R.style.dialogTransparent);
        dialog.setContentView(rootView);
        // Same sizing as the select-image sheet: full width, 40% of screen height, bottom gravity.
        adjustSizeGravity(dialog, ScreenUtils.getScreenSize(activity).x, (int) (ScreenUtils.getScreenSize(activity).y * 0.4), Gravity.BOTTOM);
        rootView.findViewById(R.id.btnTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFormTakePictures();
                dialog.dismiss();
            }
        });
        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Writes an exact pixel width, height and gravity into the window's layout params. The edited
     * params take effect through setAttributes, so the order must stay: read, edit, set back. The
     * dialog must already exist, because the window comes from it.
     */
    private static void adjustSizeGravity(Dialog dialog, int width, int height, int gravity) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        /**
         * 设置宽高
         */
        lp.width = width;
        lp.height = height;
        dialogWindow.setGravity(gravity);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Builds the chat input dialog but returns it without calling show(); the caller decides when
     * to show it. The gift icon forwards its click directly, while send forwards only when text
     * was typed.
     */
    public static Dialog showLiveInputProgressDialog(Activity mContext, final DialogCLick cLick) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_live_input, null);
       AlertDialog dialog = new AlertDialog.Builder(mContext).setView(rootView).create();
        rootView.findViewById(R.id.iv_chat_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cLick.onclick(view);
            }
        });
        // The EditText is captured once so that the send listener reads the current text on each
        // tap.
        final EditText txtContent= rootView.findViewById(R.id.et_chat);
        rootView.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content=txtContent.getText().toString();
                // Empty input shows a toast and calls nothing. With text, the text is put on the
                // send button's tag, the field is cleared, and only then does the callback run, so
                // the callback must read view.getTag(), because the EditText is already empty by
                // then.
                if(!TextUtils.isEmpty(content)){
                    view.setTag(content);
                    txtContent.setText("");
                    cLick.onclick(view);
                }else{
                    ToastUtil.show("请输入聊天内容");
                }

            }
        });


        // The window params are set before show(), and they are applied when the caller shows the
        // dialog.
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Multiplying by 1.0 keeps the full display width, e.g. 1080 pixels gives a
        // 1080-pixel-wide bar at the bottom.
        p.width = (int) (d.getWidth()*1.0); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
        return dialog;
    }



    /**
     * Withdrawal confirmation showing the given money, account and name. close dismisses and then
     * calls cancle(); withdraw dismisses and then calls confirm(). onclick is never used.
     */
    public static Dialog showWithDrawDialog(Context mContext,String money,String account,String name, final DialogCLick itemsOnClick){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_withdraw,null);
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.cancle();
            }
        });
        dialogView.findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.confirm();
            }
        });
        TextView moneyTv = dialogView.findViewById(R.id.money_tv);
        TextView accountTv= dialogView.findViewById(R.id.alipay_tv);
        TextView nameTv= dialogView.findViewById(R.id.name_tv);
        moneyTv.setText(money);
        accountTv.setText(account);
        nameTv.setText(name);
        dialog.setContentView(dialogView);
        // A dialog closed by an outside touch or the back key calls neither cancle() nor
        // confirm(), because no cancel listener is set, so callers cannot count on one of them
        // firing.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Width is 85% of the display width, truncated: 1080 pixels gives 918, 720 gives 612.
        p.width = (int) (d.getWidth()*0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(p);
        dialog.show();
        return dialog;
    }

    /**
     * Bottom sheet of three payment choices, all sharing one listener that dismisses and then
     * forwards the tapped view to itemsOnClick.onclick; the caller branches on view id, and cancel
     * arrives through onclick too.
     */
    public static Dialog showPayChannelDialog(Activity mContext, final DialogCLick itemsOnClick){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_pay_channel_select,null);
        // One shared listener keeps the order the same for every choice: dismiss first, then the
        // callback.
        View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            dialog.dismiss();
                            itemsOnClick.onclick(v);
                    }
                };

        dialogView.findViewById(R.id.ali_pay).setOnClickListener(listener);
        dialogView.findViewById(R.id.wechat_pay).setOnClickListener(listener);
        dialogView.findViewById(R.id.cancle).setOnClickListener(listener);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pay_channel_dialog);
        // Removing the decor view's padding lets the MATCH_PARENT content reach the window edges,
        // so the sheet spans the whole width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The content is set after the window attributes; both are in place before show(), so the
        // first frame already has the bottom gravity and full width.
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
    /**
     * One-button notice: only the confirm view is wired, and it dismisses and calls confirm().
     * Closing by outside touch or back calls nothing.
     */
    public static Dialog showActivityConfirmDialog(Context mContext, final DialogCLick itemsOnClick){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_activity,null);
        dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                    itemsOnClick.confirm();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = (int) (d.getWidth()*0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(p);
        dialog.show();
        return dialog;
    }

    /**
     * Returns null without showing anything when HomeFragment.checkLoginStatus reports no login,
     * so callers must check for null before using the result.
     */
    public static Dialog showArticleShareDialog(Context mContext, final DialogCLick itemsOnClick){
        // mContext is cast to Activity, so passing a non-Activity context throws
        // ClassCastException here, before any dialog is built.
        if(!HomeFragment.checkLoginStatus((Activity) mContext)){
            return null;
        }
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_share_article,null);

        // The four share and collect views share this dismiss-then-forward listener; cancle is
        // wired on its own and only dismisses, so the callback is not told about it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.onclick(v);
            }
        };
        dialogView.findViewById(R.id.wechat).setOnClickListener(listener);
        dialogView.findViewById(R.id.pengyouquan).setOnClickListener(listener);
        dialogView.findViewById(R.id.copylink).setOnClickListener(listener);
        dialogView.findViewById(R.id.add_collection).setOnClickListener(listener);
        dialogView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Same bottom-sheet layout as the payment sheet: bottom gravity, slide style, no decor
        // padding, full width, height from content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pay_channel_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Bottom sheet with two choices, yinpin and shipin, each dismissing and then forwarding the
     * view; close only dismisses. This one has no login check.
     */
    public static Dialog showLiveDialog(Context mContext, final DialogCLick itemsOnClick){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_live,null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.onclick(v);
            }
        };
        dialogView.findViewById(R.id.yinpin).setOnClickListener(listener);
        dialogView.findViewById(R.id.shipin).setOnClickListener(listener);
        // close is deliberately outside the shared listener, so dismissing by close never reaches
        // itemsOnClick.
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pay_channel_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Share sheet with a login check like the article sheet; it adds a qrcode choice and has no
     * collect choice. Four views forward, and close only dismisses.
     */
    public static Dialog showCollegeShareDialog(Context mContext, final DialogCLick itemsOnClick){
        if(!HomeFragment.checkLoginStatus((Activity) mContext)){
            return null;
        }
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_share_college,null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.onclick(v);
            }
        };
        dialogView.findViewById(R.id.wechat).setOnClickListener(listener);
        dialogView.findViewById(R.id.pengyouquan).setOnClickListener(listener);
        dialogView.findViewById(R.id.copylink).setOnClickListener(listener);
        dialogView.findViewById(R.id.qrcode).setOnClickListener(listener);
           // close only dismisses; the caller hears nothing.
           dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pay_channel_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
    /**
     * Login-checked share sheet with three forwarding choices and a close that only dismisses.
     */
    public static Dialog showCoureseShareDialog(Context mContext, final DialogCLick itemsOnClick){
        if(!HomeFragment.checkLoginStatus((Activity) mContext)){
            return null;
        }
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_share_courese,null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.onclick(v);
            }
        };
        dialogView.findViewById(R.id.wechat).setOnClickListener(listener);
        dialogView.findViewById(R.id.pengyouquan).setOnClickListener(listener);
        dialogView.findViewById(R.id.copylink).setOnClickListener(listener);
          // close only dismisses, as in the other share sheets.
          dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pay_channel_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
    /**
     * Same behavior as the article share sheet, login check included, inflated from the package
     * layout; four views forward and cancle only dismisses.
     */
    public static Dialog showCouresePackageShareDialog(Context mContext, final DialogCLick itemsOnClick){
        if(!HomeFragment.checkLoginStatus((Activity) mContext)){
            return null;
        }
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_share_course_package,null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.onclick(v);
            }
        };
        dialogView.findViewById(R.id.wechat).setOnClickListener(listener);
        dialogView.findViewById(R.id.pengyouquan).setOnClickListener(listener);
        dialogView.findViewById(R.id.copylink).setOnClickListener(listener);
        dialogView.findViewById(R.id.add_collection).setOnClickListener(listener);
        dialogView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pay_channel_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
    /**
     * Share panel for landscape or full-screen use: the panel is docked to the right edge at full
     * height, with width from content, instead of sliding up from the bottom.
     */
    public static Dialog showCoureseShareDialogOnFull(Context mContext, final DialogCLick itemsOnClick){
        if(!HomeFragment.checkLoginStatus((Activity) mContext)){
            return null;
        }
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_share_courese_right,null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.onclick(v);
            }
        };
        dialogView.findViewById(R.id.wechat).setOnClickListener(listener);
        dialogView.findViewById(R.id.pengyouquan).setOnClickListener(listener);
        dialogView.findViewById(R.id.copylink).setOnClickListener(listener);
        // close only dismisses; the three share views forward through the shared listener.
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.pay_channel_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height are swapped compared with the bottom sheets: WRAP_CONTENT wide and
        // MATCH_PARENT tall, so the panel fills the screen height.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // setGravity writes into the window attributes itself, so calling it after setAttributes
        // still places the panel on the right.
        window.setGravity(Gravity.RIGHT);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
    /**
     * Course creation confirm: close dismisses and calls cancle(), and confirm dismisses and calls
     * confirm(). Outside touch or back dismisses silently.
     */
    public static Dialog showCoureseConfirmDialog(Context mContext, final DialogCLick itemsOnClick){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_create_course,null);
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.cancle();
            }
        });
        dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        itemsOnClick.confirm();
                    }
                });

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // 85% of the display width, e.g. 1080 gives 918 pixels.
        p.width = (int) (d.getWidth()*0.85); // 宽度设置为屏幕的0.85

        dialogWindow.setAttributes(p);
        dialog.show();
        return dialog;
    }
    /**
     * Login prompt that cannot be closed by an outside touch or the back key. cancle reports
     * cancle(); three login-choice views dismiss and forward the view to onclick; the consent view
     * keeps the dialog open.
     */
    public static Dialog showLoginDialog(Context mContext, final DialogCLick itemsOnClick){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_login,null);
        dialogView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.cancle();
            }
        });
        dialogView.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every login choice dismisses before forwarding, so the callback can start
                // another screen without this dialog staying on top.
                dialog.dismiss();
                itemsOnClick.onclick(v);
            }
        });
        dialogView.findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.onclick(v);
            }
        });
        dialogView.findViewById(R.id.regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.onclick(v);
            }
        });
        // consent does not dismiss: it forwards the view and then opens the terms page in
        // WebActivity with mContext, so on return the user is back on this dialog.
        dialogView.findViewById(R.id.consent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsOnClick.onclick(v);
                WebActivity.toActivity(mContext,"http://www.app-terms.example/service.html","用户协议");
            }
        });
        dialog.setContentView(dialogView);
        // Both flags are false, so only the cancle view or one of the dismissing choices can close
        // this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = (int) (d.getWidth()*0.85); // 宽度设置为屏幕的0.85

        dialogWindow.setAttributes(p);
        dialog.show();
        return dialog;
    }
    /**
     * Two-button dialog with a title and content; cancle dismisses and calls cancle(), and confirm
     * dismisses and calls confirm().
     */
    public static Dialog showDialog(Context mContext,String title,String content, final DialogCLick itemsOnClick){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_two_btn,null);
        dialogView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.cancle();
            }
        });
        dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.confirm();
            }
        });
        TextView titleTv = dialogView.findViewById(R.id.title);
        TextView contentTv = dialogView.findViewById(R.id.content);
        // The title is set and made VISIBLE only for a non-empty title; otherwise it keeps
        // whatever visibility the layout gives it. Content is always set.
        if(!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
        contentTv.setText(content);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Same 85% width rule: a 720-pixel display gives 612.
        p.width = (int) (d.getWidth()*0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(p);
        dialog.show();
        return dialog;
    }
    /**
     * Overload of the two-button dialog that also relabels the buttons: pos goes on the confirm
     * view and nega on the cancle view. Callbacks and title handling are the same as in the
     * shorter form.
     */
    public static Dialog showDialog(Context mContext,String title,String content,String pos,String nega, final DialogCLick itemsOnClick){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_two_btn,null);
        dialogView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.cancle();
            }
        });
        dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.confirm();
            }
        });
        // The confirm and cancle views wired above are fetched again as TextView, so the layout
        // must declare them as TextView or a subclass, or the cast fails.
        TextView posTv = dialogView.findViewById(R.id.confirm);
        TextView nageTv = dialogView.findViewById(R.id.cancle);
        posTv.setText(pos);
        nageTv.setText(nega);
        TextView titleTv = dialogView.findViewById(R.id.title);
        TextView contentTv = dialogView.findViewById(R.id.content);
        if(!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
        contentTv.setText(content);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = (int) (d.getWidth()*0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(p);
        dialog.show();
        return dialog;
    }
    /**
     * Full-screen image viewer: Glide loads url into the ImageView, and tapping the image
     * dismisses the dialog.
     */
    public static Dialog showImageInfoDialog(String url,Context mContext, final DialogCLick itemsOnClick){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.image_view,null);
        ImageView imageView = dialogView.findViewById(R.id.img);
        // Glide loads in the background and fills the view when the image arrives, so the dialog
        // can show before the image appears.
        Glide.with(mContext).load(url).into(imageView);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        // The listener is on the image, so taps on the image close the dialog; outside touch and
        // back also close it because both flags are true.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // The window takes the whole display size in pixels, e.g. 1080x1920, so the image view has
        // the full screen to draw in.
        float screenWidth = d.getWidth();
        float screenHeight = d.getHeight();
        p.width = (int) screenWidth; // 宽高填充屏幕
        p.height=(int) screenHeight;
        dialogWindow.setAttributes(p);
        dialog.show();
        return dialog;
    }

    /**
     * The selection is static, so it outlives the dialog; each opening clears it, as every item is
     * drawn unselected.
     */
    static int selectItem=-1;
   /**
    * Coin-amount picker: three rows act as a radio group in which tapping the selected row clears
    * it again. charge_btn requires a selection and then hands off to the payment sheet.
    */
   public static Dialog showSelectYanBiNumberDialog(Activity mContext, final DialogCLick itemsOnClick){
        // Reset before the views are built, so a selection left from an earlier dialog cannot
        // enable the charge button for rows that are drawn unselected.
        selectItem=-1;
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_yanbi_channel_select,null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                itemsOnClick.onclick(v);
            }
        };
        // cancle only dismisses; itemsOnClick hears nothing.
        dialogView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
       final View check1=  dialogView.findViewById(R.id.check1);
       final View check2=  dialogView.findViewById(R.id.check2);
       final View check3=  dialogView.findViewById(R.id.check3);

       final RelativeLayout coin1= dialogView.findViewById(R.id.coin1);
       final RelativeLayout coin2= dialogView.findViewById(R.id.coin2);
       final RelativeLayout coin3= dialogView.findViewById(R.id.coin3);

        // Tapping the selected row clears it: white background, check hidden, selectItem back to
        // -1. Any other tap resets the other rows and highlights this one. Example: with
        // selectItem 1, tapping coin1 whitens coin2 and coin3, turns coin1 yellow and sets
        // selectItem to 0.
        coin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(selectItem==0){
                   coin1.setBackgroundResource(R.drawable.white_rectrangle);
                  check1.setVisibility(View.INVISIBLE);
                  selectItem=-1;
              }else{
                  coin2.setBackgroundResource(R.drawable.white_rectrangle);
                  check2.setVisibility(View.INVISIBLE);


                  coin3.setBackgroundResource(R.drawable.white_rectrangle);
                  check3.setVisibility(View.INVISIBLE);
                  coin1.setBackgroundResource(R.drawable.yellow_rectrangle);
                  check1.setVisibility(View.VISIBLE);
                  selectItem=0;
              }
            }
        });

       // Same toggle for index 1: with selectItem 1 a tap clears it to -1; from -1, 0 or 2 it
       // highlights coin2 and sets 1.
       coin2.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(selectItem==1){
                   coin2.setBackgroundResource(R.drawable.white_rectrangle);
                   check2.setVisibility(View.INVISIBLE);
                   selectItem=-1;
               }else{
                   coin1.setBackgroundResource(R.drawable.white_rectrangle);
                   check1.setVisibility(View.INVISIBLE);
                   coin3.setBackgroundResource(R.drawable.white_rectrangle);
                   check3.setVisibility(View.INVISIBLE);

                   coin2.setBackgroundResource(R.drawable.yellow_rectrangle);
                   check2.setVisibility(View.VISIBLE);
                   selectItem=1;
               }

           }
       });
       // Same toggle for index 2: tapping coin3 twice from -1 goes to 2 and then back to -1,
       // leaving every row white.
       coin3.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(selectItem==2){
                   coin3.setBackgroundResource(R.drawable.white_rectrangle);
                   check3.setVisibility(View.INVISIBLE);
                   selectItem=-1;
               }else{
                   coin2.setBackgroundResource(R.drawable.white_rectrangle);
                   check2.setVisibility(View.INVISIBLE);
                   coin1.setBackgroundResource(R.drawable.white_rectrangle);
                   check1.setVisibility(View.INVISIBLE);
                   coin3.setBackgroundResource(R.drawable.yellow_rectrangle);
                   check3.setVisibility(View.VISIBLE);
                   selectItem=2;
               }

           }
       });

       dialogView.findViewById(R.id.charge_btn).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {


               // With no row selected a toast asks for an amount and the picker stays open.
               if(selectItem==-1){
                   ToastUtil.show("请选择要充值的金额");
               }else{
                   dialog.dismiss();
                   // This picker is dismissed first, then the payment sheet opens on the same
                   // Activity. Only its onclick is passed through, so itemsOnClick receives the
                   // payment-choice view, never a coin row; the inner confirm and cancle are empty
                   // because the payment sheet never calls them.
                   showPayChannelDialog(mContext, new DialogCLick() {
                           @Override
                           public void confirm() {

                           }

                           @Override
                           public void cancle() {

                           }

                           @Override
                           public void onclick(View v) {
                               itemsOnClick.onclick(v);
                           }
                   });
               }



           }
       });
       TextView valance=dialogView.findViewById(R.id.balance);




        // Bottom-sheet placement identical to the payment sheet, so one sheet replaces the other
        // in the same spot.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pay_channel_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
    /**
     * Setup dialog for a statistics list: addLayout appends input rows, and charge_btn collects
     * the non-empty entries and sends them to addStatistic for roomId. Only close or a successful
     * send closes the dialog.
     */
    public static Dialog showTongJiSetting(Activity mContext, final DialogCLick itemsOnClick, final String roomId, final OnClickWithParameter onClickWithParameter){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_live_tongji,null);
      final  LinearLayout linearLayout= dialogView.findViewById(R.id.linearLayout);
        LinearLayout addLayout= dialogView.findViewById(R.id.addLayout);
        TextView chargeBtn= dialogView.findViewById(R.id.charge_btn);
        View close= dialogView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a new empty item_tongji row and adds it at index
                // getChildCount(), which is after the last row.
                View view= View.inflate(mContext,R.layout.item_tongji,null);
                linearLayout.addView(view,linearLayout.getChildCount());
            }
        });



        chargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap collects its own list.
                final List<String> strings=new ArrayList<>();
                // Each child of linearLayout, whether from the layout or added later, is cast to
                // LinearLayout with an EditText at index 0; any other row structure throws
                // ClassCastException. Empty fields are skipped, so rows "x", "" and "y" give [x,
                // y].
                int count=linearLayout.getChildCount();
                for(int i=0;i<count;i++){
                    LinearLayout subLL= (LinearLayout) linearLayout.getChildAt(i);
                    EditText editText= (EditText) subLL.getChildAt(0);
                  String str=  editText.getText().toString();
                    if(!TextUtils.isEmpty(str)){
                        strings.add(str);
                    }
                }


              // When every field is empty, a toast is shown and nothing is sent.
              if(strings.size()==0){
                  ToastUtil.show("至少选择一项");
              }else{
                  // The list is sent as strings.toString(), which uses the standard collection
                  // format: [x, y] becomes the text "[x, y]", with no quotes around the items.
                  DataRepository.getInstance(mContext).addStatistic(mContext, SharePreManager.getInstance().getToken(mContext), SharePreManager.getInstance().getUserId(mContext), roomId, strings.toString(), new DataListener<SendGiftResponse>() {
                      @Override
                      public void gotData(SendGiftResponse sendGiftResponse) {
                          // Status 0 means success. Only then is the caller told, with the
                          // still-filled list, before the list is cleared.
                          if(sendGiftResponse.status==0){
                              onClickWithParameter.onClickWithParameter(chargeBtn,strings);
                              strings.clear();
                              dialog.dismiss();
                          }else{
                              // On failure the server's msg is shown and the dialog stays open, so
                              // the user can edit and tap again; the next tap builds a fresh list.
                              ToastUtil.show("发布失败!"+sendGiftResponse.msg);
                              strings.clear();
                          }
                      }
                  });
              }

            }
        });




        // window and w refer to the same dialog window; the width is 85% of the display (1080
        // gives 918), and the height follows the content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pay_channel_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        Window w = dialog.getWindow();

        WindowManager m = w.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = w.getAttributes(); // 获取对话框当前的参数值

        float screenWidth = d.getWidth();

        p.width = (int) (screenWidth*0.85); // 宽度设置为屏幕的0.85
        p.height=WindowManager.LayoutParams.WRAP_CONTENT; // 高度随内容

        window.setAttributes(p);




        dialog.setContentView(dialogView);
        // Neither outside touch nor back closes it, so only close or a successful send ends it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
    /**
     * Answer form built from substring, which must be a JSON array of strings: one
     * item_tongji_student row is added per entry, with the entry as its name. Submitting sends the
     * non-empty answers to commitStatistic for id.
     */
    public static Dialog showTongjiCommitDialog(Activity mContext, String substring, final String id){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_live_tongji_student,null);
        View close= dialogView.findViewById(R.id.close);
        final LinearLayout linearLayout= dialogView.findViewById(R.id.linearLayout);
        TextView chargeText= dialogView.findViewById(R.id.charge_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // JSON数组转list
        List<String> strs=new Gson().fromJson(substring.toString(), new TypeToken<List<String>>(){}.getType());
        // Rows follow the array order: ["a","b"] adds a row named a and then a row named b.
        for(String str:strs){
            View item= LayoutInflater.from(mContext).inflate(R.layout.item_tongji_student,null);
            TextView name= item.findViewById(R.id.name);
            name.setText(str);
            linearLayout.addView(item);
        }


        // Each row must be a RelativeLayout whose child at index 1 is the EditText; other shapes
        // fail the casts. Only non-empty answers are collected.
        chargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> strings=new ArrayList<>();
                int count=linearLayout.getChildCount();
                for(int i=0;i<count;i++){
                    RelativeLayout subLL= (RelativeLayout) linearLayout.getChildAt(i);
                    EditText editText= (EditText) subLL.getChildAt(1);
                    String str=  editText.getText().toString();
                    if(!TextUtils.isEmpty(str)){
                        strings.add(str);
                    }
                }


                // When all answers are empty a toast is shown and nothing is sent.
                if(strings.size()==0){
                    ToastUtil.show("至少选择一项");
                }else{
                    // The answers are sent in the same toString form as the setup dialog, e.g.
                    // "[yes, no]".
                    DataRepository.getInstance(mContext).commitStatistic(mContext, SharePreManager.getInstance().getToken(mContext), SharePreManager.getInstance().getUserId(mContext), id,strings.toString(), new DataListener<SendGiftResponse>() {
                        @Override
                        public void gotData(SendGiftResponse sendGiftResponse) {
                            // Status 0 closes the dialog and confirms with a toast; any other
                            // status shows the server msg and keeps the dialog open for another
                            // try.
                            if(sendGiftResponse.status==0){
                                strings.clear();
                                dialog.dismiss();
                                ToastUtil.show("提交成功");
                            }else{
                                ToastUtil.show("提交失败!"+sendGiftResponse.msg);
                                strings.clear();

                            }
                        }
                    });
                }

            }
        });

        // Centered, 85% of the display width, height from content; the same placement as the setup
        // dialog.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pay_channel_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        Window w = dialog.getWindow();

        WindowManager m = w.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = w.getAttributes(); // 获取对话框当前的参数值

        float screenWidth = d.getWidth();

        p.width = (int) (screenWidth*0.85); // 宽度设置为屏幕的0.85
        p.height=WindowManager.LayoutParams.WRAP_CONTENT; // 高度随内容

        window.setAttributes(p);

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Lists the room's audience and kicks the member whose close icon is tapped. The list fills
     * asynchronously from getLivingInfo, and each kick first sends a command message to the chat
     * room and then tells the server through removeAudience.
     */
    public static Dialog showKickDialog(final Activity mContext, final String id, final String chatRoomId){
        final Dialog dialog = new Dialog(mContext,R.style.My_Light_Dialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_live_kick,null);

          final ListView listView= dialogView.findViewById(R.id.listView);

         final DataRepository dataRepository= DataRepository.getInstance(mContext);

        final  LiveMemberAdapter adapter=new LiveMemberAdapter(mContext, new LiveMemberAdapter.OnCloseClickLintener() {
            @Override
            public void onCloseClick(final String menmberId) {
                // A CMD message carries no visible text. It goes to chatRoomId as a group message,
                // its body holds only the action, and the member id travels separately in the
                // kickId attribute.
                final EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                // 支持单聊和群聊，默认单聊，如果是群聊添加下面这行。
                cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
                //设置消息接收方，如果是单聊就是要推送人的用户id,如果是群聊就是群聊的id。
                cmdMsg.setTo(chatRoomId);
                //cmd消息的action用来区分消息内容，"105"表示踢人
                String action = "105";
                EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                cmdMsg.addBody(cmdBody);
                cmdMsg.setAttribute("kickId", ""+menmberId);
                // The status callback must be attached before sendMessage further down, or the
                // result of this send would not reach it.
                cmdMsg.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The send callbacks use runOnUiThread before touching views, toasts or
                        // the dialog.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // removeAudience runs only after the command message was sent
                                // successfully, and its response is ignored; the dialog closes
                                // immediately rather than waiting for the server.
                                DataRepository.getInstance(mContext).removeAudience(mContext, SharePreManager.getInstance().getToken(mContext), menmberId, id, new DataListener<SendGiftResponse>() {
                                    @Override
                                    public void gotData(SendGiftResponse sendGiftResponse) {

                                    }
                                });
                            dialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onError(int i, final String s) {
                        // A failed send shows the error text and leaves the dialog and list as
                        // they are, so the host can try again.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(s);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                EMClient.getInstance().chatManager().sendMessage(cmdMsg);
            }
        });
        // Requested as soon as the dialog is built; until the response arrives the list is empty.
        // A null result leaves it empty.
        dataRepository.getLivingInfo(SharePreManager.getInstance().getToken(mContext), "" + SharePreManager.getInstance().getUserId(mContext), id, new DataListener<LivingInfoBean>() {
            @Override
            public void gotData(LivingInfoBean result) {
               if(null!=result){
                   adapter.setDatas(result.audiences);
               }
            }
        },"dialog");


          // The adapter is attached immediately, before any data has arrived; setDatas fills it
          // later from the callback.
          listView.setAdapter(adapter);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pay_channel_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        Window w = dialog.getWindow();

        WindowManager m = w.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = w.getAttributes(); // 获取对话框当前的参数值

        float screenWidth = d.getWidth();
        float screenHeight = d.getHeight();

        // Width and height are both 85% of the display, truncated: 1080x1920 gives a 918x1632
        // window anchored at the bottom.
        p.width = (int) (screenWidth*0.85); // 宽度设置为屏幕的0.85
        p.height=(int)(screenHeight*0.85); // 高度设置为屏幕的0.85

        window.setAttributes(p);

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Callback shared by most dialogs here. Two-button dialogs call confirm or cancle after
     * dismissing; multi-choice sheets call onclick with the tapped view, and the caller branches
     * on its id (or, for chat input, reads its tag). Implementers must supply all three, even as
     * empty bodies.
     */
    public interface DialogCLick{
        void confirm();
        void cancle();
        void onclick(View v);
     }
    /**
     * Called by showTongJiSetting after a successful send, with the charge button and the
     * collected entries. The list is cleared right after this call returns, so an implementation
     * that needs the entries later must copy them.
     */
    public interface OnClickWithParameter{
        void  onClickWithParameter(View v, List<String> str);
    }

    /**
     * Used by modifyPortraitDialog, which calls onFormTakePictures from its take-photo button;
     * that dialog has no album button, so onFormPhotoAlbum is not called there.
     */
    public interface DialogSelectTypeListener {
        void onFormPhotoAlbum();

        void onFormTakePictures();
    }

}
