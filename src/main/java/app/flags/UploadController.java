package app.flags;

/** What an upload run needs: the hub and the uploader. */
public final class UploadController extends Component {
    /** The hub, MeasurementContext. */
    public final Object context;
    public final BatchUploader uploader;

    public UploadController(MeasurementContext context, BatchUploader uploader) {
        this.context = context;
        this.uploader = uploader;
    }
}
