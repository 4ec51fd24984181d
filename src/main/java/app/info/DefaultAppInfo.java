/*
 * Final subclass of AppInfoBase that adds nothing of its own.
 */
package app.info;

public final class DefaultAppInfo extends AppInfoBase {
}
