// Stand-in for the ksoap2 library (org.ksoap2.SoapFault): a SOAP Fault answered by the server,
// thrown from SoapSerializationEnvelope.getResponse.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
