package org.igniterealtime.jbosh;

/**
 * Value object for the charsets attribute.
 */
final class AttrCharsets extends AbstractAttr<String> {

    /**
	 * Parsed charsets.
	 */
    private final String[] charsets;

    /**
	 * Create it.
	 *
	 * @param aValue value
	 */
    private AttrCharsets(final String aValue) {
        super(aValue);
        // Splits only on spaces. "UTF-8 ISO-8859-1" gives two entries, while "a,b" or a
        // tab-separated list stays one entry.
        charsets = aValue.split("\\ +");
    }

    /**
	 * Creates an instance from a string value.
	 *
	 * @param value value
	 * @return instance (may be null)
	 */
    static AttrCharsets createFromString(final String value) {
        return value == null ? null : new AttrCharsets(value);
    }

    /**
	 * Test whether or not a charset is accepted.
	 *
	 * @param name charset name
	 * @return true if accepted, false if not
	 */
    boolean isAccepted(final String name) {
        boolean found = false;
        for (String charset : charsets) {
            // Case-insensitive exact match. A null name never matches.
            if (charset.equalsIgnoreCase(name)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
