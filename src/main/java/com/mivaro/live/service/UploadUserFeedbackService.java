/*
 * Collects user feedback and uploads cached log files in two HTTP steps, handling one intent at a
 * time on the IntentService worker thread. sendFeedback and startAutoCheck only build Intents, and
 * onHandleIntent does the work. A manual request appends its message to the stored MESSAGE and
 * sets NEED_UPLOAD before sending, while an automatic request exits unless NEED_UPLOAD is already
 * set. postForm posts the form and reads an id from the final redirected address; the non-zip
 * files in cacheDir are then zipped into feedback.zip, and HttpUploader sends the archive tagged
 * with that id. FeedbackPrefs keeps the shared state in preferences: a success clears the flag and
 * the message and records the time, and an exception sets the flag again so a later automatic
 * check retries.
 */
package com.mivaro.live.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pp.sports.utils.Logger;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.videoplayer.utils.PreferencesUtils;
import com.mivaro.live.playback.HttpUploader;
import com.mivaro.sports.modulepublic.utils.channel.AppUtils;
import com.mivaro.sports.modulepublic.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import com.mivaro.sports.modulepublic.request.HttpTransport;

/**
 * 描述: 上传用户反馈日志
 * 自动上传时调用{@link #startAutoCheck(Context, boolean, String, String)}，其中autocheck =true时表示是自动上传，false时表示是正常提交
 * 然后启动Service，在{@link #onHandleIntent(Intent)}中，如果是自动上传，先从Prefs中检查是否需要上传，并取出保存的message
 * 正常提交也会先记录"需要上传"，上传成功后，再将此状态置为否
 * 然后将缓存目录中的日志文件用Zip压缩后上传到服务器
 * <p>
 * 如果需要有人为操作那么使用{@link #sendFeedback(Context, String, String, String, String)}表示手动上传
 * <p>
 */
public class UploadUserFeedbackService extends IntentService {
    //上传到服务器的错误日志提交
    private static final String ERROR_LOG_URL = "http://feedback.example/api/api/errorLog";
    //上传日志文件
    private static final String DO_UPLOAD_URL = "http://feedback.example/api/api/do_upload";

    //上传日志成功时重定向的网页
    private static final String BACK_URL = "http://tips.example/static_page/client_feedback_tip#succ";

    //默认上传文件到服务器的 产品标识
    public static final String PRODUCT_NAME = "aphone_live_sports";
    /**
     * The keyword stays in use when the intent is null or automatic, because only the manual
     * branch reads errorType.
     */
    public static final String DEFAULT_PFKW = "sports_aphone";

    public UploadUserFeedbackService() {
        super("UploadUserFeedbackService");
    }

    public UploadUserFeedbackService(String name) {
        super(name);
    }

    /**
     * 发送用户反馈（反馈类型，自定义message，在线用户的反馈的账户）
     * <p>
     * 这个方法是针对有用户操作的上传
     *
     * @param context
     * @param feedbackKeyword 反馈关键字
     * @param errorName
     * @param message         备注
     * @param account
     */
    public static void sendFeedback(Context context, String feedbackKeyword,
                                    String errorName, String message, String account) {
        // These extra keys must match the ones read in the manual branch of onHandleIntent;
        // errorType is read back as the pfkw keyword.
        Intent intent = new Intent(context, UploadUserFeedbackService.class);
        intent.putExtra("autocheck", false);
        intent.putExtra("errorType", feedbackKeyword);
        intent.putExtra("errorName", errorName);
        intent.putExtra("message", message);
        intent.putExtra("contactInfo", account);
        context.startService(intent);
    }


    public static void startAutoCheck(Context context, boolean isAutoConnect,
                                      String videoName, String videoId) {
        Intent intent = new Intent(context, UploadUserFeedbackService.class);
        intent.putExtra("autocheck", isAutoConnect);
        intent.putExtra("videoid", videoId);
        intent.putExtra("videoname", videoName);
        // Any exception from startService is swallowed, including the IllegalStateException newer
        // Android versions raise when a background app starts a service, so the broadcast receiver
        // can call this without crashing.
        try {
            context.startService(intent);
        } catch (Exception e) {

        }
    }

