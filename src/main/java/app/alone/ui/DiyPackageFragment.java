/*
 * Lists the user's custom packages page by page and drives each one from payment to install. Pages
 * load through loadPage and PageCallback, whose runnables fill the adapter and schedule a
 * 30-second refresh while anything is packing. The row buttons call back in here. showPriceDialog
 * opens payment, and startDownload asks for the APK address, after which handleItemClick opens a
 * website, installs a known file, requests storage permission or starts a background download.
 * selectedPackage and selectedPosition record the row being downloaded; the adapter and the
 * progress updates both read them.
 */
package app.alone.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.utils.LAskPermissions;

import dev.velrinor.fakelocation.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.api2.ApiClient;
import app.api3.DiyPackageApi;
import app.base.BaseListFragment;
import app.common.CollectionUtils;
import app.common.adapter.HeaderFooterAdapter;
import app.ralrerel.MockSettings;
import app.dialog.AlipayPayDialog;
import app.info.DefaultAppInfo;
import app.info.DiyPackage;
import app.location.ProSnackbar;
import app.model.DiyPackageApkRequest;
import app.model.DiyPackageGoodsRequest;
import app.model.PageRequest;
import androidx.core.content.ContextCompat;
import app.net.ApiResponse;
import app.toast.ToastUtils;
import app.util.ApkInstaller;
import app.util.DownloadProgress;
import app.util.FileDownloader;

/*
 * 定制包列表
 */
