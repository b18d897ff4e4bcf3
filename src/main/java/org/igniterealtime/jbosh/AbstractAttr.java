package org.igniterealtime.jbosh;

/**
 * Abstract base for comparable attribute value types.
 */
abstract class AbstractAttr<T extends Comparable<T>>
        implements Comparable<AbstractAttr<T>> {

    /**
	 * Attr value.
	 */
    private final T value;

    /**
	 * Create the attr.
	 *
	 * @param aValue value
	 */
    protected AbstractAttr(final T aValue) {
        value = aValue;
    }

    /**
	 * Gets the value.
	 *
	 * @return value
	 */
    public final T getValue() {
        return value;
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public boolean equals(final Object otherObj) {
        boolean equal = false;
        // The subclass is not compared, so two different attr types holding equal values are
        // equal.
        if (otherObj != null && otherObj instanceof AbstractAttr) {
            @SuppressWarnings("unchecked")
            AbstractAttr<T> other = (AbstractAttr<T>)otherObj;
            equal = value.equals(other.value);
        }
        return equal;
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public String toString() {
        return value.toString();
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public int compareTo(final AbstractAttr<T> otherObj) {
        // A null argument always sorts first, because comparing against null returns 1.
        return otherObj == null ? 1 : value.compareTo(otherObj.value);
    }
}
