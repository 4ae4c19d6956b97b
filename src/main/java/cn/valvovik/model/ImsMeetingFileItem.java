/*
 * Serializable file entry with its name, path and size as a long.
 */
package cn.valvovik.model;

import java.io.Serializable;

/**
 * 会议资料文件
 */
public class ImsMeetingFileItem implements Serializable {
    public String fileName;
    public String filePath;
    public long fileSize;

    public ImsMeetingFileItem() {
    }
}
