// Stand-in for the forum's people API: apkapi/home.php by mod (follow lists, fans, visitors, a
// user's space with their threads, follow and unfollow, the Me tab background, tasks with apply
// and draw), renameuser.php, vip.php (the VIP check by IMEI and serial, which refuses every
// phone) and versionintro.php (this version's notes, or a task's thread). Answers are computed
// from ForumState in the shapes the app's personal/ and task/ parsers read; what is posted
// changes the state.
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.ForumState.ForumThread;
import stubs.ForumState.User;

import static stubs.Json.list;
import static stubs.Json.obj;

public final class ForumPeople {
    private ForumPeople() {
    }

    /** A visit of one user's space by another, newest last. */
    public static final class Visit {
        public int uid, visitor;
        public String dateline;
    }

    /**
     * A task. group: newhand, daytask or achitask. counts names what the progress counts: threads,
     * replies, follows, favorites or sign (signed in today). applied and drawn map uid -> day
     * ("yyyy-MM-dd"); a daily task's entries count on that day only.
     */
    public static final class Task {
        public int taskid, nums, prize, bonus, tid;
        public String group, name, description = "", rewardCn = "", counts;
        public Map<Integer, String> applied = new LinkedHashMap<>();
        public Map<Integer, String> drawn = new LinkedHashMap<>();
    }

    /** Notes of one app version (versionName). */
    public static final class VersionNote {
        public String version, subject, dateline, message;
    }

    /** home.php by mod; anything else goes on to the photo stand-in's home.php. */
    static Object home(ForumState s, Request r) {
        String mod = String.valueOf(r.param("mod"));
        String op = String.valueOf(r.param("op"));
        return switch (mod + "/" + op) {
            case "follow/followerlist", "follow/fanslist", "spacecp/visitors" -> people(s, r, op);
            case "spacecp/index" -> space(s, r);
            case "follow/add", "follow/del" -> follow(s, r, op.equals("add"));
            default -> switch (mod) {
                case "background" -> background(s, r);
                case "task" -> tasks(s, r);
                case "avatarupload" -> StubServers.upload().avatar(r);
                default -> ForumPhotos.home(s, r);
            };
        };
    }

    /** page, count, uid: whom uid follows, uid's fans or uid's visitors. {result, data{count (pages), user[]}}. */
    private static Object people(ForumState s, Request r, String op) {
        User owner = s.user(r.intParam("uid", 0));
        User viewer = s.sessionUser(r);
        if (owner == null || viewer == null) {
            return obj("result", "-1", "message", viewer == null ? "Log in first" : "No such user",
                    "data", obj("count", 0, "user", list()));
        }
        List<User> all = switch (op) {
            case "followerlist" -> owner.follows.stream().map(s::user).filter(u -> u != null).collect(Collectors.toList());
            case "fanslist" -> s.users.stream().filter(u -> u.follows.contains(owner.uid)).collect(Collectors.toList());
            default -> {
                List<User> seen = new ArrayList<>();
                for (int i = s.visits.size() - 1; i >= 0; i--) {
                    User v = s.visits.get(i).uid == owner.uid ? s.user(s.visits.get(i).visitor) : null;
                    if (v != null && !seen.contains(v)) {
                        seen.add(v);
                    }
                }
                yield seen;
            }
        };
        int count = Math.max(1, Math.min(100, r.intParam("count", 10)));
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> users = list();
        for (User u : ForumServer.page(all, page, count)) {
            // mutual: the owner and this user follow each other (visitors: the owner follows them);
            // vmutual: the viewer follows this user.
            boolean mutual = owner.follows.contains(u.uid) && (op.equals("visitors") || u.follows.contains(owner.uid));
            users.add(obj("uid", String.valueOf(u.uid), "username", u.username, "avatar", ForumServer.avatarUrl(u),
                    "sightml", "", "mutual", mutual ? "1" : "0", "vmutual", viewer.follows.contains(u.uid) ? "1" : "0",
                    "grouptitle", u.grouptitle));
        }
        int pages = (all.size() + count - 1) / count;
        return obj("result", all.isEmpty() ? "0" : "1", "data", obj("count", pages, "user", users));
    }

