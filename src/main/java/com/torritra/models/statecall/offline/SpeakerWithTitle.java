package com.torritra.models.statecall.offline;

import java.util.List;

/**
 * One section of a session's speakers: the category title and the speakers under it.
 */
public class SpeakerWithTitle {
    private final String title;
    private final List<Speaker> speakerList;

    public SpeakerWithTitle(String title, List<Speaker> speakerList) {
        this.title = title;
        this.speakerList = speakerList;
    }

    public String getTitle() {
        return title;
    }

    /** The section's own list: speakers added to it join the section. */
    public List<Speaker> getSpeakerList() {
        return speakerList;
    }
}
