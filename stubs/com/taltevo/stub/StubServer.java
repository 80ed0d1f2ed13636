/*
 * Stand-in for the company's backend, used by the tests and the start runner: a small HTTP server
 * (JDK com.sun.net.httpserver) on 127.0.0.1 with in-memory state, seeded from seed.json on the class
 * path. It speaks the app's JSON through the app's own command and DTO classes (GsonHelper, dates as
 * epoch millis).
 *
 * Use from tests:
 *   static StubServer start(int port)   port 0 = any free port; fresh state from the seed
 *   String getBaseUrl()                 http://127.0.0.1:<port>
 *   void stop()                         afterwards nothing answers on the port
 *   JsonObject lastCommand(String path) the last JSON body received on an API path, or null
 *   List<AclinkRecognitionAlarmDTO> alarms()        alarms still listed (handleByAdmin removes one)
 *   Map<Long, FlowCaseDetailDTOV2> cases()          workflow cases by flowCaseId
 *   List<AddPersonToBlackListCommand> blacklist()   persons added to the blacklist
 *   List<AddPersonToWhiteListCommand> whitelist()   persons added to the whitelist
 *   List<EnterpriseApplyEntryCommand> entries()     renewal entries
 *   Map<String, byte[]> uploads()                   uploaded files by id (served at /files/<id>)
 * API answers are HTTP 200 with the envelope {"errorCode","errorDescription","response"}: 200 OK,
 * 400 for bad JSON, a missing field or an unknown id, 404 for an unknown path.
 * Run alone: main(args) serves on port args[0] (default 8080).
 */
