// Stub server standing in for the app's two backends, which can't be had here: the rewards server
// (rewards.example) and the shop (app.example). HTTPS on 127.0.0.1:443; stubs/hosts points both names
// here. Answers are computed from the request and the data files stubs/regalos.tsv and
// stubs/productos.tsv; it also serves the placeholder images of stubs/img.
// Run from the project's root: java stubs/server/StubServer.java <keystore.p12> <password>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/mplat_app_regalos/canjear_regalo/", ex -> json(ex, canjear(body(ex))));
        server.createContext("/mplat_app_ecom/buscar_productos_categoria/", ex -> json(ex, productos(body(ex))));
        server.createContext("/img/", StubServer::imagen);
        server.start();
        System.out.println("StubServer listening on https://127.0.0.1:443");
    }

    // {"CodRes":0,"ArrRes":{"rCodigo":...}} for a signed-in user and a known gift; the code is made
    // from the user's token and the gift. CodRes 1: no token; 2: unknown gift.
    static String canjear(String body) throws IOException {
        String token = campo(body, "UsuarioToken"), regalo = campo(body, "regaloId");
        if (token.isEmpty()) {
            return "{\"CodRes\":1}";
        }
        if (filas("regalos.tsv").stream().noneMatch(f -> f[0].equals(regalo))) {
            return "{\"CodRes\":2}";
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((token + "/" + regalo).getBytes(StandardCharsets.UTF_8));
            return "{\"CodRes\":0,\"ArrRes\":{\"rCodigo\":\"" + HexFormat.of().withUpperCase().formatHex(hash, 0, 4) + "\"}}";
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    // {"CodRes":0,"ArrRes":[...]}: the products of the body's categoria.
    static String productos(String body) throws IOException {
        String categoria = campo(body, "categoria");
        StringJoiner arr = new StringJoiner(",", "[", "]");
        for (String[] f : filas("productos.tsv")) {
            if (f[3].equals(categoria)) {
                arr.add("{\"sku\":" + texto(f[0]) + ",\"titulo\":" + texto(f[1]) + ",\"descripcion\":" + texto(f[2])
                        + ",\"categoria\":" + texto(f[3]) + ",\"imagen\":" + texto(f[4]) + ",\"precio\":" + f[5]
                        + ",\"stock\":" + f[6] + ",\"subcategoria\":" + texto(f[7]) + "}");
            }
        }
        return "{\"CodRes\":0,\"ArrRes\":" + arr + "}";
    }

    static void imagen(HttpExchange ex) throws IOException {
        Path file = Path.of("stubs/img").resolve(Path.of(ex.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        send(ex, Files.readAllBytes(file));
    }

    static List<String[]> filas(String name) throws IOException {
        return Files.readAllLines(Path.of("stubs", name)).stream()
                .filter(l -> !l.isBlank()).map(l -> l.split("\t")).toList();
    }

    // The string value of a key of the request's JSON object, "" when absent.
    static String campo(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
    }

    static String texto(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void json(HttpExchange ex, String answer) throws IOException {
        System.out.println(ex.getRequestURI() + " -> " + answer);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, answer.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, byte[] data) throws IOException {
        ex.sendResponseHeaders(200, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }
}
