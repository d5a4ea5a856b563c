/*
 * Stand-in for ksoap2: writes the SOAP 1.1 request for a SoapObject and keeps the answer's
 * result.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.util.Map;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .Net services: properties are written in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first value of the answer's result element. */
	public Object getResponse() {
		return bodyIn;
	}

	/** The request document. */
	public String toXml() {
		SoapObject call = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV11).append("\"><soap:Body>");
		sb.append("<").append(call.name).append(" xmlns=\"").append(call.namespace).append("\">");
		for (Map.Entry<String, Object> p : call.properties.entrySet()) {
			sb.append("<").append(p.getKey()).append(dotNet ? "" : " xmlns=\"\"").append(">");
			sb.append(escape(String.valueOf(p.getValue())));
			sb.append("</").append(p.getKey()).append(">");
		}
		sb.append("</").append(call.name).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
