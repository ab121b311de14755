// Stand-in for the app's backend (not the real server): a small JSON-over-HTTP server on this
// machine that answers the app's paths from the data file backend/data.json, filtering and paging
// by each request's fields, and serves the placeholder pictures under /pic/.
package stubs.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
  static final Map<String, List<JsonObject>> tables = new HashMap<>();
  static JsonObject paths;
  static HttpServer server;
  // What the app sent, kept while the server runs.
  static final Map<String, String> codes = new HashMap<>();
  static final Map<String, JsonObject> users = new LinkedHashMap<>();
  static final List<String> logins = new ArrayList<>();
  static final List<Map<String, String>> advices = new ArrayList<>(), applications = new ArrayList<>();
  static int nextUserId = 1001;

  public static void main(String[] args) {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    start(port);
    System.out.println("backend stand-in on http://localhost:" + port + "/");
  }

  /** Starts on the port unless running; a fresh start forgets what was sent before. */
  public static synchronized void start(int port) {
    if (server != null) return;
    try {
      load();
      for (var sent : List.of(codes.keySet(), users.keySet(), logins, advices, applications)) sent.clear();
      server = HttpServer.create(new InetSocketAddress(port), 0);
      server.createContext("/", BackendServer::handle);
      server.start();
    } catch (IOException e) {
      throw new IllegalStateException("backend stand-in cannot start on port " + port, e);
    }
  }

  public static synchronized void stop() {
    if (server != null) server.stop(0);
    server = null;
  }

  /** The last code sent to the phone by App/SendCode, or null. */
  public static synchronized String lastCode(String phone) { return codes.get(phone); }

  /** Phones that logged in, in order. */
  public static synchronized List<String> logins() { return new ArrayList<>(logins); }

  /** App/AddAdvice requests (UserId, Content), in order. */
  public static synchronized List<Map<String, String>> advices() { return new ArrayList<>(advices); }

  /** App/AddApplyService requests (Name, Phone, BidPageLocation), in order. */
  public static synchronized List<Map<String, String>> applications() { return new ArrayList<>(applications); }

  /**
   * data.json: "defaults", "paths" (see query), then tables: a header, then rows of values (null or missing: the
   * default). Header "x@": picture names x, sent as "pic/x.png"; "=t": the row of table t with this first value
   * joins the item; ["x", [header]]: a list of rows. In a string {f} is field f of the item.
   */
  static void load() throws IOException {
    JsonObject data;
    try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
      if (in == null) throw new IOException("no backend/data.json");
      data = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
    }
    JsonObject defaults = data.remove("defaults").getAsJsonObject();
    paths = data.remove("paths").getAsJsonObject();
    data.entrySet().forEach(t -> {
      JsonArray rows = t.getValue().getAsJsonArray(), head = rows.remove(0).getAsJsonArray();
      List<JsonObject> items = new ArrayList<>();
      rows.forEach(r -> items.add(item(head, defaults.getAsJsonObject(t.getKey()), r.getAsJsonArray())));
      tables.put(t.getKey(), items);
    });
    for (JsonObject c : tables.get("companies")) {
      c.addProperty("excellentCaseStr", String.valueOf(of("cases", num(c, "gsId")).size()));
      c.addProperty("evaluateCountStr", String.valueOf(of("comments", num(c, "gsId")).size()));
    }
  }

  static JsonObject item(JsonArray head, JsonObject defs, JsonArray r) {
    var o = new JsonObject();
    for (int i = 0; i < head.size(); i++) {
      JsonElement h = head.get(i), v = i < r.size() ? r.get(i) : JsonNull.INSTANCE;
      String name = (h.isJsonArray() ? h.getAsJsonArray().get(0) : h).getAsString();
      if (v.isJsonNull() && defs != null && defs.has(name)) v = defs.get(name);
      String s = v.isJsonPrimitive() ? v.getAsString() : "";
      if (v.isJsonNull()) continue;
      if (name.startsWith("=")) {
        for (JsonObject x : tables.get(name.substring(1))) {
          if (x.entrySet().iterator().next().getValue().getAsString().equals(s)) x.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        }
        continue;
      }
      if (h.isJsonArray()) {
        var items = new JsonArray();
        v.getAsJsonArray().forEach(e -> items.add(item(h.getAsJsonArray().get(1).getAsJsonArray(), null, e.getAsJsonArray())));
        v = items;
      } else if (name.endsWith("@")) {
        name = name.substring(0, name.length() - 1);
        v = JsonParser.parseString(v.toString().replaceAll("\"(\\w+)\"", "\"pic/$1.png\""));
      } else if (s.contains("{")) {
        for (String f : o.keySet()) s = s.replace("{" + f + "}", str(o, f));
        v = new JsonPrimitive(s);
      }
      o.add(name, v);
    }
    return o;
  }

  static void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
    boolean pic = path.startsWith("pic/");
    byte[] bytes;
    try (InputStream in = pic && !path.contains("..") ? BackendServer.class.getResourceAsStream("/backend/" + path) : null) {
      bytes = !pic ? new Gson().toJson(reply(path, ex.getRequestBody().readAllBytes())).getBytes(UTF_8) : in == null ? null : in.readAllBytes();
    }
    ex.getResponseHeaders().set("Content-Type", pic ? "image/png" : "application/json; charset=utf-8");
    ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
    if (bytes != null) ex.getResponseBody().write(bytes);
    ex.close();
  }

  static synchronized JsonObject reply(String path, byte[] body) {
    try {
      JsonElement req = JsonParser.parseString(new String(body, UTF_8));
      return answer(path, req.isJsonObject() ? req.getAsJsonObject() : new JsonObject());
    } catch (RuntimeException e) {
      return fail(500, "server error: " + e);
    }
  }

  static JsonObject answer(String path, JsonObject req) {
    var out = new JsonArray();
    double gsId = num(req, "GsId");
    String phone = str(req, "Phone").trim(), name = str(req, "NickName").trim();
    if (paths.has(path)) return ok(query(paths.get(path).getAsString(), req));
    switch (path) {
      case "Zsal/GetZsalModelNew":
        for (JsonObject c : tables.get("cases")) {
          if (num(c, "alid") == num(req, "ZsalId")) out.add(obj("zsalModel", pick(c, "alid alname aljs minpic hometypename altypename almj alprice isCollection isGiveUp likecount collectionCount"),
              "imgList", c.get("imgList"), "companyEntity", pick(of("companies", num(c, "gsId")).get(0), "gsId gsName gsLogo gsAddr excellentCaseStr")));
        }
        return ok(out);
      case "Zsgs/GetComprehensiveDataList":
        for (JsonObject c : of("companies", gsId)) {
          List<JsonObject> comments = of("comments", gsId);
          var labels = new JsonArray();
          for (JsonObject l : tables.get("labels")) if (comments.stream().anyMatch(x -> str(x, "keys").contains(str(l, "key")))) labels.add(l);
          JsonArray[] items = {c.getAsJsonArray("services"), c.getAsJsonArray("actives"), rows(of("cases", gsId), "id=alid title=alname pic=minpic"),
              rows(of("sites", gsId), "id title pic time content"), rows(comments, "id name time iconImage service designer arts isSign content images")};
          for (int s = 0; s < 5; s++) { // sort 1 service, 2 active, 3 cases, 4 sites, 5 comments (always): total, first items
            var first = new JsonArray();
            for (int i = 0; i < Math.min(new int[] {99, 99, 4, 4, 3}[s], items[s].size()); i++) first.add(items[s].get(i));
            if (items[s].size() > 0 || s == 4) out.add(obj("sort", s + 1, "count", items[s].size(), "detailsData", first, "appraiseLable",
                s == 4 ? labels : new JsonArray()));
          }
        }
        return ok(out);
      case "App/SendCode":
        if (phone.isEmpty()) return fail(400, "请输入手机号");
        codes.put(phone, String.format("%04d", new Random().nextInt(10000)));
        System.out.println("code for " + phone + ": " + codes.get(phone));
        return ok(null);
      case "App/Login":
        if (phone.isEmpty()) return fail(400, "请输入手机号");
        if (!str(req, "Code").trim().equals(codes.get(phone))) return fail(400, "验证码错误");
        logins.add(phone);
        return ok(users.computeIfAbsent(phone, p -> obj("userId", nextUserId++, "nickName", "用户" + p.substring(Math.max(0, p.length() - 4)), "phone", p)));
      case "App/UpdateNickName":
        for (JsonObject u : users.values()) {
          if (num(u, "userId") != num(req, "UserId")) continue;
          if (name.isEmpty()) return fail(400, "请输入昵称");
          u.addProperty("nickName", name);
          return ok(u);
        }
        return fail(400, "用户不存在");
      case "App/AddAdvice":
        if (str(req, "Content").trim().isEmpty()) return fail(400, "请输入反馈内容");
        advices.add(record(req, "UserId Content"));
        return ok(null);
      case "App/AddApplyService":
        if (phone.isEmpty()) return fail(400, "请输入手机号");
        applications.add(record(req, "Name Phone BidPageLocation"));
        return ok(null);
      default:
        return fail(404, "unknown path");
    }
  }

  /**
   * A path of "paths": "table [page] [terms] [: fields]". Req=f keeps items whose f is the request's value (any when
   * empty, 0, "all"), Req==f only that value, Req~f those whose f contains it; Req>f1,f2 sorts by the Req-th f, high
   * first. Request values lose a trailing ".0" or 市.
   */
  static JsonArray query(String spec, JsonObject req) {
    String[] words = spec.split(" : ")[0].split(" ");
    List<JsonObject> found = new ArrayList<>(tables.get(words[0]));
    for (String w : words) {
      Matcher m = Pattern.compile("(\\w+)(==|[=~>])(\\S+)").matcher(w);
      if (!m.matches()) continue;
      String want = str(req, m.group(1)).trim().replaceFirst("\\.0+$|市$", ""), op = m.group(2), f = m.group(3);
      int n = (int) num(req, m.group(1));
      String[] by = f.split(",");
      if (!op.equals(">")) found.removeIf(x -> op.equals("~") ? !str(x, f).contains(want)
          : !(op.equals("=") && want.matches("|0|all") || want.equals(str(x, f))));
      else if (n > 0 && n <= by.length) found.sort(Comparator.comparingDouble(x -> -num(x, by[n - 1])));
    }
    if (spec.contains(" page")) { // PageIndex from 1, PageSize 20 by default
      int size = num(req, "PageSize") > 0 ? (int) num(req, "PageSize") : 20;
      long from = (Math.max(1, (long) num(req, "PageIndex")) - 1) * size;
      found = found.subList((int) Math.min(from, found.size()), (int) Math.min(from + size, found.size()));
    }
    return rows(found, spec.contains(" : ") ? spec.split(" : ")[1] : "");
  }

  static Map<String, String> record(JsonObject req, String fields) {
    Map<String, String> m = new LinkedHashMap<>();
    for (String f : fields.split(" ")) m.put(f, str(req, f).trim());
    return m;
  }

  /** An object of name, value pairs (copied). */
  static JsonObject obj(Object... pairs) {
    var o = new JsonObject();
    for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
    return o;
  }

  static JsonObject ok(JsonElement data) { return obj("code", 200, "msg", "ok", "data", data); }

  static JsonObject fail(int code, String msg) { return obj("code", code, "msg", msg); }

  static List<JsonObject> of(String table, double gsId) {
    List<JsonObject> out = new ArrayList<>(tables.get(table));
    out.removeIf(o -> num(o, "gsId") != gsId);
    return out;
  }

  static JsonArray rows(List<JsonObject> items, String fields) {
    var out = new JsonArray();
    for (JsonObject item : items) out.add(fields.isEmpty() ? item : pick(item, fields));
    return out;
  }

  /** The item's fields named in the list; "a=b" gives field b as a. */
  static JsonObject pick(JsonObject item, String fields) {
    var o = new JsonObject();
    for (String f : fields.split(" ")) {
      String[] p = f.split("=");
      if (item.has(p[p.length - 1])) o.add(p[0], item.get(p[p.length - 1]));
    }
    return o;
  }

  static String str(JsonObject o, String field) {
    JsonElement e = o.get(field);
    return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
  }

  static double num(JsonObject o, String field) {
    return str(o, field).matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(str(o, field)) : 0;
  }
}
