// Stands in for the organiser's backend, which can't be had here: the start screens' requests
// (the onboarding answers), kept on the user's record in Accounts.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

final class StartRequests {
    private final Accounts accounts;

    StartRequests(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        requests.put("update_onboarding", this::updateOnboarding);
    }

    /** The onboarding answers, written to the user's profile; the user is onboarded from now on. */
    private JsonObject updateOnboarding(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in again");
        }
        for (String field : new String[]{"lookingfor", "offering", "industry"}) {
            String value = Replies.str(body, field);
            if (!value.isEmpty()) {
                user.addProperty(field, value);
            }
        }
        String interests = Replies.str(body, "intrests");
        if (!interests.isEmpty()) {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (String interest : interests.split(",")) {
                if (!interest.trim().isEmpty()) {
                    list.add(interest.trim());
                }
            }
            user.add("intrests", list);
        }
        user.addProperty("onboardingDone", "1");
        return Replies.status("200", "Welcome aboard");
    }
}
