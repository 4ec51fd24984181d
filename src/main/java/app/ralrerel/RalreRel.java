/*
 * Groups the parts shared by the settings import and export tasks: the result callback, the header
 * written into backups, a background handler thread, a writer that pushes decoded values into a
 * MockSettings store, and a decoder for S-codes. An S-code is Base64 text of gzip-compressed JSON
 * with the same header and data layout as a backup file. decodeSCode unpacks it and returns only
 * the address section as a Place2.
 */
package app.ralrerel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import dev.velrinor.fakelocation.R;

import app.util.PackageUtils;
import app.info.Place2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public final class RalreRel {
    public static interface ResultCallback {
        void onSuccess();
        void onError(String message);
    }

    public static final class DataHeader {
        public String Version;
        public String AppPackageName;
        public String AppVersionName;
        public String AppVersionCode;
        public String AppSign;
        public String Language;

        /**
         * Fills every field except AppSign, which stays null; Version is fixed at 1.1 for
         * everything written with this header.
         */
        public DataHeader init(final Context context) {
            Version = "1.1";
            AppPackageName = context.getPackageName();
            AppVersionName = PackageUtils.getVersionName(context);
            AppVersionCode = "" + PackageUtils.getVersionCode(context);
            Language = Locale.getDefault().getLanguage();
            return this;
        }
    }

    /**
     * Runs posted work on a HandlerThread that the constructor starts, one thread per instance.
     */
    public final Handler workHandler;

    public RalreRel() {
        final HandlerThread thread = new HandlerThread("RalreRel");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    /**
     * Values are dispatched by their runtime type from the parsed JSON. Integer and Boolean go
     * through the settings helpers, and Long and Float go straight to the SharedPreferences
     * editor. Anything else, such as a Double or a null value, is stored as its string form, so
     * null becomes "null".
     */
    public static void applyData(final RalreRel shifter, final MockSettings settings, Map<String, Object> map) {
        if (map != null) {
            final Set<String> keys = map.keySet();
            for (final String key : keys) {
                final Object value = map.get(key);
                final String realKey = "" + key;
                if (value instanceof Integer) {
                    settings.putInt2((Integer) value, realKey);
                } else if (value instanceof Long) {
                    settings.prefs.edit().putLong(realKey, (Long) value).apply();
                } else if (value instanceof Float) {
                    settings.prefs.edit().putFloat(realKey, (Float) value).apply();
                } else if (value instanceof Boolean) {
                    settings.putBoolean2(realKey, (Boolean) value);
                } else {
                    settings.putString2(realKey, value + "");
                }
            }
        }
    }

    public static Object decodeSCode(final FragmentActivity activity, final String sCode) throws Exception {
        String jsonStr = null;
        if (sCode == null) return null;
        // Line breaks, spaces and the listed label prefixes are stripped so that only the encoded
        // text remains; for example, an "S-Code：" label followed by text split over lines becomes
        // one continuous string.
        String sCodeStr = sCode
                .replace(" ", "")
                .replace("\n", "")
                .replace("\r", "")
                .replace("S Code:", "")
                .replace("S Code：", "")
                .replace("S-Code:", "")
                .replace("S-Code：", "")
                .replace("S码：", "")
                .replace("S码:", "");
        if (sCodeStr != null) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ByteArrayInputStream bais = null;
            GZIPInputStream gzip = null;
            try {
                // Any Base64 or gunzip failure is only logged, leaving jsonStr null so that the
                // check below throws the localized S-code message.
                byte[] compressed = Base64.decode(sCodeStr, Base64.DEFAULT);
                bais = new ByteArrayInputStream(compressed);
                gzip = new GZIPInputStream(bais);
                byte[] buff = new byte[1024];
                int n = 0;
                while ((n = gzip.read(buff)) != -1) {
                    baos.write(buff, 0, n);
                }
                // toString decodes the bytes with the platform default charset.
                jsonStr = baos.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (gzip != null) {
                    try { gzip.close(); } catch (IOException e) { }
                }
                if (bais != null) {
                    try { bais.close(); } catch (IOException e) { }
                }
                try { baos.close(); } catch (IOException e) { }
            }
        }
        if (jsonStr == null) {
            throw new Exception(activity.getString(R.string.ralrerel_hint_scode_parse_failed));
        }

        final JSONObject json = JSON.parseObject(jsonStr, JSONObject.class);
        if (json == null) {
            throw new Exception(activity.getString(R.string.ralrerel_hint_scode_content_parse_failed));
        }

        final DataHeader header = json.getObject("header", DataHeader.class);
        final JSONObject data = json.getJSONObject("data");
        if (data == null) {
            throw new Exception(activity.getString(R.string.ralrerel_hint_data_parse_failed));
        }

        // Only the address section is returned; a missing address gives null rather than an
        // exception.
        return data.getObject("address", Place2.class);
    }
}
