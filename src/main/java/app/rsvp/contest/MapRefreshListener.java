package app.rsvp.contest;

import com.torritra.reponsemodels.Map;

/**
 * Asks the interactive map to load another map: the one a location's sheet links to.
 */
public interface MapRefreshListener {
    void onMapRefresh(String mapId, Map map);
}
