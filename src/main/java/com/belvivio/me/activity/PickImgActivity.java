/*
 * Base activity for screens where each of several ImageViews can be filled with a picked, cropped
 * and uploaded image. A subclass passes a map of integer keys to ImageViews to setImageViews, and
 * tapping one opens a sheet offering the album or the camera. Building that sheet records the key
 * in currentIndex, which is shared state. Storage or camera permission is requested if needed
 * (codes 100 and 200). onActivityResult then chains pick or capture, crop, decode and upload, and
 * the upload carries currentIndex as its request id. On success the returned path is shown in the
 * matching ImageView and stored in urlMap, which subclasses read through getUrlMap.
 */
package com.belvivio.me.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.FileBean;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ImageLoadOption;
import com.belvivio.me.views.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yolanda.nohttp.BitmapBinary;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择与上传
 */

public abstract class PickImgActivity extends BaseActivity implements PermissionListener {
    /**
     * Its keys are the same integers passed as the request id when uploading, which is how a
     * finished upload finds its ImageView.
     */
    private Map<Integer, ImageView> imgMap;
    /**
     * Codes 99, 98 and 97 tell apart the album, camera and crop results in onActivityResult, so
     * they must stay distinct.
     */
    private final int REQUEST_CODE_PICK_IMAGE = 99;//相册选取
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 98;//手机拍照
    private final int CUT_OK = 97;//剪切完成
    private final int UPLOAD_IMAGE = 96;//上传图片
    /**
     * 裁剪输出文件的Uri
     */
    private Uri uritempFile;
    /**
     * Set by startPickCarmera and read when the camera returns, to locate the captured photo.
     */
    private File file;
    /**
     * Key of the slot being filled. It is written when a sheet's listeners are constructed, not
     * when an option is tapped, and it is read when the upload is sent.
     */
    private int currentIndex;
    /**
     * Passed to the settings dialog. onActivityResult has no case for it, so that result reaches
     * only the default branch and super.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Maps slot key to uploaded path. Uploading again for the same key replaces the earlier path.
     */
    private Map<Integer, String> urlMap = new HashMap<>();

    class AlbumOnClick implements ActionSheetDialog.OnSheetItemClickListener {

        public AlbumOnClick(int index) {
            // The constructor runs while the sheet is built, so currentIndex becomes this slot's
            // key as soon as the sheet opens.
            currentIndex = index;
        }

        @Override
        public void onClick(int which) {
            // Without read access, the request is sent with code 100, and requestStorageYes
            // resumes the album pick once access is granted.
            if (!AndPermission.hasPermission(PickImgActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AndPermission.with(PickImgActivity.this)
                        .requestCode(100)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(PickImgActivity.this).send();
            } else {
                startPickAlbum();
            }
        }
    }

    /**
     * 从拍照返回照片
     */
    class CarmeraOnClick implements ActionSheetDialog.OnSheetItemClickListener {
        public CarmeraOnClick(int index) {
            currentIndex = index;
        }

        @Override
        public void onClick(int which) {
            startPickCarmera();
        }
    }

    /**
     * 拍照
     */
    private void startPickCarmera() {
        // Both permissions are needed, since the camera writes into a file on external storage.
        // After a grant, requestCameraYes calls this method again, and it re-checks before going
        // on.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!AndPermission.hasPermission(this, permissions)) {
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(permissions)
                    .callback(this).send();
            return;
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 指定存放路径以及图片名称
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "head.jpg");
            if (!file.exists()) {
                try {
                    // A failure here only shows a toast; the camera intent is still launched with
                    // this Uri.
                    file.createNewFile();
                } catch (Exception e) {
                    showToast("创建文件失败");
                }
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // With EXTRA_OUTPUT set, the camera writes the full image to the file, which is why
            // the result handler reads the file rather than the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));//使用拍摄的照片
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            showToast("请确认已经插入SD卡");
        }

    }

