// Stand-in backend for local runs and tests: the download endpoints (study materials and the user's download records) and the file route /files/NAME that serves lesson and material files; it replaces the app's real server and file host, which can't be had here.
package backend;

import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.StandInBackend.obj;

final class DownloadHandlers {
    /** Size of every file the file route serves. */
    static final int FILE_SIZE = 64 * 1024;

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** A study material of one tenant; file is its path under /files/. */
    private static final class Material {
        String id = "";
        String tenantId = "";
        String name = "";
        String file = "";
    }

    private static final class Seed {
        List<Material> materials;
    }

    private final StandInBackend backend;
    private final List<Material> materials = new ArrayList<>();
    private final Map<String, Set<String>> downloaded = new HashMap<>(); // user id -> material ids
    private volatile CountDownLatch held; // while set, files stop half way until it opens

    DownloadHandlers(StandInBackend backend) {
        this.backend = backend;
        try (InputStream in = DownloadHandlers.class.getResourceAsStream("/seed-download.json")) {
            if (in == null) throw new IllegalStateException("seed not found on class path: /seed-download.json");
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            if (seed.materials != null) materials.addAll(seed.materials);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void install() {
        backend.register("GetLearningDownloads", true, this::getLearningDownloads);
        backend.register("UpdateDownloadStatus", true, this::updateDownloadStatus);
    }

    /** The materials of the caller's tenant, paged by skipCount/maxResultCount. */
    private Object getLearningDownloads(Call c) {
        Set<String> mine = downloaded.getOrDefault(c.user.id, Set.of());
        List<Object> all = new ArrayList<>();
        for (Material m : materials) {
            if (!m.tenantId.equals(c.session.tenantId())) continue;
            all.add(obj("id", m.id, "name", m.name, "url", fileUrl(backend, m.file), "downloaded", mine.contains(m.id)));
        }
        int skip = Math.max(0, c.integer("skipCount", 0));
        int max = c.integer("maxResultCount", 10);
        if (max <= 0) max = 10;
        List<Object> items = all.subList(Math.min(skip, all.size()), Math.min(skip + max, all.size()));
        return obj("items", new ArrayList<>(items), "totalCount", all.size());
    }

    /** Records that the caller downloaded the material. */
    private Object updateDownloadStatus(Call c) {
        String id = c.str("id");
        for (Material m : materials) {
            if (m.id.equals(id) && m.tenantId.equals(c.session.tenantId())) {
                downloaded.computeIfAbsent(c.user.id, k -> new HashSet<>()).add(id);
                return id;
            }
        }
        throw new ApiError("资料不存在");
    }

    /** The address the file route serves NAME at, e.g. "lessons/v1.mp4". */
    static String fileUrl(StandInBackend backend, String name) {
        return backend.baseUrl() + "files/" + name;
    }

    /** The file's bytes: FILE_SIZE bytes of a repeating pattern that starts where the name says. */
    static byte[] fileBytes(String name) {
        byte[] bytes = new byte[FILE_SIZE];
        int start = Math.floorMod(name.hashCode(), 251);
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) ((start + i) % 251);
        return bytes;
    }

    /** Holds every file body half way (a download in progress) until holdFiles(false). */
    void holdFiles(boolean hold) {
        CountDownLatch latch = held;
        held = hold ? (latch != null ? latch : new CountDownLatch(1)) : null;
        if (!hold && latch != null) latch.countDown();
    }

    /** GET or HEAD /files/NAME (an uploaded file, else a generated one), whole or one "Range: bytes=a-b" part of it. */
    void serveFile(HttpExchange ex) throws IOException {
        BackendData data = backend.data;
        try {
            String method = ex.getRequestMethod();
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            int status;
            byte[] body = new byte[0];
            if (!method.equals("GET") && !method.equals("HEAD")) {
                status = 405;
            } else if (name.isEmpty()) {
                status = 404;
            } else {
                byte[] file;
                synchronized (data) {
                    file = data.uploads.get(name);
                }
                if (file == null) file = fileBytes(name);
                int from = 0, to = file.length - 1;
                status = 200;
                String range = ex.getRequestHeaders().getFirst("Range");
                Matcher m = range == null ? null : RANGE.matcher(range.trim());
                if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                    if (m.group(1).isEmpty()) { // the last N bytes
                        from = Math.max(0, file.length - Integer.parseInt(m.group(2)));
                    } else {
                        from = Integer.parseInt(m.group(1));
                        if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
                    }
                    if (from > to) {
                        ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                        status = 416;
                    } else {
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
                        status = 206;
                    }
                }
                if (status != 416) {
                    body = new byte[to - from + 1];
                    System.arraycopy(file, from, body, 0, body.length);
                    ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                }
            }
            System.out.println("[stand-in] files/" + name + " -> HTTP " + status);
            if (method.equals("HEAD") || body.length == 0) {
                if (body.length > 0) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    CountDownLatch latch = held;
                    int sent = latch != null && body.length > 1 ? body.length / 2 : 0;
                    if (sent > 0) {
                        out.write(body, 0, sent);
                        out.flush();
                        latch.await();
                    }
                    out.write(body, sent, body.length - sent);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            ex.close();
        }
    }
}
