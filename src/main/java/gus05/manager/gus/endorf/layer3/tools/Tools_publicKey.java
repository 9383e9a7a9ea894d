/*
 * Builds DSA public and private keys from properties holding their decimal parameters, and turns
 * keys back into such properties. buildPublicKey needs an owner name and a base64 signature over
 * that name that the rebuilt key itself verifies. For one fixed owner, it also compares each
 * parameter with fixed values. Any mismatch is reported through System1.FATAL_ERROR. publicProp
 * and privateProp write the same property names that the build methods read, and a shared key
 * factory and signature are created lazily by init.
 */
package gus05.manager.gus.endorf.layer3.tools;

import gus05.manager.gus.endorf.layer3.system1.System1;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.util.Properties;

public class Tools_publicKey {

	
	private static KeyFactory keyFactory;
	private static Signature signature;
	
	/**
	 * Each public method calls this first, so the shared objects exist before use.
	 */
	private static void init() throws Exception{
		if (keyFactory == null){
			keyFactory = KeyFactory.getInstance("DSA");
		}
		if (signature == null){
			signature = Signature.getInstance("DSA");
		}
	}
	
	/**
	 * load public key
	 * check integrity
	 * check signature
	 */
	public static final PublicKey buildPublicKey(Properties prop) throws Exception{
		
		init();
		
		// All six properties are required; a missing one throws, naming the key.
		String y = findValue_public(prop, "Y0");
		String p = findValue_public(prop,"P0");
		String q = findValue_public(prop,"Q0");
		String g = findValue_public(prop,"G0");
		String owner = findValue_public(prop,"owner");
		String sign = findValue_public(prop,"sign");
		
		
		// For this one owner name, each parameter must equal a fixed decimal string, and every
		// mismatch calls corruptedPublicKey.
		if (owner.equals("sample.owner.01011970")){
			String correctY = "4517575272117675090020619265258517436262221026902616530261677237959284587872138777828846836705449477570567249122240682050678251594040682645116912167989747";
			String correctP = "13232376895198612407547930718267435757728527029623408872245156039757713029036368719146452186041204237350521785240337048752071462798273003935646236777459223";
			String correctQ = "857393771208094202104259627990318636601332086981";
			
			if (!g.equals("5421644057436475141609648488325705128047428394380474376834667300766108262613900542681289080713724597310673074119355136085795982097390670890367185141189796")){
				corruptedPublicKey(owner);
			}
			if (!q.equals(correctQ)){
				corruptedPublicKey(owner);
			}
			if (!p.equals(correctP)){
				corruptedPublicKey(owner);
			}
			if (!y.equals(correctY)){
				corruptedPublicKey(owner);
			}
			
		}
		
		
		
		// The parameters are decimal strings, so non-numeric text throws NumberFormatException
		// here.
		BigInteger bG = new BigInteger(g);
		BigInteger bP = new BigInteger(p);
		BigInteger bQ = new BigInteger(q);
		BigInteger bY = new BigInteger(y);
		
		DSAPublicKeySpec pkSpec = new DSAPublicKeySpec(bY, bP, bQ, bG);
		PublicKey publicKey = keyFactory.generatePublic(pkSpec);
		
		//check publicKey integrity
		
		signature.initVerify(publicKey);
		// The owner name's bytes, in the default charset, are the signed message, and the key just
		// built must verify the stored signature over them.
		signature.update(owner.getBytes());
		byte[] bSign = Tools_base64.decodeBase64(sign);
		boolean validSign = signature.verify(bSign);
		
		// If FATAL_ERROR returns, execution continues and the key is still returned.
		if (!validSign){
			corruptedPublicKey(owner);
		}
		
		return publicKey;
	}
	
	
	private static String findValue_public(Properties prop, String conf) throws Exception{
		if (!prop.containsKey(conf)){
			throw new Exception("Invalid public key properties: "+conf+" is missing");
		}
		return prop.getProperty(conf);
	}
	
	
	public static final PrivateKey buildPrivateKey(Properties prop) throws Exception{
		
		init();
		
		String g = findValue_private(prop,"G1");
		String p = findValue_private(prop,"P1");
		String q = findValue_private(prop,"Q1");
		String x = findValue_private(prop,"X1");
		// Only checks that owner is present; its value is not used and no signature is checked.
		findValue_private(prop,"owner");
		
		BigInteger bG = new BigInteger(g);
		BigInteger bP = new BigInteger(p);
		BigInteger bQ = new BigInteger(q);
		BigInteger bX = new BigInteger(x);
		
		DSAPrivateKeySpec pkSpec = new DSAPrivateKeySpec(bX, bP, bQ, bG);
		PrivateKey privateKey = keyFactory.generatePrivate(pkSpec);

		return privateKey;
	}
	
	
	
	private static String findValue_private(Properties prop, String conf) throws Exception{
		if (!prop.containsKey(conf)){
			throw new Exception("Invalid private key properties: "+conf+" is missing");
		}
		return prop.getProperty(conf);
	}
	
	
	

	
	
	/**
	 * getG() getP() getQ() getY()
	 * G0 P0 Q0 Y0
	 */
	public static Properties publicProp(PublicKey publicKey, String owner, byte[] bsignPublic) throws Exception{


		init();
		
		// The inverse of buildPublicKey under the same property names. To load again, bsignPublic
		// must be a signature over the owner's bytes that this public key verifies.
		DSAPublicKeySpec pkSpec = (DSAPublicKeySpec) keyFactory.getKeySpec(publicKey, DSAPublicKeySpec.class);
		String g = pkSpec.getG().toString();
		String p = pkSpec.getP().toString();
		String q = pkSpec.getQ().toString();
		String y = pkSpec.getY().toString();
		String signPublic = Tools_base64.encodeBase64(bsignPublic);

		Properties prop = new Properties();
		prop.setProperty("G0", g);
		prop.setProperty("P0", p);
		prop.setProperty("Q0", q);
		prop.setProperty("Y0", y);
		prop.setProperty("owner", owner);
		prop.setProperty("sign", signPublic);

		return prop;
	}
	
	/**
	 * getG() getP() getQ() getX()
	 * G1 P1 Q1 X1
	 */
	public static Properties privateProp(PrivateKey privateKey, String owner, byte[] bsignPrivate) throws Exception{
		

		init();
		
		// Written under the G1, P1, Q1 and X1 names that buildPrivateKey reads back.
		DSAPrivateKeySpec pkSpec = (DSAPrivateKeySpec) keyFactory.getKeySpec(privateKey, DSAPrivateKeySpec.class);
		String g = pkSpec.getG().toString();
		String p = pkSpec.getP().toString();
		String q = pkSpec.getQ().toString();
		String x = pkSpec.getX().toString();
		String signPrivate = Tools_base64.encodeBase64(bsignPrivate);

		Properties prop = new Properties();
		prop.setProperty("G1", g);
		prop.setProperty("P1", p);
		prop.setProperty("Q1", q);
		prop.setProperty("X1", x);
		prop.setProperty("owner", owner);
		prop.setProperty("sign", signPrivate);

		return prop;
	}
	
	
	
	private static void corruptedPublicKey(String owner){
		System1.FATAL_ERROR(Tools_publicKey.class, "corruptedPublicKey(String)", "corrupted public key for owner "+owner);
		
	}
	
}
