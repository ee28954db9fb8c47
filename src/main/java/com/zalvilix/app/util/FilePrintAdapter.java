/*
 * Hands an existing PDF file to the Android print framework unchanged. onLayout describes the
 * document without reading it. onWrite streams the file's bytes into the descriptor the framework
 * supplies, checks the cancellation signal between chunks, and reports cancel, failure or success
 * through the callback.
 */
package com.zalvilix.app.util;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints the PDF file at the given path as it is.
 */
public class FilePrintAdapter extends PrintDocumentAdapter {

    private final String path;

    public FilePrintAdapter(String path) {
        this.path = path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The page count is left unknown because the file is never parsed; passing true tells the
        // framework the content changed, so it goes on to call onWrite.
        callback.onLayoutFinished(new PrintDocumentInfo.Builder(new File(path).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build(), true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            int read;
            // Copies in 8 KB chunks and stops early once the job is cancelled; a partial copy is
            // then reported as cancelled below.
            while ((read = in.read(buffer)) > 0 && !cancellationSignal.isCanceled()) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failure to open or copy the file reports the exception message and skips the
            // cancel check.
            callback.onWriteFailed(e.getMessage());
            return;
        }
        if (cancellationSignal.isCanceled()) {
            callback.onWriteCancelled();
        } else {
            // All pages are reported whatever range was requested, since the whole file is written
            // on this path.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        }
    }
}