    /**
     * This path is static, so every instance and listLogFiles share it. The literal is only a
     * default: onCreate replaces it, and the service runs onCreate before onHandleIntent.
     * feedback.zip is written into this same directory.
     */
    private static String cacheDir = "/storage/emulated/0/Android/data/com.zalnera.androidphone.sport/cache/";

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化缓存路径
        cacheDir = getExternalCacheDir() != null ? getExternalCacheDir().getAbsolutePath() : getCacheDir().getAbsolutePath();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        boolean autocheck = false;
        String feedbackKeyword = DEFAULT_PFKW, message = "", errorName = "", contactInfo = "";
        // With a null intent these defaults stay: autocheck is false, the default keyword and
        // empty strings are used, and NEED_UPLOAD is left untouched, yet the post still goes out.
        if (null != intent) {
            autocheck = intent.getBooleanExtra("autocheck", false);
            if (autocheck) {
                //如果是autoCheck，检查此时是否需要上传，不需要则直接退出
                if (!FeedbackPrefs.isNeedUpload(getApplicationContext()))
                    return;
                //备注使用保存的内容
                message = FeedbackPrefs.getMessage(getApplicationContext());
            } else {
                // A missing extra yields null here; URLEncoder.encode then throws in postForm, the
                // catch below handles it, and NEED_UPLOAD is set.
                feedbackKeyword = intent.getStringExtra("errorType");
                String userMsg = intent.getStringExtra("message");
                errorName = intent.getStringExtra("errorName");
                contactInfo = intent.getStringExtra("contactInfo");
                //追加用户录入的内容
                message = FeedbackPrefs.appendMessage(getApplicationContext(), userMsg);
                // The flag is set before any network work, so if the post fails or the process
                // dies, the next automatic check sends the saved message.
                FeedbackPrefs.setNeedUpload(getApplicationContext(), true);
            }
        }
        String timelog;
        try {
            //初始化提交的参数
            HashMap<String, String> feedbackArgs = new HashMap<>();
            //错误名称
            feedbackArgs.put("error", errorName);
            if (PPUserAccessManager.isLogin())
                feedbackArgs.put("username", PPUserAccessManager.getUser().getName());
            //上传关键字
            feedbackArgs.put("pfkw", feedbackKeyword);
            //录入内容
            feedbackArgs.put("message", message);
            //上传日志成功后跳转
            feedbackArgs.put("backUrl", BACK_URL);
            //联系方式账户
            feedbackArgs.put("account", contactInfo);
            //录入的填写来源信道
            feedbackArgs.put("channel", AppUtils.getChannel(this));
            //提交错误信息描述到 返回
            timelog = postForm(ERROR_LOG_URL, feedbackArgs);
            //提交到服务器可上传
            if (timelog != null) {
                // postForm returns a string or throws, so this branch runs whenever the post
                // succeeds. The archive is recreated from scratch, and its .zip suffix keeps it
                // out of listLogFiles.
                File logPath = new File(cacheDir + "/feedback.zip");
                if (logPath.exists()) {
                    logPath.delete();
                }
                logPath.createNewFile();
                List<File> files = listLogFiles();
                // With no log files nothing is uploaded and NEED_UPLOAD keeps its value, which is
                // true on both intent paths, so the next automatic check posts the form again.
                if (files.size() == 0)
                    return;
                //压缩文件到 feedback.zip包中
                zipFiles(files, logPath);

                // After the clear, the upload form carries only the id read from the redirect and
                // the keyword.
                feedbackArgs.clear();
                feedbackArgs.put("id", timelog);
                feedbackArgs.put("pfkw", feedbackKeyword);
                //使用返回的id上传压缩包到服务器
                HttpUploader.upload(DO_UPLOAD_URL, feedbackArgs, new HttpUploader.FormFile("log.zip", logPath, "annex", "application/zip"));

                // These three steps run only when HttpUploader.upload returns without throwing.
                // Clearing MESSAGE makes the next manual message start fresh instead of being
                // appended to text that was already sent.
                FeedbackPrefs.setNeedUpload(getApplicationContext(), false);
                FeedbackPrefs.saveUploadTime(getApplicationContext());
                FeedbackPrefs.clearMessage(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the post, the zip or the upload keeps MESSAGE as saved and marks
            // NEED_UPLOAD, so the next Wi-Fi auto check retries.
            FeedbackPrefs.setNeedUpload(getApplicationContext(), true);
        }
    }

    /**
     * 简单的post表单提交 方法
     *
     * @param httpUrl
     * @param params
     * @return
     * @throws Exception
     */
    public static String postForm(String httpUrl, Map<String, String> params)
            throws Exception {
        // Joins key=value pairs with '&' and URL-encodes each value as UTF-8. HashMap order is
        // unspecified, so {pfkw=a b, id=7} becomes either pfkw=a+b&id=7 or id=7&pfkw=a+b. A null
        // value makes encode throw a NullPointerException, which the UnsupportedEncodingException
        // catch does not stop.
        StringBuilder data = new StringBuilder();
        if (null != params && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                data.append(entry.getKey()).append('=');
                try {
                    data.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                data.append('&');
            }
            // Drops the '&' added after the last pair; a null or empty map skips this and posts an
            // empty body.
            data.deleteCharAt(data.length() - 1);
        }

        byte[] mydata = data.toString().getBytes();
        URL url = new URL(HttpTransport.resolve(httpUrl));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");// 设置请求头
        conn.setRequestProperty("Cache-Control", "no-cache");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setConnectTimeout(6000);
        conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));
        // 写post数据
        OutputStream outStream = conn.getOutputStream();
        try {
            outStream.write(mydata);
        } finally {
            outStream.close();
        }

