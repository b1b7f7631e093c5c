package com.galsavik.telco.framework.oam;

/**
 * Handed out by ResourceBuilder.oam(). No member of it is used yet.
 */
public class OamRegistrationBuilder {
}
