// Stand-in for the forum's server API: writing. A new thread (getthreadlist.php action=newthread,
// SendPostActivity), the edit of one's thread (editpost_apk.php), a new photo post
// (coolpynew.php act=publish, KupaiSendActivity) and the limits the app checks before it posts
// (open_apk_record.php). Attachments and photos come from the uploads
// that stubs.UploadServer stored; answers are in the shapes the app's response handlers read.
package stubs;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.ForumState.Forum;
import stubs.ForumState.ForumThread;
import stubs.ForumState.Photo;
import stubs.ForumState.User;

import static stubs.Json.obj;

public final class ForumCompose {
    private static final Pattern ATTACH = Pattern.compile("\\[attach\\](\\w+)\\[/attach\\]");
    private static final Pattern IMG = Pattern.compile("<img>(.*?)</img>");
    private static final int CREDIT = 2;

    private ForumCompose() {
    }

    /** open_apk_record.php: the posting limits of the state (sizes in bytes, intervals in seconds). */
    static Object postLimits(ForumState s) {
        ForumState.PostLimits l = s.postLimits;
        return obj("minnewsize_mobile", l.minNewSize, "minreplysize_mobile", l.minReplySize, "floodctrlnew", l.floodNew,
                "floodctrlreply", l.floodReply, "blockint", String.valueOf(l.fid));
    }

    /**
     * fid (query), subject, message, typeid, imgnum ("id,id,"): a new thread by the signed-in user
     * in that forum, with the uploaded attachments as its images. {error "1", return, tid,
     * thread_url, credit_change}; else error "-1" (signed out) or "-2" with the reason.
     */
    public static Object newThread(ForumState s, Request r) {
        User u = s.sessionUser(r);
        if (u == null) {
            return obj("error", "-1", "return", "Log in first");
        }
        Forum f = s.forum(r.intParam("fid", 0));
        String subject = String.valueOf(r.param("subject")).trim();
        String message = ATTACH.matcher(String.valueOf(r.param("message"))).replaceAll("").trim();
        int typeid = r.intParam("typeid", 0);
        if (f == null) {
            return obj("error", "-2", "return", "No such forum");
        }
        if (subject.isEmpty() || message.isEmpty()) {
            return obj("error", "-2", "return", "Subject and message must not be empty");
        }
        if (!f.types.isEmpty() && f.types.stream().noneMatch(t -> t.typeid == typeid)) {
            return obj("error", "-2", "return", "Pick a thread type of this forum");
        }
        ForumThread t = new ForumThread();
        t.tid = s.threads.stream().mapToInt(x -> x.tid).max().orElse(0) + 1;
        t.fid = f.fid;
        t.typeid = typeid;
        t.authorid = u.uid;
        t.pid = s.nextPid();
        t.subject = subject;
        t.message = message;
        t.dateline = ForumState.now();
        t.images.addAll(uploads(s, r.param("imgnum")));
        s.threads.add(t);
        return done(u, t, "Thread posted. ");
    }

    /**
     * tid, subject, typeid, contentlist (the edited parts in order: "<p>text</p>", "<img>address</img>",
     * "[attach]id[/attach]" of new uploads, "--" location): the author (or a moderator) rewrites the
     * thread's subject, text and images.
     */
    public static Object editPost(ForumState s, Request r) {
        User u = s.sessionUser(r);
        if (u == null) {
            return obj("error", "-1", "return", "Log in first");
        }
        ForumThread t = s.thread(r.intParam("tid", 0));
        if (t == null) {
            return obj("error", "-2", "return", "No such thread");
        }
        if (t.authorid != u.uid && (u.groupid < 1 || u.groupid > 3)) {
            return obj("error", "-2", "return", "Only the author may edit this thread");
        }
        StringBuilder text = new StringBuilder();
        List<String> images = new ArrayList<>();
        for (String part : listField(r, "contentlist")) {
            Matcher img = IMG.matcher(part);
            if (img.find()) {
                String address = img.group(1);
                images.add(address.startsWith(ForumState.IMAGE_URL)
                        ? address.substring(ForumState.IMAGE_URL.length()).replaceFirst("\\.png$", "") : address);
                continue;
            }
            Matcher attach = ATTACH.matcher(part);
            while (attach.find()) {
                images.addAll(uploads(s, attach.group(1)));
            }
            String plain = ATTACH.matcher(part).replaceAll("").replaceAll("</?p>", "").trim();
            if (!plain.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(plain);
            }
        }
        if (text.length() == 0 && images.isEmpty()) {
            return obj("error", "-2", "return", "The thread must not be empty");
        }
        String subject = String.valueOf(r.param("subject")).trim();
        if (!subject.isEmpty() && !subject.equals("null")) {
            t.subject = subject;
        }
        t.message = text.toString();
        t.images = images;
        return obj("error", "1", "return", "Thread edited", "tid", String.valueOf(t.tid), "thread_url", ForumState.threadUrl(t));
    }

    /**
     * publishinfo = JSON {aid (topic, "0" none), images [{name, size, url, width, height, ...}],
     * description, location, ...}: a new photo post of the signed-in user with every uploaded image.
     * {result "1", message, data {tid, aid}}.
     */
    public static Object publish(ForumState s, Request r) {
        User u = s.sessionUser(r);
        JsonObject info = Json.parseObject(r.param("publishinfo"));
        if (u == null) {
            return obj("result", "-1", "message", "Log in first", "data", obj("tid", "", "aid", ""));
        }
        JsonArray images = info == null || !info.has("images") ? new JsonArray() : info.getAsJsonArray("images");
        List<String> names = new ArrayList<>();
        for (JsonElement e : images) {
            String name = e.getAsJsonObject().get("name").getAsString();
            if (s.image(name) == null) {
                return obj("result", "-2", "message", "A picture was not uploaded", "data", obj("tid", "", "aid", ""));
            }
            names.add(name);
        }
        if (names.isEmpty()) {
            return obj("result", "-2", "message", "Pick at least one picture", "data", obj("tid", "", "aid", ""));
        }
        String aid = info.has("aid") ? info.get("aid").getAsString() : "0";
        Photo p = new Photo();
        p.tid = s.photos.stream().mapToInt(x -> x.tid).max().orElse(100) + 1;
        p.uid = u.uid;
        p.images = names;
        p.description = info.has("description") ? info.get("description").getAsString() : "";
        p.dateline = ForumState.now();
        p.aid = aid.equals("0") ? "" : aid;
        s.photos.add(p);
        u.extcredits1 += CREDIT;
        return obj("result", "1", "message", "Published", "data", obj("tid", String.valueOf(p.tid), "aid", aid));
    }

    private static Object done(User u, ForumThread t, String text) {
        u.extcredits1 += CREDIT;
        return obj("error", "1", "return", text, "tid", String.valueOf(t.tid), "thread_url", ForumState.threadUrl(t),
                "credit_change", List.of(obj("credit_name", "Points", "change_value", CREDIT)));
    }

    /** The stored uploads among the comma-separated attachment ids. */
    private static List<String> uploads(ForumState s, String ids) {
        List<String> out = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) {
            if (!id.isBlank() && s.image(id.trim()) != null) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** Every value of a repeated form field (name, name[] or name[i]), in order. */
    private static List<String> listField(Request r, String name) {
        List<String> out = new ArrayList<>();
        for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (eq > 0 && key.matches(Pattern.quote(name) + "(\\[\\d*\\])?")) {
                out.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
