/*
 * Downloads one URL into a local file through FileUtils. It returns 1 without any network access
 * when the target path already exists. It returns -1 on a status other than 200, on a null file
 * from FileUtils or on any exception, and 0 otherwise. The finally block closes the response
 * stream whichever way the method leaves.
 */
package cn.valvovik.view;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到本地目录
 */
public class HttpDownloader {

    /**
     * 下载 szUrl 到 szPath + szFileName
     * @return -1 下载出错; 0 下载成功; 1 文件已存在
     */
    public int download(String szUrl, String szPath, String szFileName) {
        InputStream input = null;
        try {
            FileUtils fileUtils = new FileUtils();
            // The check joins the two strings with nothing between them, so szPath must already
            // end in a separator to name a file inside that directory.
            if (fileUtils.isExist(szPath + szFileName)) {
                return 1;
            }
            // The connect timeout is 10 s and the read timeout 30 s; the request is actually sent
            // by getResponseCode below.
            HttpURLConnection conn = (HttpURLConnection) new URL(szUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return -1;
            }
            input = conn.getInputStream();
            File file = fileUtils.write2SDFromInput(szPath, szFileName, input);
            conn.disconnect();
            if (file == null) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
