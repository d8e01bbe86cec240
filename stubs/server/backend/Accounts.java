// Stands in for the organiser's backend, which can't be had here: the accounts store (users,
// access tokens, one-time codes) and the account requests, answered in the shape of the app's
// LoginAndSignupResponse.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

final class Accounts {

    private final SecureRandom random = new SecureRandom();
    /** User records (with "password") by lower-case email. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Lower-case email by access token; a user may hold several tokens. */
    private final Map<String, String> tokens = new HashMap<>();
    /** The pending code of a user: {otp_id, otp} by lower-case email. */
    private final Map<String, String[]> otps = new HashMap<>();
    private int lastId;
    private int lastOtpId;

    Accounts(JsonArray seed) {
        for (JsonElement user : seed) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            users.put(key(Replies.str(copy, "email")), copy);
        }
        lastId = users.size();
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        requests.put("login", this::login);
        requests.put("signup", this::signup);
        requests.put("send_otp", this::sendOtp);
        requests.put("verify_otp", this::verifyOtp);
        requests.put("forgot_password", this::forgotPassword);
        requests.put("change_password", this::changePassword);
        requests.put("logout_user", this::logout);
    }

    /** The user record an access token belongs to, or null (for the requests that need a login). */
    JsonObject userForToken(String token) {
        String email = tokens.get(token);
        return email == null ? null : users.get(email);
    }

    /** The code last sent to an email and not used yet, or null: no mail goes out here. */
    String otpFor(String email) {
        String[] otp = otps.get(key(email));
        return otp == null ? null : otp[1];
    }

    private JsonObject login(JsonObject body) {
        JsonObject user = users.get(key(Replies.str(body, "email")));
        if (user == null || !Replies.str(user, "password").equals(Replies.str(body, "password"))) {
            return Replies.status("401", "Wrong email or password");
        }
        return signIn(user, "Logged in", false);
    }

    private JsonObject signup(JsonObject body) {
        String email = Replies.str(body, "email");
        String password = Replies.str(body, "password");
        if (email.isEmpty() || password.isEmpty()) {
            return Replies.status("400", "Email and password are required");
        }
        if (users.containsKey(key(email))) {
            return Replies.status("409", "An account with this email already exists");
        }
        JsonObject user = new JsonObject();
        user.addProperty("_id", "u" + (++lastId));
        user.addProperty("firstName", Replies.str(body, "first_name", "firstName"));
        user.addProperty("lastName", Replies.str(body, "last_name", "lastName"));
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("userRole", "attendee");
        user.addProperty("isEmailVerified", false);
        user.addProperty("isBlocked", false);
        user.addProperty("onboardingDone", "0");
        users.put(key(email), user);
        return signIn(user, "Account created", false);
    }

    private JsonObject sendOtp(JsonObject body) {
        String email = Replies.str(body, "email");
        if (!users.containsKey(key(email))) {
            return Replies.status("404", "No account with this email");
        }
        return Replies.ok("A code has been sent to " + email, newOtp(email));
    }

    private JsonObject verifyOtp(JsonObject body) {
        String email = key(Replies.str(body, "email"));
        String[] otp = otps.get(email);
        String otpId = Replies.str(body, "otp_id");
        if (otp == null || !otp[1].equals(Replies.str(body, "otp"))
                || (!otpId.isEmpty() && !otpId.equals(otp[0]))) {
            return Replies.status("401", "Wrong or expired code");
        }
        otps.remove(email);
        return signIn(users.get(email), "Logged in", true);
    }

    private JsonObject forgotPassword(JsonObject body) {
        String email = Replies.str(body, "email");
        if (!users.containsKey(key(email))) {
            return Replies.status("404", "No account with this email");
        }
        return Replies.ok("A code to reset your password has been sent to " + email, newOtp(email));
    }

    private JsonObject changePassword(JsonObject body) {
        JsonObject user = userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in again");
        }
        if (!Replies.str(user, "password").equals(Replies.str(body, "password", "current"))) {
            return Replies.status("401", "The current password is wrong");
        }
        String newPassword = Replies.str(body, "newPassword");
        String confirm = Replies.str(body, "confirmPassword");
        if (newPassword.isEmpty() || (!confirm.isEmpty() && !confirm.equals(newPassword))) {
            return Replies.status("400", "The new password is empty or does not match");
        }
        user.addProperty("password", newPassword);
        return Replies.ok("Password changed", view(user));
    }

    private JsonObject logout(JsonObject body) {
        tokens.remove(Replies.str(body, "access_token"));
        return Replies.status("200", "Logged out");
    }

    /** A new token for the user, and the reply of a successful login. */
    private JsonObject signIn(JsonObject user, String message, boolean byOtp) {
        String token = hex(16);
        tokens.put(token, key(Replies.str(user, "email")));
        JsonObject data = view(user);
        data.addProperty("accessToken", token);
        data.addProperty("is_register", "1");
        data.addProperty("is_OTP", byOtp ? "1" : "0");
        data.addProperty("is_password", Replies.str(user, "password").isEmpty() ? "0" : "1");
        data.addProperty("next", "1".equals(Replies.str(user, "onboardingDone")) ? "home" : "onboarding");
        return Replies.ok(message, data);
    }

    /** The user as the app sees it: the record without its password. */
    private static JsonObject view(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        return data;
    }

    private JsonObject newOtp(String email) {
        String[] otp = {"otp" + (++lastOtpId), String.valueOf(1000 + random.nextInt(9000))};
        otps.put(key(email), otp);
        System.out.println("backend: code " + otp[1] + " for " + email + " (no mail is sent here)");
        JsonObject data = new JsonObject();
        data.addProperty("otp_id", otp[0]);
        data.addProperty("email", email);
        return data;
    }

    private String hex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder text = new StringBuilder();
        for (byte b : raw) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }
}
