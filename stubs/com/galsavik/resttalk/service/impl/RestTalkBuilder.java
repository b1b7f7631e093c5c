package com.galsavik.resttalk.service.impl;

/**
 * Stand-in for RestTalkBuilder from the separate REST client library of the same maker, which no
 * package registry serves. DMFRestTalkBuilderFactory only creates it with the no-argument
 * constructor and pools it, so it has no members.
 */
public class RestTalkBuilder {
}
