package co.tordator.lib.backgroundservice.intentservice.uploadservice;

import java.io.File;

/**
 * One file of an upload and the form field it is sent under.
 */
public class FileToUpload {
    public String paramName;
    public File fileObj;

    public FileToUpload(String paramName, File fileObj) {
        this.paramName = paramName;
        this.fileObj = fileObj;
    }
}
