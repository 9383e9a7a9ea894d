/*
 * Encrypts and decrypts strings with password-based encryption, where the password is derived from
 * a file's name, and returns base64 text so results can be stored in ordinary text and properties
 * files. The constructor builds the shared algorithm parameters, key factory and cipher once.
 * DECRYPT and ENCRYPT then build a per-file key and reinitialize that one cipher on every call.
 * The collection overloads apply those two methods to each element or each map entry.
 */
package gus05.manager.gus.endorf.layer3.tools;

import java.io.File;
import java.security.AlgorithmParameters;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class Crypter {
	/**
	 * One algorithm name feeds the parameters, the key factory and the cipher, so all three stay
	 * consistent.
	 */
	private static final String ALGO = "PBEWithMD5AndDES";
	private static final String INFO = "PLACEHOLDER_SECRET";
	private static final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0, 0 };
	private static final int ITERATION = 3;

	/**
	 * Filled in by the constructor with the salt and iteration count and reused by every call, so
	 * ciphertext written by one instance can be read by another for the same file name.
	 */
	private AlgorithmParameters params = AlgorithmParameters.getInstance(ALGO);
	private SecretKeyFactory keyFactory;
	private Cipher cipher;


	/**
	 * Only the name counts, not the directory: "a/conf.txt" and "b/conf.txt" get the same key.
	 */
	private String fileKey(File file) {
		return INFO + file.getName();
	}

	private PBEKeySpec keySpec(File file) {
		return new PBEKeySpec(fileKey(file).toCharArray());
	}

	private SecretKey secretKey(File file) throws InvalidKeySpecException {
		return keyFactory.generateSecret(keySpec(file));
	}

	
	/**
	 * Each field must be ready before any other method runs; any provider failure propagates out
	 * of the constructor.
	 */
	public Crypter() throws Exception {
		params.init(new PBEParameterSpec(SALT, ITERATION));
		keyFactory = SecretKeyFactory.getInstance(ALGO);
		cipher = Cipher.getInstance(ALGO);
	}

	/**
	 * Reverses ENCRYPT: base64 text goes to bytes, the bytes are decrypted with the file's key,
	 * and the result becomes a String in the platform default charset.
	 */
	public String DECRYPT(String code, File file) throws Exception {
		SecretKey key = secretKey(file);
		byte[] bCode = Tools_base64.decodeBase64(code);
		cipher.init(Cipher.DECRYPT_MODE, key, params);
		byte[] bDecrypted = cipher.doFinal(bCode);
		return new String(bDecrypted);
	}

	/**
	 * The plaintext is turned into bytes with the platform default charset, so decrypting on a
	 * machine with a different default may not give back the same text.
	 */
	public String ENCRYPT(String decrypted, File file) throws Exception {
		SecretKey key = secretKey(file);
		byte[] bDecrypted = decrypted.getBytes();
		cipher.init(Cipher.ENCRYPT_MODE, key, params);
		byte[] encrypted = cipher.doFinal(bDecrypted);
		return Tools_base64.encodeBase64(encrypted);
	}

	/**
	 * Keys and values are decrypted separately; map entries must be Strings or the cast throws,
	 * and two keys that decrypt to the same text leave only the last value.
	 */
	public Properties decrypt(Map map, File file) throws Exception {
		Properties props = new Properties();
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = (String) map.get(key);
			String keyDecrypted = DECRYPT(key, file);
			String valueDecrypted = DECRYPT(value, file);
			props.setProperty(keyDecrypted, valueDecrypted);
		}
		return props;
	}

	/**
	 * The result keeps the input order, one decrypted entry per element.
	 */
	public List decrypt(List list, File file) throws Exception {
		List l = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			String s = (String) list.get(i);
			String sDecrypted = DECRYPT(s, file);
			l.add(sDecrypted);
		}
		return l;
	}

	public Set decrypt(Set set, File file) throws Exception {
		Set s = new HashSet<String>();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String str = (String) it.next();
			String strDecrypted = DECRYPT(str, file);
			s.add(strDecrypted);
		}
		return s;
	}

	/**
	 * Mirror of decrypt(Map, File): the encrypted key and the encrypted value become one property
	 * each.
	 */
	public Properties encrypt(Map map, File file) throws Exception {
		Properties p = new Properties();
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = (String) map.get(key);
			String keyEncrypted = ENCRYPT(key, file);
			String valueEncrypted = ENCRYPT(value, file);
			p.setProperty(keyEncrypted, valueEncrypted);
		}
		return p;
	}

	public List encrypt(List list, File file)throws Exception {
		List l = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			String str = (String) list.get(i);
			String strEncrypted = ENCRYPT(str, file);
			l.add(strEncrypted);
		}
		return l;
	}

	public Set encrypt(Set set, File file) throws Exception {
		Set s = new HashSet<String>();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String str = (String) it.next();
			String strEncrypted = ENCRYPT(str, file);
			s.add(strEncrypted);

		}
		return s;
	}


}
