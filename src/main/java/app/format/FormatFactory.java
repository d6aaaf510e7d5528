/*
 * Maps the integer format codes to a new FormatHandler on each call: 101 gives XmlLoader, 102
 * gives JsonBindingLoader, and 100 or any unrecognised code gives ParserLoader.
 */
package app.format;

public class FormatFactory implements FormatProvider{

	public static final int FORMAT_PARSER = 100;
	public static final int FORMAT_XML = 101;
	public static final int FORMAT_JSON = 102;
	
	@Override
	public FormatHandler create(int format) {
		FormatHandler formatHandler = null;
		if (format == FORMAT_PARSER) {
			formatHandler = new ParserLoader();
		}else if(format == FORMAT_XML){
			formatHandler = new XmlLoader();
		}else if(format == FORMAT_JSON){
			formatHandler = new JsonBindingLoader();
		}else{
			formatHandler = new ParserLoader();
		}
		return formatHandler;
	}

}
