/*
 * Joins downloaded recording parts off the calling thread. It merges the files named in a list
 * file into one MP4 and then asks the cloud recordings screen to export the merged file.
 * RecordExportHandler writes that list and starts this thread.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;
import a.m.media.file.MP4Writer;

final class ConcatThread extends Thread {
    private RecordExportHandler exporter;
    private String source;
    private String sourceFile;
    private String target;
    private String targetFile;

    ConcatThread(RecordExportHandler recordExportHandler, String listPath, String outFile) {
        this.exporter = recordExportHandler;
        this.source = listPath;
        this.target = outFile;
        this.sourceFile = this.source;
        this.targetFile = this.target;
    }

    @Override
    public final void run() {
        // concat takes the output file first, then the input (the list of parts).
        MP4Writer.concat(this.targetFile, this.sourceFile);
        // Runs only after concat returns, so the export sees the finished output file.
        ListCloudRecAAO.exportFile(this.exporter.owner, this.targetFile);
    }
}
