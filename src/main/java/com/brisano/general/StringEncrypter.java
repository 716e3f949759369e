package com.brisano.general;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Reversible password encryption (DES); the key comes from config encryption.key, the output is Base64. */
public class StringEncrypter
{
	static final String CLASS_NAME="StringEncrypter.java";
	private final String scheme;
	private final SecretKeySpec key;

	public StringEncrypter(String scheme)
	{
		this.scheme=scheme;
		try
		{
			String secret=EbeeConstantsF.get("encryption.key",null);
			// A missing or empty setting fails construction instead of deriving a key from it.
			if(secret==null||secret.isEmpty())
				throw new IllegalStateException("the encryption.key setting is not configured");
			byte[] digest=MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
			// A DES key is 8 bytes, so the first 8 bytes of the SHA-256 digest are used. The same
			// secret always gives the same key, so stored values still decrypt after a restart.
			key=new SecretKeySpec(Arrays.copyOf(digest,8),scheme);
		}
		catch(Exception e)
		{
			// This also wraps the IllegalStateException above, so callers see one exception type.
			throw new IllegalStateException("cannot create the "+scheme+" key",e);
		}
	}

	/** null for null. */
	public String encrypt(String plain)
	{
		if(plain==null)
			return null;
		try
		{
			// A new Cipher per call, since a Cipher is not thread-safe and one encrypter may serve
			// concurrent calls.
			Cipher cipher=Cipher.getInstance(scheme);
			cipher.init(Cipher.ENCRYPT_MODE,key);
			return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		}
		catch(Exception e)
		{
			throw new IllegalStateException("cannot encrypt",e);
		}
	}

	/** null for null or for a value that was not produced by encrypt (a failed login, not an exception). */
	public String decrypt(String encrypted)
	{
		if(encrypted==null)
			return null;
		try
		{
			Cipher cipher=Cipher.getInstance(scheme);
			cipher.init(Cipher.DECRYPT_MODE,key);
			// trim drops whitespace stored around the value, which the Base64 decoder would
			// reject.
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.trim())),StandardCharsets.UTF_8);
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"decrypt()","cannot decrypt the value",e);
			return null;
		}
	}
}
