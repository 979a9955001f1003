package com.gw.tsw.utils.netapi;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseApplication;

/**
 * Server addresses. The host comes from the string resource server_host; request paths are
 * appended to it as BaseApiConstants describes.
 */
public class Host {
    /** Port of the main paths ("/xxx.php"). */
    public static final int PORT = 8380;
    /** Port of the live-room paths (postLive, postFileLive). */
    public static final int LIVE_PORT = 8381;

    /** 百度AI鉴权 */
    public static final String BAIDU_URL = "https://aip.baidubce.com/oauth/2.0/token";
    /** 百度AI人脸实名 */
    public static final String BAIDU_URL2 = "https://aip.baidubce.com/rest/2.0/face/v3/person";

    public static String getHost() {
        return BaseApplication.getApp().getString(R.string.server_host);
    }

    /**
     * Paths that begin with ":3000/" or ":3001/" carry their own port and go straight onto the
     * host; the others go onto the main port.
     */
    public static String getUrl(String path) {
        return path.startsWith(":") ? getHost() + path : getHost() + ":" + PORT + path;
    }

    public static String getLiveUrl(String path) {
        return getHost() + ":" + LIVE_PORT + path;
    }
}