        // 从最终跳转后的地址中取stat参数
        try {
        // getResponseCode sends the request, and because HttpURLConnection follows redirects by
        // default, getURL then returns the last address reached. Everything after the first stat=
        // is returned, including any later parameters: an address ending in ?stat=4711 yields
        // 4711. An address without stat= falls through to the constant below.
        if (conn.getResponseCode() >= 200) {
            String itemURL = conn.getURL().toString();
            String stat;
            if (itemURL != null) {
                int index = itemURL.indexOf("stat=");
                if (index > 0) {
                    Log.i("Feedback", "第一次请求重定向地址 location=" + itemURL.substring(index + 5));
                    stat = itemURL.substring(index + 5);
                    return stat;
                }
            }
        }
        } finally {
            conn.disconnect();
        }
        return "10000";
    }

    /**
     * 获取缓存目录中除zip以外的所有文件
     *
     * @return
     * @throws IOException
     */
    private List<File> listLogFiles() throws IOException {
        // Takes only the direct children of cacheDir that are regular files and skips any name
        // ending in .zip, which leaves out feedback.zip itself; a missing directory gives an empty
        // list.
        File logDir = new File(cacheDir);
        List<File> files = new ArrayList<File>();
        if (logDir.exists()) {
            File[] contents = logDir.listFiles();
            if (logDir.listFiles() != null) {
                for (int i = 0; i < contents.length; i++) {
                    if (contents[i].isFile()) {
                        if (!contents[i].getName().endsWith(".zip"))
                            files.add(contents[i]);
                    }
                }
            }
        }
        return files;
    }


    public static void zipFiles(Collection<File> resFileList, File zipFile)
            throws IOException {
        // Each file goes in at the archive root under its own name, because the root path passed
        // is empty; the finally block closes the stream even when a file fails to read.
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024 * 1024));
        try {
            for (File resFile : resFileList) {
                zipFile(resFile, zipout, "");
            }
        } finally {
            zipout.close();
        }
    }

    private static void zipFile(File resFile, ZipOutputStream zipout,
                                String rootpath) throws IOException {

        // Joins the parent path and this name with the platform separator, with none at the root,
        // so zipping a directory logs that holds a.txt gives the entry logs/a.txt. Directories get
        // no entry of their own.
        rootpath = rootpath + (rootpath.trim().length() == 0 ? "" : File.separator) + resFile.getName();
        if (resFile.isDirectory()) {
            File[] fileList = resFile.listFiles();
            for (File file : fileList) {
                zipFile(file, zipout, rootpath);
            }
        } else {
            // Copies the file in 1 MiB chunks and writes only the byte count each read returned.
            int size = 1024 * 1024;
            byte[] buffer = new byte[size];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(resFile), size);
            try {
                zipout.putNextEntry(new ZipEntry(rootpath));
                int realLength;
                while ((realLength = in.read(buffer)) != -1) {
                    zipout.write(buffer, 0, realLength);
                }
            } finally {
                in.close();
            }
            zipout.flush();
            zipout.closeEntry();
        }
    }

    /**
     * Static wrappers over the PreferencesUtils preferences that store NEED_UPLOAD, MESSAGE and
     * UPLOAD_TIME with a synchronous commit. Every method catches and logs its own exceptions, so
     * readers fall back to defaults and writers fail silently.
     */
    public static class FeedbackPrefs {

        /**
         * In-memory copy of the last upload time; 0 means it has not been loaded yet, and
         * getUploadTime checks for that.
         */
        public static long lastUploadTime = 0;

        /**
         * 设置是否需要上传日志文件
         *
         * @param context
         * @param needUpload
         */
        public static void setNeedUpload(Context context, boolean needUpload) {
            try {
                SharedPreferences.Editor editor = PreferencesUtils
                        .getEditor(context);
                editor.putBoolean("NEED_UPLOAD", needUpload);
                editor.commit();
            } catch (Exception e) {
                Logger.e("", e.getMessage());
            }
        }

        /**
         * 获取是否需要上传
         *
         * @param context
         * @return
         */
        public static boolean isNeedUpload(Context context) {
            boolean needUpload = false;
            try {
                SharedPreferences preferences = PreferencesUtils.getPreferences(context);
                needUpload = preferences.getBoolean("NEED_UPLOAD", false);
            } catch (Exception e) {
                Logger.e("", e.getMessage());
            }
            return needUpload;
        }

        /**
         * 追加备注，与原有备注用逗号分隔
         *
         * @param context
         * @param message
         * @return
         */
        public static String appendMessage(Context context, String message) {
            try {
                String oldMessage = getMessage(context);
                String finalMsg;
                // A blank stored message is replaced; otherwise the new text is joined with a
                // comma, so stored a plus b gives a,b. On an exception the method returns an empty
                // string.
                if (!StringUtils.isBlank(oldMessage)) {
                    finalMsg = oldMessage + "," + message;
                } else {
                    finalMsg = message;
                }
                SharedPreferences.Editor editor = PreferencesUtils.getEditor(context);
                editor.putString("MESSAGE", finalMsg);
                editor.commit();
                return finalMsg;
            } catch (Exception e) {
                Logger.e("", e.getMessage());
            }
            return "";
        }

        /**
         * 清空备注，上传操作成功后调用此方法
         *
         * @param context
         */
        public static void clearMessage(Context context) {
            try {
                SharedPreferences.Editor editor = PreferencesUtils
                        .getEditor(context);
                editor.putString("MESSAGE", "");
                editor.commit();
            } catch (Exception e) {
                Logger.e("", e.getMessage());
            }
        }

        /**
         * 获取备注，会保留上次录入的数据
         *
         * @param context
         * @return
         */
        public static String getMessage(Context context) {
            String message = "";
            try {
                SharedPreferences preferences = PreferencesUtils
                        .getPreferences(context);
                message = preferences.getString("MESSAGE", "");
            } catch (Exception e) {
                Logger.e("", e.getMessage());
            }
            return message;
        }

        /**
         * 保存成功上传时间
         *
         * @param context
         */
        public static void saveUploadTime(Context context) {
            try {
                // The cache is updated first so that getUploadTime returns the new time without
                // reading preferences.
                lastUploadTime = System.currentTimeMillis();
                SharedPreferences.Editor editor = PreferencesUtils.getEditor(context);
                editor.putLong("UPLOAD_TIME", System.currentTimeMillis());
                editor.commit();
            } catch (Exception e) {
                Logger.e("", e.getMessage());
            }
        }

        /**
         * 获取上次成功上传时间
         *
         * @param context
         * @return
         */
        public static long getUploadTime(Context context) {
            long time = 0;
            try {
                //第一次读取后使用缓存的值
                if (lastUploadTime == 0) {
                    SharedPreferences preferences = PreferencesUtils
                            .getPreferences(context);
                    // A stored 0, or no stored time, leaves the cache at 0, so preferences are
                    // read again on every call.
                    time = preferences.getLong("UPLOAD_TIME", 0);
                    lastUploadTime = time;
                } else {
                    time = lastUploadTime;
                }
            } catch (Exception e) {
                // A failed read returns the current time but does not cache it.
                time = System.currentTimeMillis();
                Logger.e("", e.getMessage());
            }
            return time;
        }
    }


}
