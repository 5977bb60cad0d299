// Stand-in for the file upload servers: the cloud upload service (com.cloud.upload.FileUploader:
// its host list on sync.upload-service.example, the host check and rest/2.0/upload/<business> on
// file.example, the transfer reports) and the forum's own attachment upload (apkapi/up_misc.php
// mod=swfupload, multipart Filedata). Every upload is stored in the forum state as an image, which
// ImageServer then serves at its address.
package stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static stubs.Json.list;
import static stubs.Json.obj;

public final class UploadServer implements StubServers.Handler {
    /** Where FileUploader's host list comes from, and where it sends its reports. */
    public static final String SERVICE_HOST = "sync.upload-service.example";
    /** The upload host that the host list names (file.example also serves the stored images). */
    public static final String UPLOAD_HOST = "file.example";
    public static final String UPLOAD_PREFIX = "/rest/";
    public static final String CHECK_URI = "rest/2.0/check";
    /** The forum's attachment upload, on the forum hosts. */
    public static final String ATTACH_PATH = "/apkapi/up_misc.php";

    private final ForumState s;
    /** "md5:size" -> stored image name, for rapid uploads of a file the server already has. */
    private final Map<String, String> known = new ConcurrentHashMap<>();
    /** Transfer reports (JSON texts) that FileUploader sent. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final AtomicInteger lastId = new AtomicInteger(1000);

    public UploadServer(ForumState state) {
        this.s = state;
    }

    /** Routes the upload paths on their hosts. */
    public void routeAll() {
        StubServers.route(SERVICE_HOST, "/", this);
        StubServers.route(UPLOAD_HOST, UPLOAD_PREFIX, this);
        for (String host : ForumServer.HOSTS) {
            StubServers.route(host, ATTACH_PATH, this);
        }
    }

    @Override
    public void handle(Request r) throws IOException {
        s.requests.add(r);
        if (r.path.equals("/" + CHECK_URI)) {
            r.send(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else if (r.path.equals("/hostnames")) {
            // One upload host for every file type and business.
            r.json(obj("up_hosts", List.of(UPLOAD_HOST), "check_uri", CHECK_URI));
        } else if (r.path.equals("/reportProcesser/fileReportUpload")) {
            reports.add(new String(r.body, StandardCharsets.UTF_8));
            r.json(obj("code", 200));
        } else if (r.path.startsWith("/rest/2.0/upload/")) {
            cloudUpload(r);
        } else if (r.path.equals(ATTACH_PATH) && "swfupload".equals(r.param("mod"))) {
            r.json(attach(r));
        } else {
            r.notFound("upload path not in the stand-in");
        }
    }

    /**
     * method=rapidupload (fields file_size, file_name, file_slice_md5): the stored file with that
     * sampled MD5 and size, else 404 so the client sends the whole file; method=upload (part
     * uploadedfile): stores it. Both answer {code, msg, detail: "[{path, downurl, size, md5, resolution}]"}.
     */
    private void cloudUpload(Request r) throws IOException {
        if (r.param("access_token") == null || r.param("access_token").isEmpty()) {
            r.send(401, "text/plain", "access_token missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name;
        if ("rapidupload".equals(r.param("method"))) {
            name = known.get(r.param("file_slice_md5") + ":" + r.param("file_size"));
            if (name == null) {
                r.notFound("no stored file with this md5 yet");
                return;
            }
        } else if ("upload".equals(r.param("method")) && r.files.containsKey("uploadedfile")) {
            Request.Part part = r.files.get("uploadedfile");
            name = store("c", part.data(), part.filename());
            known.put(sampledMd5(part.data()) + ":" + part.data().length, name);
        } else {
            r.send(400, "text/plain", "method or uploadedfile missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ForumState.Image image = s.image(name);
        List<Object> detail = list();
        detail.add(obj("path", name, "downurl", ForumState.imageUrl(name), "size", String.valueOf(image.data.length),
                "md5", sampledMd5(image.data), "resolution", image.w + "," + image.h));
        r.json(obj("code", "200", "msg", "success", "detail", Json.write(detail)));
    }

    /** Forum attachment: multipart Filedata from a signed-in user. {result 1, id (the attachment id), message, data.avatar}. */
    private Map<String, Object> attach(Request r) {
        ForumState.User u = s.sessionUser(r);
        Request.Part part = r.files.get("Filedata");
        if (u == null) {
            return obj("result", "-1", "id", "", "message", "Log in first");
        }
        if (part == null || part.data().length == 0) {
            return obj("result", "-2", "id", "", "message", "No file was sent");
        }
        // The attachment id is the stored image's name, so posts list their images by these ids.
        String name = store("", part.data(), part.filename());
        return obj("result", "1", "id", name, "message", "Uploaded", "data", obj("avatar", ForumState.imageUrl(name)));
    }

    /** home.php?mod=avatarupload: an attachment that becomes the signed-in user's avatar. */
    Object avatar(Request r) {
        Map<String, Object> answer = attach(r);
        ForumState.User u = s.sessionUser(r);
        if ("1".equals(answer.get("result"))) {
            u.avatar = (String) answer.get("id");
        }
        return answer;
    }

    /** Stores data as a new image named prefix + id, with the size read from the picture. */
    private String store(String prefix, byte[] data, String filename) {
        String name = prefix + lastId.incrementAndGet();
        ForumState.Image image = new ForumState.Image();
        image.data = data;
        String lower = String.valueOf(filename).toLowerCase();
        image.contentType = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
        try {
            var picture = ImageIO.read(new ByteArrayInputStream(data));
            if (picture != null) {
                image.w = picture.getWidth();
                image.h = picture.getHeight();
            }
        } catch (IOException | RuntimeException e) {
            // not a picture the JDK reads: keep the default size
        }
        s.images.put(name, image);
        return name;
    }

    /** The client's file_slice_md5: the whole file up to 60 KiB, else four 10 KiB samples; upper-case hex. */
    static String sampledMd5(byte[] buf) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int size = buf.length, k = 10 * 1024;
            if (size > 60 * 1024) {
                int[] at = {0, (int) ((long) size * 3 / 10), (int) ((long) size * 7 / 10), size - k};
                for (int from : at) {
                    digest.update(buf, from, k);
                }
            } else {
                digest.update(buf);
            }
            return HexFormat.of().withUpperCase().formatHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
