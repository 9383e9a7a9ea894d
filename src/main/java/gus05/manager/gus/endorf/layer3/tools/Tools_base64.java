/*
 * Thin wrappers that turn base64 text into bytes and bytes into base64 text through Base64Coder.
 */
package gus05.manager.gus.endorf.layer3.tools;

import biz.source_code.base64Coder.Base64Coder;

import java.io.IOException;

public class Tools_base64 {

	public static byte[] decodeBase64(String code) throws IOException{
		return Base64Coder.decode(code);
	}

	public static String encodeBase64(byte[] data) throws IOException{
		return new String(Base64Coder.encode(data));
	}
	
}
