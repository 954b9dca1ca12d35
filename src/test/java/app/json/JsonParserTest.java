/*
 * Plain JUnit checks of the app's own JsonParser, whose results are Gson JsonObject and JsonArray
 * values: strings come back as text, numbers as their text, and a missing key or JSON null as
 * null.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class JsonParserTest {

    @Test
    public void getStringGivesNullForMissingKeyOrJsonNullAndTextOtherwise() {
        JsonObject o = (JsonObject) JsonParser.parse("{\"Status\":\"1\",\"Result\":0,\"ErrorMessage\":null}");
        assertNull(JsonParser.getString(o, "Missing"));
        assertNull(JsonParser.getPropertyAsString(o, "ErrorMessage"));
        assertEquals("1", JsonParser.getString(o, "Status"));
        assertEquals("0", JsonParser.getPropertyAsString(o, "Result"));
    }

    @Test
    public void parsesAnArrayAsWellAsAnObject() {
        // The top-level value here is an array, and each element is read as an object.
        JsonArray a = (JsonArray) JsonParser.parse("[{\"DelayCode\":\"93\"},{\"DelayCode\":\"81\"}]");
        assertEquals(2, a.size());
        assertEquals("81", JsonParser.getString((JsonObject) a.get(1), "DelayCode"));
        JsonObject o = (JsonObject) JsonParser.parseObject("{\"Result\":[]}");
        assertEquals(0, ((JsonArray) o.get("Result")).size());
    }
}
