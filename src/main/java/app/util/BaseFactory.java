package app.util;

/** The factory that {@link DefaultFactory} extends, unchanged. */
public class BaseFactory {
}
