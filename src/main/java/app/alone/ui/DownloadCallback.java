package app.alone.ui;

import app.info.DiyPackage;
import app.util.ApkInstaller;
import app.util.DownloadProgress;

import com.google.android.material.snackbar.Snackbar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.location.ProSnackbar;

/**
 * Reports download results for one package back to its fragment. All view work is posted through
 * runOnUi.
 */
public final class DownloadCallback implements DownloadProgress.DownloadListener2 {
	public final DiyPackageFragment fragment;
	public final String url;
	public final DiyPackage task;

	public DownloadCallback(DiyPackageFragment fragment, String url, DiyPackage task) {
		this.fragment = fragment;
		this.url = url;
		this.task = task;
	}

	@Override
	public void onSuccess(final String path) {
		fragment.taskRunning = false;
		// The path is stored under the task id in a static map shared by all fragment instances,
		// before the install is started.
		DiyPackageFragment.downloadedApkPaths.put(task.getId(), path);
		fragment.runOnUi(new Runnable() {
			@Override
			public void run() {
				ApkInstaller.install(fragment.context, path);
				if (fragment.selectedPackage != null) {
					// Marks the selected row finished at 100 percent. The row refresh is skipped
					// once the fragment is detached, and any exception it throws is swallowed.
					fragment.selectedPackage.setStatus(31);
					fragment.selectedPackage.downloadPercent = 100;
					if (fragment.isAdded()) {
						try {
							fragment.adapter.notifyItemChanged(fragment.selectedPosition);
						} catch (Exception e) {}
					}
				}
			}
		});
	}

	@Override
	public void onProgress(int percent) {
		fragment.taskRunning = true;
		fragment.runOnUi(new ProgressUpdateRunnable(this, percent));
	}

	@Override
	public void onError(final String error) {
		fragment.taskRunning = false;
		fragment.runOnUi(new Runnable() {
			@Override
			public void run() {
				Snackbar snackbar = ProSnackbar.createSnackbar(
					fragment.rootView,
					"下载失败: " + error,
					Snackbar.LENGTH_INDEFINITE
				);
				// Opens the same URL in whatever app handles ACTION_VIEW. A failure to start it is
				// only logged.
				snackbar.setAction("尝试用浏览器下载", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
			                intent.setAction(Intent.ACTION_VIEW);
			                intent.setData(Uri.parse(url));
			                fragment.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				snackbar.show();
			}
		});
	}
}
