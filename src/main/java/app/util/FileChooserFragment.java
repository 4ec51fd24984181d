/*
 * Shows a storage browser as an AlertDialog list. The list holds the current directory's
 * subdirectories and the files that pass a MIME filter, headed by a "..." entry when a parent
 * exists. A Builder stored in the arguments under "builder" carries the settings. onCreateDialog
 * resolves the current path and fills the list, and selectItem moves up or into a directory, or
 * reports a chosen file to the listener and dismisses the dialog. hasParentEntry, currentDir and
 * currentFiles are shared across these steps and must stay consistent, because list positions are
 * mapped to files through them.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * 文件选择对话框
 */
public class FileChooserFragment extends DialogFragment {

    public static final int ROOT_INDEX = 0;

    /**
     * True when position 0 of the list is the "..." parent entry, so every file position is
     * shifted down by one.
     */
    public boolean hasParentEntry = true;
    public OnFileSelectedListener listener;
    public File currentDir;
    /**
     * Filtered and sorted entries of currentDir, in list order. It is null when the directory
     * could not be listed.
     */
    public File[] currentFiles;

    /**
     * Reads the Builder back from the arguments bundle, so show() must have set the arguments
     * before this is called.
     */
    public final Builder getBuilder() {
        return getArguments().getParcelable("builder");
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // On Android 6 and above without read permission, a plain error dialog is returned in
        // place of the list, and nothing is listed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Error")
                        .setMessage("No read storage permission.")
                        .setPositiveButton(android.R.string.ok, null)
                        .setCancelable(false);
                return builder.create();
            }
        }

        // The arguments only carry "builder" when the fragment was created through Builder.show.
        if (getArguments() == null || !getArguments().containsKey("builder")) {
            throw new IllegalStateException("You must create a LFileChooserDialog using the Builder.");
        }

        // The start path is stored once from the Builder. selectItem later overwrites it, so a
        // recreated dialog reopens at the last directory visited instead of the initial one.
        if (!getArguments().containsKey("current_path")) {
            getArguments().putString("current_path", getBuilder().initialPath);
        }

        listener = getBuilder().listener;
        currentDir = new File(getArguments().getString("current_path"));
        // The filesystem root has no parent, so "/" is shown without a "..." entry.
        hasParentEntry = currentDir.getParent() != null;
        currentFiles = listFiles(getBuilder().mimeFilter);

        ArrayAdapter<String> dirsADapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, Arrays
                .asList(getItemNames()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(currentDir.getAbsolutePath())
                .setSingleChoiceItems(dirsADapter, -1, new SelectClickListener(this))
                .setNegativeButton(getBuilder().negativeButtonTextRes, null)
                .setCancelable(false);

        // The confirm button is added only when the filter equals this exact literal. Otherwise
        // the only way to pick is to tap a file.
        if ("#######".equals(getBuilder().mimeFilter)) {
            builder.setPositiveButton(getBuilder().positiveButtonTextRes, new ConfirmClickListener(this));
        }

        return builder.create();
    }

    /** 列表项点击：进入目录或选中文件 */
    public static void selectItem(FileChooserFragment fragment, int which) {

        // Position 0 means "go up" only when a parent entry is shown. Without one, position 0 is
        // the first file.
        if (fragment.hasParentEntry && which == ROOT_INDEX) {
            // go to parent
            fragment.currentDir = fragment.currentDir.getParentFile();
            // Going up from a path such as "/storage/emulated/0" lands on "/storage/emulated",
            // which is skipped so the user ends up in "/storage".
            if (fragment.currentDir.getAbsolutePath().equals("/storage/emulated")) {
                fragment.currentDir = fragment.currentDir.getParentFile();
            }

            fragment.hasParentEntry = fragment.currentDir.getParent() != null;

        } else {
            // Maps the list position to a file, for example which 3 with a parent entry gives
            // currentFiles[2]. Any entry entered always has a parent, so the flag becomes true.
            fragment.currentDir = fragment.currentFiles[fragment.hasParentEntry ? which - 1 : which];
            fragment.hasParentEntry = true;
            // Entering "/storage/emulated" jumps straight to the external storage directory
            // instead of listing that level.
            if (fragment.currentDir.getAbsolutePath().equals("/storage/emulated")) {
                fragment.currentDir = Environment.getExternalStorageDirectory();
            }
        }

        // A file ends the dialog through the listener, which must be set. A directory is re-listed
        // in place without recreating the dialog.
        if (fragment.currentDir.isFile()) {
            // 选中了文件，回调并关闭
            fragment.listener.onFileSelected(fragment.currentDir);
            fragment.dismiss();
        } else {
            // refresh the filed list
            fragment.currentFiles = fragment.listFiles(fragment.getBuilder().mimeFilter);

            // 重设置有效的 title
            AlertDialog alertDialog = (AlertDialog) fragment.getDialog();
            alertDialog.setTitle(fragment.currentDir.getAbsolutePath());

            // Saving the path in the arguments lets onCreateDialog restore this directory if the
            // dialog is rebuilt.
            fragment.getArguments().putString("current_path", fragment.currentDir.getAbsolutePath());

            // re-populate
            ArrayAdapter<String> dirsADapter = new ArrayAdapter<>(fragment.getContext(), android.R.layout.simple_list_item_1, Arrays
                    .asList(fragment.getItemNames()));
            alertDialog.getListView().setAdapter(dirsADapter);
            // After the adapter is swapped, clicks are routed through ItemClickListener.
            alertDialog.getListView().setOnItemClickListener(new ItemClickListener(fragment));
        }

    }

    /**
     * Builds display names that line up with list positions. An unlistable directory gives an
     * empty list with no "..." entry either.
     */
    public final String[] getItemNames() {
        if (currentFiles == null) {
            return new String[0];
        }
        // For example, 3 files plus a parent entry give 4 names, with "..." at 0 and file i at
        // i+1.
        String[] names = new String[currentFiles.length + (hasParentEntry ? 1 : 0)];
        if (hasParentEntry) {
            names[0] = "...";
        }
        for (int i = 0; i < currentFiles.length; i++) {
            names[hasParentEntry ? i + 1 : i] = currentFiles[i].getName();
        }
        return names;
    }

    public final File[] listFiles(String mimeFilter) {

        File[] listFiles = currentDir.listFiles();
        List<File> files = new ArrayList<>();

        if (listFiles != null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

            for (File file : listFiles) {
                if (file.isDirectory()) {
                    files.add(file);
                    continue;
                }

                // any 检查
                if (mimeFilter == null || mimeFilter.equals("*/*")) {
                    files.add(file);
                    continue;
                }

                boolean fileAllowed = false;

                // The extension is the text after the last dot of the file's URI string. A file
                // whose name yields no known MIME type is dropped unless the filter accepts
                // everything.
                String filename = file.toURI().toString();
                int dotIndex = filename.lastIndexOf('.');
                if (dotIndex != -1) {
                    String mimeType = mimeTypeMap.getMimeTypeFromExtension(filename.substring(dotIndex + 1));
                    if (mimeType != null) {
                        if (mimeType.equals(mimeFilter)) {
                            // 同类型
                            fileAllowed = true;
                        } else {
                            int slashIndex = mimeFilter.lastIndexOf('/');
                            if (slashIndex != -1) {
                                String prefix = mimeFilter.substring(0, slashIndex);
                                String suffix = mimeFilter.substring(slashIndex + 1);
                                if (suffix.equals("*")) {
                                    // wildcard match
                                    int lastSlashIndex = mimeType.lastIndexOf('/');
                                    if (lastSlashIndex != -1) {
                                        String type = mimeType.substring(0, lastSlashIndex);
                                        if (type.equals(prefix)) {
                                            // 同大类型
                                            fileAllowed = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (fileAllowed) {
                    files.add(file);
                }
            }

            // sort
            Collections.sort(files, new FileNameComparator());

            // Copies the sorted list into an array for indexed lookup by list position.
            File[] res = new File[files.size()];
            files.toArray(res);

            return res;
        }
        return null;
    }

    /**
     * Puts directories before files, then orders each group by name with String.compareTo, which
     * is case-sensitive ("B" sorts before "a").
     */
    public static final class FileNameComparator implements java.util.Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            if (lhs.isDirectory() && !rhs.isDirectory()) {
                return -1;
            } else if (!lhs.isDirectory() && rhs.isDirectory()) {
                return 1;
            } else {
                return lhs.getName().compareTo(rhs.getName());
            }
        }
    }

    public interface OnFileSelectedListener {
        void onFileSelected(File file);
    }

    /**
     * Holds the chooser settings and implements Parcelable so it can travel in the fragment's
     * argument bundle.
     */
    public static final class Builder implements Parcelable {

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public final int positiveButtonTextRes;
        public final int negativeButtonTextRes;
        public String initialPath;
        public String mimeFilter;
        public OnFileSelectedListener listener;
        public transient FragmentActivity fragment;
        public String tag;

        /**
         * Reads fields in exactly the order writeToParcel writes them. Changing one side requires
         * changing the other.
         */
        public Builder(Parcel source) {
            positiveButtonTextRes = source.readInt();
            negativeButtonTextRes = source.readInt();
            initialPath = source.readString();
            mimeFilter = source.readString();
            tag = source.readString();
        }

        /**
         * Defaults are cancel and ok button texts, the external storage root as the start path,
         * and no filter, which shows every file. The tag stays null unless it is set.
         */
        public <ActivityType extends FragmentActivity>
        Builder(ActivityType activity) {
            this.fragment = activity;
            negativeButtonTextRes = android.R.string.cancel;
            positiveButtonTextRes = android.R.string.ok;
            initialPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            mimeFilter = null;
        }


        /**
         * Needs the activity given to the constructor, since it supplies the fragment manager. Any
         * dialog already shown under the same tag is dismissed and removed before the new one is
         * shown.
         */
        public final void show() {

            final FileChooserFragment chooserDialog = new FileChooserFragment();
            Bundle args = new Bundle();
            args.putParcelable("builder", this);

            chooserDialog.setArguments(args);

            String tag = chooserDialog.getBuilder().tag;
            FragmentActivity fragment = this.fragment;
            // 检查是否已经存在
            Fragment previous = fragment.getSupportFragmentManager().findFragmentByTag(tag);
            if (previous != null) {
                DialogFragment dialogFragment = (DialogFragment) previous;
                dialogFragment.dismiss();

                FragmentManager previousManager = fragment.getSupportFragmentManager();
                previousManager.beginTransaction().remove(previous).commit();
            }

            FragmentManager fragmentManager = fragment.getSupportFragmentManager();
            chooserDialog.show(fragmentManager, tag);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Writes the two button resources, the path, the filter and the tag. The listener and the
         * activity are not part of the parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.positiveButtonTextRes);
            dest.writeInt(this.negativeButtonTextRes);
            dest.writeString(this.initialPath);
            dest.writeString(this.mimeFilter);
            dest.writeString(this.tag);
        }
    }
}
