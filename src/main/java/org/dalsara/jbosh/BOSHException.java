package org.dalsara.jbosh;

/**
 * A BOSH attribute or message that cannot be parsed.
 */
public class BOSHException extends Exception {

    public BOSHException(final String msg) {
        super(msg);
    }
}
