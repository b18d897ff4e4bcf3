/*
 * Holds permission name strings as constants for cloud messaging and maps receiving.
 */
package co.tordator.tvcsales;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "co.tordator.tvcsales.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "info.androidhive.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
