/*
 * Builds a JSON backup of selected setting groups, writes it to a file and reports the outcome
 * through a ResultCallback. run() puts a header describing the app first and then a data object
 * with one entry per requested key. Each entry is filled from the matching MockSettings store, or,
 * for route, from the shared MockPrefs file store after a reload. Any throwable while building or
 * writing is caught and passed to onError with its message.
 */
package app.ralrerel;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.storage.JsonFileStore;
import app.common.CollectionUtils;

public final class ExportTask implements Runnable {
    public final Context context;
    public final List<String> keys;
    public final String path;
    public final RalreRel.ResultCallback callback;

    public ExportTask(FragmentActivity context, final RalreRel.ResultCallback callback, String path, final ArrayList keys) {
        this.context = context;
        this.keys = keys;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Context context = this.context;

        try {
            // The ordered JSONObject keeps insertion order, so the header is written before data
            // in the file.
            final JSONObject json = new JSONObject(true);
            final RalreRel.DataHeader header = new RalreRel.DataHeader().init(context);
            json.put("header", header);

            final JSONObject data = new JSONObject();
            for (String key : keys) {
                // A switch on a null String would throw, so null keys are skipped first.
                if (key == null) continue;
                Map map = null;
                switch (key) {
                    case "user":
                        // 禁止导出用户信息
                        break;
                    case "address":
                        map = MockSettings.addressSettings.getAll();
                        break;
                    case "route": {
                        final JsonFileStore store = MockPrefs.shared;
                        // The store is reloaded before its inner map is read, the same order the
                        // MockPrefs getters follow before each read.
                        store.reload();
                        map = store.data.getInnerMap();
                        break;
                    }
                    case "wifis":
                        map = MockSettings.wifiSettings.getAll();
                        break;
                    case "alone":
                        map = MockSettings.aloneSettings.getAll();
                        break;
                    case "antidetect":
                        map = MockSettings.antidetectSettings.getAll();
                        break;
                    case "hideroot":
                        map = MockSettings.hideRootSettings.getAll();
                        break;
                    case "settings":
                        map = MockSettings.generalSettings.getAll();
                        break;
                }
                // Keys with no matching case, and user, leave map null and add nothing, so unknown
                // keys are dropped without error.
                if (map != null) {
                    JSONObject object = new JSONObject(map);
                    data.put(key, object);
                }
            }
            json.put("data", data);

            final String string = json.toJSONString();
            // The boolean from writeToFile decides the callback; false gives the localized
            // write-failed message rather than an exception.
            if (CollectionUtils.writeToFile(path, string)) {
                callback.onSuccess();
            } else {
                callback.onError(context.getString(R.string.ralrerel_hint_writetofile_failed));
            }

        } catch (final Throwable throwable) {
            // getMessage can be null, so onError may receive null; callbacks run on whichever
            // thread runs this task.
            throwable.printStackTrace();
            callback.onError(throwable.getMessage());
        }
    }
}
