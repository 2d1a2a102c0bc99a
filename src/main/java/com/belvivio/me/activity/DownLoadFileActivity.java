/*
 * Shows one row per attachment passed in the launching Intent under "key_bean", with its
 * extension, name and size in MB, plus an action label that opens or downloads the file. A row's
 * label starts as "查看" when a file named user id + SPERATOR + file name already exists in the
 * public external directory DIR_PATH, and "下载" otherwise. Tapping "查看" opens that file through
 * ACTION_VIEW as a PDF. Any other label starts a download through HttpServer, but only when the
 * bean allows it and write permission is held. The download listener rewrites that same label with
 * its progress and opens the file when it finishes.
 */
package com.belvivio.me.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.FujianBean;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.utils.StringUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DownLoadFileActivity extends BaseActivity {

    /**
     * Directory under the public external storage root where downloaded files are written and
     * later looked up.
     */
    public final static String DIR_PATH = "CELEME";
    @BindView(R.id.ll_files)
    LinearLayout ll_files;
    /**
     * Joins the user id and the file name, so the same attachment downloaded under different user
     * ids gets different local names.
     */
    public final static String SPERATOR = "==";
    private ArrayList<TextView> downViews = new ArrayList<>();

    @Override
    protected void initView() {


        setTitleText("资料下载");

    }

    @Override
    protected void initData() {
        // With no extra, invaildateView is skipped, no rows are added and ll_files keeps whatever
        // visibility the layout gives it.
        ArrayList<FujianBean> fujianBeen = (ArrayList<FujianBean>) getIntent().getSerializableExtra("key_bean");
        if (fujianBeen != null)
            invaildateView(fujianBeen);

    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_download_file;
    }


    /**
     * Builds one item_file row per bean and appends it to ll_files. Each row's click listener
     * captures that row's File, bean and label, so taps and download callbacks only touch their
     * own row.
     */
    protected void invaildateView(ArrayList<FujianBean> fujianList) {

        // An empty list hides the container, and the loop below then adds nothing.
        if (fujianList == null || fujianList.size() == 0) {
            ll_files.setVisibility(View.GONE);
        } else {
            ll_files.setVisibility(View.VISIBLE);
        }

        for (FujianBean fileBean : fujianList) {
            final View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
            ((TextView) view.findViewById(R.id.tv_tag)).setText(fileBean.getFile_ext());
            ((TextView) view.findViewById(R.id.tv_title)).setText(fileBean.getFile_name());

            // Converts bytes to MB, rounding half-up to two places at each division. For example,
            // 1572864 bytes gives 1536.00 and then 1.50, shown as "1.5MB". Small files show 0:
            // 1000 bytes gives 0.98 and then 0.00, shown as "0.0MB".
            BigDecimal b = new BigDecimal(fileBean.getFile_size());
            BigDecimal b2 = new BigDecimal(1024);
            // 1千字节(KB)=1024字节(B)
            // 1兆字节(MB)=1024千字节(KB)
            BigDecimal divide = b.divide(b2, 2, BigDecimal.ROUND_HALF_UP).divide(b2, 2, BigDecimal.ROUND_HALF_UP);

            ((TextView) view.findViewById(R.id.tv_size)).setText("大小：" + divide.doubleValue() + "MB");
            final TextView tv_download = ((TextView) view.findViewById(R.id.tv_download));

            // Must match the name built in downloadFile, or a finished download would not be found
            // here the next time the screen is built.
            final String fileName = AppApplication.getInstance().getUserInfo().getId() + SPERATOR + fileBean.getFile_name();
            String filePath = Environment.getExternalStoragePublicDirectory(DIR_PATH).getAbsolutePath() + "/" + fileName;
            final File file = new File(filePath);
            // The label is chosen once, when the row is built. From then on only the click handler
            // and the download callbacks change it.
            if (file.exists())
                tv_download.setText("查看");
            else
                tv_download.setText("下载");
            tv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Branches on the label text, not on the file, so the label acts as the row's
                    // state. "重新下载", "开始下载" and progress text all fall through to the download
                    // branch.
                    if ("查看".equals(((TextView) v).getText().toString())) {

                        //说明存在
                        if (file.exists()) {

                            Uri path = Uri.fromFile(file);

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Every attachment is opened with the PDF MIME type, whatever its
                            // extension is.
                            intent.setDataAndType(path, "application/pdf");

                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                showToast("没有找到相关应用");
                            }

                        } else {
                            showToast("无法读取下载的文件！");
                        }

                    } else {
                        // A value of 0 blocks the download; any other value allows it.
                        if (fileBean.getCanDown() == 0) {
                            showToast("您不能下载该文件！");
                        } else {
                            // Without the permission, this tap only asks for it with request code
                            // 100. The download does not start, and the user has to tap again
                            // after granting.
                            if (!AndPermission.hasPermission(DownLoadFileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                AndPermission.with(DownLoadFileActivity.this)
                                        .requestCode(100)
                                        .permission(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        )
                                        .callback(DownLoadFileActivity.this).send();
                            } else
                                downloadFile(fileBean, tv_download);

                        }
                    }
                }
            });
            downViews.add(tv_download);
            ll_files.addView(view);

        }


    }


    /**
     * Makes sure DIR_PATH exists, then queues a download of the bean's file_path into it. The file
     * is saved under the same user-id-prefixed name that invaildateView checks. A blank path only
     * shows a toast.
     */
    private void downloadFile(FujianBean bean, final TextView tv_download) {

        File file = Environment.getExternalStoragePublicDirectory(DIR_PATH);

        //目录已经存在
        if (file.exists() && file.isDirectory()) {
        } else {
            file.mkdirs();
        }

        //判断下载地址是否为空
        if (!StringUtil.isBlank(bean.getFile_path())) {
            String file_path = bean.getFile_path();
            String fileName = AppApplication.getInstance().getUserInfo().getId() + SPERATOR + bean.getFile_name();
            // The target folder and name come from the same rule as the row's File, so a finished
            // download is found as existing on the next load.
            DownloadRequest downloadRequest = NoHttp.createDownloadRequest(file_path, file.getAbsolutePath(), fileName, false, true);
            // Every download uses what 100. The anonymous listener holds the tapped row's label,
            // and each callback below sets that label's text and enabled state.
            HttpServer.getInstance().addDownload(100, downloadRequest, new DownloadListener() {


                @Override
                public void onDownloadError(int what, Exception exception) {

                    // Re-enables the label with text other than "查看", so the next tap tries the
                    // download again.
                    tv_download.setEnabled(true);
                    tv_download.setText("重新下载");

                }

                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    // Disables the label while the download runs, so further taps on this row are
                    // ignored until finish, error or cancel.
                    tv_download.setEnabled(false);
                    tv_download.setText("开始下载");
                }

                @Override
                public void onProgress(int what, int progress, long fileCount) {
                    tv_download.setText("下载进度 " + progress + "%");
                }

                @Override
                public void onFinish(int what, String filePath) {
                    // Setting "查看" first makes later taps open the file instead of downloading it
                    // again.
                    tv_download.setEnabled(true);
                    tv_download.setText("查看");

                    // Uses the path reported by the download, which shadows the directory File of
                    // the enclosing method.
                    File file = new File(filePath);

                    //说明存在
                    if (file.exists()) {

                        Uri path = Uri.fromFile(file);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "application/pdf");

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            showToast("没有找到相关应用");
                        }

                    } else {
                        showToast("无法读取下载的文件！");
                    }
                }

                @Override
                public void onCancel(int what) {
                    // Puts back the initial "下载" state, so the row can be downloaded again.
                    tv_download.setEnabled(true);
                    tv_download.setText("下载");
                }
            });

        } else {
            showToast("文件不存在或已损坏!");
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs when request code 100 is granted. It only tells the user to tap again, because the tap
     * that asked for permission did not download.
     */
    @PermissionYes(100)
    private void requestSuccess(List<String> list) {
        // 申请权限成功。
        showToast("权限申请成功，请点击下载");
    }

    /**
     * Runs when request code 100 is denied. The settings dialog, with code 66, appears only when
     * the denial is permanent; any other denial shows nothing.
     */
    @PermissionNo(100)
    private void requestFailur(List<String> list) {
        // 申请权限失败。
        if (AndPermission.hasAlwaysDeniedPermission(this, list)) {
            AndPermission.defaultSettingDialog(this, 66).setTitle("权限申请失败")
                    .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                    .setPositiveButton("好，去设置").show();
        }
    }
}
