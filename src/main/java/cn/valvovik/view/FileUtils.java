/*
 * File helpers: an existence check, creation of a directory and its parents, and copying an input
 * stream into a new file. write2SDFromInput creates the directory, then copies the stream in
 * chunks. It returns the file, or null on an IOException.
 */
package cn.valvovik.view;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作：判断文件是否存在，把输入流写成文件
 */
public class FileUtils {

    /**
     * 判断文件是否存在
     */
    public boolean isExist(String szPath) {
        File file = new File(szPath);
        return file.exists();
    }

    /**
     * 创建目录（连同上级目录）
     */
    public File createDir(String szDir) {
        File dir = new File(szDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 把输入流写到 szPath + szFileName
     * @return 写好的文件，失败时为null
     */
    public File write2SDFromInput(String szPath, String szFileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            createDir(szPath);
            // The file path is plain concatenation, so szPath must end with a separator; "a/b" and
            // "c.txt" give "a/bc.txt".
            file = new File(szPath + szFileName);
            output = new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Null signals failure, but a partly written file may remain; the finally block still
            // closes the output.
            return null;
        } finally {
            try {
                // Only the output stream is closed here; the input stream stays the caller's to
                // close.
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
