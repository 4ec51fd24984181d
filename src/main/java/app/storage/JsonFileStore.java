/*
 * Keeps string-keyed values in an in-memory JSON object mirrored to route.json under the app's
 * files directory. Each get and put first calls reload, which rereads and parses the file only
 * when its modification time differs from the one last seen. put then writes the whole object
 * back, so the file always holds the full map.
 */
package app.storage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

// Key-value store kept as a JSON object in a file; reloaded whenever the file changes on disk
public class JsonFileStore {
    public final String path;

    /**
     * Replaced as a whole by reload, never merged, so in-memory entries are lost if another writer
     * changes the file.
     */
    public JSONObject data = new JSONObject();

    /**
     * -1 marks that nothing was loaded yet. While the file is missing, reload leaves data
     * untouched.
     */
    public long lastModified = -1;

    public JsonFileStore(Context context) {
        String absolutePath = context.getFilesDir().getAbsolutePath();
        this.path = absolutePath + File.separator + "jocal" + File.separator + "route.json";
    }

    /**
     * The runtime class of defaultValue picks the conversion target, so it must be non-null
     * whenever the key is present. For example, a stored "5" read with default 0 comes back as
     * Integer 5.
     */
    public final Object get(Object defaultValue, String key) {
        Object cast;
        reload();
        Object value = this.data.get(key);
        if (value == null) {
            cast = defaultValue;
        } else {
            cast = TypeUtils.cast(value, defaultValue.getClass(), ParserConfig.getGlobalInstance());
        }
        return cast;
    }

    /**
     * lastModified is not updated after writing, so a later reload rereads this same file whenever
     * the write changed its timestamp.
     */
    public final void put(Object value, String key) {
        reload();
        this.data.put(key, value);
        String json = this.data.toJSONString();
        String filePath = this.path;
        if (json == null || "".equals(json)) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePath);
            // The directory is created on first write.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            byte[] bytes = json.getBytes("UTF-8");
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes, 0, bytes.length);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void reload() {
        File file = new File(this.path);
        // A missing file keeps the current data rather than clearing it.
        if (!file.exists() || file.lastModified() == this.lastModified) {
            return;
        }
        File file2 = new File(this.path);
        String content = "";
        if (file2.exists()) {
            String absolutePath = file2.getAbsolutePath();
            if (absolutePath != null && !absolutePath.equals("") && new File(absolutePath).exists()) {
                FileInputStream fileInputStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {
                    fileInputStream = new FileInputStream(absolutePath);
                    inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                    bufferedReader = new BufferedReader(inputStreamReader, 2048);
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        // A newline is added after each line. JSON parsing ignores this
                        // whitespace.
                        content = content + readLine;
                        content = content + "\n";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(content, JSONObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty file, a failed read or a parse error all end with data set to an empty
            // object.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            this.data = jsonObject;
            // The timestamp is recorded even after a failed parse, so a broken file is not parsed
            // again until it changes.
            this.lastModified = file2.lastModified();
        }
    }
}
