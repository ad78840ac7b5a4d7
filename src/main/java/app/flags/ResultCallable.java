/*
 * Builds a result from a ServiceHolder's service as a Callable. Both switch branches are the same,
 * so the type never changes the outcome. Each call makes sure the service is initialized, passes
 * extras first and the request second to buildResult, and returns its value unchanged.
 */
package app.flags;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {
    public final int type;
    public final RequestInfo request;
    public final Bundle extras;
    public final ServiceHolder owner;

    public ResultCallable(ServiceHolder serviceHolder, RequestInfo requestInfo, Bundle bundle, int type) {
        this.type = type;
        this.request = requestInfo;
        this.extras = bundle;
        this.owner = serviceHolder;
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 0: {
                ServiceHolder serviceHolder = this.owner;
                serviceHolder.service.ensureInitialized();
                return serviceHolder.service.buildResult(this.extras, this.request);
            }
            default: {
                ServiceHolder serviceHolder = this.owner;
                serviceHolder.service.ensureInitialized();
                return serviceHolder.service.buildResult(this.extras, this.request);
            }
        }
    }
}
