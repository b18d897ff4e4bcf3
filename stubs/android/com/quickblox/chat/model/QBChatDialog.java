// Plain in-memory stand-in for the chat SDK class QBChatDialog: a dialog between users.
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Told by its occupants' user ids. The chat service names a private dialog after the other
 * occupant when it hands it out.
 */
public class QBChatDialog {

    private String name;
    private List<Integer> occupants = new ArrayList<Integer>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getOccupants() {
        return occupants;
    }

    public void setOccupantsIds(List<Integer> occupants) {
        this.occupants = occupants;
    }
}
