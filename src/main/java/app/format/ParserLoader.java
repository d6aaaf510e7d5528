/*
 * Hands text to an object that implements DataParser and parses itself. loadString passes the
 * string straight to the target. loadFile reads a file into one string and routes it back through
 * loadString via the factory. The target object, not a separate parse result, is what comes back.
 */
package app.format;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class ParserLoader implements FormatHandler{

	@Override
	public Object loadString(String content,Object target) {
		if(target == null){
			return null;
		}
		if(content == null){
			return null;
		}
		// parseString's return value is discarded; the target is expected to hold the parsed state
		// afterwards.
		if (target instanceof DataParser) {
			((DataParser) target).parseString(content);
		}else{
			return null;
		}
		return target;
	}

	@Override
	public Object loadFile(File classpathFile,Object target) {
		InputStreamReader inReader = null;
		BufferedReader nReader = null;
		if(target == null){
			return null;
		}
		String content = "";
		if(classpathFile.exists()){
			Object ret = null;
			try {
				inReader = new InputStreamReader(classpathFile.toURI().toURL().openStream());
				FormatFactory formatFactory = new FormatFactory();
				FormatHandler formatLoader = formatFactory.create(FormatFactory.FORMAT_PARSER);
				nReader = new BufferedReader(inReader);
				StringBuffer buf = new StringBuffer();
			
					// readLine drops line terminators, so a file with the lines "a" and "b"
					// reaches the parser as "ab".
					while((content = nReader.readLine()) != null) {
						buf.append(content);
					}
					nReader.close();
					content = buf.toString();
					ret =  formatLoader.loadString(content, target);
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if(nReader != null){
						nReader.close();
					}else if(inReader != null){
						inReader.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(content == null){
				return null;
			}
			// For a target that is not a DataParser, ret is already null because loadString
			// rejects it.
			if (target instanceof DataParser) {
				return ret;
			}else{
				return null;
			}
		}
	
		return null;
	}

}
