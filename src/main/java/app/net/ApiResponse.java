package app.net;

import com.alibaba.fastjson.JSON;

/**
 * The envelope of every API answer: code 200 is a success that carries the body; any other code
 * is the server's error (600/605: the session is no longer valid). extras is a JSON object sent as
 * text, returnTime the server's clock in ms.
 */
public class ApiResponse<T> {
    public static final int SUCCESS = 200;

    private int code;
    private String message;
    private T body;
    private long returnTime;
    private String extras;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getBody() {
        return body;
    }

    public long getReturnTime() {
        return returnTime;
    }

    public String getExtras() {
        return extras;
    }

    /** One value of extras, or null when there is none. */
    public Object getExtra(String key) {
        return extras == null || extras.isEmpty() ? null : JSON.parseObject(extras).get(key);
    }
}
