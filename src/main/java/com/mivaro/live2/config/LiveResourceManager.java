/*
 * Downloads live-module skin packages and unpacks them under a fixed folder on external storage. A
 * single eagerly created instance makes sure that folder exists. downloadSkin hands the URL to
 * LiveFileDownloader, runs it on the RxJava io scheduler, and for each emitted zip strips the
 * suffix and extracts into a folder of that name. unzip copies every file entry through copyStream
 * and, on any failure, removes the whole destination folder with deleteRecursive; download errors
 * and completion are ignored.
 */
package com.mivaro.live2.config;

import android.os.Environment;
import android.text.TextUtils;

import com.pp.sports.utils.Logger;
import com.mivaro.baseui.log.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 管理直播动态下载的皮肤资源
 */

public class LiveResourceManager {

    /**
     * Both name the same folder; the string form, ending in a slash, is what downloadSkin passes
     * to LiveFileDownloader, while unzip builds paths from the File form.
     */
    public static final File SKIN_DIR = new File(Environment.getExternalStorageDirectory(), "pptv/live/skin/");
    public static final String SKIN_DIR_PATH = Environment.getExternalStorageDirectory() + "/pptv/live/skin/";

    private static final String TAG = "LiveResourceManager";

    private static LiveResourceManager INSTANCE = null;

    static {
        // Created when the class loads, so the skin folder is created, if absent, before any
        // caller can reach getInstance; the mkdirs result is not checked.
        INSTANCE = new LiveResourceManager();
    }

    public static String currentSkinPath = "";

    private LiveResourceManager() {
        if (!SKIN_DIR.exists()) {
            SKIN_DIR.mkdirs();
        }
    }

    public static LiveResourceManager getInstance() {
        return INSTANCE;
    }

    public void downloadSkin(String id, String version, String url) {
        // id fixes the archive name and the extraction folder: id "abc" downloads as abc.zip and
        // unpacks into SKIN_DIR/abc.
        LiveFileDownloader downloader = new LiveFileDownloader(url, SKIN_DIR_PATH, toZipName(id));
        // No observeOn is applied, so onNext and the extraction run on the emitting thread,
        // normally an io thread; the empty onError swallows download failures.
        downloader.download().subscribeOn(Schedulers.io()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(File file) {
                handleDownloadedFile(file);
            }

            public void handleDownloadedFile(File file) {
                // 解压到直播皮肤包存放的目录
                if (file == null) return;
                String fileName = file.getName();
                // Only names ending in ".zip" are extracted, and the test is case-sensitive, so
                // "SKIN.ZIP" is ignored.
                if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".zip")) return;
                int suffixIndex = fileName.lastIndexOf(".");
                // Strips the last suffix: "abc.zip" becomes "abc"; a name that is only ".zip" has
                // suffixIndex 0 and keeps its full name as the folder name.
                if (suffixIndex > 0) fileName = fileName.substring(0, suffixIndex);
                File destFile = new File(SKIN_DIR.getAbsolutePath(), fileName + "/");
                unzip(file, destFile);
            }
        });
    }

    /**
     * 下载的皮肤包以压缩包形式存在客户端，下载完成后解压到本地存储
     * @return 解压出的字节数
     */
    private long unzip(File originFile, File destFile) {
        long bytesDecompressed = 0;
        ZipFile zip = null;
        try {
            zip = new ZipFile(originFile);

            for (Enumeration<? extends ZipEntry> zipEntries = zip.entries(); zipEntries.hasMoreElements(); ) {
                ZipEntry zipEntry = zipEntries.nextElement();
                // Directory entries are skipped; each file's parent folders are created on demand
                // below instead.
                if (!zipEntry.isDirectory()) {
                    File file = new File(destFile, zipEntry.getName());
                    // 跳过解压后会落在目标目录之外的条目
                    if (!file.getCanonicalPath().startsWith(destFile.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (file.getParentFile() != null && file.getParentFile().exists() == false) {
                        Logger.log(TAG, "make=" + file.getParentFile().getAbsolutePath());
                        file.getParentFile().mkdirs();
                    }
                    SkinOutputStream fos = new SkinOutputStream(file);
                    // copyStream closes fos through its BufferedOutputStream and also closes the
                    // entry's input stream, so fos.close() below is a second close.
                    int cnt = copyStream(zip.getInputStream(zipEntry), fos);
                    // Each per-entry int count adds into a long, so the total may exceed the int
                    // range across many entries.
                    bytesDecompressed += cnt;
                    fos.close();
                }
            }
        } catch (ZipException e) {
            Logger.log(TAG, "ZipException e = " + e.toString());
            LogUtils.log(TAG, "" + e.toString());
            // Every failure path removes the destination folder, including files already
            // extracted, so no half-unpacked skin remains.
            deleteRecursive(destFile);
        } catch (IOException e) {
            Logger.log(TAG, "IOException e = " + e.toString());
            LogUtils.log(TAG, "" + e.toString());
            deleteRecursive(destFile);
        } catch (Throwable t) {
            Logger.log(TAG, "" + t.toString());
            LogUtils.log(TAG, "" + t.toString());
            deleteRecursive(destFile);
        } finally {
            if(zip != null){
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // After a failure this is still the count written before it, even though those files were
        // deleted.
        return bytesDecompressed;
    }

    /**
     * 获取皮肤对应的zip名称
     */
    public String toZipName(String id) {
        return id + ".zip";
    }

    /**
     * 拷贝数据流
     * @return 写入的字节数
     */
    private int copyStream(InputStream source, OutputStream target) {
        // Copies in 8192-byte chunks; an IOException ends the loop, and the returned count covers
        // only bytes written before it, so callers cannot tell a short copy from a complete one.
        final int BUF_SIZE = 8192;
        byte[] buf = new byte[BUF_SIZE];

        int bytesRead;
        int bytesWritten = 0;
        BufferedInputStream is = new BufferedInputStream(source, BUF_SIZE);
        BufferedOutputStream os = new BufferedOutputStream(target, BUF_SIZE);


        try {
            while ((bytesRead = is.read(buf, 0, BUF_SIZE)) != -1) {
                os.write(buf, 0, bytesRead);
                bytesWritten += bytesRead;
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytesWritten;
    }

    /**
     * 递归删除file路径下的所有文件
     */
    private void deleteRecursive(File file) {
        // Files go before their folder because File.delete removes a directory only when it is
        // empty; a path that is a plain file, or missing, is left untouched.
        if (file != null && file.exists() && file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursive(child);

                }
            }
            file.delete();

        }
    }

    /**
     * 解压输出流
     */
    private final class SkinOutputStream extends FileOutputStream {
        public SkinOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);
        }
    }

    /**
     * 文件是否存在
     * @param path 本地路径
     */
    public boolean fileExists(String path) {
        return new File(path).exists();
    }



}
