package app.callbacks;

import app.events.ErrorHandlerState;
import app.metrics.DroppedEventInfo;
import app.tasks.TaskExecutor;
import app.work.scheduling.TaskRunnable;

import java.util.Map;
import java.util.Set;

/**
 * Task that reports every entry of a key-to-count map as an invalid-payload dropped event.
 */
public final class ErrorReportTask implements TaskExecutor.TaskCallable, TaskRunnable {

    public final Object target;
    public final Object payload;

    public ErrorReportTask(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    // Reports every entry of the payload map (key -> count) as an invalid payload
    @Override
    public Object execute() {
        ErrorHandlerState dme;
        // payload must be a Map from String to Integer; anything else throws a ClassCastException.
        var payload0 = (Map) this.payload;

        // target must be an ErrorHandlerState.
        dme = (ErrorHandlerState) this.target;
        for (Map.Entry it : (Set<Map.Entry>) payload0.entrySet()) {
            // A null count would throw on unboxing.
            var error = (Integer) it.getValue();
            dme.reporter.report(error.intValue(), DroppedEventInfo.ErrorCode.INVALID_PAYLOD, (String) it.getKey());
        }
        return null;
    }
}
