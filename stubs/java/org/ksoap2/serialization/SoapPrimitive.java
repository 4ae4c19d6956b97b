// Stand-in for the ksoap2 library (org.ksoap2.serialization.SoapPrimitive): a reply element that
// holds only text. toString gives the text, which is how the app reads a "...Result" value.
package org.ksoap2.serialization;

public class SoapPrimitive {

	private String m_szNamespace;
	private String m_szName;
	private String m_szValue;

	public SoapPrimitive(String namespace, String name, String value) {
		m_szNamespace = namespace;
		m_szName = name;
		m_szValue = value;
	}

	public String getNamespace() {
		return m_szNamespace;
	}

	public String getName() {
		return m_szName;
	}

	@Override
	public String toString() {
		return m_szValue;
	}
}
