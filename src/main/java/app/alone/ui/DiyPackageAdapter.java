/*
 * Binds each DiyPackage row. It sets the name, the package name and a fixed launcher icon, then
 * picks a hint text, a button label and a button action from the package status. The row whose id
 * matches the fragment's selectedPackage takes its status and download percent from that object,
 * so progress written there appears after the next rebind. The listeners it creates call back into
 * the fragment through the public fragment field.
 */
package app.alone.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import dev.velrinor.fakelocation.R;

import app.common.adapter.HeaderFooterAdapter;
import app.info.DiyPackage;

public final class DiyPackageAdapter extends HeaderFooterAdapter {
    public final DiyPackageFragment fragment;

    public DiyPackageAdapter(DiyPackageFragment fragment, FragmentActivity context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_diy_package;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position, final Object itemData) {
        final DiyPackage data = (DiyPackage) itemData;
        holder.setText(R.id.i_diy_package_tv_name, data.getName());
        holder.setText(R.id.i_diy_package_tv_packagename, data.getPackageName());
        ImageView img = (ImageView) holder.findView(R.id.i_diy_package_iv_icon);
        img.setImageResource(R.mipmap.ic_launcher);
        // Ids are compared with equals, so a freshly loaded copy of the selected package still
        // matches. selectedPosition moves to the row's current position, which
        // ProgressUpdateRunnable later passes to notifyItemChanged.
        if (fragment.selectedPackage != null && fragment.selectedPackage.getId().equals(data.getId())) {
            fragment.selectedPosition = position;
            data.setStatus(fragment.selectedPackage.getStatus());
            data.downloadPercent = fragment.selectedPackage.downloadPercent;
        }
        // download progress
        final String progressDesc;
        final String btnDesc;
        final boolean progLoading;
        View.OnClickListener btnClickListener;
        // The statuses in flow order are: 0 needs activation, 1 can be packed, 10 and 11 are
        // packing, 20 can be downloaded, 30 is downloading and 31 can be installed. Any other
        // value leaves both texts empty and gives no action.
        switch (data.getStatus()) {
            //  packing
            case 10:
            case 11:
                // Status 10 shows the server's statusMsg when one is present and the default queue
                // text otherwise. Status 11 always shows the fixed packing text.
                progressDesc = data.getStatus() == 10
                        ? (data.getStatusMsg() == null
                        ? "打包排队中..." :
                        data.getStatusMsg()) :
                        "打包中，预计需要2分钟...";
                btnDesc = "打包";
                btnClickListener = null;
                progLoading = true;
                break;
            //  packed
            case 20:
                progressDesc = "已完成打包，可下载";
                btnDesc = "下载";
                // The listener keeps the position and object from this bind. handleItemClick later
                // stores them as selectedPosition and selectedPackage.
                btnClickListener = new DownloadClickListener(this, position, data);
                progLoading = false;
                break;
            //  downloading
            case 30:
                // For example, a downloadPercent of 42 gives a hint ending in 42%.
                progressDesc = "下载中... " + data.downloadPercent + "%";
                btnDesc = "下载";
                btnClickListener = null;
                progLoading = true;
                break;
            //  download finish
            case 31:
                progressDesc = "下载完成";
                btnDesc = "安装";
                btnClickListener = new InstallClickListener(this, data);
                progLoading = false;
                break;
            //  activated, not packed yet
            case 1:
                data.getId();
                progressDesc = "打包后即可下载使用";
                btnDesc = "打包";
                btnClickListener = new PackClickListener(this, position, data);
                progLoading = false;
                break;
            //  not activated
            case 0:
                progressDesc = "待激活";
                btnDesc = "激活";
                btnClickListener = new ActivateClickListener(this, data);
                progLoading = false;
                break;
            default:
                progressDesc = "";
                btnDesc = "";
                btnClickListener = null;
                progLoading = false;
                break;
        }

        holder.setText(R.id.i_diy_package_tv_hint, progressDesc);
        holder.setText(R.id.i_diy_package_tv_download, btnDesc);
        // The loading states 10, 11 and 30 show the progress bar and disable the button. A null
        // listener also clears any listener left on a recycled view.
        holder.findView(R.id.i_diy_package_pb_download).setVisibility(progLoading ? View.VISIBLE : View.GONE);
        holder.findView(R.id.i_diy_package_btn_download).setEnabled(!progLoading);
        holder.findView(R.id.i_diy_package_btn_download).setOnClickListener(btnClickListener);
    }
}
