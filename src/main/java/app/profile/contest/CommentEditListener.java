package app.profile.contest;

import com.torritra.reponsemodels.Comment;

/**
 * Hears that a comment (a session's question) was edited, so the list that shows it can replace
 * it: the list's kind, the feed's id, the comment's position and the edited comment.
 */
public interface CommentEditListener {
    void onCommentEdited(String listType, String feedId, int position, Comment comment);
}
