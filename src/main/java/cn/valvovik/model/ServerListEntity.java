package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务（以及服务订单）：列表和详情共用。金额以分为单位。
 */
public class ServerListEntity implements Parcelable {
    public String base_Id;
    public String base_Name;            // 服务名称
    public String image;
    public String content;              // 服务介绍
    public String address;
    public String agencyName;           // 服务机构
    public String authentication_Id;    // 服务机构ID
    public String id_Creator;           // 发布人的用户ID
    public String create_Date;          // 下单日期
    public String isCollection;         // "1"：已收藏
    public String serviceAttribute;     // 服务标签
    public String type_First;           // 一级分类
    public String type_Second;          // 二级分类
    public String type_Price;           // "收费"、"免费"、"面议"
    public double price;                // 价格（元）
    public int exchange;                // 成交次数
    public long rate_Reputation;        // 好评率 x100
    public int rank;                    // 评价等级 1 好评 2 中评 3 差评
    public double latitude;
    public double longitude;
    public String order_No;             // 订单号
    public String product_Name;
    /**
     * Counts fen in a long, so 1250 means 12.50 yuan. price above is a double in yuan, so the two
     * must be converted by 100 before they are compared or added.
     */
    public long amount;                 // 订单金额（分）
    public double m_dAmount;            // 应付金额（分）
    public long m_ulQuality;            // 服务质量评分
    public long m_ulAttitude;           // 服务态度评分
    public String m_szEvaluationcontent; // 评价内容
    public Kind kindFirst;
    public Kind sysAreaCity;
    public Kind sysAuthentication;
    /**
     * Nesting a ServerListEntity makes parceling recursive, one level for each nesting. It is
     * written with writeParcelable, which also carries a null reference.
     */
    public ServerListEntity fwService;  // 订单里的服务
    public SysOrderComment sysOrderComment;
    /**
     * Both lists start empty, so a default-built entity writes two empty lists.
     */
    public List<OrderComment> orderComment = new ArrayList<>();
    public List<PlatformComment> platformComments = new ArrayList<>();
    public String order_Status;         // 订单状态 1 待确认 2 服务中 3 已完成 4 退款
    public String pay_Status;           // 支付状态 0 未支付 1 已支付
    public String comment_Status;       // 评价状态 0 未评价 1 已评价

    /**
     * Builds the entity field by field; the Parcel constructor is the other way to create one.
     */
    public ServerListEntity() {
    }

    /**
     * 分类、城市、机构这类只有ID和名称的项
     */
    public static class Kind implements Parcelable {
        public String base_Id;
        public String base_Name;

        public Kind() {
        }

        /**
         * Reads base_Id and then base_Name, the same order writeToParcel writes them.
         */
        protected Kind(Parcel in) {
            base_Id = in.readString();
            base_Name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(base_Id);
            dest.writeString(base_Name);
        }

        /**
         * Android looks up this static field by name to rebuild a Kind from a Parcel. newArray
         * serves typed arrays.
         */
        public static final Creator<Kind> CREATOR = new Creator<Kind>() {
            public Kind createFromParcel(Parcel source) {
                return new Kind(source);
            }

            public Kind[] newArray(int size) {
                return new Kind[size];
            }
        };
    }

    /**
     * 用户对订单的评价
     */
    public static class OrderComment implements Parcelable {
        public String product_Pic;
        public String service_Name;
        public String comment_Date;
        public String note;
        public long rank1;  // 服务质量
        public long rank2;  // 服务态度

        public OrderComment() {
        }

        /**
         * Reads four strings, then rank1 and rank2 as longs. Changing a type or the order here
         * without changing the writer shifts every later value.
         */
        protected OrderComment(Parcel in) {
            product_Pic = in.readString();
            service_Name = in.readString();
            comment_Date = in.readString();
            note = in.readString();
            rank1 = in.readLong();
            rank2 = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(product_Pic);
            dest.writeString(service_Name);
            dest.writeString(comment_Date);
            dest.writeString(note);
            dest.writeLong(rank1);
            dest.writeLong(rank2);
        }

        /**
         * Passed to createTypedArrayList when the outer entity reads its orderComment list.
         */
        public static final Creator<OrderComment> CREATOR = new Creator<OrderComment>() {
            public OrderComment createFromParcel(Parcel source) {
                return new OrderComment(source);
            }

            public OrderComment[] newArray(int size) {
                return new OrderComment[size];
            }
        };
    }

