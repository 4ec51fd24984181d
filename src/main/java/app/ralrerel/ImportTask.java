/*
 * Reads a backup file in the export layout and applies its data sections to the matching settings
 * stores, then reports through the ResultCallback. run() parses the whole file as UTF-8 JSON,
 * requires a data object and walks its keys. Each accepted key goes to RalreRel.applyData for a
 * MockSettings group, or, for route, is copied entry by entry into MockPrefs. A failed parse or
 * any throwable ends in onError; otherwise onSuccess is called once after every key is handled.
 */
package app.ralrerel;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import dev.velrinor.fakelocation.R;

import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;


public final class ImportTask implements Runnable {
    public final Context context;
    public final RalreRel shifter;
    public final String path;
    public final List<String> filterKeys;
    public final RalreRel.ResultCallback callback;

    public ImportTask(FragmentActivity context, final RalreRel.ResultCallback callback, final RalreRel shifter, final String path, final ArrayList filterKeys) {
        this.shifter = shifter;
        this.path = path;
        this.callback = callback;
        this.context = context;
        this.filterKeys = filterKeys;
    }

    @Override
    public void run() {
        final Context context = this.context;
        final RalreRel.ResultCallback callback = this.callback;

        try {
            // The stream is passed straight to the parser; a missing file throws
            // FileNotFoundException, which the catch below reports.
            final JSONObject json = JSON.parseObject(new FileInputStream(path), Charset.forName("UTF-8"), JSONObject.class);
            // A null parse result is reported as a file-parse failure and stops before any store
            // is written.
            if (json == null) {
                callback.onError(context.getString(R.string.ralrerel_hint_file_parse_failed));
                return;
            }

            final RalreRel.DataHeader header = json.getObject("header", RalreRel.DataHeader.class);
            final JSONObject data = json.getJSONObject("data");
            if (data == null) {
                callback.onError(context.getString(R.string.ralrerel_hint_data_parse_failed));
                return;
            }
            for (String key : data.keySet()) {
                final JSONObject object = data.getJSONObject(key);
                // Sections with a null object are skipped before the filter is consulted.
                if (object == null) continue;
                // A null filter imports every section; a non-null list, even an empty one, admits
                // only listed keys, so an empty list imports nothing.
                if (filterKeys != null) {
                    if (!filterKeys.contains(key)) {
                        continue;
                    }
                }
                switch (key) {
                    case "user":
                        // 禁止导入用户信息
                        break;
                    case "address":
                        RalreRel.applyData(shifter, MockSettings.addressSettings, object.getInnerMap());
                        break;
                    case "route":
                        // Route entries are written one at a time with the value first and the key
                        // second; the loop removes nothing already in the store.
                        for (String k : object.keySet()) {
                            Object v = object.get(k);
                            MockPrefs.shared.put(v, String.valueOf(k));
                        }
                        break;
                    case "wifis":
                        RalreRel.applyData(shifter, MockSettings.wifiSettings, object.getInnerMap());
                        break;
                    case "alone":
                        RalreRel.applyData(shifter, MockSettings.aloneSettings, object.getInnerMap());
                        break;
                    case "antidetect":
                        RalreRel.applyData(shifter, MockSettings.antidetectSettings, object.getInnerMap());
                        break;
                    case "hideroot":
                        RalreRel.applyData(shifter, MockSettings.hideRootSettings, object.getInnerMap());
                        break;
                    case "settings":
                        RalreRel.applyData(shifter, MockSettings.generalSettings, object.getInnerMap());
                        break;
                }
            }

            // Also reached when data is empty or every key was filtered out, so success does not
            // imply anything was imported.
            callback.onSuccess();

        } catch (final Throwable throwable) {
            throwable.printStackTrace();
            callback.onError(throwable.getMessage());
        }
    }
}