    /** page, pagesize, uid: the user's space and threads (newest first); a visit by another user is counted. */
    private static Object space(ForumState s, Request r) {
        User u = s.user(r.intParam("uid", 0));
        if (u == null) {
            return obj("result", "0", "message", "No such user");
        }
        User viewer = s.sessionUser(r);
        if (viewer != null && viewer != u) {
            Visit v = new Visit();
            v.uid = u.uid;
            v.visitor = viewer.uid;
            v.dateline = ForumState.now();
            s.visits.add(v);
            u.views++;
        }
        int size = Math.max(1, Math.min(100, r.intParam("pagesize", 10)));
        int page = Math.max(1, r.intParam("page", 1));
        List<ForumThread> all = s.threads.stream().filter(t -> t.authorid == u.uid)
                .sorted((a, b) -> b.dateline.compareTo(a.dateline)).collect(Collectors.toList());
        List<Object> items = list();
        for (ForumThread t : ForumServer.page(all, page, size)) {
            items.add(obj("author", u.username, "authorid", String.valueOf(u.uid), "tid", String.valueOf(t.tid),
                    "views", String.valueOf(t.views), "replies", String.valueOf(t.replies.size()),
                    "recommend_add", String.valueOf(t.recommendAdd), "message", t.message, "subject", t.subject,
                    "dateline", t.dateline, "authorimg", ForumServer.avatarUrl(u),
                    "attachmentimg_1", t.images.size() > 0 ? ForumState.imageUrl(t.images.get(0)) : "",
                    "attachmentimg_2", t.images.size() > 1 ? ForumState.imageUrl(t.images.get(1)) : "",
                    "thread_url", ForumState.threadUrl(t)));
        }
        Map<String, Object> data = obj("uid", String.valueOf(u.uid), "avatar", ForumServer.avatarUrl(u),
                "username", u.username, "grouptitle", u.grouptitle, "views", String.valueOf(u.views),
                "mutual", viewer != null && viewer.follows.contains(u.uid) ? "1" : "0",
                "fans", String.valueOf(s.fans(u.uid)), "followers", String.valueOf(u.follows.size()),
                "coolpys", String.valueOf(s.photoCount(u.uid)), "bgvalue", u.bgvalue,
                "threadlist", obj("count", (all.size() + size - 1) / size, "list", items));
        return obj("result", "1", "data", data);
    }

    /** fuid (or fname): the signed-in user follows or unfollows that user. {result 1 done, 0 nothing to do, -1 refused; message}. */
    private static Object follow(ForumState s, Request r, boolean add) {
        User u = s.sessionUser(r);
        String fname = r.param("fname");
        User other = fname != null ? s.users.stream().filter(x -> x.username.equals(fname)).findFirst().orElse(null)
                : s.user(r.intParam("fuid", 0));
        if (u == null || other == null || other == u) {
            return obj("result", "-1", "message", u == null ? "Log in first" : "You can't follow this user");
        }
        if (add == u.follows.contains(other.uid)) {
            return obj("result", "0", "message", add ? "You follow " + other.username + " already" : "You don't follow " + other.username);
        }
        if (add) {
            u.follows.add(other.uid);
        } else {
            u.follows.remove(Integer.valueOf(other.uid));
        }
        return obj("result", "1", "message", (add ? "You now follow " : "You no longer follow ") + other.username);
    }

    /** operation=setbg, bgvalue 0..11: the Me tab background. {result "0", data{position}, message} or result "1". */
    private static Object background(ForumState s, Request r) {
        User u = s.sessionUser(r);
        int value = r.intParam("bgvalue", -1);
        if (!"setbg".equals(r.param("operation"))) {
            return null;
        }
        if (u == null || value < 0 || value > 11) {
            return obj("result", "1", "message", u == null ? "Log in first" : "No such background");
        }
        u.bgvalue = String.valueOf(value);
        return obj("result", "0", "data", obj("position", String.valueOf(value)), "message", "Background changed");
    }