    /**
     * 对平台的评价
     */
    public static class PlatformComment implements Parcelable {
        public long rank;
        public String note;

        public PlatformComment() {
        }

        /**
         * Reads rank before note, matching the writer.
         */
        protected PlatformComment(Parcel in) {
            rank = in.readLong();
            note = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(rank);
            dest.writeString(note);
        }

        /**
         * Passed to createTypedArrayList when the outer entity reads platformComments.
         */
        public static final Creator<PlatformComment> CREATOR = new Creator<PlatformComment>() {
            public PlatformComment createFromParcel(Parcel source) {
                return new PlatformComment(source);
            }

            public PlatformComment[] newArray(int size) {
                return new PlatformComment[size];
            }
        };
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class must go into both this writer and the Parcel constructor, at
     * the same position, or every value after it is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(base_Id);
        dest.writeString(base_Name);
        dest.writeString(image);
        dest.writeString(content);
        dest.writeString(address);
        dest.writeString(agencyName);
        dest.writeString(authentication_Id);
        dest.writeString(id_Creator);
        dest.writeString(create_Date);
        dest.writeString(isCollection);
        dest.writeString(serviceAttribute);
        dest.writeString(type_First);
        dest.writeString(type_Second);
        dest.writeString(type_Price);
        dest.writeDouble(price);
        dest.writeInt(exchange);
        dest.writeLong(rate_Reputation);
        dest.writeInt(rank);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(order_No);
        dest.writeString(product_Name);
        dest.writeLong(amount);
        dest.writeDouble(m_dAmount);
        dest.writeLong(m_ulQuality);
        dest.writeLong(m_ulAttitude);
        dest.writeString(m_szEvaluationcontent);
        // Nested Parcelables go in with their class name, so the reader can rebuild them and a
        // null reference survives the trip.
        dest.writeParcelable(kindFirst, flags);
        dest.writeParcelable(sysAreaCity, flags);
        dest.writeParcelable(sysAuthentication, flags);
        dest.writeParcelable(fwService, flags);
        dest.writeParcelable(sysOrderComment, flags);
        // writeTypedList stores the elements without class names, so the reader must pass the
        // matching CREATOR, as the constructor does.
        dest.writeTypedList(orderComment);
        dest.writeTypedList(platformComments);
        dest.writeString(order_Status);
        dest.writeString(pay_Status);
        dest.writeString(comment_Status);
    }

    /**
     * 与 writeToParcel 的顺序一致
     */
    protected ServerListEntity(Parcel in) {
        base_Id = in.readString();
        base_Name = in.readString();
        image = in.readString();
        content = in.readString();
        address = in.readString();
        agencyName = in.readString();
        authentication_Id = in.readString();
        id_Creator = in.readString();
        create_Date = in.readString();
        isCollection = in.readString();
        serviceAttribute = in.readString();
        type_First = in.readString();
        type_Second = in.readString();
        type_Price = in.readString();
        price = in.readDouble();
        exchange = in.readInt();
        rate_Reputation = in.readLong();
        rank = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        order_No = in.readString();
        product_Name = in.readString();
        amount = in.readLong();
        m_dAmount = in.readDouble();
        m_ulQuality = in.readLong();
        m_ulAttitude = in.readLong();
        m_szEvaluationcontent = in.readString();
        // The given class loader resolves the class name stored with each nested object. fwService
        // and sysOrderComment use the loader of their own class.
        kindFirst = in.readParcelable(Kind.class.getClassLoader());
        sysAreaCity = in.readParcelable(Kind.class.getClassLoader());
        sysAuthentication = in.readParcelable(Kind.class.getClassLoader());
        fwService = in.readParcelable(ServerListEntity.class.getClassLoader());
        sysOrderComment = in.readParcelable(SysOrderComment.class.getClassLoader());
        // The lists from createTypedArrayList replace the empty lists set at declaration.
        orderComment = in.createTypedArrayList(OrderComment.CREATOR);
        platformComments = in.createTypedArrayList(PlatformComment.CREATOR);
        order_Status = in.readString();
        pay_Status = in.readString();
        comment_Status = in.readString();
    }

    /**
     * Android needs this static field to rebuild the entity. newArray serves typed arrays.
     */
    public static final Creator<ServerListEntity> CREATOR = new Creator<ServerListEntity>() {
        public ServerListEntity createFromParcel(Parcel source) {
            return new ServerListEntity(source);
        }

        public ServerListEntity[] newArray(int size) {
            return new ServerListEntity[size];
        }
    };
}
