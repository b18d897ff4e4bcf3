/*
 * Holds one lazily created app config shared through singleton(); do_cleanup drops it so that the
 * next singleton() call builds a fresh one.
 */
package co.tordator.tvcsales.config;

public class config extends co.tordator.lib.config.config {

	public static config config = null;

	public static config singleton() {
		if (config == null) {
			config = new config();
		}
		return config;
	}

	@Override
	public void do_cleanup() {
		config = null;
	}


}
