/*
 * Declares an empty final class with no fields or methods.
 */
package pelrolin.coolandroidappzfree.com.pelrolin;

public final class AppHolder {
}