package com.taltevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltevo.aclink.rest.aclink.DoorAccessDTO;
import com.taltevo.aclink.rest.aclink.ListDoorAccessGroupCommand;
import com.taltevo.aclink.rest.aclink.ListDoorAccessResponse;
import com.taltevo.aclink.rest.aclink.ThirdPartActivingCommand;
import com.taltevo.aclink.rest.aclink.ThirdPartCustomConfigCommand;
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO;
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionRecordDTO;
import com.taltevo.aclink.rest.aclink.anjufang.AddPersonToBlackListCommand;
import com.taltevo.aclink.rest.aclink.anjufang.AddPersonToListResponse;
import com.taltevo.aclink.rest.aclink.anjufang.AddPersonToWhiteListCommand;
import com.taltevo.aclink.rest.aclink.anjufang.AlarmFlowDTO;
import com.taltevo.aclink.rest.aclink.anjufang.AlarmLevel;
import com.taltevo.aclink.rest.aclink.anjufang.AlarmRecordListCommand;
import com.taltevo.aclink.rest.aclink.anjufang.AlarmRecordListResponse;
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmStatus;
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangRecordType;
import com.taltevo.aclink.rest.aclink.anjufang.KuangShiPersonType;
import com.taltevo.aclink.rest.aclink.anjufang.ListAlarmCommand;
import com.taltevo.aclink.rest.aclink.anjufang.ListAlarmResponse;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.officeauto.rest.archives.ArchivesContactDTO;
import com.taltevo.officeauto.rest.archives.ListArchivesContactsCommand;
import com.taltevo.officeauto.rest.archives.ListArchivesContactsResponse;
import com.taltevo.rest.common.TrueOrFalseFlag;
import com.taltevo.rest.flow.FlowButtonDTO;
import com.taltevo.rest.flow.FlowCaseDetailDTOV2;
import com.taltevo.rest.flow.FlowCaseEntity;
import com.taltevo.rest.flow.FlowStepType;
import com.taltevo.rest.flow.GetFlowCaseDetailCommand;
import com.taltevo.rest.module.ListUserRelatedProjectByModuleCommand;
import com.taltevo.rest.module.ProjectDTO;
import com.taltevo.rest.news.BriefNewsDTO;
import com.taltevo.rest.news.ListNewsResponse;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;
import com.taltevo.rest.user.ListUserFavoriteActivityCommand;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class StubServer {
    /** The workflow module of the alarm cases: CaseInfoViewMapping.YUN_AN_JU's code. */
    static final long YUN_AN_JU_MODULE_ID = 10001L;
    /** Status of a case that is being processed. */
    private static final byte CASE_PROCESSING = 1;
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();
    private final Map<String, JsonObject> lastCommands = new HashMap<>();
    private final List<AclinkRecognitionAlarmDTO> alarms = new ArrayList<>();
    private final Map<Long, List<AclinkRecognitionRecordDTO>> records = new HashMap<>();
    private final Map<Long, FlowCaseDetailDTOV2> cases = new LinkedHashMap<>();
    private final List<AddPersonToBlackListCommand> blacklist = new ArrayList<>();
    private final List<AddPersonToWhiteListCommand> whitelist = new ArrayList<>();
    private final List<EnterpriseApplyEntryCommand> entries = new ArrayList<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, byte[]> seedImages = new HashMap<>();
    private final Set<Long> activatedOwners = new HashSet<>();
    private final JsonObject seed;
    private final JsonObject owner;

    /** An error answer: the envelope's code and description. */
    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = prepare(null, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        }
        owner = seed.getAsJsonObject("owner");
        for (JsonElement e : seed.getAsJsonArray("alarms")) {
            alarms.add(convert(e, AclinkRecognitionAlarmDTO.class));
        }
        alarms.sort(Comparator.comparing(AclinkRecognitionAlarmDTO::getCreateTime).reversed());
        for (AclinkRecognitionAlarmDTO alarm : alarms) {
            if (AnjufangAlarmStatus.DEALING.getCode().equals(alarm.getStatus())) {
                createCase(alarm);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("records").entrySet()) {
            List<AclinkRecognitionRecordDTO> list = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(r -> list.add(convert(r, AclinkRecognitionRecordDTO.class)));
            records.put(Long.valueOf(e.getKey()), list);
        }

        route("/aclink/anjufang/alarm/alarmList", ListAlarmCommand.class, this::listAlarm);
        route("/aclink/anjufang/alarm/visitorRecordList", AlarmRecordListCommand.class, c -> {
            AlarmRecordListResponse response = new AlarmRecordListResponse();
            response.setRecords(records.getOrDefault(alarm(require(c.getId(), "id")).getId(), new ArrayList<>()));
            return response;
        });
        route("/aclink/anjufang/alarm/handleByAdmin", AlarmRecordListCommand.class, c -> {
            alarms.remove(alarm(require(c.getId(), "id")));
            return "OK";
        });
        route("/aclink/anjufang/workflow/createAlarmFlow", AlarmFlowDTO.class, c -> {
            AclinkRecognitionAlarmDTO alarm = alarm(require(c.getAlarmId(), "alarmId"));
            return String.valueOf(alarm.getFlowCaseId() != null ? alarm.getFlowCaseId() : createCase(alarm).getId());
        });
        route("/flow/getFlowCaseDetailById", GetFlowCaseDetailCommand.class, c -> {
            FlowCaseDetailDTOV2 flowCase = cases.get(c.getFlowCaseId());
            if (flowCase == null) {
                throw new Failure(400, "no flow case " + c.getFlowCaseId());
            }
            return flowCase;
        });
        route("/aclink/anjufang/person/addBlackList", AddPersonToBlackListCommand.class, c -> {
            require(c.getRemark(), "remark");
            require(c.getUri(), "uri");
            blacklist.add(c);
            return added("已加入黑名单");
        });
        route("/aclink/anjufang/person/addWhiteList", AddPersonToWhiteListCommand.class, c -> {
            require(c.getName(), "name");
            require(c.getPhone(), "phone");
            require(c.getEndTime(), "endTime");
            require(c.getRemark(), "remark");
            require(c.getUri(), "uri");
            long doorId = require(c.getDoorId(), "doorId");
            if (seedItems("doors", d -> d.get("id").getAsLong() == doorId).isEmpty()) {
                throw new Failure(400, "unknown door " + c.getDoorId());
            }
            whitelist.add(c);
            return added("已加入白名单");
        });
        route("/aclink/listDoorAccessGroup", ListDoorAccessGroupCommand.class, c -> {
            require(c.getOwnerId(), "ownerId");
            List<DoorAccessDTO> doors = convertAll(seedItems("doors", d -> d.get("ownerId").getAsLong() == c.getOwnerId()
                    && (c.getOwnerType() == null || d.get("ownerType").getAsByte() == c.getOwnerType())), DoorAccessDTO.class);
            ListDoorAccessResponse response = new ListDoorAccessResponse();
            response.setDoors(page(doors, 0, size(c.getPageSize())));
            return response;
        });
        route("/news/listNewsFavorite", ListUserFavoriteActivityCommand.class, c -> {
            List<BriefNewsDTO> news = convertAll(seedItems("news", n -> true), BriefNewsDTO.class);
            int from = from(c.getPageAnchor());
            ListNewsResponse response = new ListNewsResponse();
            response.setNewsList(page(news, from, PAGE_SIZE));
            response.setNextPageAnchor(next(news, from, PAGE_SIZE));
            return response;
        });
        route("/archives/listArchivesContacts", ListArchivesContactsCommand.class, c -> {
            String keywords = c.getKeywords() == null ? "" : c.getKeywords().trim();
            List<ArchivesContactDTO> contacts = convertAll(seedItems("contacts", p ->
                    (c.getOrganizationId() == null || p.get("organizationId").getAsLong() == c.getOrganizationId())
                            && (p.get("contactName").getAsString().contains(keywords) || p.get("contactToken").getAsString().contains(keywords))),
                    ArchivesContactDTO.class);
            ListArchivesContactsResponse response = new ListArchivesContactsResponse();
            response.setContacts(page(contacts, 0, size(c.getPageSize())));
            return response;
        });
        route("/techpark/entry/applyEntry", EnterpriseApplyEntryCommand.class, c -> {
            require(c.getApplyUserName(), "applyUserName");
            require(c.getContactPhone(), "contactPhone");
            entries.add(c);
            return "申请已提交";
        });
        route("/aclink/thirdPartActiving", ThirdPartActivingCommand.class, c -> {
            activatedOwners.add(require(c.getOwnerId(), "ownerId"));
            return "激活成功";
        });
        route("/aclink/getThirdPartCustomConfig", ThirdPartCustomConfigCommand.class, c -> {
            if (!activatedOwners.contains(require(c.getOwnerId(), "ownerId"))) {
                throw new Failure(400, "owner " + c.getOwnerId() + " is not activated");
            }
            return String.format(Locale.ROOT, "%06d", new Random().nextInt(1_000_000));
        });
        route("/module/listUserRelatedCategoryProjectByModuleId2", ListUserRelatedProjectByModuleCommand.class, c -> {
            require(c.getUserId(), "userId");
            return convertAll(seedItems("projects", p -> true), ProjectDTO.class);
        });

        server.createContext("/", exchange -> {
            try {
                synchronized (this) {
                    handle(exchange);
                }
            } finally {
                exchange.close();
            }
        });
    }

    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend at " + stub.getBaseUrl());
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonObject lastCommand(String path) {
        JsonObject command = lastCommands.get(path);
        return command == null ? null : command.deepCopy();
    }

    public synchronized List<AclinkRecognitionAlarmDTO> alarms() {
        return new ArrayList<>(alarms);
    }

    public synchronized Map<Long, FlowCaseDetailDTOV2> cases() {
        return new LinkedHashMap<>(cases);
    }

    public synchronized List<AddPersonToBlackListCommand> blacklist() {
        return new ArrayList<>(blacklist);
    }

    public synchronized List<AddPersonToWhiteListCommand> whitelist() {
        return new ArrayList<>(whitelist);
    }

    public synchronized List<EnterpriseApplyEntryCommand> entries() {
        return new ArrayList<>(entries);
    }

    public synchronized Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    private <T> void route(String path, Class<T> commandClass, Function<T, Object> answer) {
        routes.put(path, json -> answer.apply(convert(json, commandClass)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("/files/")) {
            String id = path.substring("/files/".length());
            byte[] file = uploads.containsKey(id) ? uploads.get(id) : seedImages.get(id);
            String type = URLConnection.guessContentTypeFromName(id);
            send(exchange, file == null ? 404 : 200, file == null ? "text/plain" : type == null ? "application/octet-stream" : type,
                    file == null ? ("no file " + id).getBytes(StandardCharsets.UTF_8) : file);
            return;
        }
        String answer;
        try {
            answer = envelope(200, "OK", path.equals("/upload/image") ? upload(exchange, body) : api(path, body));
        } catch (Failure failure) {
            answer = envelope(failure.code, failure.getMessage(), null);
        } catch (RuntimeException e) {
            answer = envelope(500, String.valueOf(e), null);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private Object api(String path, byte[] body) {
        Function<JsonObject, Object> route = routes.get(path);
        if (route == null) {
            throw new Failure(404, "unknown path " + path);
        }
        JsonObject command;
        try {
            command = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Failure(400, "bad JSON");
        }
        lastCommands.put(path, command);
        try {
            return route.apply(command);
        } catch (JsonParseException | NumberFormatException e) {
            throw new Failure(400, "bad input: " + e.getMessage());
        }
    }

    private Object upload(HttpExchange exchange, byte[] body) {
        String query = exchange.getRequestURI().getRawQuery();
        String name = query != null && query.startsWith("fileName=")
                ? URLDecoder.decode(query.substring("fileName=".length()), StandardCharsets.UTF_8) : "";
        if (body.length == 0) {
            throw new Failure(400, "empty upload");
        }
        String id = (uploads.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        uploads.put(id, body);
        JsonObject response = new JsonObject();
        response.addProperty("uri", "cs://1/image/" + id);
        response.addProperty("url", baseUrl + "/files/" + id);
        return response;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static String envelope(int code, String description, Object response) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errorCode", code);
        envelope.addProperty("errorDescription", description);
        if (response != null) {
            envelope.add("response", JsonParser.parseString(GsonHelper.toJson(response)));
        }
        return envelope.toString();
    }

    private ListAlarmResponse listAlarm(ListAlarmCommand c) {
        String keyword = c.getKeyword() == null ? "" : c.getKeyword().trim();
        List<AclinkRecognitionAlarmDTO> hits = new ArrayList<>();
        for (AclinkRecognitionAlarmDTO alarm : alarms) {
            boolean resident = KuangShiPersonType.CUSTOM.getCode().equals(alarm.getPersonType());
            long time = alarm.getCreateTime().getTime();
            if (TrueOrFalseFlag.FALSE.getCode().equals(resident ? c.getResidentFlag() : c.getVisitorFlag())
                    || c.getLevel() != null && !c.getLevel().equals(alarm.getLevel())
                    || c.getStatus() != null && !AnjufangAlarmStatus.WHOLE.getCode().equals(c.getStatus()) && !c.getStatus().equals(alarm.getStatus())
                    || c.getStartTime() != null && time < c.getStartTime()
                    || c.getEndTime() != null && time > c.getEndTime()
                    || !keyword.isEmpty() && !(contains(alarm.getPerson().getName(), keyword)
                        || contains(alarm.getPerson().getPhone(), keyword) || contains(alarm.getPerson().getPhotoId(), keyword))) {
                continue;
            }
            hits.add(alarm);
        }
        int from = from(c.getPageAnchor());
        int size = size(c.getPageSize());
        ListAlarmResponse response = new ListAlarmResponse();
        response.setAlarms(page(hits, from, size));
        response.setNextPageAnchor(next(hits, from, size));
        return response;
    }

    /** Makes the workflow case of an alarm, which is then DEALING and points at it. */
    private FlowCaseDetailDTOV2 createCase(AclinkRecognitionAlarmDTO alarm) {
        FlowCaseDetailDTOV2 flowCase = new FlowCaseDetailDTOV2();
        flowCase.setId((long) cases.size() + 1);
        flowCase.setModuleId(YUN_AN_JU_MODULE_ID);
        boolean resident = KuangShiPersonType.CUSTOM.getCode().equals(alarm.getPersonType());
        flowCase.setTitle((resident ? "住户预警核查：" : "访客预警核查：")
                + (alarm.getPerson().getName() != null ? alarm.getPerson().getName() : "人脸ID " + alarm.getPerson().getPhotoId()));
        flowCase.setStatus(CASE_PROCESSING);
        flowCase.setReferId(alarm.getId());
        flowCase.setNamespaceId(owner.get("namespaceId").getAsInt());
        flowCase.setOwnerId(owner.get("ownerId").getAsLong());
        flowCase.setOwnerType(owner.get("flowOwnerType").getAsString());
        FlowCaseEntity data = new FlowCaseEntity();
        data.setKey("data");
        data.setValue(yunAnJu(alarm).toString());
        flowCase.setEntities(new ArrayList<>(List.of(data)));
        flowCase.setButtons(new ArrayList<>(List.of(button(1L, "加入黑名单", "ANJUBLACKLIST"), button(2L, "加入白名单", "ANJUWHITELIST"))));
        alarm.setStatus(AnjufangAlarmStatus.DEALING.getCode());
        alarm.setFlowCaseId(flowCase.getId());
        cases.put(flowCase.getId(), flowCase);
        return flowCase;
    }

    /** The alarm as a case's "data" entity carries it (the fields YunAnJuInfoView shows). */
    private JsonObject yunAnJu(AclinkRecognitionAlarmDTO alarm) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        JsonObject data = new JsonObject();
        data.addProperty("id", alarm.getId());
        data.addProperty("name", alarm.getPerson().getName());
        data.addProperty("phone", alarm.getPerson().getPhone());
        data.addProperty("photoId", alarm.getPerson().getPhotoId());
        data.addProperty("imgUrl", alarm.getPerson().getImgUrl());
        data.addProperty("level", alarm.getLevel());
        data.addProperty("levelRule", alarm.getLevelRule());
        data.addProperty("personType", alarm.getPersonType());
        data.addProperty("recordType", alarm.getAlarmRecordType());
        data.addProperty("alarmTime", format.format(alarm.getCreateTime()));
        if (alarm.getRecord() != null) {
            data.addProperty("deviceName", alarm.getRecord().getDeviceName());
            data.addProperty("recordTime", format.format(alarm.getRecord().getCreateTime()));
        }
        data.addProperty("ownerId", owner.get("ownerId").getAsLong());
        data.addProperty("ownerType", owner.get("ownerType").getAsByte());
        return data;
    }

    private static FlowButtonDTO button(Long id, String name, String nodeType) {
        FlowButtonDTO button = new FlowButtonDTO();
        button.setId(id);
        button.setButtonName(name);
        button.setFlowStepType(FlowStepType.NO_STEP.getCode());
        JsonObject param = new JsonObject();
        param.addProperty("nodeType", nodeType);
        button.setParam(param.toString());
        return button;
    }

    private static AddPersonToListResponse added(String message) {
        AddPersonToListResponse response = new AddPersonToListResponse();
        response.setCode((byte) 0);
        response.setMsg(message);
        return response;
    }

    private AclinkRecognitionAlarmDTO alarm(long id) {
        return alarms.stream().filter(a -> a.getId() == id).findFirst()
                .orElseThrow(() -> new Failure(400, "no alarm " + id));
    }

    private static <T> T require(T value, String field) {
        if (value == null || value instanceof String && ((String) value).trim().isEmpty()) {
            throw new Failure(400, field + " is required");
        }
        return value;
    }

    private List<JsonObject> seedItems(String name, Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        seed.getAsJsonArray(name).forEach(e -> {
            if (filter.test(e.getAsJsonObject())) {
                items.add(e.getAsJsonObject());
            }
        });
        return items;
    }

    private static <T> T convert(JsonElement json, Class<T> type) {
        return GsonHelper.fromJson(json.toString(), type);
    }

    private static <T> List<T> convertAll(List<JsonObject> items, Class<T> type) {
        List<T> list = new ArrayList<>();
        items.forEach(item -> list.add(convert(item, type)));
        return list;
    }

    private static boolean contains(Object value, String keyword) {
        return value != null && value.toString().contains(keyword);
    }

    private static int from(Long anchor) {
        return anchor == null ? 0 : (int) Math.max(0, anchor);
    }

    private static int size(Integer pageSize) {
        return pageSize == null || pageSize <= 0 ? PAGE_SIZE : pageSize;
    }

    private static <T> List<T> page(List<T> all, int from, int size) {
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size)));
    }

    private static Long next(List<?> all, int from, int size) {
        return from + size < all.size() ? (long) (from + size) : null;
    }

    /**
     * Resolves the seed's shorthands: paths on this server become URLs (a /files/ path also gets a
     * generated picture), "dayOffset HH:mm" becomes epoch millis, enum names become their codes.
     */
    private JsonElement prepare(String key, JsonElement element) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(e -> e.setValue(prepare(e.getKey(), e.getValue())));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, prepare(key, array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            if (value.startsWith("/files/")) {
                seedImages.put(value.substring("/files/".length()), picture(value.hashCode()));
            }
            if (value.startsWith("/")) {
                return new JsonPrimitive(baseUrl + value);
            }
            if (value.matches("-?\\d+ \\d\\d:\\d\\d")) {
                return new JsonPrimitive(seedTime(value));
            }
            switch (String.valueOf(key)) {
                case "level": return new JsonPrimitive(AlarmLevel.valueOf(value).getCode());
                case "status": return new JsonPrimitive(AnjufangAlarmStatus.valueOf(value).getCode());
                case "alarmRecordType": return new JsonPrimitive(AnjufangRecordType.valueOf(value).getCode());
                case "personType": return new JsonPrimitive(KuangShiPersonType.valueOf(value).getCode());
                default: return element;
            }
        }
        return element;
    }

    /** "dayOffset HH:mm" as millis; a time later today than now is scaled into the part of today gone by. */
    private static long seedTime(String value) {
        String[] parts = value.split("[ :]");
        ZoneId zone = ZoneId.systemDefault();
        long time = LocalDate.now(zone).plusDays(Integer.parseInt(parts[0]))
                .atTime(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).atZone(zone).toInstant().toEpochMilli();
        long midnight = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        long now = System.currentTimeMillis();
        return time <= now ? time : midnight + (time - midnight) * (now - midnight) / 86_400_000L;
    }

    /** A small one-colour PNG, its colour taken from the seed. */
    private static byte[] picture(int seedValue) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((seedValue & 0xff) / 255f, 0.35f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
