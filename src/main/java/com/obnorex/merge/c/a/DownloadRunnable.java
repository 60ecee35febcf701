/*
 * Downloads one file from url into the external Download directory when WRITE_EXTERNAL_STORAGE is
 * granted, and into the app cache directory when it is not. It does blocking network I/O, so on
 * Android it must not run on the main thread. An existing file is kept when b.a on its path equals
 * expectedMd5 ignoring case. Otherwise the response body overwrites it in 1024-byte chunks while a
 * percentage is written to owner.d. The loop polls owner.f so another thread can stop it, and
 * a.downloadingName holds the file name only while a transfer runs.
 */
package com.obnorex.merge.c.a;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obnorex.merge.util.SdkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadRunnable implements Runnable {

    /** 下载URL */
    final String url;
    /** MD5校验码 */
    final String expectedMd5;
    /** 下载ID */
    final int id;

    /** 所属管理器 */
    final a owner;

    /**
     * 构造下载线程
     *
     * @param owner 下载管理器
     * @param url 下载URL
     * @param md5 MD5校验码
     * @param id 下载ID
     */
    public DownloadRunnable(a owner, String url, String md5, int id) {
        this.owner = owner;
        this.url = url;
        this.expectedMd5 = md5;
        this.id = id;
    }

    @Override
    public final void run() {
        try {
            // 检查SD卡
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // Returns before any work when storage is not mounted; the finally block still
                // clears a.downloadingName.
                return;
            }
            // 解析文件名
            String lastFileName = url
                    .substring(url.lastIndexOf("/") + 1);
            // 判断SD卡权限
            if (ContextCompat.checkSelfPermission(SdkInfo.getActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 无权限存储目录 使用缓存目录
                owner.e = SdkInfo.getActivity().getCacheDir()
                        .getPath();
            } else {
                // 有权限存储目录
                // 获取SD卡目录
                File sdcardDir = Environment.getExternalStorageDirectory();
                String path = sdcardDir.getPath() + "/";
                // owner.e is overwritten on every run, and the directory check, the path passed to
                // b.a and the output file all read it back.
                owner.e = path + "Download";
            }
            // 检查下载目录
            File filePath = new File(owner.e);
            if (!filePath.exists()) filePath.mkdir();
            // 组装文件路径
            File file = new File(owner.e, lastFileName);
            // 文件存在
            if (file.exists()) {
                // A match calls owner.f(lastFileName) and returns without a connection or toast; a
                // mismatch falls through and FileOutputStream truncates the old file.
                if (b.a(owner.e + "/" + lastFileName).equalsIgnoreCase(expectedMd5)) {
                    // 校验通过
                    owner.f(lastFileName);
                    return;
                }
            }
            // 提示下载
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SdkInfo.getActivity(), "已开始下载", Toast.LENGTH_LONG).show();
                }
            });
            // 标记当前下载名
            a.downloadingName = lastFileName;
            // 开始下载
            FileOutputStream outputStream = new FileOutputStream(file);
            HttpURLConnection connection = (HttpURLConnection) (
                    new URL(url)).openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            // 获取大小
            int length = connection.getContentLength();
            byte[] bytes = new byte[1024];
            int count, total = 0;
            // 读取输入流的字节
            while (true) {
                // Polled once per chunk, so a stop ends the loop within one 1024-byte read,
                // skipping the id report and owner.f and leaving a partial file.
                if (owner.f) {
                    break;
                }
                count = inputStream.read(bytes);
                if (count < 0) {
                    // End of stream is the only path that reports id and hands the name to
                    // owner.f.
                    com.obnorex.merge.manager.a.a().d(id);
                    owner.f(lastFileName);
                    // 重置下载名
                    a.downloadingName = "";
                    break;
                }
                total += count;
                // Float division keeps the fraction: 512 of 2048 bytes gives 0.25 * 100 = 25.
                owner.d = (int) (((float) total / length) * 100);
                // 将字节写入本地文件
                outputStream.write(bytes, 0, count);
            }
            // 关闭流
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            // Network or file errors are only printed, so the caller sees the run end with no
            // result.
            e.printStackTrace();
        } finally {
            // 重置下载名
            a.downloadingName = "";
        }
    }

}
