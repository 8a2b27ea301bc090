package psd.braccl.eyedoora.Utility;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Builds the text shown for a failed request from the server's answer: the field messages under
 * "error" (an array of objects of field -> message, or one such object; a message may be an array
 * of strings), one per line, or else the top-level "message".
 */
public class LaravelErrorhandling {
    public Context context;

    public LaravelErrorhandling(Context context) {
        this.context = context;
    }

    public String getFormatedErrorByJson(JSONObject response) throws JSONException {
        StringBuilder text = new StringBuilder();
        Object error = response.opt("error");
        if (error instanceof JSONObject) {
            error = new JSONArray().put(error);
        }
        if (error instanceof JSONArray) {
            JSONArray errors = (JSONArray) error;
            for (int i = 0; i < errors.length(); i++) {
                JSONObject fields = errors.optJSONObject(i);
                if (fields == null) {
                    continue;
                }
                Iterator<String> keys = fields.keys();
                while (keys.hasNext()) {
                    Object value = fields.get(keys.next());
                    if (value instanceof JSONArray) {
                        for (int j = 0; j < ((JSONArray) value).length(); j++) {
                            appendLine(text, ((JSONArray) value).getString(j));
                        }
                    } else if (value instanceof String) {
                        appendLine(text, (String) value);
                    }
                }
            }
        }
        if (text.length() == 0) {
            return response.getString("message");
        }
        return text.toString();
    }

    private void appendLine(StringBuilder text, String line) {
        if (text.length() > 0) {
            text.append("\n");
        }
        text.append(line);
    }
}
