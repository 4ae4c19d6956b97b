// Stand-in for the ksoap2 library (org.ksoap2.transport.HttpTransportSE): posts the envelope to
// the service URL over HttpURLConnection and parses the reply back into the envelope.
// SOAP 1.1 goes as text/xml with a SOAPAction header; SOAP 1.2 as application/soap+xml with the
// action in the content type (the SOAPAction header is sent as well).
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

	private static final int TIMEOUT = 20000;

	private String m_szUrl;

	// debug为true时保留最近一次的请求和应答文本
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		m_szUrl = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		String szRequest = env.writeRequest();
		byte[] data = szRequest.getBytes("UTF-8");
		if (debug)
			requestDump = szRequest;

		HttpURLConnection conn = (HttpURLConnection) new URL(m_szUrl).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			if (envelope.version == SoapEnvelope.VER12)
				conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
			else
				conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();

			int nStatus = conn.getResponseCode();
			// SOAP Fault一般随HTTP 500返回，正文仍然是信封
			InputStream is = nStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (is == null)
				throw new IOException("HTTP request failed, HTTP status: " + nStatus);
			byte[] reply = readAll(is);
			if (debug)
				responseDump = new String(reply, "UTF-8");
			try {
				env.parseResponse(new ByteArrayInputStream(reply));
			} catch (IOException e) {
				if (nStatus >= 400)
					throw new IOException("HTTP request failed, HTTP status: " + nStatus);
				throw e;
			}
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0)
				bos.write(buf, 0, n);
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}
}
