// The project's stand-in back end: reads a multipart/form-data body into a call's params (text parts) and files.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {
	private Multipart() {
	}

	static void parse(byte[] body, String contentType, Call into) {
		String boundary = null;
		for (String piece : contentType.split(";")) {
			piece = piece.trim();
			if (piece.toLowerCase().startsWith("boundary=")) {
				boundary = piece.substring("boundary=".length()).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				return;
			}
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				return;
			}
			int headersEnd = indexOf(body, blank, start);
			if (headersEnd >= 0 && headersEnd < next) {
				String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
				int contentEnd = next - 2; // the CRLF before the next delimiter
				byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, Math.max(headersEnd + blank.length, contentEnd));
				String name = attribute(headers, "name");
				String fileName = attribute(headers, "filename");
				if (fileName != null) {
					into.files.add(new Call.Upload(name, fileName, content));
				} else if (name != null) {
					into.params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	/** the quoted value of name="..." in the part's Content-Disposition, or null */
	private static String attribute(String headers, String attribute) {
		String lower = headers.toLowerCase();
		String key = " " + attribute + "=\"";
		int at = lower.indexOf(key);
		if (at < 0) {
			key = ";" + attribute + "=\"";
			at = lower.indexOf(key);
		}
		if (at < 0) {
			return null;
		}
		int start = at + key.length();
		int end = headers.indexOf('"', start);
		return end < 0 ? null : headers.substring(start, end);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
