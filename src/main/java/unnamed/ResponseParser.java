package unnamed;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Undoes the escapes of a string the server sent (such as "\/").
 */
public final class ResponseParser {

	private ResponseParser() {
	}

	public static String parse(String text) {
		return text == null ? null : StringEscapeUtils.unescapeJava(text);
	}
}
