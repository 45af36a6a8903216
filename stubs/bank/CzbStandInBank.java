// Stand-in for the bank's open platform (浙商银行开放平台): an HTTP server on 127.0.0.1 over a data
// folder. <folder>/<accNo>/<yyyyMMdd>.csv holds the day's transactions in the detail-file form,
// <folder>/<accNo>/<serialNo>.pdf the receipt of a transaction. Every answer is computed from it.
package bank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.time.format.DateTimeFormatter.BASIC_ISO_DATE;

public class CzbStandInBank implements AutoCloseable {
    private final Path folder;
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Starts the bank on 127.0.0.1; port 0 takes a free one. */
    public CzbStandInBank(Path folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", exchange -> answer(exchange, true));
        server.createContext("/fgtw/", exchange -> answer(exchange, false));
        server.start();
    }

    public String getBankUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public String getFileUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/fgtw/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean api) throws IOException {
        JSONObject answer;
        try {
            JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            answer = api ? api(request) : file(request);
        } catch (IOException | RuntimeException e) {
            answer = result("999999", "银行处理失败：" + e.getMessage());
        }
        byte[] bytes = answer.toJSONString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JSONObject api(JSONObject request) throws IOException {
        JSONObject body = request.getJSONObject("body");
        Path account = folder.resolve(body.getString("accNo"));
        if (!Files.isDirectory(account)) {
            return result("100001", "账户不存在");
        }
        switch (request.getString("msgtype")) {
            case "yqwfw_qryAccountingDetails":
                List<String> lines = new ArrayList<>();
                LocalDate end = LocalDate.parse(body.getString("endDate"), BASIC_ISO_DATE);
                for (LocalDate day = LocalDate.parse(body.getString("startDate"), BASIC_ISO_DATE); !day.isAfter(end); day = day.plusDays(1)) {
                    Path dayFile = account.resolve(day.format(BASIC_ISO_DATE) + ".csv");
                    if (Files.exists(dayFile)) {
                        Files.readAllLines(dayFile, UTF_8).stream().filter(line -> !line.isBlank()).forEach(lines::add);
                    }
                }
                if (lines.isEmpty()) {
                    return result("10011", "查询无数据");
                }
                return result("000000", "成功").fluentPut("body", new JSONObject()
                        .fluentPut("detailFileName", store(String.join("\n", lines).getBytes(UTF_8)))
                        .fluentPut("totalNum", lines.size()));
            case "yqwfw_qryReceiptInfo":
                Path receipt = account.resolve(body.getString("serialNo") + ".pdf");
                if (!Files.isRegularFile(receipt)) {
                    return result("200001", "回单不存在");
                }
                return result("000000", "成功").fluentPut("body", new JSONObject()
                        .fluentPut("receiptFileName", store(Files.readAllBytes(receipt))));
            default:
                return result("999998", "不支持的服务：" + request.getString("msgtype"));
        }
    }

    private JSONObject file(JSONObject request) {
        byte[] data = files.get(String.valueOf(request.getString("fileid")));
        return data == null ? result("300001", "文件不存在")
                : result("000000", "成功").fluentPut("body", Base64.getEncoder().encodeToString(data));
    }

    private String store(byte[] data) {
        String fileId = UUID.randomUUID().toString();
        files.put(fileId, data);
        return fileId;
    }

    private static JSONObject result(String code, String desc) {
        return new JSONObject().fluentPut("resultcode", code).fluentPut("resultdesc", desc);
    }
}
