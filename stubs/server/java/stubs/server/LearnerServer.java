// Stand-in for the HKCL learner server (the REST API in ILearnerRetroAPI), which can't be had:
// a small working replacement on the JDK's HTTP server, on loopback, with its data in learner-server.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class LearnerServer {

	public static class Learner {
		public String learnerId, learnerCode, fName, mName, lName, userName, password, email, mobileNo, alternateMobNo, gender, dob, address, image, batchId;
		public boolean isRegistered;
		public Map<String, String> center;
		public Verification verification = new Verification();
	}

	public static class Verification {
		public boolean verificationFlag;
		public String courseName;
	}

	/** A ServiceParameter as received by /downloadStatistics or /saveGcmApiKey. */
	public static class Device {
		public String imei, emailId, gcmKey, learnerId;
		public boolean isRegistered;
		public int OS_FLAG;
	}

	public static class VerifyAnswers {
		public String learnerId, learnerCode;
		public boolean isPhotoValid, isNameValid, isDetailValid, isCenterValid;
	}

	public static class Education {
		public String education, name, percentage, board, passingYear;
	}

	public static class Tip {
		public String tip, date;
	}

	private static class Data {
		List<Learner> learners;
		List<Tip> tips;
		List<JsonObject> images;
		int latestVersionCode, updateCheckDays;
		String photo;
	}

	private final Gson gson = new Gson();
	private final Data data;
	private final byte[] photo;
	private HttpServer server;

	// what the server knows and what the app sent it while running
	public final List<Learner> learners;
	public final List<Learner> createdUsers = new CopyOnWriteArrayList<>();
	public final Map<String, Learner> tokens = new ConcurrentHashMap<>();
	public final List<Device> mobileDetails = new CopyOnWriteArrayList<>();
	public final List<Device> gcmKeys = new CopyOnWriteArrayList<>();
	public final Map<String, VerifyAnswers> verifyAnswers = new ConcurrentHashMap<>();
	public final Map<String, List<Education>> education = new ConcurrentHashMap<>();

	public LearnerServer() {
		try (InputStreamReader in = new InputStreamReader(LearnerServer.class.getResourceAsStream("/learner-server.json"), StandardCharsets.UTF_8)) {
			data = gson.fromJson(in, Data.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		learners = new CopyOnWriteArrayList<>(data.learners);
		data.tips.sort(Comparator.comparingLong((Tip t) -> Long.parseLong(t.date)).reversed());
		photo = Base64.getDecoder().decode(data.photo);
	}

	/** Starts on 127.0.0.1 (port 0: any free port) and returns the base URL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new LearnerServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			try {
				respond(ex);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private void respond(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (path.startsWith("/photo/")) {
			Learner l = find(x -> path.equals("/photo/" + x.learnerId + ".png"));
			send(ex, l == null ? 404 : 200, "image/png", l == null ? new byte[0] : photo);
			return;
		}
		Object out = switch (path) {
			case "/authenticate" -> authenticate(gson.fromJson(body, Learner.class), ex);
			case "/addNewUser" -> addNewUser(gson.fromJson(body, JsonObject.class).get("loginModelNew"));
			case "/forgotPassword" -> forgotPassword(gson.fromJson(body, JsonObject.class));
			case "/verifyDetails" -> verifyDetails(gson.fromJson(body, VerifyAnswers.class), ex);
			case "/getEducationDetails" -> getEducationDetails(gson.fromJson(body, JsonObject.class), ex);
			case "/addEducationDetails" -> addEducationDetails(gson.fromJson(body, JsonObject.class).getAsJsonObject("educationDetails"), ex);
			case "/verificationDate" -> verificationDate(gson.fromJson(body, Learner.class).learnerId);
			case "/tipOfDay" -> tipOfDay(gson.fromJson(body, JsonObject.class));
			case "/updateApp" -> Map.of("result", 1, "versionCode", data.latestVersionCode,
					"date", LocalDate.now().plusDays(data.updateCheckDays).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
			case "/downloadStatistics" -> record(mobileDetails, body);
			case "/saveGcmApiKey" -> record(gcmKeys, body);
			default -> path.startsWith("/identifyObject/") ? data.images.stream()
					.filter(i -> path.equals("/identifyObject/" + i.get("ImageId").getAsString())).findFirst().orElse(null) : null;
		};
		send(ex, out == null ? 404 : 200, "application/json; charset=utf-8", out == null ? new byte[0] : gson.toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
	}

	private Learner find(Predicate<Learner> p) {
		return learners.stream().filter(p).findFirst().orElse(null);
	}

	/** Whether the request's Authorization token was issued to the learner named. */
	private boolean owns(HttpExchange ex, String learnerId) {
		Learner l = tokens.get(Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), ""));
		return l != null && l.learnerId.equals(learnerId);
	}

	private static Map<String, Integer> result(int result) {
		return Map.of("result", result);
	}

	private Object authenticate(Learner p, HttpExchange ex) {
		Learner l = find(x -> x.userName.equals(p.userName) && x.password.equals(p.password));
		if (l == null)
			return result(2);
		String token = UUID.randomUUID().toString();
		tokens.put(token, l);
		ex.getResponseHeaders().set("Authorization", token);
		JsonObject model = gson.toJsonTree(l).getAsJsonObject(), out = new JsonObject();
		model.addProperty("image", url() + "/photo/" + l.learnerId + ".png");
		out.addProperty("result", 1);
		out.add("center", model.remove("center"));
		out.add("verification", model.remove("verification"));
		out.add("loginModelNew", model);
		return out;
	}

	private Object addNewUser(JsonElement model) {
		Learner n = gson.fromJson(model, Learner.class);
		if (find(x -> x.userName.equals(n.userName)) != null)
			return Map.of("result", 1, "status", 3);
		if (find(x -> x.email.equals(n.email)) != null)
			return Map.of("result", 1, "status", 4);
		int id = learners.stream().mapToInt(x -> Integer.parseInt(x.learnerId)).max().orElse(100) + 1;
		n.learnerId = String.valueOf(id);
		n.learnerCode = "HK" + id;
		n.isRegistered = false;
		n.center = null;
		n.verification = new Verification();
		learners.add(n);
		createdUsers.add(n);
		return Map.of("result", 1, "status", 5);
	}

	private Object forgotPassword(JsonObject p) {
		String name = p.get("username").getAsString();
		int type = p.get("typeOfInput").getAsInt();
		if (type == 1)
			return result(find(x -> x.email.equals(name)) != null ? 1 : 2);
		if (type == 2)
			return result(find(x -> x.userName.equals(name)) != null ? 1 : 3);
		return result(0);
	}

	private Object verifyDetails(VerifyAnswers answers, HttpExchange ex) {
		if (!owns(ex, answers.learnerId))
			return result(0);
		verifyAnswers.put(answers.learnerId, answers);
		return result(1);
	}

	private Object getEducationDetails(JsonObject learner, HttpExchange ex) {
		String id = learner.get("pklLearnerId").getAsString();
		if (!owns(ex, id))
			return result(0);
		JsonObject details = new JsonObject(), out = new JsonObject();
		details.add("learner", learner);
		details.add("education", gson.toJsonTree(education.getOrDefault(id, List.of())));
		out.addProperty("result", 1);
		out.add("educationDetails", details);
		return out;
	}

	private Object addEducationDetails(JsonObject details, HttpExchange ex) {
		String id = details.getAsJsonObject("learner").get("pklLearnerId").getAsString();
		if (!owns(ex, id))
			return result(0);
		List<Education> list = new ArrayList<>();
		details.getAsJsonArray("education").forEach(e -> list.add(gson.fromJson(e, Education.class)));
		education.put(id, list);
		return result(1);
	}

	private Object verificationDate(String learnerId) {
		Learner l = find(x -> x.learnerId.equals(learnerId));
		return l == null ? result(0) : Map.of("result", 1, "verificationFlag", l.verification.verificationFlag);
	}

	private Object tipOfDay(JsonObject p) {
		int n = data.tips.size(), start = Math.min(p.get("start").getAsInt(), n);
		return Map.of("result", 1, "tips", data.tips.subList(start, Math.min(start + p.get("count").getAsInt(), n)));
	}

	private Object record(List<Device> list, String body) {
		list.add(gson.fromJson(body, Device.class));
		return result(1);
	}
}
