package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One location on an interactive map: the rectangle "x1,y1,x2,y2" it covers in the map image's
 * pixels, and the sessions and exhibitors found there (comma-separated ids). Serializable, so it
 * travels to MapLocationBottomSheet in its arguments.
 */
public class MapLocation implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("interactive_map_id")
    @Expose
    private String interactiveMapId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("coordinates")
    @Expose
    private String coordinates;

    @SerializedName("agenda_id_array")
    @Expose
    private String agendaIdArray;

    @SerializedName("exhibitor_id_array")
    @Expose
    private String exhibitorIdArray;

    public String getId() {
        return id;
    }

    public String getInteractiveMapId() {
        return interactiveMapId;
    }

    public String getName() {
        return name;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public String getAgendaIdArray() {
        return agendaIdArray;
    }

    public String getExhibitorIdArray() {
        return exhibitorIdArray;
    }
}
