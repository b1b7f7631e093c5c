/*
 * Receives alarms; updateAlarm maps codes 1 to 5 onto these five methods.
 */
package com.galsavik.telco.framework.clearcode;

public interface XdrAsnCallBackIntf {

	void writeFailForXDR(String desc);
	void noSpaceForXDR(String desc);
	void ftpFailForXDR(String desc);
	void authFailForXDR(String desc);
	void connectFailForXDR(String desc);
}
