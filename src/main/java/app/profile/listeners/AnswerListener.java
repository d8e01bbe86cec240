package app.profile.listeners;

import com.torritra.reponsemodels.List;

/**
 * Hears that a quiz question was answered: it joins the answered tab (onQuestionsLoaded, with
 * its position in the unanswered list and the answered row) and leaves the unanswered one
 * (onTabRefresh, with that position).
 */
public interface AnswerListener {
    void onQuestionsLoaded(int position, List question);

    void onTabRefresh(int position);
}
