// Plain in-memory stand-in for the chat SDK class QBContent: uploaded files are read into this process and get ids.
package com.quickblox.content;

import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class QBContent {

    /** The uploaded files' contents; a file's id is its position plus one. */
    private static final List<byte[]> files = new ArrayList<byte[]>();

    /**
     * Reads the whole file; an unreadable file fails the upload. isPublic and tags do not change
     * how the stand-in keeps it.
     */
    public static Performer<QBFile> uploadFileTask(final File file, final boolean isPublic, final String tags,
                                                   final QBProgressCallback progressCallback) {
        return new Performer<QBFile>() {
            @Override
            public QBFile perform() throws QBResponseException {
                byte[] data;
                try {
                    data = Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    throw new QBResponseException("Cannot read " + file + ": " + e.getMessage());
                }
                int id;
                synchronized (files) {
                    files.add(data);
                    id = files.size();
                }
                if (progressCallback != null) progressCallback.onProgressUpdate(100);
                return new QBFile(id);
            }
        };
    }
}
