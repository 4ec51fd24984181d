package app.map.listener;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.velrinor.fakelocation.ui.activity.DIYPackageActivity;

import app.alone.ui.ServiceToggleClickListener2;
import base.BaseActivity;
import app.ralrerel.MockSettings;
import app.dialog.AppNameWatcher;
import app.dialog.CancelListener;
import app.dialog.DialogHost;
import app.dialog.PackageNameWatcher;
import app.dialog.SubmitListener;
import app.info.LoginSession;
import app.util.StringUtils;

import dev.velrinor.fakelocation.R;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View v) {
        int i = 0;
        // 2: create a DIY package, else: delegate (the Baidu screens' 0 and 1 are EditDoneClickListener
        // and SearchFieldClickListener)
        switch (this.kind) {
            case 2:
                DIYPackageActivity packageActivity = (DIYPackageActivity) this.target;
                int i4 = DIYPackageActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(packageActivity, "this$0");
                MockSettings.UserSettings userSettings = MockSettings.userSettings;
                if (userSettings.hasUserInfo()) {
                    BaseActivity context = packageActivity.context;
                    DialogHost dialogHost = new DialogHost(context);
                    dialogHost.listener = new PackageSelectListener(packageActivity);
                    View dialogView = View.inflate(context, R.layout.dialog_add_diypackage, null);
                    EditText editText = (EditText) dialogView.findViewById(R.id.d_add_diypackage_et_accountname);
                    EditText idET = (EditText) dialogView.findViewById(R.id.d_add_diypackage_et_name);
                    EditText packageET = (EditText) dialogView.findViewById(R.id.d_add_diypackage_et_packagename);
                    TextInputLayout tilID = (TextInputLayout) dialogView.findViewById(R.id.d_add_diypackage_til_name);
                    TextInputLayout tilPackage = (TextInputLayout) dialogView.findViewById(R.id.d_add_diypackage_til_packagename);
                    idET.addTextChangedListener(new AppNameWatcher(idET, tilID));
                    packageET.addTextChangedListener(new PackageNameWatcher(packageET, tilPackage, dialogHost));
                    LoginSession userInfo = userSettings.getUserInfo();
                    if (userInfo != null) {
                        editText.setText(userInfo.getLoginName());
                    }
                    StringBuilder append = new StringBuilder().append("FL-");
                    char[] charArray = "1234567890qwertyuiopasdfghjklzxcvbnm".toCharArray();
                    StringBuilder append2 = new StringBuilder();
                    while (i < 6) {
                        append2.append(charArray[new Random().nextInt(charArray.length)]);
                        i++;
                    }
                    idET.setText(append.append(append2.toString()).toString());
                    packageET.setText("me." + StringUtils.randomString("qwertyuiopasdfghjklzxcvbnm".toCharArray()) + "." + StringUtils.randomString("qwertyuiopasdfghjklzxcvbnm".toCharArray()));
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("定制专属包");
                    builder.setView(dialogView);
                    builder.setNegativeButton(context.getString(R.string.d_add_wifi_btn_cancel), new CancelListener(dialogHost));
                    builder.setPositiveButton(context.getString(R.string.d_add_wifi_btn_done), null);
                    builder.setCancelable(false);
                    // The positive button only exists once the dialog is shown
                    (dialogHost.dialog = builder.show()).getButton(-1).setOnClickListener(new SubmitListener(dialogHost, tilID, tilPackage, idET, packageET));
                    return;
                }
                return;
            default:
                ((ServiceToggleClickListener2) this.target).onClick(v);
                return;
        }
    }

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
