/*
 * Shows the stored user's name, avatar and WeChat binding state, and opens screens to change the
 * avatar, nickname, identity check or WeChat binding. onResume reloads the UserBean from
 * SharePreManager each time, so a name or binding changed elsewhere shows up on return; load()
 * draws the avatar from its URL. An avatar change goes from permission request to gallery pick,
 * then decoding and preview in onActivityResult. CompressBitmap then saves, re-decodes and
 * compresses the image off the main thread before giving its path to presenter.editAvatar. The
 * bitmap, picturePath and progressDialog fields are shared between the activity and that task.
 */
package com.rensarix.ui.activity.me;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.listener.RequestPermisListener;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ImageUtils;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ProfileEditActivity extends BaseHeaderActivity implements MePresenter.View {

    private TextView weChatTv;

    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, ProfileEditActivity.class);
        context.startActivity(i);
    }

    CircleImageView avatarIv;

    TextView nameTv;

    TextView authenStatusTv;

    @Override
    protected void initData() {
        super.initData();
        avatarIv = (CircleImageView) findViewById(R.id.profile_img);
        nameTv = (TextView) findViewById(R.id.profile_name);
        authenStatusTv = (TextView) findViewById(R.id.authen_tip);
        weChatTv = (TextView) findViewById(R.id.wechat_status);
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, not cached, so edits saved by other screens appear when the
        // user comes back.
        userBean = SharePreManager.getInstance().getUserBean(mContext);
        nameTv.setText(userBean.name);
        // A null or empty openidWx shows "unbound" in the sub_title colour; any value shows
        // "bound" in blue.
        if(TextUtils.isEmpty(userBean.openidWx)) {
            weChatTv.setText("未绑定");
            weChatTv.setTextColor(mContext.getResources().getColor(R.color.sub_title));
        }else {
            weChatTv.setText("已绑定");
            weChatTv.setTextColor(mContext.getResources().getColor(R.color.blue));
        }
    }

    private  Bitmap bitmap;
    String picturePath;
    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    public static int RESULT_LOAD_IMAGE = 1000;
    MePresenter presenter;
    private UserBean userBean;
    Dialog dialog;

    @Override
    protected void load() {
        userBean = SharePreManager.getInstance().getUserBean(mContext);
        if(!TextUtils.isEmpty(userBean.head)) {
            NetworkImageUtils.load(mContext, userBean.head, avatarIv);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_edit;
    }

    @Override
    public String getTitleString() {
        return "编辑资料";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    private ProgressDialog progressDialog;

    /**
     * Asks for WRITE_EXTERNAL_STORAGE because saveBitmap writes under external storage; a grant
     * opens the system image picker, a denial only shows a toast.
     */
    public void editProImage(View v) {
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RequestPermisListener() {
            @Override
            public void onGranted() {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }

            @Override
            public void onDenide(List<String> permissions) {
                ToastUtil.show("拒绝外部存储权限将无法进行下一步");
            }
        });
    }

    /**
     * onPreExecute shows progressDialog on the UI thread. doInBackground writes the bitmap to a
     * temp file, decodes that file again and runs ImageUtils.compressImage on the path.
     * onPostExecute uploads the path and dismisses the dialog, so the upload starts only after the
     * file work has finished.
     */
    class CompressBitmap extends AsyncTask<Bitmap, Void, Bitmap>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtil.showProgressDialog(ProfileEditActivity.this, "操作正在进行,请稍后");
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            // Set on the background thread and read in onPostExecute; AsyncTask makes the value
            // written here visible there.
            picturePath = saveBitmap(bitmaps[0]);
            // Replaces the shared bitmap field, so the next pick's recycle() acts on this decoded
            // copy and not on the one shown in avatarIv.
            bitmap = ImageUtils.decodeUriAsBitmap(picturePath);
            ImageUtils.compressImage(picturePath);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            presenter.editAvatar(mContext, picturePath);
            progressDialog.dismiss();
        }
    }



    public void authen(View v) {
        IdAuthenActivity.toActivity(v.getContext());
    }

    public void editName(View v){
        ProfileNameActivity.toActivity(v.getContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles a successful gallery result that carries data; a cancelled pick does
        // nothing.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String path = ImageUtils.pickedPath(getContentResolver(), selectedImage);
            // Frees the previous pick's pixel memory before decoding the new image into the same
            // field.
            if(bitmap != null) {
                Log.i("bitmap", "recycle: ");
                bitmap.recycle();
            }

            Log.i("bitmap", "onActivityResult: "+path);
            bitmap = ImageUtils.decodeUriAsBitmap(path);
            // When decoding fails nothing is previewed or uploaded.
            if (bitmap == null) {
                ToastUtil.show("图片读取失败");
                return;
            }

            avatarIv.setImageBitmap(bitmap);//显示本地图片

            new CompressBitmap().execute(bitmap);
        }
    }

    @Override
    public void showProgress() {
        // Creates at most one dialog; hideProgress clears the field so the next call builds a new
        // one.
        if(dialog == null){
            dialog = DialogUtil.showProgressDialog(this);
        }
    }

    @Override
    public void hideProgress() {
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showProgress(String msg) {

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
    public void doSuccess(Object o) {
        // Only shows a message; the stored avatar URL is not updated here.
        ToastUtil.show("修改成功");

    }

    @Override
    public void doFailed() {
        ToastUtil.show("修改失败");
    }

    public void bindWechat(View v) {
        ToBindWxActivity.toActivity(mContext);
    }

    private boolean wxIsBind = false;

    private String saveBitmap(Bitmap bitmap) {
        // Creates the "rensarix" folder under external storage when it is missing.
        File dir = new File(Environment.getExternalStorageDirectory(), "rensarix");
        if (!dir.exists())
            dir.mkdirs();
        File f = new File(dir, "temp.jpg");
        // Deletes the previous temp file so each save starts from an empty file.
        if (f.exists())
            f.delete();
        try {
            FileOutputStream out = new FileOutputStream(f);
            // The bytes are PNG despite the .jpg name; PNG is lossless, so Android ignores the
            // quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return f.getAbsolutePath();
    }

}
