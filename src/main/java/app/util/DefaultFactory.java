/*
 * Supplies one shared BaseFactory subclass instance, DEFAULT, that adds no behaviour of its own.
 */
package app.util;

public final class DefaultFactory extends BaseFactory {
    public static final DefaultFactory DEFAULT = new DefaultFactory();
}
