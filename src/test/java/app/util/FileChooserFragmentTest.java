package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.fakelocation.ui.activity.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileChooserFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static List<String> rows(AlertDialog dialog) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add((String) adapter.getItem(i));
        return rows;
    }

    private static void tap(AlertDialog dialog, int row) {
        dialog.getListView().performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walksIntoFoldersAndBackAndListsOnlyTheFilteredFiles() throws Exception {
        File root = folder.getRoot();
        new File(root, "a").mkdir();
        new File(root, "a/x.png").createNewFile();
        new File(root, "a/y.txt").createNewFile();
        new File(root, "b.png").createNewFile();
        new File(root, "c.txt").createNewFile();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<File> picked = new ArrayList<>();
        FileChooserFragment.Builder builder = new FileChooserFragment.Builder(activity);
        builder.initialPath = root.getAbsolutePath();
        builder.mimeFilter = "image/*";
        builder.listener = picked::add;
        builder.show();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("...", "a", "b.png"), rows(dialog));
        tap(dialog, 1);
        assertEquals(Arrays.asList("...", "x.png"), rows(dialog));
        tap(dialog, 0);
        assertEquals(Arrays.asList("...", "a", "b.png"), rows(dialog));
        tap(dialog, 2);
        assertEquals(Arrays.asList(new File(root, "b.png")), picked);
        assertFalse(dialog.isShowing());
    }
}
