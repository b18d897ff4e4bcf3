package org.igniterealtime.jbosh;

/**
 * Value object for the accept attribute.
 */
final class AttrAccept extends AbstractAttr<String> {

    /**
	 * Parsed encodings.
	 */
    private final String[] encodings;

    /**
	 * Create it.
	 *
	 * @param aValue value
	 */
    private AttrAccept(final String aValue) {
        super(aValue);
        // Splits on runs of whitespace or commas, so "gzip, deflate" gives "gzip" and "deflate". A
        // leading separator yields an empty first entry.
        encodings = aValue.split("[\\s,]+");
    }

    /**
	 * Creates an instance from a string value.
	 *
	 * @param value value
	 * @return instance (may be null)
	 * @throws BOSHException on parse error
	 */
    static AttrAccept createFromString(final String value) throws BOSHException {
        return value == null ? null : new AttrAccept(value);
    }

    /**
	 * Test whether or not an encoding is accepted.
	 *
	 * @param name encoding name
	 * @return true if accepted, false if not
	 */
    boolean isAccepted(final String name) {
        boolean found = false;
        for (String encoding : encodings) {
            // Case-insensitive exact match. A null name never matches.
            if (encoding.equalsIgnoreCase(name)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
