package gus05.manager.gus.endorf.layer3.system1;

import gus05.manager.gus.endorf.layer3.tools.Tools_file;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * build file architecture
 * find a file corresponding to an internal path 
 */
public class FileManager {

	/*search for a file corresponding to internal path (value stored in file id variables)
	 *exemple : searchFile(path.root)
	 */
	public File searchFile(String fileID){
		try {
			return searchFile(fileID, 0);
		} 
		catch (Exception e) {
			error("searchFile(String)", e);
			return null;
		}
	}


	public static final int LOOKUP_LIMIT = 200;
	/**
	 * a file ID is :
	 * a physical path on the OS (c:/plouf or /etc/plouf/)
	 * or a field of file id variables (path.root)
	 * or a?b (rule of move) 
	 * WARNING not a file ID without to be a valid fileID : like path.root/ ...
	 * 
	 * ? 
	 * a = rule
	 * b = fileID or b?c
	 * 
	 * rule :
	 * 
	 * nothing : a is a fileID
	 * <Tag> TAG is a tag to replace
	 * [-3] go to the parent ot the parent of the parent (3: parent of time)
	 * 
	 */
	public boolean checkFile(String fileID){
		try {
			if (System1.hasFile(fileID)){
				return true;
			}
			
			return searchFile(fileID, 0) != null;
			
		} catch (Exception e) {
			error("checkFile(String)", e);
			return false;
		}
		
	}
	
	//tag
	private final static Pattern pattern_tag = Pattern.compile("<([^>]+)>");
	
	//move
	private final static  Pattern pattern_move = Pattern.compile("\\[(-?[0-9]+)\\]");
	
	
	private File searchFile(String fileID, int count) throws Exception {
		
		if (count > LOOKUP_LIMIT){
			throw new Exception("Infinite loop detected: stopping at value "+fileID);
		}
		
		//fileID already found
		if (System1.hasFile(fileID)){
			return System1.getFile(fileID);
		}
		

		if (fileID.startsWith("path.")){
			if (!System1.hasProperty(fileID)){
				return null;
			}
			
			String pathRec = System1.getProperty(fileID);
			
			count++;
			
			File out = searchFile(pathRec, count);
			
			if (out != null){
				System1.putFile(fileID, out);
			}

			return out;
		}
		

		if (fileID.startsWith("[")){
			
			Matcher matcher_move = pattern_move.matcher(fileID);
			
			if (!matcher_move.find()){
				throw new Exception("Wrong syntax for fileID rule: "+fileID);
			}
			
			if (matcher_move.start() > 0){
				throw new Exception("Wrong syntax for fileID rule: "+fileID);
			}
			
			int moveValue = Integer.parseInt(matcher_move.group(1));
			
			String next = fileID.substring(matcher_move.end());
			
			count++;
			File nextFile = searchFile(next, count);
			return moveFile(nextFile, moveValue);
			
		}

		//apply rule : <ROOT>plop
		if (fileID.startsWith("<")){
			
			Matcher matcher_tag = pattern_tag.matcher(fileID);
			if (!matcher_tag.find()){
				throw new Exception("Wrong syntax for fileID rule: "+fileID);
			}

			if (matcher_tag.start() > 0){
				throw new Exception("Wrong syntax for fileID rule: "+fileID);
			}

			String tag = matcher_tag.group(1);

			String next = fileID.substring(matcher_tag.end());
			if (next.startsWith(File.separator)){
				next = next.substring(1);
			}

			count++;
			File refFile = searchFile(tag, count);

			return Tools_file.fileOS(refFile, next);

		}
		
	    //no rule
		//no fileID
		return Tools_file.fileOS(fileID);
		
		
	}
	
	
	private File moveFile(File src, int moveValue){
		
		int deep = deep(src);
		
		int nbMoves = (moveValue < 0) ? moveValue*-1 : deep - moveValue;
		
		File file = src;
		
		for (int i=0;i<nbMoves;i++){
			file = file.getParentFile();
		}
		
		return file;
		
	}
	
	private int deep(File file){
		int i=0;
		 while (file.getParentFile() != null){
         	file = file.getParentFile();
         	i++;
         }
		return i;
	}
	
	
	
	public void initFile(File file){
		try {

			//no automatic init
			if (!System1.initOutside){
				return;
			}

			//if already created
			if (file.exists()){
				return;
			}		

			file.getParentFile().mkdirs();
			file.createNewFile();

			debug("initFile(File)", "create file: "+file.getAbsolutePath());
			
		} catch (Exception e) {
			error("initFile(File)", e);
		}
	}
	
	public void initDir(File dir){
		try {

			if (!System1.initOutside){
				return;
			}
			if (dir.exists()){
				return;
			}		

			dir.mkdirs();
			debug("initFile(File)", "create dir: "+dir.getAbsolutePath());
		} catch (Exception e) {
			error("initDir(File)", e);
		}
	}
	
	private void debug(String function, String message){
		System1.printDebug(this, function, message);
	}
	
	
	private void error(String function, Exception e){
		System1.handleError(this, function, e);
	}
						
	
	
}
