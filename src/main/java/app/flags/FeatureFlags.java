package app.flags;

import java.util.List;

import app.measurement.config.MeasurementConfigHandler;

/** The boolean feature flags that the measurement sessions read, and the list of them. */
public final class FeatureFlags {
    public static final FlagSupplier SESSION_TIMING_FLAG = MeasurementConfigHandler.booleanFlagOne;
    public static final FlagSupplier ELAPSED_REALTIME_FLAG = MeasurementConfigHandler.booleanFlagTwo;
    public static final List<FlagSupplier> FLAGS = List.of(SESSION_TIMING_FLAG, ELAPSED_REALTIME_FLAG);
}