    /** The task list, or do=apply|draw with id. {result 1, data{newhand, daytask, achitask}} or {result, message}. */
    private static Object tasks(ForumState s, Request r) {
        User u = s.sessionUser(r);
        if (u == null) {
            return obj("result", 0, "message", "Log in first");
        }
        String action = r.param("do");
        if (action == null) {
            Map<String, Object> data = obj();
            for (String group : List.of("newhand", "daytask", "achitask")) {
                List<Object> datas = list();
                int completed = 0;
                List<Task> in = s.tasks.stream().filter(t -> t.group.equals(group)).collect(Collectors.toList());
                for (Task t : in) {
                    boolean applied = holds(t, t.applied, u), drawn = holds(t, t.drawn, u);
                    completed += drawn ? 1 : 0;
                    ForumThread th = s.thread(t.tid);
                    datas.add(obj("status", drawn ? "1" : "0", "taskid", String.valueOf(t.taskid),
                            "uid", applied ? String.valueOf(u.uid) : null, "donenums", applied ? progress(s, u, t) : 0,
                            "nums", t.nums, "name", t.name, "description", t.description, "reward_cn", t.rewardCn,
                            "prize", t.prize, "bonus", t.bonus, "thread_url", th == null ? "" : ForumState.threadUrl(th),
                            "subject", th == null ? "" : th.subject, "tid", String.valueOf(t.tid),
                            "fid", th == null ? "0" : String.valueOf(th.fid)));
                }
                data.put(group, obj("total", in.size(), "completed", completed, "datas", datas));
            }
            return obj("result", 1, "data", data);
        }
        int id = r.intParam("id", 0);
        Task t = s.tasks.stream().filter(x -> x.taskid == id).findFirst().orElse(null);
        if (t == null || !(action.equals("apply") || action.equals("draw"))) {
            return obj("result", 0, "message", "No such task");
        }
        String today = ForumState.now().substring(0, 10);
        if (action.equals("apply")) {
            if (holds(t, t.applied, u)) {
                return obj("result", 0, "message", "You took this task already");
            }
            t.applied.put(u.uid, today);
            return obj("result", 1, "message", "Task taken: " + t.name);
        }
        if (!holds(t, t.applied, u) || progress(s, u, t) < t.nums) {
            return obj("result", 0, "message", "This task is not done yet");
        }
        if (holds(t, t.drawn, u)) {
            return obj("result", 0, "message", "You collected this reward already");
        }
        t.drawn.put(u.uid, today);
        u.extcredits1 += t.bonus;
        return obj("result", 1, "message", "Reward collected: " + t.rewardCn);
    }

    /** Whether the map holds the user (a daily task: for today). */
    private static boolean holds(Task t, Map<Integer, String> map, User u) {
        String day = map.get(u.uid);
        return day != null && (!t.group.equals("daytask") || day.equals(ForumState.now().substring(0, 10)));
    }

    /** What the task counts for the user, at most nums. */
    private static int progress(ForumState s, User u, Task t) {
        int n = switch (String.valueOf(t.counts)) {
            case "threads" -> s.threadCount(u.uid);
            case "replies" -> (int) s.threads.stream().flatMap(x -> x.replies.stream()).filter(p -> p.authorid == u.uid).count();
            case "follows" -> u.follows.size();
            case "favorites" -> u.favorites.size();
            case "sign" -> s.signedToday(u) ? 1 : 0;
            default -> 0;
        };
        return Math.min(n, t.nums);
    }

    /** renameuser.php: username (1 to 10 characters, not taken) for the signed-in user; once per user (renameflag). {result 0 ok, message}. */
    static Object rename(ForumState s, Request r) {
        User u = s.sessionUser(r);
        String name = String.valueOf(r.param("username")).trim();
        if (u == null) {
            return obj("result", 1, "message", "Log in first");
        }
        if (!"0".equals(u.renameflag)) {
            return obj("result", 2, "message", "The nickname can no longer be changed");
        }
        if (name.isEmpty() || name.length() > 10 || name.equals("null")) {
            return obj("result", 3, "message", "A nickname has 1 to 10 characters");
        }
        if (s.users.stream().anyMatch(x -> x.username.equalsIgnoreCase(name))) {
            return obj("result", 4, "message", "That name is taken");
        }
        u.username = name;
        u.renameflag = "1";
        return obj("result", 0, "message", "Renamed to " + name);
    }

    /**
     * vip.php op=verify, imei, sn: the check of a phone bought as a VIP phone. The purchase check
     * stays with the vendor, so no pair passes here. {result, message}.
     */
    static Object vip(ForumState s, Request r) {
        User u = s.sessionUser(r);
        if (!"verify".equals(r.param("op"))) {
            return null;
        }
        if (u == null) {
            return obj("result", 1, "message", "Log in first");
        }
        return obj("result", 2, "message", "IMEI and serial number do not match a VIP phone");
    }

    /** versionintro.php: version, tid. With a tid that thread's first post, else the notes of the version. {result "1", list[{subject, dateline, message[parts]}]}. */
    static Object versionNotes(ForumState s, Request r) {
        String subject, dateline, message;
        int tid = r.intParam("tid", 0);
        if (tid > 0) {
            ForumThread t = s.thread(tid);
            if (t == null) {
                return obj("result", "0", "message", "No such thread");
            }
            subject = t.subject;
            dateline = t.dateline;
            message = t.message;
        } else {
            VersionNote note = s.versionNotes.stream().filter(n -> n.version.equals(r.param("version"))).findFirst().orElse(null);
            if (note == null) {
                return obj("result", "0", "message", "No notes for this version");
            }
            subject = note.subject;
            dateline = note.dateline;
            message = note.message;
        }
        List<Object> parts = list();
        parts.add(obj("type", "text", "content", message));
        return obj("result", "1", "list", List.of(obj("subject", subject, "dateline", dateline, "message", parts)));
    }
}
