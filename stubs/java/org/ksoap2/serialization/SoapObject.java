// Stand-in for the ksoap2 library (org.ksoap2.serialization.SoapObject): a named SOAP element
// with ordered, named properties. The request is built with addProperty; the reply is read back
// with getProperty.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private String m_szNamespace;
	private String m_szName;
	/**
	 * Only names and values are kept, unlike ksoap2's SoapObject, which also keeps per-property
	 * type info and attributes.
	 */
	private List<String> m_listNames = new ArrayList<String>();
	private List<Object> m_listValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		m_szNamespace = namespace;
		m_szName = name;
	}

	public String getNamespace() {
		return m_szNamespace;
	}

	public String getName() {
		return m_szName;
	}

	public SoapObject addProperty(String name, Object value) {
		m_listNames.add(name);
		m_listValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return m_listValues.size();
	}

	public Object getProperty(int index) {
		return m_listValues.get(index);
	}

	public String getPropertyName(int index) {
		return m_listNames.get(index);
	}

	// 按名称取第一个同名属性；不存在时抛出RuntimeException
	public Object getProperty(String name) {
		int nIndex = m_listNames.indexOf(name);
		if (nIndex < 0)
			throw new RuntimeException("illegal property: " + name);
		return m_listValues.get(nIndex);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(m_szName).append("{");
		for (int i = 0; i < m_listValues.size(); i++)
			sb.append(m_listNames.get(i)).append("=").append(m_listValues.get(i)).append("; ");
		return sb.append("}").toString();
	}
}
