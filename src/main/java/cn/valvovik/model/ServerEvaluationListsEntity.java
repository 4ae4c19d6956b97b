/*
 * Wraps a list of OrderCommentModel comments so that the whole list can travel through a Parcel.
 * writeToParcel and the Parcel constructor pass the list using typed-list encoding through
 * OrderCommentModel.CREATOR.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 评论信息列表
 */

public class ServerEvaluationListsEntity implements Parcelable
{
    /**
     * The comment list is public and stays null until a caller assigns it.
     */
    public List<OrderCommentModel> orderComment;             //评论信息

    /**
     * The no-argument constructor leaves orderComment null.
     */
    public ServerEvaluationListsEntity()
    {

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeTypedList encodes a null list as a marker, which createTypedArrayList turns back
        // into null, so an unset list survives the round trip as null.
        dest.writeTypedList(this.orderComment);
    }

    protected ServerEvaluationListsEntity(Parcel in)
    {
        // The list is rebuilt as a new ArrayList whose elements are created through
        // OrderCommentModel.CREATOR.
        this.orderComment = in.createTypedArrayList(OrderCommentModel.CREATOR);
    }

    public static final Creator<ServerEvaluationListsEntity> CREATOR = new Creator<ServerEvaluationListsEntity>()
    {
        @Override
        public ServerEvaluationListsEntity createFromParcel(Parcel source)
        {
            return new ServerEvaluationListsEntity(source);
        }

        @Override
        public ServerEvaluationListsEntity[] newArray(int size)
        {
            return new ServerEvaluationListsEntity[size];
        }
    };
}