    /**
     * 通相册获取图片
     */
    protected void startPickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // AndPermission 1.0.7 只在回调对象自己的类（这里总是子类）里找注解方法，所以由这两个方法转过去
    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        // Any code other than 100 is treated as the camera request (200).
        if (requestCode == 100) requestStorageYes(grantPermissions); else requestCameraYes(grantPermissions);
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        if (requestCode == 100) requestStorageNo(deniedPermissions); else requestCameraNo(deniedPermissions);
    }

    @PermissionYes(100)
    private void requestStorageYes(List<String> grantPermissions) {
        startPickAlbum();
    }

    @PermissionNo(100)
    private void requestStorageNo(List<String> deniedPermissions) {
        // The settings dialog appears only when a permission is marked always denied. A plain
        // denial does nothing further.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用默认的提示语。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).show();
        }

    }

    @PermissionYes(200)
    private void requestCameraYes(List<String> grantPermissions) {
        startPickCarmera();
    }

    @PermissionNo(200)
    private void requestCameraNo(List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用默认的提示语。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE://相册选取
                // resultCode is not checked here: only a null intent skips cropping.
                if (data != null) {
                    Uri uri = data.getData();
                    clipPhoto(uri);
                }
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA://拍照
                // The file is created before capture, so it exists even after a cancel. The
                // RESULT_OK check is what stops an empty file from being cropped.
                if (resultCode == RESULT_OK && file != null && file.exists()) {
                    Uri localImageUri = Uri.fromFile(file);
                    clipPhoto(localImageUri);
                }
                break;
            case CUT_OK://剪裁完成
                // A cancelled crop ends the chain; otherwise the image is read back from
                // uritempFile, where the crop wrote it.
                if (resultCode != RESULT_OK) break;
                try {
                    //上传图片文件
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
                            .openInputStream(uritempFile));
                    uploadBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("裁剪失败");
                }
                break;
            default:
                break;

        }
        // Every result, handled or not, is still passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void clipPhoto(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("circleCrop",false);
        // 15:12 reduces to a 5:4 crop frame, while outputX and outputY ask for a 600 by 600 pixel
        // result.
        intent.putExtra("aspectX", 15);
        intent.putExtra("aspectY", 12);
        // outputX,outputY : 裁剪图片宽高
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        // The crop output is a fixed small.jpg at the storage root, overwritten on each crop. The
        // Uri is kept in the field so the CUT_OK branch can open it.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CUT_OK);
    }

    /**
     * 上传文件，上传完成后返回url
     */
    private void uploadBitmap(Bitmap bitmap) {
        //使用nohttp上传文件
        RequestJavaBean requestJavaBean = new RequestJavaBean<FileBean>("http://m.partyhub.example/tools/upload_ajax.ashx?action=UpLoadFile", RequestMethod.POST, FileBean.class);
        BitmapBinary binary = new BitmapBinary(bitmap, "image.jpg", "image/jpg");
        // The bitmap is sent as the multipart field "Filedata" with file name image.jpg.
        requestJavaBean.add("Filedata", binary);
        //请求回调
        HttpServer.getInstance().addRequest(this, currentIndex, requestJavaBean, new RequestListener<FileBean>() {
            @Override
            public void onSucceed(int what, Response<FileBean> response) {
                //上传成功
                FileBean bean = response.get();
                // A status other than 1 shows the server message and leaves both the image and
                // urlMap unchanged.
                if (bean.getStatus() != 1) {
                    showToast(bean.getMsg());
                    return;
                }
                ImageLoader.getInstance().displayImage(bean.getPath(), imgMap.get(what), ImageLoadOption.getAppDefalutOption());
                urlMap.put(what,bean.getPath());
            }

            @Override
            public void onFailed(int what, Response<FileBean> response) {

            }
        }, true, true);
    }

    /**
     * 设置触发图片上传的ImageView
     */
    protected void setImageViews(Map<Integer, ImageView> imageViews) {
        // The map is stored even when null. ImageViews that are null get no click listener.
        imgMap = imageViews;
        if (imageViews != null) {
            for (Map.Entry<Integer, ImageView> entry : imageViews.entrySet()) {
                ImageView imageView = entry.getValue();
                if (imageView != null) {
                    imageView.setOnClickListener(new picSelectClick(entry.getKey()));
                }
            }
        }
    }

    /**
     * 获取图片的urlMap
     */
    public Map<Integer, String> getUrlMap() {
        // Returns the live map, so callers see later uploads and any changes they make affect this
        // activity.
        return urlMap;
    }

    class picSelectClick implements View.OnClickListener {
        private int mIndex;

        public picSelectClick(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // A fresh sheet is built on every tap. Constructing its two listeners sets
            // currentIndex to mIndex before either option is chosen.
            new ActionSheetDialog(PickImgActivity.this).builder()
                    .addSheetItem("从相册获取图片", null, new AlbumOnClick(mIndex))
                    .addSheetItem("拍照", null, new CarmeraOnClick(mIndex))
                    .setCanceledOnTouchOutside(true)
                    .setTitle("选择图片").show();
        }
    }
}
