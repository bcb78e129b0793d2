// Stand-in for the translation services WebserviceTask falls back to (clients4.google.com translate_a/t, mymemory.translated.net api/get).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Translates word by word from the list translations.tsv of the test data (class path; lines "from to word
 * translation", tab-separated); words not in the list stay as they are. A text with no listed word has no
 * translation.
 */
final class Translator {
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");
    private static final Pattern SENTENCE = Pattern.compile("[^.!?]+[.!?]*\\s*");
    private static Map<String, String> words;

    /** The text with each listed word translated, or null when no word of it is listed. */
    static synchronized String translate(String text, String from, String to) throws IOException {
        if (words == null) {
            words = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    Translator.class.getResourceAsStream("/translations.tsv"), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] fields = line.split("\t");
                    if (fields.length == 4) words.put(fields[0] + "\t" + fields[1] + "\t" + fields[2], fields[3]);
                }
            }
        }
        StringBuilder result = new StringBuilder();
        boolean known = false;
        Matcher word = WORD.matcher(text);
        while (word.find()) {
            String translation = words.get(from + "\t" + to + "\t" + word.group().toLowerCase());
            known |= translation != null;
            word.appendReplacement(result, Matcher.quoteReplacement(translation != null ? translation : word.group()));
        }
        word.appendTail(result);
        return known ? result.toString() : null;
    }

    /**
     * clients4.google.com/translate_a/t?sl=&tl=&q=: one word is answered as [[["translation","word"]]], more
     * as {"sentences":[{"trans","orig"}, ...]}, one entry per sentence; the translation of an unknown text is "NS".
     */
    static void google(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String text = query.getOrDefault("q", ""), from = query.get("sl"), to = query.get("tl");
        String translation = translate(text, from, to);
        String answer;
        if (WORD.matcher(text.trim()).matches()) {
            answer = new JSONArray().put(new JSONArray().put(new JSONArray()
                    .put(translation != null ? translation : "NS").put(text))).toString();
        } else {
            JSONArray sentences = new JSONArray();
            Matcher sentence = SENTENCE.matcher(text);
            while (translation != null && sentence.find()) {
                String part = translate(sentence.group(), from, to);
                sentences.put(new JSONObject(Map.of("trans", part != null ? part : sentence.group(), "orig", sentence.group())));
            }
            if (translation == null) sentences.put(new JSONObject(Map.of("trans", "NS", "orig", text)));
            answer = new JSONObject(Map.of("sentences", sentences)).toString();
        }
        send(exchange, answer);
    }

    /** mymemory.translated.net/api/get?q=&langpair=from|to: {"matches":[{"translation","reference"}]}, none for an unknown text. */
    static void mymemory(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String[] pair = query.getOrDefault("langpair", "|").split("\\|", 2);
        String translation = translate(query.getOrDefault("q", ""), pair[0], pair.length > 1 ? pair[1] : "");
        JSONArray matches = new JSONArray();
        // The answer holds only the matches list, each entry with a fixed reference, unlike the
        // public MyMemory API, which also returns a responseData object carrying the best
        // translation and gives each match further fields such as segment and quality.
        if (translation != null) matches.put(new JSONObject(Map.of("translation", translation, "reference", "Machine Translation")));
        send(exchange, new JSONObject(Map.of("matches", matches)).toString());
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String parameter : raw == null ? new String[0] : raw.split("&")) {
            int equals = parameter.indexOf('=');
            if (equals > 0) query.put(parameter.substring(0, equals),
                    URLDecoder.decode(parameter.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
