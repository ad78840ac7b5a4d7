/*
 * Runs one database query as a Callable for a ServiceHolder, using the packageName, origin and
 * eventName given at construction. Each branch makes sure the service is initialized, requires its
 * database, and then returns the query result unchanged.
 */
package app.flags;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    public final int type;
    public final String packageName;
    public final String origin;
    public final String eventName;
    public final ServiceHolder owner;

    /**
     * The arguments are stored as given. packageName, origin and eventName reach the query in that
     * order, so swapping origin and eventName at the call site silently changes the query.
     */
    public QueryCallable(ServiceHolder serviceHolder, String packageName, String origin, String eventName, int type) {
        this.type = type;
        this.packageName = packageName;
        this.origin = origin;
        this.eventName = eventName;
        this.owner = serviceHolder;
    }

    @Override
    public final Object call() {
        // Types 0 and 1 query events, any other type queries conditional properties
        switch (this.type) {
            // ensureInitialized runs before the database is read from the service, so the service
            // is ready before the query starts.
            case 0: {
                ServiceHolder serviceHolder = this.owner;
                serviceHolder.service.ensureInitialized();
                Database database = serviceHolder.service.database;
                MeasurementService.requireInitialized(database);
                String origin = this.origin;
                String eventName = this.eventName;
                return database.queryEventsByName(this.packageName, origin, eventName);
            }
            case 1: {
                ServiceHolder serviceHolder = this.owner;
                serviceHolder.service.ensureInitialized();
                Database database = serviceHolder.service.database;
                MeasurementService.requireInitialized(database);
                String origin = this.origin;
                String eventName = this.eventName;
                return database.queryEventsByName(this.packageName, origin, eventName);
            }
            // Cases 2 and default are identical, and differ from cases 0 and 1 only in calling
            // queryConditionalProperties with the same three arguments.
            case 2: {
                ServiceHolder serviceHolder = this.owner;
                serviceHolder.service.ensureInitialized();
                Database database = serviceHolder.service.database;
                MeasurementService.requireInitialized(database);
                String origin = this.origin;
                String eventName = this.eventName;
                return database.queryConditionalProperties(this.packageName, origin, eventName);
            }
            default: {
                ServiceHolder serviceHolder = this.owner;
                serviceHolder.service.ensureInitialized();
                Database database = serviceHolder.service.database;
                MeasurementService.requireInitialized(database);
                String origin = this.origin;
                String eventName = this.eventName;
                return database.queryConditionalProperties(this.packageName, origin, eventName);
            }
        }
    }
}
