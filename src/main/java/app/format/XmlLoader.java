/*
 * Feeds an XML string or file to a SAX parser, with the caller's DefaultHandler as the content
 * handler, so the handler collects the data through its own callbacks. loadFile reads the file
 * into one string and passes it through loadString via the factory. loadString turns that string
 * back into bytes for the parser. A successful parse returns the same handler object. A null
 * target or content, a target that is not a DefaultHandler, or any parse failure gives null.
 */
package app.format;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlLoader implements FormatHandler {

	@Override
	public Object loadString(String content, Object target) {
		if(target == null){
			return null;
		}
		if(content == null){
			return null;
		}
		
		if (target instanceof DefaultHandler) {
			// getBytes and the InputStreamReader below both use the platform default charset, so
			// the text is encoded and decoded the same way.
			byte[] infoIputStream = content.getBytes();
			ByteArrayInputStream path = new ByteArrayInputStream(infoIputStream);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = null;
			try {
			    parser = factory.newSAXParser();
			    XMLReader reader = parser.getXMLReader();
			    // Only content events are routed to the handler; the reader's error handler and
			    // entity resolver stay at their defaults.
			    reader.setContentHandler((ContentHandler) target);
			    try {
			    	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    } catch (SAXException e) {
			    	// 解析器不支持这些特性时沿用默认设置
			    }
			    InputStreamReader inputSteamReader= new InputStreamReader(path);
			    InputSource source=new InputSource(inputSteamReader);
			    reader.parse(source);
			} catch (ParserConfigurationException e) {
			    e.printStackTrace();
			    return null;
			} catch (SAXException e) {
			    e.printStackTrace();
			    return null;
			} catch (IOException e) {
			    e.printStackTrace();
			    return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// Parse errors are printed and null is returned; the target is returned only on success.
			return target;
		}
		return null;
	}

	@Override
	public Object loadFile(File classpathFile, Object target) {
		if(classpathFile.exists() == false){
			return null;
		}
		if(target == null){
			return null;
		}
		//解析
				InputStreamReader inReader = null;
				BufferedReader nReader = null;
			
				if(classpathFile.exists()){
					Object ret = null;
					
					String content = "";
					try {
						inReader = new InputStreamReader(classpathFile.toURI().toURL().openStream());
						FormatFactory formatFactory = new FormatFactory();
						FormatHandler formatLoader = formatFactory.create(FormatFactory.FORMAT_XML);
						nReader = new BufferedReader(inReader);
						StringBuffer buf = new StringBuffer();
					
							// Lines are joined without separators, so "<a>x" followed by "y</a>"
							// on the next line parses as element text "xy".
							while((content = nReader.readLine()) != null) {
								buf.append(content);
							}
							nReader.close();
							ret =  formatLoader.loadString(buf.toString(), target);
					}catch (Exception e) {
						e.printStackTrace();
					}
					// nReader was already closed after the loop on success; closing inReader here
					// also covers the path where reading threw before that point.
					if(inReader != null){
						try {
							inReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					return ret;
				}
				
			return null;
	}

}
