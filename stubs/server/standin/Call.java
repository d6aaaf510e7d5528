// The project's stand-in back end: one incoming request, with its parameters already decoded for its family.
package standin;

import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Call {
	/** main, dms, new, enc, activity, sms or gateway */
	public final String family;
	/** the route name: the path after the family prefix, or the envelope's method */
	public final String name;
	/** for envelope paths: what follows the first path segment (e.g. an order number), else "" */
	public final String tail;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final List<Upload> files = new ArrayList<Upload>();
	/** headers to add to the answer (e.g. sid on the old-API login) */
	public final Map<String, String> responseHeaders = new LinkedHashMap<String, String>();
	private final Headers headers;

	Call(String family, String name, String tail, Headers headers) {
		this.family = family;
		this.name = name;
		this.tail = tail;
		this.headers = headers;
	}

	/** the parameter's value, "" when absent */
	public String param(String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}

	/** a request header's value, "" when absent */
	public String header(String name) {
		String value = headers.getFirst(name);
		return value == null ? "" : value;
	}

	public static class Upload {
		public final String field;
		public final String fileName;
		public final byte[] bytes;

		Upload(String field, String fileName, byte[] bytes) {
			this.field = field;
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}
}
