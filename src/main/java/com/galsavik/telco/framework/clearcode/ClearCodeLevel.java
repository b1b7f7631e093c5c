/*
 * Single-digit levels that addClearCode places between the node name and the value.
 */
package com.galsavik.telco.framework.clearcode;

public interface ClearCodeLevel {
String PROTOCOL="1";
String PAYLOAD="2";
String INTERNAL="3";
String TIMEOUT="4";
String SUCCESS="5";
}
