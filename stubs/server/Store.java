package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The server's two folders: uploads are stored decoded under the build's server-data folder (one sub-folder per
 * host and path, files numbered in arrival order: 0001.json, 0002.json, ...), and the data the server serves
 * (config, strategy, lists, files) is read from stubs/server/data.
 */
public final class Store {
    private final Path uploads;
    private final Path files;

    Store(Path uploads, Path files) throws IOException {
        this.uploads = uploads;
        this.files = files;
        Files.createDirectories(uploads);
    }

    public Path uploads() {
        return uploads;
    }

    public synchronized Path save(String host, String path, String suffix, byte[] data) throws IOException {
        Path dir = folder(host, path);
        Files.createDirectories(dir);
        Path f = dir.resolve(String.format("%04d%s", stored(host, path).size() + 1, suffix));
        Files.write(f, data);
        return f;
    }

    /** The files stored for a host and path, oldest first. */
    public synchronized List<Path> stored(String host, String path) throws IOException {
        Path dir = folder(host, path);
        List<Path> out = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            try (Stream<Path> s = Files.list(dir)) {
                s.filter(Files::isRegularFile).sorted().forEach(out::add);
            }
        }
        return out;
    }

    public byte[] data(String name) throws IOException {
        return Files.readAllBytes(inside(files, name));
    }

    public Path dataFile(String name) {
        return inside(files, name);
    }

    public synchronized void log(String line) {
        try {
            Files.write(uploads.resolve("server.log"), (System.currentTimeMillis() + " " + line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) {
        }
    }

    private Path folder(String host, String path) {
        return inside(uploads, host + "/" + path);
    }

    private static Path inside(Path root, String name) {
        Path p = root.resolve(name.replaceAll("^/+", "")).normalize();
        if (!p.startsWith(root)) {
            throw new IllegalArgumentException("outside " + root + ": " + name);
        }
        return p;
    }
}
