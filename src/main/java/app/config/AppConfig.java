package app.config;

import java.util.List;

/**
 * App配置信息
 */
public final class AppConfig {
    /**公告*/
    public String notice;
    /**是否允许运行*/
    public int isAllowRun = 1;
    /**禁用的应用*/
    public List<String> disabledApps;
    /**禁用的功能标识*/
    public List<String> disabledFuncs;
    /**禁用的信息*/
    public List<String> disabledInfos;
}
