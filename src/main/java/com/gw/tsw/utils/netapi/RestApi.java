package com.gw.tsw.utils.netapi;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * All requests of the app. Each answer reaches its callback on the main thread: a 2xx body goes
 * to onSuccess, any other status to onFail, and a request that cannot reach the server to
 * netUnlink.
 */
public class RestApi {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType FILE = MediaType.get("application/octet-stream");
    /** WeChat's user-info address, read after a WeChat sign-in. */
    private static final String WX_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";

    private static RestApi sRestApi;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private RestApi() {
    }

    public static synchronized RestApi getInstance() {
        if (sRestApi == null) {
            sRestApi = new RestApi();
        }
        return sRestApi;
    }

    /** JSON POST to the main server. */
    public void post(String path, String json, OnRequestResultForCommon result) {
        enqueue(path, new Request.Builder().url(Host.getUrl(path)).post(RequestBody.create(json, JSON)).build(), result);
    }

    /** GET from the main server; the path carries its query. */
    public void get(String path, OnRequestResultForCommon result) {
        enqueue(path, new Request.Builder().url(Host.getUrl(path)).build(), result);
    }

    /** JSON POST to the live-room server. */
    public void postLive(String path, String json, OnRequestResultForCommon result) {
        enqueue(path, new Request.Builder().url(Host.getLiveUrl(path)).post(RequestBody.create(json, JSON)).build(), result);
    }

    /** Uploads an image to the main server. */
    public void postImage(String path, File file, OnRequestResultForCommon result) {
        enqueue(path, new Request.Builder().url(Host.getUrl(path)).post(fileBody(file)).build(), result);
    }

    /** Uploads a file to the live-room server. */
    public void postFileLive(String path, File file, OnRequestResultForCommon result) {
        enqueue(path, new Request.Builder().url(Host.getLiveUrl(path)).post(fileBody(file)).build(), result);
    }

    /**
     * Request to the Baidu AI service at a full url: type 1 posts the JSON, any other type posts
     * an empty form.
     */
    public void postBdu(int type, String url, String json, OnRequestResultForCommon result) {
        RequestBody body = type == 1 ? RequestBody.create(json, JSON)
                : RequestBody.create("", MediaType.get("application/x-www-form-urlencoded"));
        enqueue(url, new Request.Builder().url(url.trim()).post(body).build(), result);
    }

    /**
     * Reads the profile of a third-party account (WeChat) with its openid and access token.
     */
    public void loginForThird(String openId, String token, String source, OnRequestResultForCommon result) {
        enqueue(source, new Request.Builder()
                .url(WX_USER_INFO + "?access_token=" + token + "&openid=" + openId).build(), result);
    }

    public void enqueue(final String tag, Request request, final OnRequestResult result) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.netUnlink();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            result.onSuccess(body);
                        } else {
                            result.onFail();
                        }
                    }
                });
            }
        });
    }

    private static RequestBody fileBody(File file) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, FILE))
                .build();
    }
}
