/*
 * Serializable holder for a paged result: token, page and data counters, a status flag with
 * message, and an ImsNewsWebContent payload.
 */
package cn.valvovik.model;

import java.io.Serializable;

public class ImsNewsWeb implements Serializable {

    public String token;
    public int pageCount;
    public int pageIndex;
    public int pageSize;
    public int dataStart;
    public int dataCount;
    public int dataSize;
    public boolean status;
    public String message;
    public ImsNewsWebContent datas;

}
