package model;

/**
 * One ad of the ad server's answer: its text (plain or HTML), the url it opens and how long it
 * shows (ms).
 */
public class AdData {
    public String text;
    public String url;
    public long showTimelength;
}
