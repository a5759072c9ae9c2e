/*
 * Shows a QR code that encodes a profile link, with a name and avatar beside it, and lets the user
 * save or share a snapshot of the whole card. The opening intent either carries both a url and a
 * picUrl, which are shown as given, or lacks one of them, in which case the link is built from the
 * stored user id and the stored user's name and head image fill the card. load builds the QR
 * bitmap once. saveImg and share each copy llMyQrcode's drawing cache into mMyQrCode before using
 * it, so the saved or shared image matches the screen at that moment.
 */
package com.rensarix.ui.activity.me;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xys.libzxing.zxing.encoding.EncodingUtils;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.listener.RequestPermisListener;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MyQrCodeActivity extends BaseHeaderActivity {
    private ImageView myQrcode;
    private Bitmap qrCode;
    private CircleImageView logoIv;
    private String intentUrl;
    private String picUrl;
    /**
     * Base of the self link; load appends the stored user id, or replaces the whole value with the
     * intent url.
     */
    private String url="http://www.qrhost.example/mobile/user.html?userId=";
    private UserBean userBean;
    private TextView nameTv;

    private LinearLayout llMyQrcode; //布局文件的根节点，要生成图片的View包裹在里面
    private Bitmap mMyQrCode; //用来保存View生成的Bitmap
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, MyQrCodeActivity.class);
        context.startActivity(i);
    }

    /**
     * Both extras must be non-empty for load to use them; if either is empty the screen falls back
     * to the current user's own code.
     */
    public static void toActivity(Context context,String url,String picUrl) {
        Intent i = new Intent();
        i.putExtra("url",url);
        i.putExtra("picUrl",picUrl);
        i.setClass(context, MyQrCodeActivity.class);
        context.startActivity(i);
    }

    /**
     * Only reads the extras and finds the views; nothing is drawn until load.
     */
    protected void initData(){
        super.initData();
        intentUrl=getIntent().getStringExtra("url");
        picUrl=getIntent().getStringExtra("picUrl");
        llMyQrcode = (LinearLayout) findViewById(R.id.llMyQrcode);
        nameTv=(TextView) findViewById(R.id.profile_name);
        logoIv=(CircleImageView)findViewById(R.id.profile_img);
        myQrcode=(ImageView)findViewById(R.id.myQrcode);
    }

    @Override
    protected void load() {
        // Uses the same test as the branch below, so the title always matches whose link is
        // encoded.
        if(!TextUtils.isEmpty(intentUrl)&&!TextUtils.isEmpty(picUrl)){
            setTitle("院长二维码");
        }else {
            setTitle("我的二维码");
        }
        userBean= SharePreManager.getInstance().getUserBean(mContext);
        // The user id is appended even when the intent url is used next; in that case this value
        // is discarded.
        url=url+SharePreManager.getInstance().getUserId(this);
        String name="";
        if(!TextUtils.isEmpty(intentUrl)&&!TextUtils.isEmpty(picUrl)){
            url=intentUrl;
        }else {
            // With no stored user, name stays empty and picUrl keeps whatever the intent held.
            if (userBean!=null){
                name=userBean.name;
                picUrl=userBean.head;
            }
        }
        nameTv.setText(name);
        // Builds a 300 by 300 bitmap and passes the launcher icon as the logo bitmap to
        // EncodingUtils.
        qrCode= EncodingUtils.createQRCode(url, 300, 300,
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        NetworkImageUtils.load(mContext,picUrl,R.drawable.default_avatar,R.drawable.default_avatar,logoIv);
        myQrcode.setImageBitmap(qrCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qrcode;

    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected boolean showShareTv() {
        return true;
    }

    /**
     * Asks for storage write permission first; only onGranted captures and writes the image. The
     * cache is enabled before getDrawingCache and disabled right after, so the next capture is
     * drawn fresh.
     */
    public void saveImg(View view){
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RequestPermisListener() {
            @Override
            public void onGranted() {
                llMyQrcode.setDrawingCacheEnabled(true);
                mMyQrCode = Bitmap.createBitmap(llMyQrcode.getDrawingCache());
                llMyQrcode.setDrawingCacheEnabled(false);
                saveBitmap(mMyQrCode);
            }

            @Override
            public void onDenide(List<String> permissions) {
                ToastUtil.show("拒绝权限将无法进行下一步");
            }
        });

    }

    public void saveBitmap(Bitmap bitmap)
    {
        // Writes to one fixed folder and file name on external storage and deletes any earlier
        // file, so each save replaces the previous one.
        File dir = new File(Environment.getExternalStorageDirectory(), "rensarix");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir,"myQrcode.jpg");
        if (f.exists())
        {
            f.delete();
        }
        // Failures are only printed; the success toast shows only after the write and close finish
        // without an exception.
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            ToastUtil.show("保存成功/sdcard/rensarix/myQrcode.jpg");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share() {
        // The snapshot is taken before the dialog opens, so it holds the card as it was when share
        // was tapped.
        llMyQrcode.setDrawingCacheEnabled(true);
        mMyQrCode = Bitmap.createBitmap(llMyQrcode.getDrawingCache());
        llMyQrcode.setDrawingCacheEnabled(false);
        DialogUtil.showCoureseShareDialog(this, new DialogUtil.DialogCLick() {
            @Override
            public void confirm() {

            }

            @Override
            public void cancle() {

            }

            @Override
            public void onclick(View v) {
                switch (v.getId()){
                    case R.id.wechat:
                        // Scaling to the 150 by 150 thumbnail runs on a worker thread, and the
                        // share call is posted back with runOnUiThread. The last argument is 1
                        // here and 0 in the next case; what each value selects lives inside
                        // shareImgToWx.
                        new Thread(new Runnable(){
                            public void run() {
                                try {
                                    final   Bitmap bmp=mMyQrCode;
                                    final  Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WeChatManager.getInstance(mContext).shareImgToWx(bmp,thumbBmp,1);
                                        }
                                    });

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        break;
                    case R.id.pengyouquan:
                        new Thread(new Runnable(){
                            public void run() {
                                try {
                                    final   Bitmap bmp=mMyQrCode;
                                    final   Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WeChatManager.getInstance(mContext).shareImgToWx(bmp,thumbBmp,0);
                                        }
                                    });

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        break;
                    case R.id.copylink:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService( CLIPBOARD_SERVICE);
                        // Copies url as load left it: the intent url, or the base plus the stored
                        // user id.
                        ClipData clip = ClipData.newPlainText("link", url);
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.show("复制成功!");
                        break;

                }
            }
        });
    }

}
