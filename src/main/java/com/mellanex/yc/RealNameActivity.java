/*
 * Collects a user's real-name verification data on one screen and sends it to a server. Tapping a
 * row does one of four things: it opens InputRealNameActivity for text, an action sheet for the
 * category, a popup for the alarm type, or a camera-or-gallery-then-crop chain for a photo. Every
 * result comes back through onActivityResult, and each cropped photo lands in the Base64 string
 * and file-name fields chosen by photoTarget. The save button shows a confirm dialog, checks the
 * fields that clientType requires, then posts either the ordinary payload through upload() or the
 * locksmith payload through lockpersonnelcertification(). When the static isRegiste flag is set, a
 * delayed runnable moves on to MainActivity after three seconds unless the user taps a field or
 * button first.
 */
package com.mellanex.yc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mellanex.yc.bean.LoginJsonBean;
import com.mellanex.yc.dialog.CustomDialogNoAndYes;
import com.mellanex.yc.eventbus.EventBusClass;
import com.mellanex.yc.utils.CommonTask_old;
import com.mellanex.yc.utils.FastJsonUtil;
import com.mellanex.yc.utils.File2Base64util;
import com.mellanex.yc.utils.Init;
import com.mellanex.yc.utils.ToastUtils;
import com.mellanex.yc.view.ActionSheetDialog;
import com.mellanex.yc.view.CircleImageView;
import com.mellanex.yc.view.LoadingDialog;
import com.mellanex.yc.view.MyButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for all field rows. It registers with EventBus in
 * initView and unregisters in onDestroy, so those two calls must stay paired.
 */
