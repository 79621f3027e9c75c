package errorreport;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

/**
 * Hands a valid error report built from the given source to InstrumentUtility
 * once the feature check has completed.
 */
public final class ErrorReportSender implements FeatureManager.Callback {

    public final String source;

    public ErrorReportSender(String source) {
        this.source = source;
    }

    /**
     * @param enabled whether the error report feature is enabled.
     */
    @Override
    public final void onCompleted(boolean enabled) {
        String source = this.source;
        if (enabled) {
            // Any exception from building or sending the report is swallowed, so this callback
            // never throws.
            try {
                ErrorReportData errorReportData = new ErrorReportData(source);
                // A report is sent only when both its b and c fields are set; any other report is
                // dropped.
                boolean valid = errorReportData.b != null && errorReportData.c != null;
                if (valid) {
                    InstrumentUtility.g(errorReportData.a, errorReportData.toString());
                }
            } catch (Exception unused) {
            }
        }
    }
}
