/*
 * Carries one comment record in public fields and implements Parcelable so it can cross Android
 * Parcel boundaries. writeToParcel and the protected Parcel constructor must handle the same seven
 * fields in the same order. CREATOR is what the platform calls to rebuild single instances or
 * arrays.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/*她的预约评论*/
public class OrderCommentModel implements Parcelable {

    public String base_Id;  //id
    public String amount;   //预约金额
    public String comment_Date; //评论的时间
    public String note; //评论内容
    public long rank1;  //投资能力评分
    public long rank2;  //服务水平评分
    public String username; //用户名

    public OrderCommentModel(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format: the Parcel constructor reads fields back in exactly this
        // sequence, so any added, removed or reordered field must be mirrored there.
        dest.writeString(this.base_Id);
        dest.writeString(this.amount);
        dest.writeString(this.comment_Date);
        dest.writeString(this.note);
        dest.writeLong(this.rank1);
        dest.writeLong(this.rank2);
        dest.writeString(this.username);
    }

    protected OrderCommentModel(Parcel in) {
        this.base_Id = in.readString();
        this.amount = in.readString();
        this.comment_Date = in.readString();
        this.note = in.readString();
        this.rank1 = in.readLong();
        this.rank2 = in.readLong();
        this.username = in.readString();
    }


    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<OrderCommentModel> CREATOR = new Parcelable.Creator<OrderCommentModel>() {
        @Override
        public OrderCommentModel createFromParcel(Parcel source) {
            return new OrderCommentModel(source);
        }

        @Override
        public OrderCommentModel[] newArray(int size) {
            return new OrderCommentModel[size];
        }
    };
}
