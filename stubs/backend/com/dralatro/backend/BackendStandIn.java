// Stand-in for the app's backend, the platform's own server, which can't be had here. It serves
// every path the requests post to, on http port 80 and https port 443 of 127.0.0.1 (the hosts file
// made by build.sh points the request URLs' hosts there), reads the POST params, and decrypts
// "params" and encrypts its JSON answers with the app's own EnDecryptionProvider and key. Its
// answers come from the input, its players' state and the deposit methods file (system property
// backend.methods). It renders QR images only over https and only for WeChat payment URLs it issued.
package com.dralatro.backend;

import com.dralatro.dralatro.util.CredentialUtil;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn {

    static class Player {
        final String name;
        String mainBalance = "1000.00";
        final Map<String, String> gameBalances = new HashMap<>();
        String code;
        final Set<String> bankCards = new HashSet<>();

        Player(String name) {
            this.name = name;
            gameBalances.put("SLOT", "250.00");
            gameBalances.put("LIVE", "75.50");
        }
    }

    private static final Player defaultPlayer = new Player("guest");
    private static final Map<String, Player> players = new HashMap<>();
    private static final Map<String, String> codesSent = new HashMap<>();
    private static final Set<String> weChatPayments = Collections.synchronizedSet(new HashSet<String>());
    private static final Random random = new Random();
    private static final Gson gson = new Gson();
    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on 127.0.0.1 ports 80 and 443");
    }

    /**
     * Starts both servers once per JVM.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/backend.p12")) {
            keyStore.load(in, "backend".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "backend".toCharArray());
        // Robolectric installs Conscrypt first; a server on the JDK's own TLS would reset every
        // connection from the app in the same JVM.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", BackendStandIn::handle);
        https.createContext("/", BackendStandIn::handle);
        http.start();
        https.start();
        started = true;
    }

    /**
     * The last verification code sent to this phone number or e-mail address; a real backend
     * delivers it, this one only records and prints it.
     */
    public static synchronized String codeSentTo(String address) {
        return codesSent.get(address);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/weChatQRCode")) {
                String query = exchange.getRequestURI().getRawQuery();
                String url = exchange instanceof HttpsExchange && query != null ? form(query).get("url") : null;
                byte[] image = weChatPayments.contains(url) ? qrCode(url) : null;
                send(exchange, image == null ? 404 : 200, "image/png", image);
                return;
            }
            Map<String, String> params = form(new String(readAll(exchange), StandardCharsets.UTF_8));
            JsonObject answer;
            synchronized (BackendStandIn.class) {
                answer = answer(path, params);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", null);
            } else {
                send(exchange, 200, "text/plain", EnDecryptionProvider.encrypt(EnDecryptionProvider.ANDROID_KEY, gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", null);
        }
    }

    private static JsonObject answer(String path, Map<String, String> params) throws Exception {
        JsonObject in = params.containsKey("params")
                ? gson.fromJson(EnDecryptionProvider.decrypt(EnDecryptionProvider.ANDROID_KEY, params.get("params")), JsonObject.class) : new JsonObject();
        if (path.equals("/autoLogin")) {
            String userName = text(in, "userName");
            if (userName.isEmpty()) {
                return error("4002");
            }
            String token = UUID.randomUUID().toString();
            players.put(token, new Player(userName));
            JsonObject session = new JsonObject();
            session.addProperty("userName", userName);
            session.addProperty("sessionToken", token);
            JsonObject answer = success();
            answer.add("userSessionData", session);
            return answer;
        }
        if (path.equals("/getLiveChatUrl")) {
            String key = params.get("key");
            if (key == null || key.isEmpty()) {
                return error("4003");
            }
            JsonObject answer = success();
            answer.addProperty("data", "https://app-server.example/chat?key=" + key);
            return answer;
        }
        Player player = player(params.get("access_token_tag"));
        if (player == null) {
            return error(CredentialUtil.SESSION_NOT_VALID);
        }
        JsonObject answer = success();
        switch (path) {
            case "/getMainBalance":
                JsonObject data = new JsonObject();
                data.addProperty("balance", player.mainBalance);
                answer.add("data", data);
                return answer;
            case "/getGameBalance":
                String type = text(in, "type");
                if (type.isEmpty()) {
                    return error("4024", "No game type was given.");
                }
                if (!player.gameBalances.containsKey(type)) {
                    return error("4023", "There is no " + type + " wallet.");
                }
                answer.addProperty("currency", "CNY");
                answer.addProperty("balance", player.gameBalances.get(type));
                return answer;
            case "/getDepositMethods":
                answer.add("data", methods());
                return answer;
            case "/depositOnline":
            case "/depositWeChat":
                boolean online = path.equals("/depositOnline");
                JsonObject limits = methods().getAsJsonObject("paymentSettingItem");
                BigDecimal amount;
                try {
                    amount = new BigDecimal(text(in, "amountDeposited"));
                } catch (NumberFormatException e) {
                    return error("4031");
                }
                if (amount.compareTo(limits.get(online ? "depositOnlineDPMin" : "depositwechatmin").getAsBigDecimal()) < 0
                        || amount.compareTo(limits.get(online ? "depositOnlineDPMax" : "depositwechatmax").getAsBigDecimal()) > 0) {
                    return error("4031");
                }
                String order = player.name + "-" + UUID.randomUUID().toString().substring(0, 8);
                if (online) {
                    answer.addProperty("data", "https://app-server.example/pay?order=" + order + "&amount=" + amount.toPlainString());
                } else {
                    String payment = "weixin://wxpay/bizpayurl?pr=" + order + "&amount=" + amount.toPlainString();
                    weChatPayments.add(payment);
                    answer.addProperty("weChatQrCodeUrl", payment);
                }
                return answer;
            case "/sendBankBindingSMSValidation":
            case "/sendBankBindingEmailValidation":
                String address = text(in, path.contains("SMS") ? "phoneNumber" : "email");
                if (address.isEmpty() || (path.contains("Email") && !address.contains("@"))) {
                    return error("4041");
                }
                player.code = String.format("%06d", random.nextInt(1000000));
                codesSent.put(address, player.code);
                System.out.println("Backend stand-in: verification code for " + address + ": " + player.code);
                return answer;
            case "/setBankBindingValidation":
                if (player.code == null || !player.code.equals(text(in, "validationCode")) || text(in, "bankCardNumber").isEmpty()) {
                    return error("4042");
                }
                player.code = null;
                player.bankCards.add(text(in, "bankCardNumber"));
                return answer;
            case "/removeWithdrawBank":
                return player.bankCards.remove(text(in, "bankCardNumber")) ? answer : error("4051");
            default:
                return null;
        }
    }

    /**
     * The player of the session in access_token_tag; no user at all is the default player, a
     * session this server never issued is none.
     */
    private static Player player(String accessToken) {
        JsonElement session = JsonParser.parseString(accessToken == null ? "null" : accessToken);
        if (session.isJsonNull()) {
            return defaultPlayer;
        }
        return players.get(text(session.getAsJsonObject(), "sessionToken"));
    }

    private static JsonObject methods() throws IOException {
        String file = System.getProperty("backend.methods", "stubs/backend/deposit-methods.json");
        return gson.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        return answer;
    }

    private static JsonObject error(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ERROR");
        answer.addProperty("errorCode", code);
        return answer;
    }

    private static JsonObject error(String code, String message) {
        JsonObject answer = error(code);
        answer.addProperty("msg", message);
        return answer;
    }

    /**
     * A 21 by 21 pattern of black and white squares drawn from the URL's hash, 8 pixels each.
     */
    private static byte[] qrCode(String url) throws IOException {
        // Seeding with the URL's hash gives equal URLs equal images, but the squares carry no QR
        // encoding: with no finder patterns or data modules, a scanner reads nothing back from
        // them.
        Random pattern = new Random(url.hashCode());
        BufferedImage image = new BufferedImage(168, 168, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 21; x++) {
            for (int y = 0; y < 21; y++) {
                int color = pattern.nextBoolean() ? 0x000000 : 0xffffff;
                for (int i = 0; i < 64; i++) {
                    image.setRGB(x * 8 + i % 8, y * 8 + i / 8, color);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
