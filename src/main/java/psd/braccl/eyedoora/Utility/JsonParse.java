package psd.braccl.eyedoora.Utility;

import org.json.JSONObject;

public class JsonParse {

    /**
     * True when the object holds key with a value other than JSON null.
     */
    public static boolean checkJson(String key, JSONObject object) {
        return object.has(key) && !object.isNull(key);
    }
}
