package com.dramevex;

import org.apache.http.NameValuePair;

/**
 * One name=value field of a form posted by HttpRequest. The value may be null (a missing extra).
 */
public class KeyValuePair implements NameValuePair {

	private final String name;
	private final String value;

	public KeyValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
