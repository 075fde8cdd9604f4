package unnamed;

/**
 * The preferences writer as the registration tasks name it.
 */
public final class PrefsWriter extends PreferenceCommitter {
}
