package model;

/**
 * One notice of the notice server's answer. type "web": content is a url; else it is HTML.
 * needAgree: the user must agree to go on.
 */
public class Notice {
    public String id;
    public String type;
    public String title;
    public String content;
    public boolean needAgree;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isNeedAgree() {
        return needAgree;
    }
}
