// Stand-in for the ksoap2 library (org.ksoap2.serialization.SoapSerializationEnvelope): writes
// bodyOut as a SOAP 1.1 / 1.2 envelope and parses the reply into bodyIn (SoapObject with
// SoapPrimitive / SoapObject properties, or SoapFault). With dotNet the request element carries
// its namespace as the default one, so its children are qualified the way ASP.NET services read
// them; without it the children are unqualified and typed.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * 应答体的内容：没有属性时为null，一个属性时为该属性，多个属性时为全部属性的Vector。
	 * 服务端返回Fault时抛出SoapFault。
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		if (!(bodyIn instanceof SoapObject))
			return null;
		SoapObject body = (SoapObject) bodyIn;
		if (body.getPropertyCount() == 0)
			return null;
		if (body.getPropertyCount() == 1)
			return body.getProperty(0);
		Vector<Object> vec = new Vector<Object>();
		for (int i = 0; i < body.getPropertyCount(); i++)
			vec.add(body.getProperty(i));
		return vec;
	}

	/** 把bodyOut写成完整的SOAP信封 */
	public String writeRequest() {
		StringBuilder sb = new StringBuilder();
		// ksoap2 writes the envelope through an XmlSerializer with the prefixes v, i, d and c.
		// This stub writes the soap, xsi and xsd prefixes by hand and declares no encoding
		// namespace.
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(env)
				.append("\" xmlns:xsi=\"").append(XSI)
				.append("\" xmlns:xsd=\"").append(XSD).append("\">");
		sb.append("<soap:Body>");
		if (bodyOut instanceof SoapObject)
			writeObject(sb, (SoapObject) bodyOut, true);
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private void writeObject(StringBuilder sb, SoapObject obj, boolean bTop) {
		String szTag;
		// Without dotNet, ksoap2 also gives the top element id and c:root attributes. This stub
		// writes only the n0 prefix and the xsi:type on each child.
		if (bTop && !dotNet) {
			szTag = "n0:" + obj.getName();
			sb.append("<").append(szTag).append(" xmlns:n0=\"").append(escape(obj.getNamespace())).append("\">");
		} else {
			szTag = obj.getName();
			sb.append("<").append(szTag);
			if (bTop || (obj.getNamespace() != null && obj.getNamespace().length() > 0))
				sb.append(" xmlns=\"").append(escape(obj.getNamespace())).append("\"");
			sb.append(">");
		}
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			String szName = obj.getPropertyName(i);
			Object value = obj.getProperty(i);
			if (value instanceof SoapObject) {
				writeObject(sb, (SoapObject) value, false);
			} else if (value == null) {
				sb.append("<").append(szName).append(" xsi:nil=\"true\"/>");
			} else {
				sb.append("<").append(szName);
				if (!dotNet)
					sb.append(" xsi:type=\"xsd:").append(xsdType(value)).append("\"");
				sb.append(">").append(escape(value.toString())).append("</").append(szName).append(">");
			}
		}
		sb.append("</").append(szTag).append(">");
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer)
			return "int";
		if (value instanceof Long)
			return "long";
		if (value instanceof Boolean)
			return "boolean";
		if (value instanceof Double)
			return "double";
		if (value instanceof Float)
			return "float";
		return "string";
	}

	private static String escape(String sz) {
		if (sz == null)
			return "";
		StringBuilder sb = new StringBuilder(sz.length());
		for (int i = 0; i < sz.length(); i++) {
			char c = sz.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 解析应答，把Body里的第一个元素放进bodyIn */
	public void parseResponse(InputStream is) throws IOException {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, null);
			bodyIn = null;
			int nType = parser.next();
			// 找到Body
			while (nType != XmlPullParser.END_DOCUMENT) {
				if (nType == XmlPullParser.START_TAG && "Body".equals(parser.getName()))
					break;
				nType = parser.next();
			}
			if (nType == XmlPullParser.END_DOCUMENT)
				throw new IOException("SOAP reply without Body");
			nType = parser.nextTag();
			if (nType != XmlPullParser.START_TAG)
				return;
			String szNs = parser.getNamespace();
			String szName = parser.getName();
			Object body = readElement(parser);
			// 空的应答元素也是SoapObject，只是没有属性
			SoapObject obj = body instanceof SoapObject ? (SoapObject) body : new SoapObject(szNs, szName);
			if ("Fault".equals(obj.getName()))
				bodyIn = toFault(obj);
			else
				bodyIn = obj;
		} catch (XmlPullParserException e) {
			throw new IOException(e.toString());
		}
	}

	// 读取当前START_TAG元素：有子元素时为SoapObject，叶子元素为SoapPrimitive，xsi:nil为null
	private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String szNs = parser.getNamespace();
		String szName = parser.getName();
		boolean bNil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		StringBuilder text = new StringBuilder();
		SoapObject obj = null;
		int nType = parser.next();
		while (nType != XmlPullParser.END_TAG) {
			if (nType == XmlPullParser.START_TAG) {
				if (obj == null)
					obj = new SoapObject(szNs, szName);
				String szChild = parser.getName();
				obj.addProperty(szChild, readElement(parser));
			} else if (nType == XmlPullParser.TEXT || nType == XmlPullParser.ENTITY_REF || nType == XmlPullParser.CDSECT) {
				text.append(parser.getText());
			}
			nType = parser.next();
		}
		if (obj != null)
			return obj;
		return bNil ? null : new SoapPrimitive(szNs, szName, text.toString());
	}

	/**
	 * Unlike ksoap2, which builds a SoapFault12 for SOAP 1.2 replies, this stub folds both
	 * versions into a plain SoapFault. It takes the first leaf under Code or Reason as the code
	 * and text.
	 */
	private SoapFault toFault(SoapObject fault) {
		String szCode = "";
		String szString = "";
		for (int i = 0; i < fault.getPropertyCount(); i++) {
			String szName = fault.getPropertyName(i);
			Object value = fault.getProperty(i);
			if ("faultcode".equals(szName) || "Code".equals(szName))
				szCode = flatten(value);
			else if ("faultstring".equals(szName) || "Reason".equals(szName))
				szString = flatten(value);
		}
		return new SoapFault(szCode, szString);
	}

	// SOAP 1.2的Code/Reason里还套着Value/Text
	private static String flatten(Object value) {
		while (value instanceof SoapObject && ((SoapObject) value).getPropertyCount() > 0)
			value = ((SoapObject) value).getProperty(0);
		return value == null ? "" : value.toString();
	}
}
