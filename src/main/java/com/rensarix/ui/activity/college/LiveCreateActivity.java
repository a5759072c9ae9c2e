/*
 * Lets a user set up a live session: pick a cover image, type a name and a description, optionally
 * choose a start time, then submit. The image picked from the gallery is decoded, written to a
 * file on external storage and compressed on a background task, which sets picturePath for check()
 * and the upload. createLive asks for camera and microphone, validates the form, and passes the
 * college id and type from the intent, plus the chosen time, to the presenter. The presenter
 * reports back through the View callbacks. On success, a time of 0 opens the live screen at once;
 * otherwise the screen closes after one second.
 */
package com.rensarix.ui.activity.college;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.listener.RequestPermisListener;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ImageUtils;
import com.rensarix.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the presenter's View, but only progress, failure and success do anything here; the
 * data and empty-state callbacks are left empty.
 */
public class LiveCreateActivity extends BaseHeaderActivity implements CollegePresenter.View {

    /**
     * Built in initData with a background executor and a main-thread poster, so it is null until
     * initData has run.
     */
    CollegePresenter presenter;

    //直播封面
    ImageView logoIv;

    TextView addLogoTv;

    EditText nameEdt;

    EditText desEdt;

    View delteView;

    private Calendar calendar;

    private int mDay;

    private int mYear;

    private int mMinute;

    /**
     * Holds a 1-based month: Calendar.MONTH gives 0 for January, and initData stores 0 + 1 = 1 for
     * the picker range.
     */
    private int mMonth;

    private int mHour;

    View timePickView;

    TextView timeTv;

    String collegeId;

    String picturePath;

    private Bitmap bitmap;

    private ProgressDialog progressDialog;

     /**
      * Start time in epoch milliseconds, set only when a picked time parses. It stays 0 when no
      * time was chosen, and doSuccess treats 0 as "open the live now".
      */
     long time;

