package com.welvolin.continuity.server.security;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Mac;

/**
 * Generates API keys: each key is the HMAC-SHA256, under a secret key, of fresh random bytes, in hex.
 */
public final class ApiKey
{
	private final Key secret;
	private final SecureRandom random = new SecureRandom();

	private ApiKey(Key secret)
	{
		this.secret = secret;
	}

	public static ApiKey STRONG(Key secret)
	{
		return new ApiKey(secret);
	}

	public String generateNext() throws GeneralSecurityException
	{
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(secret);
		byte[] nonce = new byte[32];
		random.nextBytes(nonce);
		StringBuilder key = new StringBuilder();
		for (byte b : mac.doFinal(nonce))
			key.append(String.format("%02x", b & 0xff));
		return key.toString();
	}
}
