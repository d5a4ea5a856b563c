/*
 * Stand-in for ksoap2 (org.ksoap2, not served by any registry): a SOAP envelope with its
 * outgoing body and the body of the answer.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