    @Override
    public String getTitleString() {
        return "创建直播";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    /**
     * The extra keys "collegeLiveId" and "type" must match those read in initData; a missing type
     * reads back as 0.
     */
    public static void toActivity(Context context, String collegeId, int liveType) {
        Intent i = new Intent();
        i.putExtra("collegeLiveId", collegeId);
        i.putExtra("type", liveType);
        i.setClass(context, LiveCreateActivity.class);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_live;
    }

    int type;

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            collegeId = getIntent().getStringExtra("collegeLiveId");
            type = getIntent().getIntExtra("type", 0);
        }
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        // The current date and time are captured once, when the screen opens, and timePick later
        // uses them as the earliest moment the picker allows.
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        // Views are bound only after the presenter and calendar exist, so listeners set up here
        // can rely on both.
        initView();
    }

    @Override
    protected void load() {

    }

    protected void initView() {
        logoIv = (ImageView) findViewById(R.id.logo_iv);
        addLogoTv = (TextView) findViewById(R.id.add_logo);
        nameEdt = (EditText) findViewById(R.id.name_edt);
        desEdt = (EditText) findViewById(R.id.des_edt);
        delteView = findViewById(R.id.delete_v);
        timePickView = findViewById(R.id.time_pick);
        timeTv = (TextView) findViewById(R.id.time_tv);

        timePickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePick();
            }
        });

        nameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted by this edit, not the text
                // length. The delete button therefore follows the latest change: typing shows it
                // and a removal hides it.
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
                // Clearing the text fires the watcher with count 0, which hides this button again.
                nameEdt.setText("");
            }
        });
    }


    /**
     * Request code that onActivityResult compares against to recognise the gallery result.
     */
    public static int RESULT_LOAD_IMAGE = 1000;

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void addLogo(View v) {
        // Picking from the gallery needs storage access only; the microphone is asked for with the
        // camera when the live is created.
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RequestPermisListener() {
            @Override
            public void onGranted() {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }

            @Override
            public void onDenide(List<String> permissions) {
                ToastUtil.show("拒绝权限将无法进行下一步操作");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent is ignored, leaving any earlier picturePath and
        // preview unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            // The content URI is first turned into a file path, then decoded. A null bitmap stops
            // here with a toast, so no file is written and picturePath keeps its old value.
            String path = ImageUtils.pickedPath(getContentResolver(), selectedImage);
            Log.i("bitmap", "onActivityResult: "+path);
            bitmap = ImageUtils.decodeUriAsBitmap(path);
            if (bitmap == null) {
                ToastUtil.show("图片读取失败");
                return;
            }
            //开始进行压缩
            new CompressBitmap().execute(bitmap);
        }
    }


    /**
     * Each pick overwrites one fixed file, because any earlier copy is deleted first. If writing
     * throws, the exception is only printed and the path is still returned, so check() relies on
     * the file actually existing.
     */
    private String saveBitmap(Bitmap bitmap) {
        File dirFile = new File(Environment.getExternalStorageDirectory(), "rensarix");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(dirFile, "temp.jpg");
        if (myCaptureFile.exists())
            myCaptureFile.delete();
        try {
            FileOutputStream bos = new FileOutputStream(myCaptureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myCaptureFile.getAbsolutePath();
    }

    /**
     * Kept apart from progressDialog: this one is driven by the presenter callbacks, while
     * progressDialog belongs to the compression task.
     */
    ProgressDialog dialog;

    @Override
    public void showProgress() {
        // The null check stops repeated calls from stacking dialogs. hideProgress nulls the
        // reference, so the next call builds a fresh one.
        if (dialog == null) {
            dialog = DialogUtil.showProgressDialog(LiveCreateActivity.this);
        }
    }

    @Override
    public void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showData(Object baseInfo) {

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
    public void doFail() {
        ToastUtil.show("创建直播失败");
    }

    @Override
    public void doSuccess(Object baseInfo) {
        ToastUtil.show("创建直播成功");
        // The cast assumes the presenter hands back a LiveBean on success.
        final LiveBean liveBean = ((LiveBean) baseInfo);
        // With no scheduled time, the user is marked as creator and taken straight into the live
        // screen. A scheduled live instead closes this screen 1000 ms later through a Handler
        // posting on the main thread.
        if (time == 0) {
            liveBean.isCreator = 1;
            LivingActivity.toActivity(LiveCreateActivity.this.mContext, liveBean);
            finish();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);

        }

    }

    public void createLive(View v) {
        BaseActivity.requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new RequestPermisListener() {
            @Override
            public void onGranted() {
                // A failed check returns without any message, so nothing is uploaded and the user
                // gets no toast.
                if (check()) {
                    // The camera and microphone are requested before upload. The upload starts
                    // only when both are granted and the form passes check().
                    presenter.uploadLiveFile(mContext,collegeId, picturePath, nameEdt.getText().toString(), desEdt.getText().toString(), type, time);
                }
            }

            @Override
            public void onDenide(List<String> permissions) {
                ToastUtil.show("拒绝权限将会出现不可预知的错误");
            }
        });

    }

    public void timePick() {
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setCanceledOnTouchOutside(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 20));
        picker.setTextColor(getResources().getColor(android.R.color.black));
        picker.setTitleTextColor(getResources().getColor(android.R.color.black));
        picker.setDividerColor(getResources().getColor(android.R.color.black));
        picker.setCancelTextColor(getResources().getColor(R.color.blue));
        picker.setSubmitTextColor(getResources().getColor(R.color.blue));
        picker.setTopLineColor(getResources().getColor(android.R.color.transparent));
        picker.setTextSize(14);
        // The picker cannot go earlier than the date and time captured in initData.
        picker.setDateRangeStart(mYear, mMonth, mDay);
        picker.setTimeRangeStart(mHour, mMinute);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                //年 月 日 时间
                timeTv.setText(year + "年" + month + "月" + day  + "日" +hour+":"+minute);
                // 将时间转换成时间戳
                String dateString = year + "-" + month + "-" + day +" "+hour+":"+minute;
                // The pattern matches the string built just above, for example hour "09" and
                // minute "30" giving "… 09:30". Parsing uses the device's default time zone. On a
                // ParseException, time keeps its previous value.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date date = simpleDateFormat.parse(dateString);
                    time = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        picker.show();
    }

    private boolean check() {
        // The form needs a cover file present on disk, a non-empty name and a non-empty
        // description. Text that is only spaces passes, since nothing is trimmed.
        if (TextUtils.isEmpty(picturePath) || !new File(picturePath).exists()) {
            return false;
        }
        if (nameEdt.getText().toString().isEmpty()) {
            return false;
        }
        if (desEdt.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Runs the file write and the compression off the main thread. It assigns picturePath and
     * bitmap from the background thread, and the main thread reads them later.
     */
    class CompressBitmap extends AsyncTask<Bitmap, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtil.showProgressDialog(LiveCreateActivity.this, "操作正在进行,请稍后");
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            picturePath = saveBitmap(params[0]);
            // The preview is decoded from the saved file, before compressImage is called on that
            // same path.
            bitmap = ImageUtils.decodeUriAsBitmap(picturePath);
            ImageUtils.compressImage(picturePath);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread: it shows the preview, clears the placeholder text and
            // dismisses the dialog opened in onPreExecute.
            logoIv.setImageBitmap(bitmap);
            addLogoTv.setText("");
            progressDialog.dismiss();
        }
    }
}
