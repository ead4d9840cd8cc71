// Stand-in for the game's Language: English texts read from every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static Language instance;

    private final Map<String, String> texts = new HashMap<>();

    /**
     * Reads en_us once from every namespace on the class path; the game loads the chosen language
     * from resource packs.
     */
    private Language() {
        try {
            for (URL assets : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                List<String> namespaces = new ArrayList<>();
                if (assets.getProtocol().equals("jar")) {
                    ((JarURLConnection) assets.openConnection()).getJarFile().stream()
                            .map(entry -> entry.getName().split("/"))
                            .filter(parts -> parts.length > 1 && parts[0].equals("assets"))
                            .forEach(parts -> namespaces.add(parts[1]));
                } else {
                    try (Stream<Path> dirs = Files.list(Path.of(assets.toURI()))) {
                        dirs.forEach(dir -> namespaces.add(dir.getFileName().toString()));
                    }
                }
                namespaces.stream().distinct().forEach(this::load);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    private void load(String namespace) {
        URL file = Language.class.getClassLoader().getResource("assets/" + namespace + "/lang/en_us.json");
        if (file == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                    .forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /**
     * An unknown key is shown as the key itself.
     */
    public String format(String key, Object... args) {
        Object[] plain = Stream.of(args).map(arg -> arg instanceof net.minecraft.network.chat.Component c ? c.getString() : arg).toArray();
        String text = texts.get(key);
        return text == null ? key : String.format(text, plain);
    }
}