public class RealNameActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so every code
     * here must be distinct. These three private codes drive the gallery, camera and crop chain.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Request codes for the text-input screen. Each one pairs with the extra key that
     * onActivityResult reads back; for example, CODE_RESULT_NAME reads "name" and
     * CODE_RESULT_YUSHE reads "yushe".
     */
    public static final int CODE_RESULT_NAME = 0xa3;
    public static final int CODE_RESULT_ID = 0xa4;
    public static final int CODE_RESULT_COMPANYNAME = 0xa5;
    public static final int CODE_RESULT_YINGYEZHIZHAO = 0xa6;
    public static final int CODE_RESULT_YUSHE = 0xa7;
    public static int isIndex = 0;
    /**
     * When true, the screen acts as an optional step after registration: back is hidden, a skip
     * button appears, a timed jump to MainActivity is queued, and a successful save also opens
     * MainActivity before finishing. Being static, it keeps its value across instances until
     * something resets it.
     */
    public static boolean isRegiste = false;

    /**
     * Side length in pixels requested from the crop activity. The crop is also forced to 1:1, so a
     * cropped photo comes back at this square size before any head scaling.
     */
    private static int output_X = 320;
    private static int output_Y = 320;
    /**
     * Temporary camera file in the external storage root. The capture intent writes to it and
     * onActivityResult reads the same name back, so both must keep using this constant.
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";

    private LoadingDialog ld;
    private Button btnBack, btn_110, btn_special;
    private MyButton myButton;
    private String TAG = "RealNameActivity";
    private CircleImageView img_head;
    private ImageView beimian_image_picture, hand_image_picture, yingyezhizhao_image_picture, im_pic;
    private TextView tv_name, tv_type, tv_id, tv_company_name, tv_yingyezhizhao, tv_yushe, tv_jiejing;
    /**
     * Base64 text of the head photo and the ID front photo, plus their generated file names. An
     * empty string means "not uploaded yet", and that is exactly what the save validation tests.
     */
    private String bitmapStr = "",idbitmapStr = "";
    private String bitmapName = "",idbitmapName = "";
    private int type = -1;//-1：未选择，0：普通群众，1：警官，2：信息员，3：志愿者，4：锁匠
    /**
     * Chooses which image slot the next cropped photo fills: -1 head, 0 hand-held ID, 1 ID front,
     * 2 ID back, 3 business licence. The initial -2 matches none of these, so a crop result that
     * arrives before any photo row was tapped is dropped.
     */
    private int photoTarget = -2;//-1:头像
    private LinearLayout ln_company_name, ln_yingyezhizhao, ln_jiejing, ln_yushe;
    private LinearLayout  ln_hand_picture, ln_beimian_picture, ln_yingyezhizhao_picture,ln_name;
    private LinearLayout ln_type, ln_id, ln_pic;
    private String idbitmapStr1 = "",idbitmapStr2 = "", idbitmapStr3 = "";
    //1：手持身份证，2：身份证背面，3：营业执照
    private String idbitmapName1 = "",idbitmapName2 = "", idbitmapName3 = "";

    private PopupWindow pwindow;
    /**
     * Stays null until an alarm type is picked in the popup. Validation checks tv_jiejing's text,
     * which the same popup buttons set, rather than this field.
     */
    private String rat;//普通110报警：1，合作区一级报警：24
    /**
     * Derived from the category choice: it is 1 only for the fifth entry and 0 for the others,
     * including before any choice is made. It decides which validation list runs and which request
     * the save button sends.
     */
    private int clientType;//0:普通，1:锁匠

    /**
     * Created with the default constructor, so it posts to the looper of the thread that builds
     * the activity. runnable keeps the pending auto-skip so it can be removed later.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname);
        initView();
    }

    /**
     * 取消队列
     */
    private void calcelHandler() {
        // runnable is created only in registration mode, so a null value means no jump is pending.
        // Removing a runnable that has already run does nothing. Every row tap and the save button
        // call this, so the timed jump never pulls the user away mid-edit.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.realname_title_leftbutton);
        myButton = (MyButton) findViewById(R.id.btn_skip_realname);
        // Registration mode. Leaving the screen is possible only through the skip button, the
        // timer or a successful save, because back is hidden.
        if (isRegiste){
            btnBack.setVisibility(View.INVISIBLE);
            myButton.setText("默认跳过");
            myButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    calcelHandler();
                    startActivity(new Intent(RealNameActivity.this,MainActivity.class));
                    finish();
                }
            });
            // Performs the same navigation as the skip button, but it fires on its own 3000 ms
            // after setup unless calcelHandler removes it first.
            runnable = new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(RealNameActivity.this,MainActivity.class));
                    finish();
                }
            };
            handler.postDelayed(runnable, 3000);
        }else{
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            myButton.setVisibility(View.INVISIBLE);
        }

        ln_jiejing = (LinearLayout) findViewById(R.id.ln_jiejing);
        tv_jiejing = (TextView) findViewById(R.id.tv_jiejing);
        ln_yushe = (LinearLayout) findViewById(R.id.ln_yushe);
        tv_yushe = (TextView) findViewById(R.id.tv_yushe);
        ln_company_name = (LinearLayout) findViewById(R.id.ln_company_name);
        ln_yingyezhizhao = (LinearLayout) findViewById(R.id.ln_yingyezhizhao);
        ln_hand_picture = (LinearLayout) findViewById(R.id.ln_hand_picture);
        ln_beimian_picture = (LinearLayout) findViewById(R.id.ln_beimian_picture);
        ln_yingyezhizhao_picture = (LinearLayout) findViewById(R.id.ln_yingyezhizhao_picture);
        ln_name = (LinearLayout) findViewById(R.id.ln_name);
        ln_type = (LinearLayout) findViewById(R.id.ln_type);
        ln_id = (LinearLayout) findViewById(R.id.ln_id);
        ln_pic = (LinearLayout) findViewById(R.id.ln_pic);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_id = (TextView) findViewById(R.id.tv_id);
        im_pic = (ImageView) findViewById(R.id.im_pic);
        img_head = (CircleImageView) findViewById(R.id.img_head);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_yingyezhizhao = (TextView) findViewById(R.id.tv_yingyezhizhao);
        hand_image_picture = (ImageView) findViewById(R.id.hand_image_picture);
        beimian_image_picture = (ImageView) findViewById(R.id.beimian_image_picture);
        yingyezhizhao_image_picture = (ImageView) findViewById(R.id.yingyezhizhao_image_picture);
        ln_company_name.setOnClickListener(this);
        ln_yingyezhizhao.setOnClickListener(this);
        ln_hand_picture.setOnClickListener(this);
        ln_beimian_picture.setOnClickListener(this);
        ln_yingyezhizhao_picture.setOnClickListener(this);
        ln_name.setOnClickListener(this);
        ln_type.setOnClickListener(this);
        ln_id.setOnClickListener(this);
        ln_pic.setOnClickListener(this);
        img_head.setOnClickListener(this);
        ln_jiejing.setOnClickListener(this);
        ln_yushe.setOnClickListener(this);

        ld = LoadingDialog.getInstance(this);
        EventBus.getDefault().register(this);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calcelHandler();
                // The dialog callback receives the clicked view. Only dialog_yes acts, so
                // cancelling keeps every entered value.
                CustomDialogNoAndYes customDialogTwo = new CustomDialogNoAndYes(RealNameActivity.this, R.style.mystyle, "提示", "您确定是保存信息？", "取消", "确定", new CustomDialogNoAndYes.CustomDialogNoAndYesListener() {
                    @Override
                    public void OnClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_yes: {
                                // Checks run in order and stop at the first empty item with a
                                // single toast; the request is sent only when every check passes.
                                // Text fields are tested after removing spaces, so a name made
                                // only of spaces counts as empty. clientType stays 0 before a
                                // category is picked, so the type == -1 check catches that case
                                // here.
                                if (clientType == 0){//普通类客户
                                    if ("".equals(bitmapStr)) {
                                        ToastUtils.showShort(RealNameActivity.this, "请上传头像");
                                    } else if ("".equals(tv_name.getText().toString().replaceAll(" ", ""))) {
                                        ToastUtils.showShort(RealNameActivity.this, "请输入姓名");
                                    }else if (type == -1) {
                                        ToastUtils.showShort(RealNameActivity.this, "请选择认证分类");
                                    } else if ("".equals(tv_id.getText().toString().replaceAll(" ", ""))) {
                                        ToastUtils.showShort(RealNameActivity.this, "请输入身份证号");
                                    } else if ("".equals(idbitmapStr)) {
                                        ToastUtils.showShort(RealNameActivity.this, "请上传身份证正面照");
                                    } else if ("".equals(tv_yushe.getText().toString().replaceAll(" ", ""))) {
                                        ToastUtils.showShort(RealNameActivity.this, "请输入预设位置");
                                    } else if ("".equals(tv_jiejing.getText().toString().replaceAll(" ", ""))) {
                                        ToastUtils.showShort(RealNameActivity.this, "请选择您的接警类型");
                                    } else {
                                        upload();
                                    }
                                }else if (clientType == 1){//锁匠类客户
                                    if ("".equals(bitmapStr)) {
                                        ToastUtils.showShort(RealNameActivity.this, "请上传头像");
                                    } else if ("".equals(tv_name.getText().toString().replaceAll(" ", ""))) {
                                        ToastUtils.showShort(RealNameActivity.this, "请输入姓名");
                                    }else if ("".equals(tv_yushe.getText().toString().replaceAll(" ", ""))) {
                                        ToastUtils.showShort(RealNameActivity.this, "请输入预设位置");
                                    }else if ("".equals(tv_jiejing.getText().toString().replaceAll(" ", ""))) {
                                        ToastUtils.showShort(RealNameActivity.this, "请选择您的接警类型");
                                    }else if (type == -1) {
                                        ToastUtils.showShort(RealNameActivity.this, "请选择认证分类");
                                    } else if ("".equals(tv_id.getText().toString().replaceAll(" ", ""))) {
                                        ToastUtils.showShort(RealNameActivity.this, "请输入身份证号");
                                    } else if ("".equals(idbitmapStr)) {
                                        ToastUtils.showShort(RealNameActivity.this, "请上传身份证正面照");
                                    }else if ("".equals(tv_company_name.getText().toString().replaceAll(" ", ""))) {
                                        ToastUtils.showShort(RealNameActivity.this, "请输入公司名");
                                    }else if ("".equals(tv_yingyezhizhao.getText().toString().replaceAll(" ", ""))) {
                                        ToastUtils.showShort(RealNameActivity.this, "请输入营业执照，备案号");
                                    }else if ("".equals(idbitmapStr1)) {
                                        ToastUtils.showShort(RealNameActivity.this, "请上传手持身份证照");
                                    }else if ("".equals(idbitmapStr2)) {
                                        ToastUtils.showShort(RealNameActivity.this, "请上传身份证背面照");
                                    }else if ("".equals(idbitmapStr3)) {
                                        ToastUtils.showShort(RealNameActivity.this, "请上传营业执正面照");
                                    } else {
                                        lockpersonnelcertification();
                                    }
                                }
                                break;
                            }

                            default:
                                break;
                        }
                    }
                });
                customDialogTwo.show();
            }
        });
    }

    /**
     * Offers a camera or gallery source. Both lead to the crop step through onActivityResult, and
     * the caller must set photoTarget before calling so the result reaches the right slot.
     */
    private void showSelectDialog(){
        ActionSheetDialog d = new ActionSheetDialog(this).
                builder().setTitle("请选择").setCancelable(false).
                setCanceledOnTouchOutside(false);
        d.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        choseHeadImageFromCameraCapture();
                    }
                });
        d.addSheetItem("本地图库", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        choseHeadImageFromGallery();
                    }
                });
        d.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册
    }

    public void onEventMainThread(EventBusClass event) {
        if (event.getTAG().equals("LocationService_over")) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Builds the ordinary-user payload as a JSON string by concatenation. The name and preset
     * location are sent as Base64 with NO_WRAP, so each stays on one line. The ID number goes
     * through JSONObject.quote, which adds the surrounding quotes and escapes special characters.
     * pc carries type as a string, rat is the popup choice, and the photo strings and file names
     * go in as they are.
     */
    private void upload() {
        // The server address is assembled from the IP and port that Init stores, unlike the
        // locksmith request, which uses a fixed address.
        String path = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/personnelcertification";
        String param = "{\"ts\":\"" + Init.getPhoneNumber(this)
                + "\",\"tuhi\":\"" + bitmapStr + "\",\"tuhifn\":\"" + bitmapName
                + "\",\"tnn\":\"" + Base64.encodeToString(tv_name.getText().toString().replaceAll(" ", "").getBytes(), Base64.NO_WRAP)
                + "\",\"in\":" + JSONObject.quote(tv_id.getText().toString().replaceAll(" ", ""))
                + ",\"ini\":\"" + idbitmapStr
                + "\",\"inifn\":\"" + idbitmapName
                + "\",\"pc\":\"" + type
                + "\", \"pp\":\"" + Base64.encodeToString(tv_yushe.getText().toString().replaceAll(" ", "").getBytes(), Base64.NO_WRAP)
                + "\",\"rat\":\"" + rat
                + "\"}";
        Log.e(TAG + "实名认证参数", param + "=============param");
        CommonTask_old task = new CommonTask_old();
        task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String json) {
                Log.e("json", json);

                // The response's "or" field is parsed as an integer, and 1 means success. The
                // "ore" message is toasted in every case, so the user sees the server's text even
                // on refusal. On success the trimmed name is stored through Init.setRealName,
                // MainActivity opens only in registration mode, and the screen finishes.
                LoginJsonBean jsonBean = FastJsonUtil.stringToObject(json, LoginJsonBean.class);
                int serviceResult = Integer.valueOf(jsonBean.getOr());
                ToastUtils.showLong(getApplicationContext(), jsonBean.getOre());
                if (serviceResult == 1) {
                    Init.setRealName(tv_name.getText().toString().replaceAll(" ", ""), RealNameActivity.this);
                    if (isRegiste) {
                        startActivity(new Intent(RealNameActivity.this, MainActivity.class));
                    }
                    Toast.makeText(RealNameActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void taskFailed() {
                ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
            }
        });
        task.execute(path, param);
    }


    /**
     * 用户选择相册
     */
    private void choseHeadImageFromGallery() {
        // ACTION_PICK on the external images URI. The returned intent's data Uri is what the
        // gallery case passes on to the crop step.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /**
     * 用户选择照相
     */
    private void choseHeadImageFromCameraCapture() {
        // With external storage mounted, the camera writes the full image to the temp file, and
        // the result handler crops that file. Without storage, no output path is given, and
        // onActivityResult shows the no-SD-card toast instead of cropping.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                    .fromFile(new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // A cancelled picker, camera, crop or input screen leaves all fields untouched. super is
        // called only for results that were not cancelled.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Photo results form a chain: gallery or camera leads to cropRawPhoto, and the
                // crop result (CODE_RESULT_REQUEST) leads to setImageToHeadView. The remaining
                // cases copy one text extra back into its row.
                case CODE_GALLERY_REQUEST:
                    cropRawPhoto(intent.getData());
                    break;
                case CODE_CAMERA_REQUEST:
                    if (hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        cropRawPhoto(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    if (intent != null) {
                        setImageToHeadView(intent);
                    }
                    break;
                case CODE_RESULT_NAME:
                    if (intent != null) {
                        tv_name.setText(intent.getStringExtra("name"));
                    }
                    break;
                case CODE_RESULT_ID:
                    if (intent != null) {
                        tv_id.setText(intent.getStringExtra("id"));
                    }
                    break;
                case CODE_RESULT_COMPANYNAME:
                    if (intent != null) {
                        tv_company_name.setText(intent.getStringExtra("companyname"));
                    }
                    break;
                case CODE_RESULT_YINGYEZHIZHAO:
                    if (intent != null) {
                        tv_yingyezhizhao.setText(intent.getStringExtra("yingyezhizhao"));
                    }
                    break;
                case CODE_RESULT_YUSHE:
                    if (intent != null) {
                        tv_yushe.setText(intent.getStringExtra("yushe"));
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 截取回相册图片
     *
     * @param uri
     */
    public void cropRawPhoto(Uri uri) {

        // Sends the image to the crop action with a forced 1:1 ratio and a 320x320 output. Because
        // return-data is true, the cropped bitmap is asked for in the "data" extra, which
        // setImageToHeadView reads when the result returns under CODE_RESULT_REQUEST.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Scales width and height by separate factors, so the aspect ratio can change. A 320x320
     * bitmap scaled to 100x100 uses 0.3125 on both axes, while a 320x240 bitmap gives 0.3125 and
     * about 0.4167. It returns a new filtered bitmap and leaves the source unchanged.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
    }

    /**
     * Reads the cropped bitmap from the "data" extra and stores it in the slot chosen by
     * photoTarget, replacing any earlier photo there. Each file name is the stored phone number,
     * then a 14-digit yyyyMMddHHmmss timestamp, then ".jpg". Only the head photo is shrunk to
     * 100x100; the other photos are encoded at their cropped size.
     */
    private void setImageToHeadView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = sDateFormat.format(new Date());
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // The branches mirror the photoTarget codes: -1 head, 1 ID front (im_pic), 0 hand-held
            // ID, 2 ID back, 3 licence. Any other value writes nothing.
            if (photoTarget == -1){
                photo = zoomImage(photo, 100, 100);
                img_head.setImageBitmap(photo);
                bitmapName = Init.getPhoneNumber(this)
                        + timeStamp + ".jpg";
                bitmapStr = File2Base64util.bitmapToBase64(photo);
            }else if (photoTarget == 1){
                im_pic.setImageBitmap(photo);
                idbitmapName = Init.getPhoneNumber(this)
                        + timeStamp + ".jpg";
                idbitmapStr = File2Base64util.bitmapToBase64(photo);
            }else if (photoTarget == 0){
                hand_image_picture.setImageBitmap(photo);
                idbitmapName1 = Init.getPhoneNumber(this)
                        + timeStamp + ".jpg";
                idbitmapStr1 = File2Base64util.bitmapToBase64(photo);
            }else if (photoTarget == 2){
                beimian_image_picture.setImageBitmap(photo);
                idbitmapName2 = Init.getPhoneNumber(this)
                        + timeStamp + ".jpg";
                idbitmapStr2 = File2Base64util.bitmapToBase64(photo);
            }else if (photoTarget == 3){
                yingyezhizhao_image_picture.setImageBitmap(photo);
                idbitmapName3 = Init.getPhoneNumber(this)
                        + timeStamp + ".jpg";
                idbitmapStr3 = File2Base64util.bitmapToBase64(photo);
                System.out.println("3--===="+idbitmapStr3);
            }
        }
    }

    /**
     * 判断是否有SD卡
     *
     * @return
     */
    public static boolean hasSdcard() {

        // Returns true only for MEDIA_MOUNTED, so storage that is mounted read-only counts as
        // missing.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onClick(View view) {
        // Every branch first cancels the auto-skip. Text rows pass the current text under the same
        // key that is read back on return, plus a "type" extra naming the field. Photo rows set
        // photoTarget before opening the source dialog, because the later crop result is routed by
        // that value.
        switch (view.getId()) {
            case R.id.img_head:
                calcelHandler();
                photoTarget = -1;
                showSelectDialog();
                break;
            case R.id.ln_name: {
                calcelHandler();
                Intent intent = new Intent(RealNameActivity.this, InputRealNameActivity.class);
                intent.putExtra("name", tv_name.getText().toString());
                intent.putExtra("type", "name");
                startActivityForResult(intent, CODE_RESULT_NAME);
                break;
            }
            case R.id.ln_type:
                calcelHandler();
                showTypeDialog();
                break;
            case R.id.ln_id: {
                calcelHandler();
                Intent intent = new Intent(RealNameActivity.this, InputRealNameActivity.class);
                intent.putExtra("id", tv_id.getText().toString());
                intent.putExtra("type", "id");
                startActivityForResult(intent, CODE_RESULT_ID);
                break;
            }
            case R.id.ln_yushe: {
                calcelHandler();
                Intent intent = new Intent(RealNameActivity.this, InputRealNameActivity.class);
                intent.putExtra("yushe", tv_yushe.getText().toString());
                intent.putExtra("type", "yushe");
                startActivityForResult(intent, CODE_RESULT_YUSHE);
                break;
            }
            case R.id.ln_jiejing:
                calcelHandler();
                ppwindow();
                break;
            case R.id.ln_company_name: {
                calcelHandler();
                Intent intent = new Intent(RealNameActivity.this, InputRealNameActivity.class);
                intent.putExtra("companyname", tv_company_name.getText().toString());
                intent.putExtra("type", "companyname");
                startActivityForResult(intent, CODE_RESULT_COMPANYNAME);
                break;
            }
            case R.id.ln_yingyezhizhao: {
                calcelHandler();
                Intent intent = new Intent(RealNameActivity.this, InputRealNameActivity.class);
                intent.putExtra("yingyezhizhao", tv_yingyezhizhao.getText().toString());
                intent.putExtra("type", "yingyezhizhao");
                startActivityForResult(intent, CODE_RESULT_YINGYEZHIZHAO);
                break;
            }
            case R.id.ln_hand_picture:

                calcelHandler();
                photoTarget = 0;
                showSelectDialog();
                break;
            case R.id.ln_pic:
                calcelHandler();
                photoTarget = 1;
                showSelectDialog();
                break;
            case R.id.ln_beimian_picture:
                calcelHandler();
                photoTarget = 2;
                showSelectDialog();
                break;
            case R.id.ln_yingyezhizhao_picture:
                calcelHandler();
                photoTarget = 3;
                showSelectDialog();
                break;
        }
    }
    /**
     * 接警popwindow
     */
    private void ppwindow() {
        // Builds a new popup on each call. The fourth constructor argument makes it focusable,
        // outside touches may dismiss it, and a background drawable is set so that outside
        // dismissal takes effect. The window is dimmed to alpha 0.6 while the popup shows;
        // onDismiss and both buttons restore alpha 1.
        View view = LayoutInflater.from(RealNameActivity.this).inflate(
                R.layout.popwindow, null);
        pwindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        pwindow.setTouchable(true);
        pwindow.setOutsideTouchable(true);
        pwindow.setBackgroundDrawable(new BitmapDrawable(
                getResources(), (Bitmap) null));
        pwindow.setContentView(view);
        pwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        View rootview = LayoutInflater.from(RealNameActivity.this).inflate(
                R.layout.activity_realname, null);
        // Places the popup at the bottom centre, offset 20 pixels on y, using a freshly inflated
        // layout as the anchor.
        pwindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);

        btn_110 = (Button) view.findViewById(R.id.btn_110);
        btn_special = (Button) view.findViewById(R.id.btn_special);
        btn_110.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button pairs a rat code with its visible label: "1" for ordinary 110 alarms
                // and "24" for first-level cooperation-zone alarms. The label is what validation
                // checks.
                rat = "1";
                tv_jiejing.setText("普通110报警");
                pwindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        btn_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rat = "24";
                tv_jiejing.setText("合作区一级报警");
                pwindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });
    }
    /**
     * Lists five categories in a fixed order that must match the type codes in the field comment.
     * For example, tapping the fifth item gives which 5, type 4 and clientType 1, and the
     * locksmith rows are shown. Items one to four set clientType 0 and hide those rows, but any
     * locksmith photos already picked stay in their fields.
     */
    private void showTypeDialog(){
        final List<String> list = new ArrayList<>();
        list.add("普通群众");
        list.add("认证警官");
        list.add("认证信息员");
        list.add("认证志愿者");
        list.add("认证锁匠");
        ActionSheetDialog d = new ActionSheetDialog(this).
                builder().setTitle("请选择").setCancelable(false).
                setCanceledOnTouchOutside(false);
        for (int i = 0; i < list.size(); i++) {
            d.addSheetItem(list.get(i), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Treats which as 1-based, matching list.get(which - 1), so the first
                            // item becomes type 0.
                            type = which - 1;
                            tv_type.setText(list.get(which - 1));
                            switch (which) {
                                case 1: clientType = 0;
                                    ln_company_name.setVisibility(View.GONE);
                                    ln_yingyezhizhao.setVisibility(View.GONE);
                                    ln_hand_picture.setVisibility(View.GONE);
                                    ln_beimian_picture.setVisibility(View.GONE);
                                    ln_yingyezhizhao_picture.setVisibility(View.GONE);
                                    break;
                                case 2: clientType = 0;
                                    ln_company_name.setVisibility(View.GONE);
                                    ln_yingyezhizhao.setVisibility(View.GONE);
                                    ln_hand_picture.setVisibility(View.GONE);
                                    ln_beimian_picture.setVisibility(View.GONE);
                                    ln_yingyezhizhao_picture.setVisibility(View.GONE);
                                    break;
                                case 3: clientType = 0;
                                    ln_company_name.setVisibility(View.GONE);
                                    ln_yingyezhizhao.setVisibility(View.GONE);
                                    ln_hand_picture.setVisibility(View.GONE);
                                    ln_beimian_picture.setVisibility(View.GONE);
                                    ln_yingyezhizhao_picture.setVisibility(View.GONE);
                                    break;
                                case 4: clientType = 0;
                                    ln_company_name.setVisibility(View.GONE);
                                    ln_yingyezhizhao.setVisibility(View.GONE);
                                    ln_hand_picture.setVisibility(View.GONE);
                                    ln_beimian_picture.setVisibility(View.GONE);
                                    ln_yingyezhizhao_picture.setVisibility(View.GONE);
                                    break;
                                case 5: clientType = 1;
                                    ln_company_name.setVisibility(View.VISIBLE);
                                    ln_yingyezhizhao.setVisibility(View.VISIBLE);
                                    ln_hand_picture.setVisibility(View.VISIBLE);
                                    ln_beimian_picture.setVisibility(View.VISIBLE);
                                    ln_yingyezhizhao_picture.setVisibility(View.VISIBLE);
                                    break;
                                default:break;
                            }
                        }
                    });
        }
        d.show();
    }

    /**
     * Builds the locksmith payload with JSONObject, which escapes the values. Photo keys map as
     * follows: ini1 is the hand-held photo, ini2 the ID front, ini3 the ID back, and bli/blifn the
     * licence. The name and company are encoded with Base64.DEFAULT, which inserts line breaks in
     * long output; JSONObject escapes those inside the string.
     */
    public void lockpersonnelcertification() {
        // A new client is created for each save, and the request runs asynchronously, with the
        // response handlers below reporting the outcome.
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ts", Init.getPhoneNumber(this));
            jsonObject.put("tuhi", bitmapStr);
            jsonObject.put("tuhifn", bitmapName);
            jsonObject.put("tnn", Base64.encodeToString(tv_name.getText().toString().replaceAll(" ", "").getBytes(), Base64.DEFAULT));
            jsonObject.put("in", tv_id.getText().toString().replaceAll(" ", ""));
            jsonObject.put("ini1", idbitmapStr1);
            jsonObject.put("inifn1", idbitmapName1);
            jsonObject.put("bl", tv_yingyezhizhao.getText().toString().replaceAll(" ", ""));
            jsonObject.put("cn", Base64.encodeToString(tv_company_name.getText().toString().replaceAll(" ", "").getBytes(), Base64.DEFAULT));
            jsonObject.put("ini2", idbitmapStr);
            jsonObject.put("inifn2", idbitmapName);
            jsonObject.put("ini3", idbitmapStr2);
            jsonObject.put("inifn3", idbitmapName2);
            jsonObject.put("blifn", idbitmapName3);
            jsonObject.put("bli", idbitmapStr3);
            System.out.println(jsonObject+"======jsonObject实名认证");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // UTF-8 support is required on every Java platform, so this catch is not expected to run
        // in practice.
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Posts to a fixed address instead of the Init IP and port that upload() uses.
        client.post(this,
                "http://service.example:8181/calllockpersonnelcertification",
                entity, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject object) {
                        super.onSuccess(statusCode, headers, object);
                        try {
                            System.out.println(object+"======object实名认证");
                            // Only an "or" value of "1" acts: it stores the name, opens
                            // MainActivity in registration mode and finishes. Any other value
                            // shows nothing. A missing "or" key throws JSONException, which is
                            // caught and printed.
                            if (object.getString("or").equals("1")) {
                                Init.setRealName(tv_name.getText().toString().replaceAll(" ", ""), RealNameActivity.this);
                                if (isRegiste) {
                                    startActivity(new Intent(RealNameActivity.this, MainActivity.class));
                                }
                                Toast.makeText(RealNameActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // Handles failures that report a JSON error body. It logs the failure and
                        // shows a network toast, and every entered value stays so the user can
                        // retry.
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        Log.i("getList", "onFailure");
                        Toast.makeText(RealNameActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
                    }

                });
    }
}
