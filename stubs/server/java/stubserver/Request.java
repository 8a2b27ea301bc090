// Part of the stand-in for the app's backend (the REST API and push relay); see StubServer.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP request as the handlers see it: the method, the path below the base, the parameters
 * (query string, then a urlencoded or multipart body, in the order they came) and any uploaded files.
 */
class Request {

    /** A file part of a multipart body. */
    static class Upload {
        String fileName;
        String contentType;
        byte[] data;
    }

    String method;
    String[] parts;
    String authorization;
    final List<String[]> params = new ArrayList<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    static Request read(HttpExchange ex, String path) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod().toUpperCase();
        r.parts = path.isEmpty() ? new String[]{""} : path.split("/");
        r.authorization = ex.getRequestHeaders().getFirst("authorization");
        r.addForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                r.addMultipart(body, m.group(1));
            }
        } else if (body.length > 0) {
            r.addForm(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    /** First value of a parameter, or null. */
    String get(String name) {
        for (String[] p : params) {
            if (p[0].equals(name)) {
                return p[1];
            }
        }
        return null;
    }

    /** First value, trimmed, or "" when absent. */
    String text(String name) {
        String v = get(name);
        return v == null ? "" : v.trim();
    }

    /**
     * Values of an array parameter sent as name[0]=.., name[]=.. or a repeated name=.., in index
     * order (indexed entries by their index, the others in the order they came).
     */
    List<String> array(String name) {
        List<Object[]> found = new ArrayList<>();
        int seen = 0;
        for (String[] p : params) {
            String key = p[0];
            int index;
            if (key.equals(name) || key.equals(name + "[]")) {
                index = seen;
            } else if (key.startsWith(name + "[") && key.endsWith("]")) {
                try {
                    index = Integer.parseInt(key.substring(name.length() + 1, key.length() - 1));
                } catch (NumberFormatException e) {
                    continue;
                }
            } else {
                continue;
            }
            found.add(new Object[]{index, seen++, p[1]});
        }
        found.sort((a, b) -> a[0].equals(b[0]) ? (Integer) a[1] - (Integer) b[1] : (Integer) a[0] - (Integer) b[0]);
        List<String> values = new ArrayList<>();
        for (Object[] f : found) {
            values.add((String) f[2]);
        }
        return values;
    }

    private void addForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.add(new String[]{URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8")});
        }
    }

    private void addMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headStop = indexOf(body, headEnd, start);
            if (next < 0 || headStop < 0 || headStop > next) {
                break;
            }
            String head = new String(body, start, headStop - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headStop + 4, Math.max(headStop + 4, next - 2));
            String name = match(head, ";\\s*name=\"([^\"]*)\"");
            String fileName = match(head, ";\\s*filename=\"([^\"]*)\"");
            if (name != null && fileName != null) {
                Upload upload = new Upload();
                upload.fileName = fileName;
                upload.contentType = match(head, "(?i)content-type:\\s*([^\\r\\n;]+)");
                upload.data = data;
                files.put(name, upload);
            } else if (name != null) {
                params.add(new String[]{name, new String(data, StandardCharsets.UTF_8)});
            }
            pos = next;
        }
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
