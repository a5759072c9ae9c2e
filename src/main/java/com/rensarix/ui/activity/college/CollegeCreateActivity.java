/*
 * Screen for creating a college from a logo image, a name and a description. addLogo asks for
 * storage and camera permission, then lets the user pick an album image or take a photo.
 * onActivityResult decodes the chosen image and hands it to CompressBitmap, which writes it to a
 * fixed file, records that file in picturePath and shows it in the logo view. createCourse sends
 * picturePath and the two texts to CollegePresenter only when check passes. The presenter reports
 * back through the View callbacks, and showData opens the new college's detail screen.
 */
package com.rensarix.ui.activity.college;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.model.CollegeInfoBean;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.listener.RequestPermisListener;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ImageUtils;
import com.rensarix.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CollegeCreateActivity extends BaseHeaderActivity implements CollegePresenter.View {
    private final static String TAG = CollegeCreateActivity.class.getSimpleName();
    /**
     * Request code for the album picker. The camera branch in onActivityResult instead matches
     * ImageUtils.REQUEST_TAKE_PHOTO, the code ImageUtils.takePhoto starts its activity with.
     */
    public static int RESULT_LOAD_IMAGE = 1000;
    CircleImageView logoIv;
    EditText nameEdt;
    EditText desEdt;
    /**
     * Last decoded image; onActivityResult writes it on the UI thread and CompressBitmap writes it
     * on its worker thread.
     */
    Bitmap bitmap;
    View delteView;
    /**
     * Absolute path of the saved logo file; null until a CompressBitmap run finishes its save, and
     * check refuses to upload without it.
     */
    String picturePath;
    /**
     * Dialog driven by the presenter's progress callbacks, kept apart from progressDialog, which
     * only the image task uses.
     */
    Dialog dialog;
    CollegePresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Uri returned by ImageUtils.takePhoto; the camera branch of onActivityResult reads the photo
     * from here rather than from the result Intent.
     */
    private Uri takePhotoUri;

    public static void toActivity(Activity context) {
        Intent i = new Intent();
        i.setClass(context, CollegeCreateActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        super.initData();
        // Views are bound before the presenter is built, so any callback it makes finds them in
        // place.
        initView();
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }


    protected void initView() {
        logoIv = (CircleImageView) findViewById(R.id.add_logo);
        nameEdt = (EditText) findViewById(R.id.name_edt);
        desEdt = (EditText) findViewById(R.id.des_edt);
        delteView = findViewById(R.id.delete_v);
        nameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this change, so the clear button
                // shows after typing or pasting and hides after a change that only removes
                // characters.
                if (count > 0) {
                    delteView.setVisibility(View.VISIBLE);
                } else {
                    delteView.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        delteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged with count 0, which hides this button again.
                nameEdt.setText("");
            }
        });
    }


    @Override
    protected void load() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_create;
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "创建学院";
    }

    public void addLogo(View v) {
        // The chooser dialog opens only once both permissions are granted; a denial shows a toast
        // and nothing else happens.
        BaseActivity.requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new RequestPermisListener() {
            @Override
            public void onGranted() {

                DialogUtil.showSelectImageDialog(CollegeCreateActivity.this, new DialogUtil.DialogCLick() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancle() {

                    }

                    @Override
                    public void onclick(View v) {
                        switch (v.getId()) {
                            case R.id.btnOpenAlbum:
                                Intent i = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(i, RESULT_LOAD_IMAGE);
                                break;
                            case R.id.btnTakePhoto:
                                // takePhoto starts the camera itself; its result arrives in
                                // onActivityResult under ImageUtils.REQUEST_TAKE_PHOTO.
                                takePhotoUri = ImageUtils.takePhoto(CollegeCreateActivity.this);
                                break;
                        }

                    }
                });
            }

            @Override
            public void onDenide(List<String> permissions) {
                ToastUtil.show("拒绝权限将无法进行下一步");
            }
        });

    }

    // The camera app in front may outlast this screen: the photo's Uri is kept over a recreation
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("takePhotoUri", takePhotoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        takePhotoUri = savedInstanceState.getParcelable("takePhotoUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 相册
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String path = ImageUtils.pickedPath(getContentResolver(), selectedImage);
            Log.i("bitmap", "onActivityResult: " + path);
            bitmap = ImageUtils.decodeUriAsBitmap(path);
            // A failed decode ends here with a toast, so the task never starts and picturePath
            // keeps its previous value.
            if (bitmap == null) {
                ToastUtil.show("图片读取失败");
                return;
            }
            new CompressBitmap().execute(bitmap);
        }
        // 拍照
        else if (requestCode == ImageUtils.REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            try {
                // An IOException is only logged: no toast appears and the logo stays unchanged.
                bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), takePhotoUri);
                new CompressBitmap().execute(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private String saveBitmap(Bitmap bitmap) {
        // Writes to the fixed name temp.jpg in a rensarix folder on external storage, so each new
        // image replaces the previous one.
        File dir = new File(Environment.getExternalStorageDirectory(), "rensarix");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, "temp.jpg");
        if (f.exists()) {
            f.delete();
        }

        // Write errors are only logged and the path is still returned; check later tests that the
        // file exists before uploading.
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f.getAbsolutePath();
    }

    public void createCourse(View v) {
        if (check()) {
            // Reached only after check passes; the presenter receives the logo path and the
            // current name and description text.
            presenter.uploadFile(mContext, picturePath, nameEdt.getText().toString(),
                    desEdt.getText().toString());
        }
    }

    private boolean check() {
        // All four conditions must hold: a non-empty path, an existing file at it, and non-empty
        // name and description. For example, with no image chosen picturePath is null, check
        // returns false and nothing is sent, with no message shown.
        if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()
                && !nameEdt.getText().toString().isEmpty()
                && !desEdt.getText().toString().isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void showProgress() {
        // The null check keeps repeated showProgress calls from stacking dialogs; hideProgress
        // resets the field so the next call creates a fresh one.
        if (dialog == null) {
            dialog = DialogUtil.showProgressDialog(this, "");
        }
    }

    @Override
    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showEmptyView(String desc, Drawable drawable, View.OnClickListener listener) {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showData(Object baseInfo) {
        // The cast requires the presenter's result to be a CollegeInfoBean; its id opens the
        // detail screen, and finish removes this form from the back stack.
        CollegeInfoBean collegeInfoBean = (CollegeInfoBean) baseInfo;
        CollegeDetailActivity.toActivity(mContext, collegeInfoBean.id);
        finish();
    }

    @Override
    public void doFail() {

    }

    @Override
    public void doSuccess(Object baseInfo) {

    }


    /**
     * Saves and processes the chosen image off the UI thread, with a progress dialog shown from
     * onPreExecute until onPostExecute.
     */
    class CompressBitmap extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtil.showProgressDialog(CollegeCreateActivity.this, "操作正在进行,请稍后");
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {

            // Order matters: the image is saved first so picturePath names a real file, it is
            // re-read from that file for display, and only then is ImageUtils.compressImage run on
            // the same path, so the upload uses whatever that step leaves there.
            picturePath = saveBitmap(bitmaps[0]);
            bitmap = ImageUtils.decodeUriAsBitmap(picturePath);
            ImageUtils.compressImage(picturePath);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the UI thread, so the view can be updated; the dialog created in
            // onPreExecute is dismissed here.
            logoIv.setImageBitmap(bitmap);
            progressDialog.dismiss();

        }
    }
}
