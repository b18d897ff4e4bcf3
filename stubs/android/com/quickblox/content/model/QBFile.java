// Plain in-memory stand-in for the chat SDK class QBFile: an uploaded file, told by its id.
package com.quickblox.content.model;

public class QBFile {

    private final Integer id;

    public QBFile(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
