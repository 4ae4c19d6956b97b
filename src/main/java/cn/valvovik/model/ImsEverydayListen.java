/*
 * Audio item decoded from the daily-listen call that travels between components as a Parcelable.
 * writeToParcel and the Parcel constructor must list fields in the same order, because a Parcel is
 * read back by position. Identity is base_Id alone, so a copy received from elsewhere equals the
 * list entry with the same id, whatever its playback state.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一听：一条政策音频。isPlaying 和 m_progress 是播放状态，不来自服务器。
 */
public class ImsEverydayListen implements Parcelable {
    public String base_Id;
    public String base_CreateTime;
    public String title;
    public String filePath;         // 音频地址
    public long filSize;            // 文件大小（字节）
    public String sourceForm;       // 来源
    /**
     * Initialised empty so a freshly built item has a non-null list.
     */
    public List<String> type = new ArrayList<>();   // 类型
    public Keyword keyword;
    public int isPlaying = -1;      // 1：正在播放，0：暂停，-1：未播放
    public int m_progress;          // 播放进度（百分比）

    public static class Keyword {
        public String title;
    }

    public ImsEverydayListen() {
    }

    protected ImsEverydayListen(Parcel in) {
        base_Id = in.readString();
        base_CreateTime = in.readString();
        title = in.readString();
        filePath = in.readString();
        filSize = in.readLong();
        sourceForm = in.readString();
        type = in.createStringArrayList();
        // The keyword is flattened to its title; a null keyword travels as a null string and comes
        // back null.
        String szKeyword = in.readString();
        if (szKeyword != null) {
            keyword = new Keyword();
            keyword.title = szKeyword;
        }
        isPlaying = in.readInt();
        m_progress = in.readInt();
    }

    /**
     * 同一条音频（按 base_Id）：播放服务广播来的是它的副本，界面按 id 在列表里找它
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ImsEverydayListen))
            return false;
        String szId = ((ImsEverydayListen) o).base_Id;
        // Two items without an id count as equal.
        return base_Id == null ? szId == null : base_Id.equals(szId);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals so the item works as a HashMap or HashSet key.
        return base_Id == null ? 0 : base_Id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(base_Id);
        dest.writeString(base_CreateTime);
        dest.writeString(title);
        dest.writeString(filePath);
        dest.writeLong(filSize);
        dest.writeString(sourceForm);
        dest.writeStringList(type);
        dest.writeString(keyword == null ? null : keyword.title);
        // Playback state travels too, so a copy keeps its isPlaying and progress.
        dest.writeInt(isPlaying);
        dest.writeInt(m_progress);
    }

    public static final Creator<ImsEverydayListen> CREATOR = new Creator<ImsEverydayListen>() {
        @Override
        public ImsEverydayListen createFromParcel(Parcel in) {
            return new ImsEverydayListen(in);
        }

        @Override
        public ImsEverydayListen[] newArray(int size) {
            return new ImsEverydayListen[size];
        }
    };
}
