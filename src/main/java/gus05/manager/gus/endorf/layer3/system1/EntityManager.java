package gus05.manager.gus.endorf.layer3.system1;

import gus05.framework.features.Filter;
import gus05.manager.gus.endorf.layer3.tools.Tools_base64;
import gus05.manager.gus.endorf.layer3.tools.Tools_javaVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Properties;

/**
 * load and check entity 
 */
public class EntityManager {

	
	//initialise the signature checker
	public EntityManager(){
		init();
	}
	
	//sign check
	private Signature signature;
	
	private void init(){
		try{
			signature = Signature.getInstance("DSA");
		}
		catch(Exception e){
			System1.handleError(this,"init()", e);
		}
	}
	
	
	private void load(String entityName, Properties info, Class0 builder) {
		if (System1.isEntity(entityName)){
			System1.printWarning(this, "load(String,Properties,Class)", "entity "+entityName+" is loaded many times");
		}
		System1.infoMap.put(entityName, info);
		System1.putEntityClass0(entityName, builder);
	}
	
	
	/**
	 * load an entity  in gus05.entity package
	 */
	public void loadEntity(String entityName, Properties info, String className) throws Exception {
		if (!className.startsWith("gus05.entity.")){
			className = "gus05.entity." + className;
		}
		load(entityName, info, new Class0(className));
	}
	
	/**
	 * load an entity from File
	 */
	public void loadEntity(String entityName, Properties info, String className, File fileJAR) throws Exception {
		if (!className.startsWith("gus05.entity.")){
			className = "gus05.entity." + className;
		}
		load(entityName, info, new Class0(fileJAR, className));
	}
	
	
	/**
	 * check entity info content 
	 * check signature
	 * load it
	 */
	public void loadEntity_external(String entityName, Properties info, File fileJAR) throws Exception {
		
		String sign = info.getProperty("sign");
		String owner = info.getProperty("author");
		String className = info.getProperty("classpath");
		String jVersion  = info.getProperty("javaversion");
		

	
		
		//null properties violation
		if (sign == null){
			throw new Exception("sign not found in info for entity: "+entityName);
		}
		
		if (owner == null){
			throw new Exception("author not found in info for entity: "+entityName);
		}
		
		if (className == null){
			throw new Exception("classpath is not found in info for entity: "+entityName);
		}
		
		if (jVersion == null){
			throw new Exception("java version not found in info for entity: "+entityName);
		}
		
		
		//unsupported java version
		if (!Tools_javaVersion.isJavaVersionSupported(jVersion)){
			throw new Exception("entity "+entityName+" has unsupported java version : "+jVersion); 
		}
		
		
		//wrong signature
		if (!isEntitySecured(entityName, owner, sign, fileJAR)){
			throw new Exception("Attempt to load insecure entity "+entityName);
		}
		
		//load entity
		loadEntity(entityName, info, className, fileJAR);

	}
	
	
	/**
	 * check if the entity belong to the secured list (internal app.entitysecuredlist)
	 * if not : the entity source must be verified using signature 
	 */
	private boolean isEntitySecured(String entityName, String owner, String sign, File fileJAR) throws Exception{
		if (belongToSecuredList(entityName)){
			return true;
		}
		else {
			return checkEntitySign(owner, sign, fileJAR);
		}
		
	}
	
	//false if a filter is not set for secured entities
	private boolean belongToSecuredList(String entityName) throws Exception{
		
		Filter mapper_securedList = (Filter) System1.getInternal("app.entitysecuredlist");
		
		if (mapper_securedList == null){
			return false;
		}
		
		return mapper_securedList.filter(entityName);
	}
	
	
	/**
	 * verify entity's signature with the owner's public key
	 */
	private boolean checkEntitySign(String owner, String sign, File fileJAR) throws Exception{

		if (!System1.pKeyMap.containsKey(owner)){
			return false;
		}
		
		PublicKey pKey = (PublicKey) System1.pKeyMap.get(owner);
			
		signature.initVerify(pKey);

		updateSignature(fileJAR);
			
		byte[] bSign = Tools_base64.decodeBase64(sign);
		
		return signature.verify(bSign);
			
	}
	
	
	/**
	 * update signature with jar file content
	 */
	private void updateSignature(File fileJAR) throws SignatureException, IOException{
		
		InputStream inputStream = new FileInputStream(fileJAR);
		
		try {
			byte[] buffer = new byte[8192];
			
			int len ;

			while((len = inputStream.read(buffer))!= -1){
				signature.update(buffer, 0, len);
			}
		}
		finally {
			inputStream.close();
		}
	}
	
}
