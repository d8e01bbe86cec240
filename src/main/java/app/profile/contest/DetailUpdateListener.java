package app.profile.contest;

import com.torritra.reponsemodels.ArrivalDetail;
import com.torritra.reponsemodels.DepartureDetails;

/**
 * Told an arrival or a departure leg that was just saved (the other argument is null).
 */
public interface DetailUpdateListener {
    void onDetailUpdated(ArrivalDetail arrivalDetail, DepartureDetails departureDetails);
}
