// Stand-in for the ksoap2 library (org.ksoap2.SoapEnvelope): the SOAP envelope versions and the
// body objects going out and coming back. Written from the app's calls in utils/impl/PlanMgr and
// utils/SendSMS.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final int VER12 = 120;

	public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	// 要发送的请求体（SoapObject）
	public Object bodyOut;
	// 服务端返回的应答体：SoapObject，出错时为SoapFault
	public Object bodyIn;

	public int version;
	public String env;

	public SoapEnvelope(int version) {
		this.version = version;
		this.env = version == VER12 ? ENV12 : ENV11;
	}
}
