/*
 * Unchecked wrapper that lets asset IOExceptions leave methods without throws clauses.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.tasks;

import java.io.IOException;

public class AssetLoadException extends RuntimeException {
    AssetLoadException(IOException e) {
        super(e);
    }
}
