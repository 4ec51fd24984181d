package app.ads;

import java.util.ArrayList;

import model.AdData;

/** One ad as the ad views show it: its text (plain or HTML), the url it opens and its show time (ms). */
public class Ad {
    public final String text;
    public final String url;
    public final long showTimelength;

    public Ad(AdData data) {
        this.text = data.text;
        this.url = data.url;
        this.showTimelength = data.showTimelength;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public long getShowTimelength() {
        return showTimelength;
    }

    /** The ads of the server's answer, in its order. */
    public static ArrayList<Ad> toAdShow(AdData[] datas) {
        ArrayList<Ad> ads = new ArrayList<>();
        for (AdData data : datas)
            ads.add(new Ad(data));
        return ads;
    }

    /** The text: the ad list dialog shows it. */
    @Override
    public String toString() {
        return text;
    }
}
