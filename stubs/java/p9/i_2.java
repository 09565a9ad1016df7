// Stand-in for FirebaseRemoteConfigSettings (named p9.i_2 by its caller), built with b_2.
package p9;

public class i_2 {

    private final long minimumFetchIntervalInSeconds;

    private i_2(b_2 builder) {
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class b_2 {

        // Twelve hours, the SDK's default.
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        /** Sets the minimum fetch interval in seconds. */
        public b_2 d(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        /** Builds the settings. */
        public i_2 c() {
            return new i_2(this);
        }
    }
}
