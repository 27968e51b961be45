/*
 * Collects the fields and files of a POST body and builds it in one of two forms. With no files it
 * is a UTF-8 url-encoded form. Once any file is added it is multipart/form-data, built in memory
 * with a boundary taken from the clock.
 */
package params;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

/** Body of a POST: form fields, sent url-encoded, or as multipart/form-data once a file is added. */
public class RequestParams {

	/**
	 * Fields with the same name are kept as separate entries, in the order they were added.
	 */
	private final List<NameValuePair> fields = new ArrayList<NameValuePair>();
	/**
	 * A file added under a name already used replaces the earlier file; insertion order sets the
	 * order of the parts.
	 */
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String name, String value) {
		fields.add(new BasicNameValuePair(name, value));
	}

	public void addFile(String name, File file) {
		files.put(name, file);
	}

	public HttpEntity getEntity() throws IOException {
		if (files.isEmpty()) {
			return new UrlEncodedFormEntity(fields, "UTF-8");
		}
		String boundary = "----FormBoundary" + System.currentTimeMillis();
		// The whole body, file contents included, is held in memory before the entity is made.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (NameValuePair field : fields) {
			// Each text part is a delimiter line, its headers, a blank line, the value and then
			// CRLF.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getName()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> file : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
					+ file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file.getValue());
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// CRLF ends the file's bytes before the next delimiter.
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter ends with two dashes.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		// The boundary has to be in the Content-Type so the receiver can split the parts.
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		return entity;
	}
}
