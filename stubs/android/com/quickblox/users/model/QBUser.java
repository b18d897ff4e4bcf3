// Plain in-memory stand-in for the chat SDK class QBUser: a chat service user.
package com.quickblox.users.model;

/**
 * A user signs in with login and password; the id is given when the user signs up, and fileId
 * names the uploaded file that is the user's avatar.
 */
public class QBUser {

    private Integer id;
    private String login;
    private String password;
    private String fullName;
    private Integer fileId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getFileId() {
        return fileId;
    }

    public void setFileId(Integer fileId) {
        this.fileId = fileId;
    }
}
