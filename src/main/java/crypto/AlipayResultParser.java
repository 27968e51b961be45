/*
 * Pulls the resultStatus value out of a semicolon-separated result string; parse must run before
 * getResultStatus, which answers null until then.
 */
package crypto;

/** Reads the Alipay payment result string, resultStatus={9000};memo={...};result={...}. */
public class AlipayResultParser {

	private final String rawResult;

	private String resultStatus;

	public AlipayResultParser(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				// Strips one brace at each end, e.g. resultStatus={9000} gives 9000.
				resultStatus = part.substring("resultStatus=".length()).replaceAll("^\\{|\\}$", "");
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
