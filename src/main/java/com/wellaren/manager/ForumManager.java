/*
 * Talks to the forum's JSON web service and keeps one AccountInfo per module in memory. Every
 * public action goes through call, which posts a JSON object and returns the parsed answer. answer
 * then rewraps that result, carrying the typed data only on success. Sign-in, sign-up and social
 * sign-in share signedIn, which stores user and token in the module's account. The message calls
 * read that token back. Account objects are shared and changed in place, so a caller holding one
 * sees later updates.
 */
package com.wellaren.manager;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.AccountInfo;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The forum's web service: each call posts a JSON object to the forum URL setting plus the
 * action's name and reads a JSON answer, whose "error" is the reason of a refusal.
 * Call it off the main thread, except getAccount.
 */
public final class ForumManager {
    private final ApplicationContext app;
    /**
     * Keyed by module id and filled lazily by getAccount.
     */
    private final Map<Long, AccountInfo> accounts = new HashMap<Long, AccountInfo>();

    ForumManager(ApplicationContext app) {
        this.app = app;
    }

    /**
     * The module's account as last seen; never null.
     */
    public synchronized AccountInfo getAccount(Long moduleId) {
        // Creates and keeps an empty account on the first request, so every later call for the
        // same id gets the same object.
        AccountInfo account = accounts.get(moduleId);
        if (account == null) {
            account = new AccountInfo();
            accounts.put(moduleId, account);
        }
        return account;
    }

    /**
     * Posts the action with the key-value pairs; null values are left out.
     */
    private ServiceResult<JSONObject> call(String action, Object... keyValues) {
        ServiceResult<JSONObject> result = new ServiceResult<JSONObject>();
        try {
            JSONObject request = new JSONObject();
            // Arguments alternate key and value, e.g. ("box", "inbox", "page", 2) gives
            // {"box":"inbox","page":2}. JSONObject.put with a null value removes the key, which is
            // how null values drop out.
            for (int i = 0; i < keyValues.length; i += 2)
                request.put((String) keyValues[i], keyValues[i + 1]);
            // The URL setting is read on every call, so a changed forum URL takes effect at once;
            // a base B and action signin post to B/signin.
            HttpURLConnection connection = (HttpURLConnection) new URL(app.preferences.getForumUrl() + "/" + action).openConnection();
            // Both connecting and reading give up after 15 seconds, and the timeout lands in the
            // catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Enabling output makes HttpURLConnection send a POST carrying the JSON body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("User-Agent", app.userAgent);
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();
            // A non-success HTTP status makes getInputStream throw, so such answers also end in
            // the catch.
            result.data = new JSONObject(StringUtils.read(connection.getInputStream()));
            result.message = result.data.optString("error", null);
            // An answer with an "error" string is a refusal: message holds the reason and success
            // stays false, while data still holds the parsed object.
            result.success = result.message == null;
        } catch (Exception ex) {
            // Any failure leaves success false and message null, so callers fall back to a generic
            // message.
            ErrorLogger.log(ex);
        }
        return result;
    }

    private static <T> ServiceResult<T> answer(ServiceResult<?> result, T data) {
        ServiceResult<T> answer = new ServiceResult<T>();
        answer.success = result.success;
        answer.message = result.message;
        // Data is passed on only on success, so a refused or failed call never carries typed data,
        // even when the caller built some.
        answer.data = result.success ? data : null;
        return answer;
    }

    /**
     * Reads the forum's config into the module's account.
     */
    public ServiceResult<AccountInfo> loadConfig(Long moduleId) {
        ServiceResult<JSONObject> result = call("config");
        AccountInfo account = getAccount(moduleId);
        if (result.success) {
            AccountInfo.Config config = new AccountInfo.Config();
            // allowRegistration stays a string, such as "0" or "1", and the two flags default to
            // false when absent. On failure the account keeps its earlier config.
            config.allowRegistration = result.data.optString("allowRegistration", null);
            config.messageEnabled = result.data.optBoolean("messageEnabled");
            config.conversationEnabled = result.data.optBoolean("conversationEnabled");
            account.config = config;
        }
        return answer(result, account);
    }

    private ServiceResult<AccountInfo> signedIn(Long moduleId, ServiceResult<JSONObject> result) {
        AccountInfo account = getAccount(moduleId);
        if (result.success) {
            JSONObject user = result.data.optJSONObject("user");
            account.user = new AccountInfo.User();
            account.user.userName = user.optString("userName");
            account.user.avatarUrl = user.optString("avatarUrl", null);
            // User and token are replaced only on success; a refusal leaves an earlier session as
            // it was.
            account.token = result.data.optString("token");
        }
        return answer(result, account);
    }

    public ServiceResult<AccountInfo> signIn(Long moduleId, String userName, String password) {
        return signedIn(moduleId, call("signin", "userName", userName, "password", password));
    }

    /**
     * Signs in with the account of a social network (provider "google", "facebook" or "twitter").
     */
    public ServiceResult<AccountInfo> signInSocial(Long moduleId, String provider, String accountName) {
        return signedIn(moduleId, call("social", "provider", provider, "account", accountName));
    }

    public ServiceResult<AccountInfo> signUp(Long moduleId, String userName, String password, String email, String name) {
        return signedIn(moduleId, call("signup", "userName", userName, "password", password, "email", email, "name", name));
    }

    public ServiceResult<String> requestPasswordReset(Long moduleId, String email) {
        return answer(call("reset", "email", email), email);
    }

    /**
     * Forgets the session here whatever the server answers.
     */
    public ServiceResult<AccountInfo> signOut(Long moduleId) {
        AccountInfo account = getAccount(moduleId);
        // The token is read before the reset below, so the server receives the session being
        // ended.
        ServiceResult<JSONObject> result = call("signout", "token", account.token);
        account.token = null;
        account.user = null;
        return answer(result, account);
    }

    private static ForumMessage toMessage(JSONObject o) {
        ForumMessage message = new ForumMessage();
        message.id = o.optString("id");
        message.userName = o.optString("userName");
        message.subject = o.optString("subject");
        message.body = o.optString("body");
        message.date = o.optString("date");
        return message;
    }

    /**
     * One page (one-based) of a box, "inbox" or "conversation".
     */
    public ServiceResult<List<ForumMessage>> getMessages(Long moduleId, String boxId, int page, int pageSize) {
        // Sends the stored token; without a sign-in it is null and so is left out of the request.
        ServiceResult<JSONObject> result = call("messages", "token", getAccount(moduleId).token, "box", boxId, "page", page, "pageSize", pageSize);
        List<ForumMessage> messages = new ArrayList<ForumMessage>();
        if (result.success) {
            JSONArray array = result.data.optJSONArray("messages");
            // An answer without a messages array gives an empty list rather than a failure.
            for (int i = 0; array != null && i < array.length(); i++)
                messages.add(toMessage(array.optJSONObject(i)));
        }
        return answer(result, messages);
    }

    public ServiceResult<ForumMessage> getMessage(Long moduleId, String boxId, String messageId) {
        ServiceResult<JSONObject> result = call("message", "token", getAccount(moduleId).token, "box", boxId, "id", messageId);
        // toMessage runs only on success, because answer would drop its result otherwise.
        return answer(result, result.success ? toMessage(result.data.optJSONObject("message")) : null);
    }

    public ServiceResult<ForumMessage> sendMessage(Long moduleId, String to, String subject, String body) {
        ServiceResult<JSONObject> result = call("send", "token", getAccount(moduleId).token, "to", to, "subject", subject, "body", body);
        return answer(result, result.success ? toMessage(result.data.optJSONObject("message")) : null);
    }
}
