/*
 * Second identity-verification step: the user enters a name, an ID-card number and career details,
 * and picks two photos from the gallery. Tapping an image records its slot in type, asks for
 * storage permission and opens the picker with type as the request code. onActivityResult decodes
 * the chosen image, saves it under the app's files directory and keeps its path in IDCon or
 * IDSeize. confirmAuthen checks the form, puts the text fields in the shared
 * AppApplication.request and calls presenter.applyAuth once for each photo.
 */
package com.rensarix.ui.activity.me;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.listener.RequestPermisListener;
import com.rensarix.network.model.request.ApplyAuthRequest;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.util.ImageUtils;
import com.rensarix.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class IdAuthen2Activity extends BaseHeaderActivity implements MePresenter.View {
    /**
     * 实名认证第二步
     */
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, IdAuthen2Activity.class);
        context.startActivity(i);
    }

    private EditText txtName;
    private EditText txtNumber;
    private EditText txtDes;
    private ImageView ivUpImage1;
    private ImageView ivUpImage2;
    /**
     * Request codes for the two photo slots; type stores the same values to tell which slot a
     * result belongs to.
     */
    public static int RESULT_LOAD_IMAGE_1 = 1000;
    public static int RESULT_LOAD_IMAGE_2 = 2000;
    /**
     * The last image slot tapped, set in onClick before the picker opens; onActivityResult picks
     * the slot by this field, not by requestCode.
     */
    private int type;
    /**
     * Absolute paths of the saved photos. Each stays null until a pick succeeds and saveBitmap
     * writes its file, and confirmAuthen refuses to submit while either is null.
     */
    private String IDCon;
    private String IDSeize;
    private MePresenter presenter;

    @Override
    protected void initData() {
        super.initData();
        txtName = (EditText) findViewById(R.id.authen_name_edt);
        txtNumber = (EditText) findViewById(R.id.authen_id_card_edt);
        txtDes = (EditText) findViewById(R.id.authen_professional_edt);
        ivUpImage1 = (ImageView) findViewById(R.id.image01);
        ivUpImage2 = (ImageView) findViewById(R.id.image02);
        findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        // Sends clicks on both images to this activity's onClick override.
        ivUpImage1.setOnClickListener(this);
        ivUpImage2.setOnClickListener(this);
        presenter=new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),this);
    }

    @Override
    protected void load() {

    }

    String picturePath;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE_1 || requestCode == RESULT_LOAD_IMAGE_2) {
            // A cancelled pick or missing result data leaves the slot unchanged.
            if (resultCode == RESULT_OK && null != data) {

                Uri selectedImage = data.getData();
                // pickedPath turns the content Uri into a path through the ContentResolver, and
                // decodeUriAsBitmap reads it. A null bitmap stops here with a toast.
                Bitmap bitmap = ImageUtils.decodeUriAsBitmap(ImageUtils.pickedPath(getContentResolver(), selectedImage));
                if (bitmap == null) {
                    ToastUtil.show("图片读取失败");
                    return;
                }
                if (type == RESULT_LOAD_IMAGE_1) {
                    // Each slot uses a fixed file name, so picking slot 1 twice leaves only the
                    // second image1.jpg.
                    IDCon = saveBitmap(bitmap,"image1.jpg");
                    ivUpImage1.setImageBitmap(bitmap);
                } else {
                    IDSeize = saveBitmap(bitmap,"image2.jpg");
                    ivUpImage2.setImageBitmap(bitmap);
                }


            }

        }


    }
    private String saveBitmap(Bitmap bitmap, String name) {
        // Files go in app-internal storage under a rensarix subfolder, created on first use.
        File dir =new File(getFilesDir(), "rensarix");
        if(!dir.exists()) dir.mkdirs();
        // An empty name falls back to temp.jpg.
        File f =new File(dir, TextUtils.isEmpty(name) ? "temp.jpg" : name);
        // Any existing file is deleted first so the new image replaces it.
        if(f.exists()){
            f.delete();
        }
        try {
            FileOutputStream out =new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG,90, out);
            out.flush();
            out.close();
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return  f.getAbsolutePath();
    }
    @Override
    public String getTitleString() {
        return "实名认证";
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the two image ids are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image01:
                type = RESULT_LOAD_IMAGE_1;
                selectImage();

                break;
            case R.id.image02:
                type = RESULT_LOAD_IMAGE_2;
                selectImage();
                break;


        }
    }
    private void selectImage() {
        // The picker opens only after WRITE_EXTERNAL_STORAGE is granted; a denial shows a toast
        // and nothing more.
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RequestPermisListener() {
            @Override
            public void onGranted() {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Start the Intent
                startActivityForResult(i, type);
            }

            @Override
            public void onDenide(List<String> deniedList) {
                ToastUtil.show("拒绝外部存储权限将无法进行下一步");
            }
        });
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authen2;
    }

    public void confirmAuthen(View v) {
        // Only the length is checked, not the characters, so a 17-character entry stops here
        // before the empty checks below.
        if (txtNumber.getText().length()!=18) {
            ToastUtil.show("身份证号码不正确");
            return;
        }
        // Both photos count as fields too: an unpicked one has no file to upload.
        if (TextUtils.isEmpty(txtDes.getText()) || TextUtils.isEmpty(txtName.getText()) || TextUtils.isEmpty(txtNumber.getText()) || IDCon == null || IDSeize == null) {
            ToastUtil.show("任何一项不能为空");
            return;

        }
        ApplyAuthRequest request = new ApplyAuthRequest();
        request.userName = txtName.getText().toString();
        request.identitycard = txtNumber.getText().toString();
        request.careerMsg = txtDes.getText().toString();
        // The text fields reach the server through the static AppApplication.request rather than
        // as applyAuth arguments, so they must be set before the two calls below.
        AppApplication.request = request;

        // One applyAuth call per photo: index 0 sends IDCon and index 1 sends IDSeize.
        presenter.applyAuth(IdAuthen2Activity.this, IDCon, 0);
        presenter.applyAuth(IdAuthen2Activity.this, IDSeize, 1);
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
    public void showProgress(String msg) {

    }

    @Override
    public void doSuccess(Object o) {
        // Expects a String reply; it shows as a toast and the activity closes.
        ToastUtil.show((String) o);
        finish();

    }

    @Override
    public void doFailed() {

    }
}
