/*
 * Holds one shared empty map that cannot be modified. Calling put on it throws
 * UnsupportedOperationException.
 */
package app.guard;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EmptyLookup  {
    public static final Map<String, List<String>> emptyMap = Collections.unmodifiableMap(new HashMap<>());
}
