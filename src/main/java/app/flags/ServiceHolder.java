package app.flags;

/** Holds the measurement service for the calls made on it. */
public final class ServiceHolder {
    public final MeasurementService service;

    public ServiceHolder(MeasurementService service) {
        this.service = service;
    }
}
