/*
 * Holds one record of ten fields: an id, a user id, an amount kept as text, two time values, a
 * state code, and bank account and mobile strings. It is filled either from a CmdPacket's named
 * attributes or from a Parcel. writeToParcel emits the fields in the exact order the Parcel
 * constructor reads them back.
 */
package cn.valvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.valvovik.utils.cmdpacket.CmdPacket;

public class RedEnvelopeGetMoney implements Parcelable{

	public long m_ulGetMoneyID;      //流水号
	public long m_ulUserID;       //用户ID
	public String m_szGetMoney;		//提现金额
	public long m_ulTransferDate;      //申请提现时间
	public long m_ulState;		//状态
	public long m_ulEnchashmentDate;     //提现时间
	public String m_szBankAccountHolder;              //账户名
	public String m_szBankNumber;              //账号
	public String m_szBankName;             //银行名
	public String m_szMobile;           //手机

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(m_ulGetMoneyID);
		dest.writeLong(m_ulUserID);
		dest.writeString(m_szGetMoney);
		dest.writeLong(m_ulTransferDate);
		dest.writeLong(m_ulState);
		dest.writeLong(m_ulEnchashmentDate);
		dest.writeString(m_szBankAccountHolder);
		dest.writeString(m_szBankNumber);
		dest.writeString(m_szBankName);
		dest.writeString(m_szMobile);
	}

	/**
	 * Copies each field from the packet by attribute name. GetAttribUL supplies the six long
	 * fields and GetAttrib the four strings, so the amount stays the string the packet carries.
	 */
	public RedEnvelopeGetMoney(CmdPacket packet){

		this.m_ulGetMoneyID = packet.GetAttribUL("getmoneyid");
		this.m_ulUserID = packet.GetAttribUL("userid");
		this.m_szGetMoney = packet.GetAttrib("getmoney");
		this.m_ulTransferDate = packet.GetAttribUL("transferdate");
		this.m_ulState = packet.GetAttribUL("state");
		this.m_ulEnchashmentDate = packet.GetAttribUL("enchashmentdate");

		this.m_szBankAccountHolder = packet.GetAttrib("bankaccountholder");
		this.m_szBankNumber = packet.GetAttrib("banknumber");
		this.m_szBankName = packet.GetAttrib("bankname");
		this.m_szMobile = packet.GetAttrib("mobile");
	}

	/**
	 * Leaves every long at 0 and every string null until the caller sets the public fields.
	 */
	public RedEnvelopeGetMoney() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads two longs, a string, three longs, then four strings, matching writeToParcel slot for
	 * slot. Changing the order on one side only misaligns every later field.
	 */
	protected RedEnvelopeGetMoney(Parcel in) {
		m_ulGetMoneyID = in.readLong();
		m_ulUserID = in.readLong();
		m_szGetMoney = in.readString();
		m_ulTransferDate = in.readLong();
		m_ulState = in.readLong();
		m_ulEnchashmentDate =in.readLong();
		m_szBankAccountHolder = in.readString();
		m_szBankNumber = in.readString();
		m_szBankName = in.readString();
		m_szMobile = in.readString();
	}

	public static final Creator<RedEnvelopeGetMoney> CREATOR = new Creator<RedEnvelopeGetMoney>() {
		@Override
		public RedEnvelopeGetMoney createFromParcel(Parcel in) {
			return new RedEnvelopeGetMoney(in);
		}

		@Override
		public RedEnvelopeGetMoney[] newArray(int size) {
			return new RedEnvelopeGetMoney[size];
		}
	};


}
