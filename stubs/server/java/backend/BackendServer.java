package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's web API, which cannot be reached from here (see the README). It answers
 * the POST paths under /api/ that the app's jobs call, from a store read from the seed file
 * (stubs/server/seed.json, or the file named by the system property uspdhub.seed), records every
 * request body it gets, takes the forms handler's multipart image uploads and serves every image
 * URL of its data as a plain PNG. "{base}" in the seed stands for this server's own address.
 * The seed's content dates from the server's start, and putItem changes it later; a sync that is
 * not the first sends the content lists only with the items changed since its LastSyncTime.
 */
public class BackendServer implements HttpHandler {

    private static final String UPLOAD_PATH = "FormsHandler.ashx";

    private final HttpServer server;
    private final JsonObject store;
    private final Map<String, List<JsonObject>> received = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Random random = new Random();
    private final long startedAt = System.currentTimeMillis();
    /**
     * When each item that putItem stored was changed; the others date from startedAt.
     */
    private final Map<JsonObject, Long> changedAt = new IdentityHashMap<>();

    private BackendServer(HttpServer server, JsonObject store) {
        this.server = server;
        this.store = store;
    }

    /**
     * Starts on the loopback address; port 0 takes any free port.
     */
    public static BackendServer start(int port) throws IOException {
        JsonObject store;
        try (Reader reader = new InputStreamReader(new FileInputStream(System.getProperty("uspdhub.seed", "stubs/server/seed.json")), StandardCharsets.UTF_8)) {
            store = new JsonParser().parse(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(server, store);
        server.createContext("/", backend);
        server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back end at " + backend.getBaseUrl());
        // Serves until the process is stopped.
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The value for the uspdhub.server property, e.g. "http://127.0.0.1:8080/".
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bodies received on one path, e.g. "User/ValidateMobileAppPin", oldest first. Uploads are
     * recorded under "FormsHandler.ashx" with their query values and file names.
     */
    public synchronized List<JsonObject> received(String path) {
        List<JsonObject> list = received.get(path);
        return list == null ? Collections.<JsonObject>emptyList() : new ArrayList<>(list);
    }

    /**
     * The uploaded files by file name.
     */
    public synchronized Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    /**
     * Adds the item to a content list of a business (e.g. "Bulletins"), or replaces the one with
     * the same value under idKey, as a change made on the server now.
     */
    public synchronized void putItem(String pid, String list, String idKey, JsonObject item) {
        JsonObject business = business(pid);
        if (!business.has(list)) {
            business.add(list, new JsonArray());
        }
        JsonArray items = business.getAsJsonArray(list);
        JsonObject stored = find(items, idKey, text(item, idKey));
        if (stored != null) {
            items.remove(stored);
        }
        items.add(item);
        changedAt.put(item, System.currentTimeMillis());
    }

    /**
     * The last code User/OTPGenerate_Mobile sent to the number, or null.
     */
    public synchronized String sentCode(String mobileNumber) {
        return sentCodes.get(mobileNumber);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", png(path));
            } else if (path.endsWith("/" + UPLOAD_PATH)) {
                boolean kept = upload(exchange, body) > 0;
                send(exchange, kept ? 200 : 400, "text/plain",
                        (kept ? "Success" : "Failure").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                String name = path.substring("/api/".length());
                JsonObject request = body.length == 0 ? new JsonObject()
                        : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement answer;
                synchronized (this) {
                    record(name, request);
                    answer = answer(name, request);
                }
                if (answer == null) {
                    send(exchange, 204, null, new byte[0]);
                } else {
                    String json = new Gson().toJson(answer).replace("{base}", getBaseUrl());
                    send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (NoSuchElementException e) {
            send(exchange, 404, "text/plain", ("Not served: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The answer to one API path, or null for 204 (no content). A path the app's jobs do not call
     * throws NoSuchElementException.
     */
    private JsonElement answer(String path, JsonObject request) {
        switch (path) {
            case "Common/GetAppDefultImages":
                return store.get("DefaultImages");
            case "Tools/GetSelectedTools": {
                JsonObject business = business(text(request, "ProfileID"));
                if (business == null || array(business, "Tools").size() == 0) {
                    return null;
                }
                JsonObject tools = new JsonObject();
                tools.addProperty("ProfileID", text(request, "ProfileID"));
                tools.add("SubTools", array(business, "Tools"));
                return tools;
            }
            case "Sync/GetSyncData":
                return sync(text(request, "ProfileIDs"), "true".equalsIgnoreCase(text(request, "IsFirstSync"))
                        ? null : time(text(request, "LastSyncTime")));
            case "Business/GetProfileDetailsByBCode": {
                // The app escapes "&" in the code it sends.
                String code = text(request, "pBCode").replace("&amp;", "&").trim();
                JsonArray profiles = new JsonArray();
                JsonArray categories = new JsonArray();
                for (JsonElement element : store.getAsJsonArray("Businesses")) {
                    JsonObject business = element.getAsJsonObject();
                    if (text(business, "Code").equalsIgnoreCase(code)) {
                        profiles.add(business.get("Profile"));
                        categories.addAll(array(business, "BulletinCategories"));
                    }
                }
                if (profiles.size() == 0) {
                    return null;
                }
                JsonObject response = new JsonObject();
                response.add("ProfileDetails", profiles);
                response.add("Categories", categories);
                return wrap("Response", response);
            }
            case "Business/GetSubAppsByParentPID": {
                JsonArray profiles = new JsonArray();
                for (JsonElement element : store.getAsJsonArray("Businesses")) {
                    JsonObject profile = element.getAsJsonObject().getAsJsonObject("Profile");
                    if (!text(profile, "ParentPID").isEmpty() && text(profile, "ParentPID").equals(text(request, "ParentPID"))) {
                        profiles.add(profile);
                    }
                }
                return wrap("ProfileDetails", profiles);
            }
            case "Tools/GetAllPhotosByProfileID": {
                JsonObject photos = wrap("Photos", list(text(request, "ProfileID"), "Photos"));
                photos.addProperty("ServerSyncDateTime", now());
                return photos;
            }
            case "Tools/GetPushNotifications": {
                JsonObject notifications = wrap("Notifications", list(text(request, "ProfileID"), "Notifications"));
                notifications.addProperty("ServerSyncDateTime", now());
                return notifications;
            }
            case "Surveys/GetAllSurveys":
                return wrap("Surveys", list(text(request, "ProfileID"), "Surveys"));
            case "Surveys/GetSurveyDetailsByID": {
                JsonArray surveys = new JsonArray();
                JsonObject survey = find(list(text(request, "ProfileID"), "Surveys"), "SurveyID", text(request, "SurveyID"));
                if (survey != null) {
                    surveys.add(survey);
                }
                return wrap("Surveys", surveys);
            }
            case "Surveys/GetQuestion_Options": {
                JsonObject survey = find(list(text(request, "ProfileID"), "Surveys"), "SurveyID", text(request, "SurveyID"));
                return wrap("Questions", survey == null ? new JsonArray() : array(survey, "Questions"));
            }
            case "Surveys/InsertSurveyAnswers":
                return surveyAnswers(request);
            case "Forms/GetAllForms": {
                JsonObject forms = wrap("Forms", list(text(request, "ProfileID"), "Forms"));
                forms.add("Categories", list(text(request, "ProfileID"), "FormCategories"));
                return forms;
            }
            case "Forms/GetFormDataByID": {
                JsonObject form = find(list(text(request, "ProfileID"), "Forms"), "FormID", text(request, "FormID"));
                JsonObject response = new JsonObject();
                if (form == null) {
                    response.addProperty("Alert", "This form is no longer available.");
                } else {
                    response.add("Title", form.get("FormTitle"));
                    response.add("Elements", form.get("Elements"));
                }
                return wrap("Response", response);
            }
            case "Forms/InsertFormData": {
                JsonObject form = find(list(text(request, "ProfileID"), "Forms"), "FormID", text(request, "FormID"));
                return wrap("Response", new JsonPrimitive(form == null ? "This form is no longer available."
                        : text(form, "SuccessMessage")));
            }
            case "User/ValidateMobileAppPin": {
                JsonObject app = store.getAsJsonObject("App");
                return outcome(text(app, "AppName").equalsIgnoreCase(text(request, "AppName"))
                        && text(app, "PIN").equals(text(request, "PIN")));
            }
            case "User/InsertAppDeviceDetails":
                return outcome(business(text(request, "ProfileID")) != null);
            case "User/DeleteAppDeviceDetails": {
                boolean known = !text(request, "ProfileIDs").isEmpty();
                for (String pid : text(request, "ProfileIDs").split(",")) {
                    known &= business(pid.trim()) != null;
                }
                return outcome(known);
            }
            case "Common/InsertAppOpenCount":
            case "Common/InsertBannerAdsClickCount":
                // These two are declared as Call<String>, so the answer is a JSON string.
                return new JsonPrimitive(business(text(request, "ProfileID")) != null ? "Success" : "Failure");
            case "User/OTPGenerate_Mobile": {
                // The code goes out by "SMS": it is kept for sentCode.
                String digits = text(request, "MobileNumber").replaceAll("[^0-9]", "");
                if (digits.length() < 10) {
                    return outcome(false);
                }
                sentCodes.put(text(request, "MobileNumber"), String.format("%04d", random.nextInt(10000)));
                return outcome(true);
            }
            case "User/UpdateAppUserMobileNumber": {
                String code = sentCodes.get(text(request, "MobileNumber"));
                return outcome(code != null && code.equals(text(request, "OTP")));
            }
            case "User/ResetPassCode": {
                // A new passcode goes to the business's e-mail and into its profile, which the
                // next sync delivers.
                JsonObject business = business(text(request, "ProfileID"));
                JsonObject status = new JsonObject();
                JsonObject profile = business == null ? null : business.getAsJsonObject("Profile");
                if (profile == null || text(profile, "Email").isEmpty()) {
                    status.addProperty("Status", "Failure");
                    status.addProperty("Message", "The passcode cannot be reset for this business.");
                } else {
                    profile.addProperty("PassCode", String.format("%04d", random.nextInt(10000)));
                    status.addProperty("Status", "Success");
                    status.addProperty("Message", "A new passcode has been sent to " + text(profile, "Email") + ".");
                }
                return status;
            }
            case "CallButtons/GetPrivateCallbuttonDetails_ByCustomID":
                return phoneNumber(request, "PrivateCallbuttonAddOnsItems");
            case "CallButtons/GetPrivateSmartConnectDetails_ByCustomID":
                return phoneNumber(request, "PrivateSmartConnects");
            case "CallButtons/InsertPrivateCallAddons_CallHistory":
                return outcome(find(list(text(request, "ProfileID"), "PrivateCallbuttonAddOnsItems"), "CustomID", text(request, "CustomID")) != null);
            case "CallButtons/InsertPublicCallAddons_CallHistory":
                return outcome(find(list(text(request, "ProfileID"), "PublicCallbuttonAddOnsItems"), "CustomID", text(request, "CustomID")) != null);
            case "CallButtons/InsertPSCAddons_CallHistory":
                return outcome(find(list(text(request, "ProfileID"), "PrivateSmartConnects"), "CustomID", text(request, "CustomID")) != null);
            default:
                throw new NoSuchElementException(path);
        }
    }

    /**
     * The sync of the comma-separated PIDs, with the server's time: their profiles, tools, social
     * media links and banner ads, and of the other content the items changed since the given time
     * (all of it when null), with the number of such surveys.
     */
    private JsonObject sync(String pids, Long since) {
        JsonObject sync = new JsonObject();
        sync.addProperty("ServerSyncDateTime", now());
        String[] lists = {"BPDetails", "Tools", "Bulletins", "CustomModules", "Photos", "SocialMediaLinks", "Events",
                "SurveyCounts", "BannerAds", "PrivateCallbuttonAddOnsItems", "PublicCallbuttonAddOnsItems", "PrivateSmartConnects"};
        for (String name : lists) {
            sync.add(name, new JsonArray());
        }
        JsonObject data = new JsonObject();
        data.add("WebLinks", new JsonArray());
        data.add("WebLinksCategories", new JsonArray());
        sync.add("Data", data);
        for (String pid : pids.split(",")) {
            JsonObject business = business(pid.trim());
            if (business == null) {
                continue;
            }
            sync.getAsJsonArray("BPDetails").add(business.get("Profile"));
            // Tools and banner ads come as one list per business.
            sync.getAsJsonArray("Tools").add(array(business, "Tools"));
            sync.getAsJsonArray("BannerAds").add(array(business, "BannerAds"));
            sync.getAsJsonArray("SocialMediaLinks").addAll(array(business, "SocialMediaLinks"));
            for (String name : Arrays.asList("Bulletins", "CustomModules", "Photos", "Events",
                    "PrivateCallbuttonAddOnsItems", "PublicCallbuttonAddOnsItems", "PrivateSmartConnects")) {
                sync.getAsJsonArray(name).addAll(changed(array(business, name), since));
            }
            data.getAsJsonArray("WebLinks").addAll(changed(array(business, "WebLinks"), since));
            data.getAsJsonArray("WebLinksCategories").addAll(changed(array(business, "WebLinksCategories"), since));
            JsonObject count = new JsonObject();
            count.addProperty("ProfileID", pid.trim());
            count.addProperty("Count", String.valueOf(changed(array(business, "Surveys"), since).size()));
            sync.getAsJsonArray("SurveyCounts").add(count);
        }
        return wrap("SyncResponse", sync);
    }

    /**
     * The items changed at or after the time, or all of them when it is null.
     */
    private JsonArray changed(JsonArray items, Long since) {
        JsonArray changed = new JsonArray();
        for (JsonElement item : items) {
            Long time = changedAt.get(item.getAsJsonObject());
            if (since == null || (time == null ? startedAt : time) >= since) {
                changed.add(item);
            }
        }
        return changed;
    }

    /**
     * The number behind a private call button: "Success" with its PhoneNumber, or "Failure".
     */
    private JsonObject phoneNumber(JsonObject request, String items) {
        JsonObject item = find(list(text(request, "ProfileID"), items), "CustomID", text(request, "CustomID"));
        JsonObject answer = outcome(item != null && !text(item, "PhoneNumber").isEmpty());
        if (item != null) {
            answer.add("PhoneNumber", item.get("PhoneNumber"));
        }
        return answer;
    }

    /**
     * Takes the answers when the survey exists and every one of its questions has an answer.
     */
    private JsonObject surveyAnswers(JsonObject request) {
        JsonObject survey = find(list(text(request, "ProfileID"), "Surveys"), "SurveyID", text(request, "SurveyID"));
        JsonObject status = new JsonObject();
        if (survey == null) {
            status.addProperty("Status", "Failure");
            status.addProperty("Message", "This survey is closed.");
            return status;
        }
        JsonArray answers = request.has("Answers") ? request.getAsJsonArray("Answers") : new JsonArray();
        for (JsonElement question : array(survey, "Questions")) {
            JsonObject answer = find(answers, "QuestionID", text(question.getAsJsonObject(), "QuestionID"));
            if (answer == null || text(answer, "Answer").trim().isEmpty()) {
                status.addProperty("Status", "Failure");
                status.addProperty("Message", "Please answer every question.");
                return status;
            }
        }
        status.addProperty("Status", "Success");
        status.addProperty("Message", "Thank you for taking the survey.");
        return status;
    }

    private JsonObject business(String pid) {
        for (JsonElement element : store.getAsJsonArray("Businesses")) {
            JsonObject business = element.getAsJsonObject();
            if (text(business.getAsJsonObject("Profile"), "PID").equals(pid)) {
                return business;
            }
        }
        return null;
    }

    /**
     * One content list of a business; empty for an unknown PID.
     */
    private JsonArray list(String pid, String name) {
        JsonObject business = business(pid);
        return business == null ? new JsonArray() : array(business, name);
    }

    /**
     * One content list of a business; empty when the seed leaves it out.
     */
    private static JsonArray array(JsonObject business, String name) {
        return business.has(name) ? business.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement element : items) {
            if (text(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject outcome(boolean success) {
        return wrap("Response", new JsonPrimitive(success ? "Success" : "Failure"));
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    /**
     * A member as text, "" when absent or null.
     */
    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static final String TIME_FORMAT = "MM/dd/yyyy HH:mm:ss.SSS";

    private static String now() {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date());
    }

    /**
     * A time that now() gave, or null for any other text.
     */
    private static Long time(String text) {
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(text).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    private void record(String path, JsonObject body) {
        List<JsonObject> list = received.get(path);
        if (list == null) {
            list = new ArrayList<>();
            received.put(path, list);
        }
        list.add(body);
    }

    /**
     * Keeps each file part of a multipart/form-data body and records the query and file names;
     * gives the number of files kept.
     */
    private int upload(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        JsonObject record = new JsonObject();
        String query = exchange.getRequestURI().getQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] keyValue = pair.split("=", 2);
            record.addProperty(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        JsonArray files = new JsonArray();
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int next = indexOf(body, boundary, start + boundary.length);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.ISO_8859_1);
            int name = headers.indexOf("filename=\"");
            if (name >= 0) {
                String fileName = headers.substring(name + 10, headers.indexOf('"', name + 10));
                // The part's data ends with CRLF before the next boundary.
                synchronized (this) {
                    uploads.put(fileName, Arrays.copyOfRange(body, head + headEnd.length, next - 2));
                }
                files.add(fileName);
            }
            start = next;
        }
        record.add("Files", files);
        synchronized (this) {
            record(UPLOAD_PATH, record);
        }
        return files.size();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A 64x64 PNG of one filled circle whose colour comes from the image's path, so different
     * images look different.
     */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.7f, 0.85f));
        graphics.fillOval(4, 4, 56, 56);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, code == 204 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