public class DiyPackageFragment extends BaseListFragment
        implements HeaderFooterAdapter.LoadMoreLoader {
    /**
     * Maps a package id to a local APK path. When an entry is non-empty, handleItemClick and
     * InstallClickListener install from it instead of downloading. Because the map is static, its
     * entries outlive this fragment instance.
     */
    public static final HashMap<String, String> downloadedApkPaths = new HashMap<String, String>();
    public View emptyView;
    public DiyPackageAdapter adapter;
    /**
     * ListLoadedRunnable treats a page shorter than this as the last one; for example, 7 items out
     * of 20.
     */
    public final int pageSize = 20;
    /**
     * Holds the package being downloaded, or null when there is none. ProgressUpdateRunnable
     * writes status 30 and the percent onto it.
     */
    public DiyPackage selectedPackage;
    public int selectedPosition;
    /**
     * True when the last non-empty page held an item in status 10 or 11. It decides whether the
     * delayed refresh is scheduled.
     */
    public boolean hasPendingItems = false;
    /**
     * Carries the 30-second refresh. It is posted with postDelayed, so its message has the what
     * code 0.
     */
    public final Handler handler = new Handler();
    /**
     * While this is true, handleItemClick refuses to start another download and shows a wait
     * message.
     */
    public boolean taskRunning = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // top padding
        recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);

        // set empty view
        contentLayout.setGravity(Gravity.CENTER);
        emptyView = View.inflate(context, R.layout.view_diypackage_hint_empty, null);
        contentLayout.addView(emptyView);

        // When no user is logged in, this first load only stops the spinners.
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!MockSettings.userSettings.hasUserInfo()) {
            Snackbar snackbar = ProSnackbar.createSnackbar(rootView,
                    "请先登录账号", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("前往登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectionUtils.startPage(CollectionUtils.getTopActivity(), "login");
                }
            });
            snackbar.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Removing what 0 drops any pending refresh, so it does not run against a destroyed view.
        handler.removeMessages(0);
        super.onDestroyView();
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = new DiyPackageAdapter(this, context);
        adapter.loadMoreLoader = this;
        adapter.clickListener = new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DiyPackage pack = (DiyPackage) adapter.getItemAt(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        return adapter;

    }

    @Override
    public void refresh() {
        // The refreshing flag set here is what makes ListLoadedRunnable clear the old items before
        // it adds page 0.
        setRefreshing(true);
        // a refresh starts the paging again from the first page
        canLoadMore = true;

        loadPage(0);
    }

    // show alipay dialog
    public void showPriceDialog(final String id) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍后...");
        dialog.setIndeterminate(true);
        dialog.show();
        // request
        DiyPackageGoodsRequest request = new DiyPackageGoodsRequest();
        request.setDiypackageId(id);
        ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(request);
        ApiClient.InstanceHolder.INSTANCE.create(DiyPackageApi.class).getDiyPackageGoods(request)
                .enqueue(new ApiClient.RetrofitResultCallback<List<DefaultAppInfo>>() {

                    @Override
                    public void onSuccess(ApiResponse<List<DefaultAppInfo>> response, List<DefaultAppInfo> result) {
                        dialog.dismiss();

                        if (CollectionUtils.isEmpty(result)) {
                            // When no goods come back, this is routed through onError with code 0,
                            // so the dialog closes and a toast appears.
                            this.onError(0, "未找到定制包价格信息");
                            return;
                        }
                        // Only the first goods entry is offered in the payment dialog, together
                        // with the package id.
                        DefaultAppInfo appInfo = result.get(0);

                        AlipayPayDialog payDialog = new AlipayPayDialog(context);
                        payDialog.remarkListener = new PaymentCallback(DiyPackageFragment.this);
                        payDialog.show(appInfo, id);
                    }

                    @Override
                    public void onError(int errCode, String errorMessage) {
                        dialog.dismiss();
                        ToastUtils.show(context, "" + errorMessage, Toast.LENGTH_LONG);
                    }
                });
    }

    // load package list
    public void loadPage(final int pageIndex) {

        // check login state
        if (!MockSettings.userSettings.hasUserInfo()) {
            // With no logged-in user no request is sent, and both spinners stop so the list does
            // not stay loading.
            setRefreshing(false);
            setLoading(false);
            return;
        }
        this.page = pageIndex;
        // request
        PageRequest request = new PageRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(request);
        // PageCallback takes the reply. A success goes to ListLoadedRunnable and an error to
        // PageErrorRunnable.
        ApiClient.InstanceHolder.INSTANCE.create(DiyPackageApi.class).getDiyPackageList(request)
                .enqueue(new PageCallback(this));
    }

    /**
     * Both the pack button and the download button use this. It asks the server for the package's
     * APK address, and PackageCallback passes that address to handleItemClick or shows the error.
     */
    public static void startDownload(DiyPackageFragment fragment, int position, DiyPackage pack) {
        // show loading
        final ProgressDialog dialog = new ProgressDialog(fragment.context);
        dialog.setMessage("请稍后...");
        dialog.setIndeterminate(true);
        dialog.show();
        // request
        DiyPackageApkRequest request = new DiyPackageApkRequest();
        request.setDiypackageId(pack.getId());
        ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(request);
        ApiClient.InstanceHolder.INSTANCE.create(DiyPackageApi.class).getDiyPackageApkUrl(request)
                .enqueue(new PackageCallback(fragment, dialog, position, pack));
    }

    // handle download click
    public static void handleItemClick(DiyPackageFragment fragment, int position, DiyPackage pack,
                                       String url) {
        // Concatenating with an empty string turns a null url into the text null, which takes the
        // download branch. For a website: url, the 8-character prefix is cut off and the rest is
        // opened with ACTION_VIEW. Any exception, such as no app handling it, is only printed.
        if (("" + url).startsWith("website:")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url.substring(8)));
                fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // check if already exists
            final String path = downloadedApkPaths.get(pack.getId());
            if (!TextUtils.isEmpty(path)) {
                ApkInstaller.install(fragment.context, path);
                return;
            }

            // check download permission
            int result = ContextCompat.checkSelfPermission(fragment.getActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (result != PackageManager.PERMISSION_GRANTED) {
                LAskPermissions.requestIfNeeded(fragment.getActivity(),
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        new PermissionCallback(fragment, position, pack, url));
                return;
            }
            // check if there's a opening task
            if (fragment.taskRunning) {
                ToastUtils.show(fragment.context, "请等待其它任务完成后再操作", Toast.LENGTH_SHORT);
                return;
            }
            // calc path
            String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + Environment.DIRECTORY_DOWNLOADS
                    + File.separator;
            // For example, name Demo and package com.example.demo give
            // .../Download/Demo_com.example.demo.apk on external storage.
            String dirPath = downloadDir + pack.getName() + "_" + pack.getPackageName() + ".apk";
            // Both names come from the list response. A name containing a separator or .. could
            // point outside the download folder, and such a path is rejected with a toast.
            if (!isInsideDir(new File(downloadDir), new File(dirPath))) {
                ToastUtils.show(fragment.context, "文件名无效", Toast.LENGTH_SHORT);
                return;
            }
            // do download
            fragment.selectedPackage = pack;
            fragment.selectedPosition = position;
            DownloadProgress progress = new DownloadProgress();
            DownloadCallback callback = new DownloadCallback(fragment, url, pack);
            new Thread(new FileDownloader(progress, url, dirPath, callback)).start();
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The trailing separator stops
     * a sibling such as Download2/x.apk from counting as inside Download. Download/../a.apk
     * resolves outside and returns false, and so does an IOException.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
