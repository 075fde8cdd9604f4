package unnamed;

/**
 * What is posted through a Facebook session.
 */
public interface FacebookSession {
}
