package callback;

/** Answer to a file download: the local path and whether it worked. */
public interface DownloadListener {
    void onDownloadFinished(String path, boolean isOk);
}
