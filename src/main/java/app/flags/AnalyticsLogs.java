package app.flags;

/** The measurement's log. */
public final class AnalyticsLogs extends Component {
    public final Logger logger = new Logger();
}
