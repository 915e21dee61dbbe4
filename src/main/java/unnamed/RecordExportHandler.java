/*
 * Drives export of cloud recordings into one MP4 through two messages. Message 1 scans the request
 * client's file list and remembers the first title and the index of the last recording to include.
 * Message 2 carries a progress index. Once that index reaches the stored one, the handler probes
 * which downloaded parts in the cache are readable, writes them to a concat list file, builds the
 * output name from the first title and starts a ConcatThread. The exporting flag makes later
 * message 2 calls only close the progress dialog. Every message is ignored while the host has no
 * camera.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ListCloudRecAAO;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public final class RecordExportHandler
extends Handler {
    final ListCloudRecAAO owner;
    /**
     * Holds one line per readable part, of the form file '<cache dir>/<title>.tmp'. These lines
     * are written to export_list.txt for the concat step.
     */
    private StringBuffer concatList = null;
    private String firstTitle = null;
    /**
     * Stays -1 until message 1 finds a titled recording, and message 2 refuses to export while it
     * is negative.
     */
    private int selectedIndex = -1;
    /**
     * Set once export starts, so repeated progress messages cannot start a second concat. Message
     * 1 clears it again.
     */
    private volatile boolean exporting = false;

    public RecordExportHandler(ListCloudRecAAO listCloudRecAAO) {
        this.owner = listCloudRecAAO;
    }

    @Override
    public final void handleMessage(Message message) {
        if (ListCloudRecAAO.getCamera(this.owner) == null) {
            return;
        }
        switch (message.what) {
            case 1: {
                ArrayList recordings = this.owner.requestClient.fileList;
                int size = recordings.size();
                // An empty list ends the export here with an error message, and selectedIndex
                // keeps its previous value.
                if (size <= 0) {
                    if (ListCloudRecAAO.getProgressDialog(this.owner) != null) {
                        ListCloudRecAAO.getProgressDialog(this.owner).dismiss();
                    }
                    MessageUtil.showMessage("TEXT_ERR_NOTHING_TO_EXPORT", 1);
                    break;
                }
                this.exporting = false;
                this.concatList = new StringBuffer();
                long firstTime = 0L;
                // Pick the last recording to export; past the first 100 entries, stop once
                // a recording starts more than five minutes after the first one.
                for (int i = 0; i < size; i++) {
                    String title = null;
                    try {
                        title = ((JSONObject) recordings.get(i)).getString("title");
                        if (i == 0) {
                            this.firstTitle = title;
                        }
                    } catch (Exception e) {
                    }
                    // Entries without a readable title are skipped but do not end the scan.
                    // selectedIndex is set before the cutoff check, so the entry that triggers the
                    // break is included. With entries one minute apart, the scan stops at index
                    // 101, the first entry past 100 that starts more than 300000 ms after the
                    // first one.
                    if (title != null) {
                        this.selectedIndex = i;
                        // firstTime of zero means no timestamp has been taken yet.
                        if (firstTime == 0L) {
                            firstTime = ListCloudRecAAO.getTimestamp(this.owner, title);
                        } else if (ListCloudRecAAO.getTimestamp(this.owner, title) - firstTime > 300000L && i > 100) {
                            break;
                        }
                    }
                }
                break;
            }
            case 2: {
                // Export has already started, so this message only closes the progress dialog.
                if (this.exporting) {
                    if (ListCloudRecAAO.getProgressDialog(this.owner) != null) {
                        ListCloudRecAAO.getProgressDialog(this.owner).dismiss();
                    }
                    break;
                }
                if (this.selectedIndex < 0) {
                    if (ListCloudRecAAO.getProgressDialog(this.owner) != null) {
                        ListCloudRecAAO.getProgressDialog(this.owner).dismiss();
                    }
                    MessageUtil.showMessage("TEXT_ERR_INCORRECT_REC_LIST", 1);
                    break;
                }
                // message.obj must be an Integer. With selectedIndex 5, a message carrying 3 does
                // nothing, and one carrying 5 or more starts the export.
                if (((Integer) message.obj).intValue() >= this.selectedIndex) {
                    if (ListCloudRecAAO.getProgressDialog(this.owner) != null) {
                        ListCloudRecAAO.getProgressDialog(this.owner).dismiss();
                    }
                    this.exporting = true;
                    ArrayList recordings = this.owner.requestClient.fileList;
                    if (recordings.size() <= 0) {
                        if (ListCloudRecAAO.getProgressDialog(this.owner) != null) {
                            ListCloudRecAAO.getProgressDialog(this.owner).dismiss();
                        }
                        MessageUtil.showMessage("TEXT_ERR_NOTHING_TO_EXPORT", 1);
                        break;
                    }
                    this.concatList = new StringBuffer();
                    // The list is rebuilt from scratch and covers every entry up to and including
                    // selectedIndex.
                    for (int i = 0; i <= this.selectedIndex; i++) {
                        String title = null;
                        try {
                            title = ((JSONObject) recordings.get(i)).getString("title");
                            if (i == 0) {
                                this.firstTitle = title;
                            }
                        } catch (Exception e) {
                        }
                        if (title != null) {
                            String tmpName = title + ".tmp";
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            // Only downloaded parts whose metadata can be read go into the concat list.
                            boolean readable;
                            try {
                                // The probed path is the same cache file that the concat list
                                // names below.
                                String tmpPath = String.format("%s%s%s", Camera.getCacheDir(), File.separator, tmpName);
                                retriever.setDataSource(tmpPath);
                                Log.d("zzz", String.format("list_cld_rec: export: t=%s, %s", retriever.extractMetadata(7), tmpPath));
                                readable = true;
                            } catch (IllegalArgumentException e) {
                                Log.e("zzz", Log.getStackTraceString(e));
                                readable = false;
                            } catch (IllegalStateException e) {
                                Log.e("zzz", Log.getStackTraceString(e));
                                readable = false;
                            } catch (Exception e) {
                                Log.e("zzz", Log.getStackTraceString(e));
                                readable = false;
                            } finally {
                                // The retriever is released in finally, so it is freed whether the
                                // probe succeeded or failed.
                                try { retriever.release(); } catch (java.io.IOException e) { Log.e("zzz", Log.getStackTraceString(e)); }
                            }
                            if (readable) {
                                this.concatList.append(String.format("file '%s/%s'\n", Camera.getCacheDir(), tmpName));
                            } else {
                                Log.e("zzz", String.format("lst_cld_rec: 1401: %s err.", tmpName));
                            }
                        }
                    }
                    Log.d("zzz", "concat=" + this.concatList.toString());
                    PrintStream stream = null;
                    String listPath = String.format("%s/%s", Camera.getCacheDir(), "export_list.txt");
                    try {
                        // A write failure is ignored, and the stream is closed in finally only if
                        // it was opened.
                        stream = new PrintStream(new FileOutputStream(listPath));
                        stream.print(this.concatList.toString());
                    } catch (Exception e) {
                    } finally {
                        if (stream != null) {
                            stream.close();
                        }
                    }
                    // The title is split on '-' and '.' and needs at least eight pieces; pieces 2
                    // to 7 are read as year, month, day, hour, minute and second. For example,
                    // x-y-Y-M-D-h-m-s.ext gives nine pieces.
                    String[] parts = this.firstTitle == null ? null : this.firstTitle.split("[-.]");
                    if (parts != null && parts.length >= 8) {
                        try {
                            int year = Integer.parseInt(parts[2]);
                            int month = Integer.parseInt(parts[3]);
                            int day = Integer.parseInt(parts[4]);
                            int hour = Integer.parseInt(parts[5]);
                            int minute = Integer.parseInt(parts[6]);
                            int second = Integer.parseInt(parts[7]);
                            new GregorianCalendar(year, month, day, hour, minute, second).getTimeInMillis();
                            // The name combines the camera's record directory, "cam" plus dipsId,
                            // the date and time digits and a fixed 000 suffix. For dipsId 3 this
                            // gives cam3_YYYYMMDD_hhmmss_000.mp4.
                            String outFile = String.format("%s/cam%s_%04d%02d%02d_%02d%02d%02d_%03d.mp4",
                                    ListCloudRecAAO.getCamera(this.owner).getRecordDir(), ListCloudRecAAO.getCamera(this.owner).dipsId,
                                    year, month, day, hour, minute, second, 0);
                            File file = new File(outFile);
                            // Any existing file with this name is deleted first, so the concat
                            // writes a new file.
                            if (file.exists()) {
                                file.delete();
                            }
                            // Concatenation runs on its own thread, so the message shown next
                            // reports a file being created, not a finished one.
                            new ConcatThread(this, listPath, outFile).start();
                            MessageUtil.showText(String.format("%s: %s", this.owner.getResources().getString(this.owner.getResources().getIdentifier("Create", "string", this.owner.getPackageName())), outFile), 1);
                            Log.d("zzz", "out_fn=" + outFile);
                            break;
                        } catch (Exception e) {
                            Log.e("zzz", "fn2ts: e=" + Log.getStackTraceString(e));
                            break;
                        }
                    }
                    // Reached when there is no first title or it splits into fewer than eight
                    // pieces. By this point the list file has already been written.
                    MessageUtil.showMessage("TEXT_ERR_NOTHING_TO_EXPORT", 0);
                }
                break;
            }
            default:
                break;
        }
    }
}
