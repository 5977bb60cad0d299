// Stand-in for the forum's server API (apkapi/*.php, adv/*.php) and its thread pages
// (forum.php?mod=viewthread) on its hosts, over http and https alike. Each endpoint answers in the
// shape the app's parser reads (a thread page in HTML), computed from the forum state and from
// what was posted. A path or action it lacks gets a 404 and a line on stderr (see
// Request.notFound).
package stubs;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Function;

import stubs.ForumState.Advert;
import stubs.ForumState.BannerBlock;
import stubs.ForumState.Forum;
import stubs.ForumState.ForumThread;
import stubs.ForumState.Photo;
import stubs.ForumState.User;

import static stubs.Json.list;
import static stubs.Json.obj;

public final class ForumServer implements StubServers.Handler {
    /** The forum's host names; the app uses all four, over http and https. */
    public static final List<String> HOSTS = List.of("forum.example", "bbs.forum.example", "bbs.example", "bbs.vendor.example");

    /**
     * Whether login_sso.php accepts an access token for an account uid. The real forum asks the
     * account service; by default any non-empty token passes. The account stand-in can set a
     * stricter check.
     */
    public static volatile BiPredicate<String, String> tokenCheck = (accountUid, token) -> token != null && !token.isEmpty();
    /** The account service's name for an account uid (null if unknown): a first sign-in's forum user name. */
    public static volatile Function<String, String> accountName = accountUid -> null;

    private final ForumState s;

    public ForumServer(ForumState state) {
        this.s = state;
    }

    @Override
    public void handle(Request r) throws IOException {
        s.requests.add(r);
        if (r.path.startsWith(ForumThreads.SMILEY_PATH)) {
            byte[] picture = ForumThreads.smiley(r.path);
            if (picture == null) {
                r.notFound("no such smiley");
            } else {
                r.send(200, "image/png", picture);
            }
            return;
        }
        Object answer;
        synchronized (s) {
            answer = switch (r.path) {
                case "/apkapi/getthreadlist_imgctrl_new.php" -> "getthreadlist".equals(r.param("action")) ? ForumBoards.threadList(s, r) : threadList(r);
                case "/adv/img_new.php" -> banner(r);
                case "/apkapi/quotation.php" -> quotation(r);
                case "/apkapi/blockforums.php" -> ForumBoards.blockForums(s, r, () -> (List<Object>) blockForums(r));
                case "/apkapi/recommend.php" -> ForumBoards.recommend(s, r);
                case "/apkapi/getatuser_new.php" -> ForumBoards.atUsers(s, r);
                case "/apkapi/coolpynew.php" -> coolpy(r);
                case "/apkapi/notice.php" -> noticeCounts(r);
                case "/apkapi/home_space_profile.php" -> profile(r);
                case "/apkapi/login_sso.php" -> loginSso(r);
                case "/apkapi/sign.php" -> ForumMe.sign(s, r);
                case "/apkapi/get_notice.php" -> ForumMe.notices(s, r);
                case "/apkapi/space_pm_apk.php" -> ForumMe.letters(s, r);
                case "/adv/api.php" -> advApi(r);
                case "/apkapi/home.php" -> ForumPeople.home(s, r);
                case "/apkapi/renameuser.php" -> ForumPeople.rename(s, r);
                case "/apkapi/vip.php" -> ForumPeople.vip(s, r);
                case "/apkapi/versionintro.php" -> ForumPeople.versionNotes(s, r);
                case "/apkapi/getthreadlist.php" -> ForumSquare.threadList(s, r);
                case "/apkapi/editpost_apk.php" -> ForumCompose.editPost(s, r);
                case "/apkapi/open_apk_record.php" -> ForumCompose.postLimits(s);
                case "/apkapi/viewthread_divide.php" -> ForumThreads.view(s, r);
                case "/apkapi/replythread.php" -> ForumThreads.reply(s, r);
                case "/apkapi/favorite.php" -> ForumThreads.favorite(s, r);
                case "/apkapi/admin_apk.php" -> ForumThreads.admin(s, r);
                case "/apkapi/reservation.php" -> ForumThreads.reservation(s, r);
                case "/apkapi/admin_post_apk.php" -> ForumThreads.adminPost(s, r);
                case "/forum.php" -> "viewthread".equals(r.param("mod")) ? ForumThreads.page(s, r) : null;
                default -> null;
            };
        }
        if (answer == null) {
            r.notFound("forum endpoint or action not in the stand-in");
        } else if (answer instanceof String html) {
            r.send(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } else {
            r.json(answer);
        }
    }

    // ---- Home tab ----

    /** action=getindex, page (from 1), count; imgctrl=bigimg|noimg in the query. Gson list of HotPostInfo. */
    private Object threadList(Request r) {
        if (!"getindex".equals(r.param("action"))) {
            return null;
        }
        boolean images = !"noimg".equals(r.query.get("imgctrl"));
        int count = Math.max(1, Math.min(100, r.intParam("count", 10)));
        int page = Math.max(1, r.intParam("page", 1));
        User viewer = s.user(r.intParam("uid", 0));
        List<ForumThread> all = s.indexThreads();
        int pages = (all.size() + count - 1) / count;
        List<Object> out = list();
        for (ForumThread t : page(all, page, count)) {
            User author = s.user(t.authorid);
            String img1 = images && t.images.size() > 0 ? ForumState.imageUrl(t.images.get(0)) : "";
            String img2 = images && t.images.size() > 1 ? ForumState.imageUrl(t.images.get(1)) : "";
            out.add(obj("tid", str(t.tid), "fid", str(t.fid), "dateline", t.dateline, "digest", str(t.digest),
                    "subject", t.subject, "views", str(t.views), "replies", str(t.replies.size()),
                    "heats", str(t.replies.size() + t.recommendAdd), "recommend_add", str(t.recommendAdd),
                    "displayorder", str(t.displayorder), "uid", str(t.authorid), "username", name(author),
                    "authorimg", avatarUrl(author), "avatarstatus", avatarStatus(author),
                    "message", abstractOf(t.message), "attachment", t.images.isEmpty() ? "0" : "2",
                    "attachmentimg_1", img1, "attachmentimg_2", img2, "b_attachmentimg_1", img1,
                    "b_attachmentimg_2", img2, "thread_url", ForumState.threadUrl(t), "page_total", str(pages),
                    "posttableid", "0", "recomment_flag", viewer != null && t.recommenders.contains(viewer.uid) ? 1 : 0,
                    "iscool", "0", "vmutual", "0"));
        }
        return out;
    }

    /**
     * Form advert = JSON {page (from 0), number, width, height, ...}. Adverts of that page and the
     * banner blocks, with how many adverts there are and when the newest was put up.
     */
    private Object banner(Request r) {
        JsonObject ask = Json.parseObject(r.param("advert"));
        if (ask == null) {
            return obj("result", 0, "message", "advert parameter missing or not JSON");
        }
        int number = Math.max(1, Json.intOf(ask, "number", 5));
        int page = Math.max(0, Json.intOf(ask, "page", 0));
        List<Object> adverts = list();
        for (Advert a : page(s.adverts, page + 1, number)) {
            ForumThread t = s.thread(a.tid);
            adverts.add(obj("img", ForumState.imageUrl(a.image), "url", t != null ? ForumState.threadUrl(t) : a.url,
                    "special", a.special, "common", a.common, "up_time", a.upTime));
        }
        List<Object> blocks = list();
        for (BannerBlock b : s.bannerBlocks) {
            Map<String, Object> type = obj("type", b.type);
            switch (b.type) {
                case "1" -> type.put("block_id", b.blockId);
                case "2" -> {
                    Forum f = s.forum(b.fid);
                    List<Object> classes = list();
                    if (f != null) {
                        f.types.forEach(c -> classes.add(obj("name", c.name, "typeid", str(c.typeid))));
                    }
                    type.put("fid", str(b.fid));
                    type.put("threadclass", classes);
                }
                case "3" -> type.put("package_name", b.packageName);
                case "4" -> type.put("webview_url", b.webviewUrl);
                default -> {
                }
            }
            blocks.add(obj("banner_block_id", b.id, "banner_block_tile", b.title,
                    "banner_block_icon", ForumState.imageUrl(b.icon), "valid", b.valid, "banner_block_type", type));
        }
        String upTime = s.adverts.stream().map(a -> a.upTime).max(String::compareTo).orElse("");
        return obj("total_num", s.adverts.size(), "req_num", adverts.size(), "result", 1, "up_time", upTime,
                "advert", adverts, "banner_block", blocks);
    }

    /** op=get: the notice; op=saygood: one more "good" for it. */
    private Object quotation(Request r) {
        String op = String.valueOf(r.param("op"));
        if (!op.equals("get") && !op.equals("saygood")) {
            return null;
        }
        if (s.notice == null) {
            return obj("rs", "fail", "info", "no notice");
        }
        if (op.equals("saygood")) {
            s.notice.goodCount++;
            return obj("rs", "success", "info", "+1");
        }
        ForumThread t = s.thread(s.notice.tid);
        return obj("rs", "success", "info", obj("message", s.notice.message,
                "message_url", t == null ? "" : ForumState.threadUrl(t), "tid", str(s.notice.tid),
                "pid", t == null ? "0" : str(t.pid), "good_count", str(s.notice.goodCount)));
    }

    // ---- Forums tab ----

    /** mod=blockforum (query): the areas, each with its forums. */
    private Object blockForums(Request r) {
        if (!"blockforum".equals(r.param("mod"))) {
            return null;
        }
        List<Object> areas = list();
        for (ForumState.Area a : s.areas) {
            List<Object> forums = list();
            for (Forum f : a.forums) {
                List<Object> types = list();
                f.types.forEach(t -> types.add(obj("typeid", str(t.typeid), "name", t.name)));
                List<Object> mods = list();
                for (int uid : f.moderators) {
                    mods.add(obj("uid", str(uid), "name", name(s.user(uid))));
                }
                forums.add(obj("fid", str(f.fid), "name", f.name, "icon", ForumState.imageUrl(f.icon), "types", types,
                        "favtimes", f.favtimes, "todayposts", s.todayPostCount(f.fid), "moderators", mods,
                        "threads", s.threadsIn(f.fid).size(), "posts", s.postCount(f.fid)));
            }
            areas.add(obj("name", a.name, "forums", forums));
        }
        return areas;
    }

    // ---- Photos tab ----

    /** act=populehome, page (from 1), pagesize: popular photo posts, the cover and the contest. */
    private Object coolpy(Request r) {
        if (!"populehome".equals(r.param("act"))) {
            return ForumPhotos.coolpy(s, r);
        }
        User viewer = s.sessionUser(r);
        int size = Math.max(1, Math.min(100, r.intParam("pagesize", 10)));
        int page = Math.max(1, r.intParam("page", 1));
        List<Photo> all = s.popularPhotos();
        List<Object> items = list();
        for (Photo p : page(all, page, size)) {
            items.add(photo(p, viewer));
        }
        Photo cover = s.photos.stream().filter(p -> p.frontcover).max((a, b) -> a.dateline.compareTo(b.dateline)).orElse(null);
        Map<String, Object> front = cover == null ? obj() : photo(cover, viewer);
        front.remove("uid");
        ForumState.PhotoContest c = s.photoContest;
        Object contest = c == null ? obj() : obj("image", image(c.image), "date", c.start + "-" + c.end,
                "sponsor", c.sponsor, "title", c.title, "id", c.id);
        return obj("popule", obj("count", (all.size() + size - 1) / size, "list", items), "frontcover", front,
                "activity", contest);
    }

    Map<String, Object> photo(Photo p, User viewer) {
        User author = s.user(p.uid);
        Map<String, Object> item = obj("tid", str(p.tid), "uid", str(p.uid), "image", image(p.images.get(0)),
                "description", p.description, "views", str(p.views), "replies", str(p.replies.size()),
                "recommend_add", str(p.recommendAdd), "dateline", p.dateline, "author", name(author));
        if (viewer != null) {
            item.put("recomment_flag", p.recommenders.contains(viewer.uid) ? 1 : 0);
        }
        item.put("fans", str(author == null ? 0 : s.fans(author.uid)));
        item.put("rank", str(author == null ? 0 : author.rank));
        item.put("grouptitle", author == null ? "" : author.grouptitle);
        item.put("avatar", avatarUrl(author));
        return item;
    }

    Map<String, Object> image(String name) {
        ForumState.Image i = s.image(name);
        return obj("imgurl", ForumState.imageUrl(name), "width", i == null ? 0 : i.w, "height", i == null ? 0 : i.h);
    }

    // ---- Me tab and sessions ----

    /** Unread counts of the signed-in user: result 1 when there is any, else 0 (also when signed out). */
    private Object noticeCounts(Request r) {
        User u = s.sessionUser(r);
        if (u == null) {
            return obj("result", 0, "message", "Log in first");
        }
        ForumState.Unread n = u.unread;
        int at = ForumMe.unread(s, u, true), post = ForumMe.unread(s, u, false);
        int total = at + post + n.letter + n.system + n.coolpy;
        return obj("result", total > 0 ? 1 : 0,
                "mypost", obj("at", obj("atnum", str(at)), "post", obj("postnum", str(post)), "totalpostnum", at + post),
                "myletter", obj("unreadletter", obj("unreadletternum", str(n.letter)), "totalletternum", n.letter),
                "system", obj("totalsystemnum", n.system), "coolpy", obj("totalcoolpynum", n.coolpy));
    }

    /** The signed-in user's profile and sign-in record; result 1 with a message without a session. */
    private Object profile(Request r) {
        User u = s.sessionUser(r);
        if (u == null) {
            return obj("result", 1, "message", "Log in first");
        }
        return obj("result", 0, "data", profileData(u), "sign", sign(u));
    }

    /**
     * Sign-in: uid (the account uid), access_token, ... The token must be one the account service
     * issued for that uid and still valid. The forum user with that account uid (created on the
     * first sign-in) gets a session: the SESSION_COOKIES are set and the profile is answered.
     */
    private Object loginSso(Request r) {
        String account = r.param("uid");
        if (account == null || account.isEmpty() || !tokenCheck.test(account, r.param("access_token"))) {
            return obj("result", 1, "message", "Your login has expired. Please log in again.");
        }
        User u = s.userByAccount(account);
        if (u == null) {
            String name = accountName.apply(account);
            u = new User();
            u.uid = s.users.stream().mapToInt(x -> x.uid).max().orElse(0) + 1;
            u.accountUid = account;
            u.username = name == null || name.isEmpty() ? "user" + account : name;
            u.grouptitle = "Member";
            s.users.add(u);
        }
        s.openSession(u).forEach(r::setCookie);
        return obj("result", 0, "message", "Logged in", "data", profileData(u), "sign", sign(u));
    }

    /**
     * The signed-in user's own profile, as the Me tab reads it: "fans" is shown on the row that
     * opens the users they follow, "followers" on the row that opens their fans (PersonalFragment,
     * PersonalClickListener). Another user's profile (ForumPeople.space) names them the other way.
     */
    private Map<String, Object> profileData(User u) {
        Map<String, Object> data = obj("fans", str(u.follows.size()), "followers", str(s.fans(u.uid)),
                "views", str(u.views), "coolpys", str(s.photoCount(u.uid)), "vipflag", u.vipflag,
                "renameflag", u.renameflag, "uid", str(u.uid), "avatarstatus", avatarStatus(u), "headurl", avatarUrl(u),
                "username", u.username, "grouptitle", u.grouptitle, "stars", str(u.stars),
                "extcredits1", str(u.extcredits1), "extcredits2", str(u.extcredits2), "extcredits5", str(u.extcredits5),
                "threads", str(s.threadCount(u.uid)), "favorites", str(u.favorites.size()), "groupid", u.groupid,
                "bgvalue", u.bgvalue);
        if (u.groupid >= 1 && u.groupid <= 3) {
            // Administrators (1), super moderators (2) and moderators (3) may do all six thread
            // operations; stick and digest go up to level 3, 2 and 1 by group (the dialogs' lists).
            int level = 4 - u.groupid;
            data.put("privileges", obj("allowstickthread", u.noStick ? 0 : level, "allowdigestthread", level, "allowhighlightthread", 1,
                    "allowbumpthread", 1, "allowclosethread", 1, "allowdelpost", 1));
        }
        return data;
    }

    private Map<String, Object> sign(User u) {
        ForumState.Sign g = u.sign;
        return obj("message", g.message, "signflag", s.signedToday(u) ? "1" : "0", "days", str(g.days),
                "mdays", str(g.mdays), "lasted", str(g.lasted), "reward", str(g.reward),
                "lastreward", str(g.lastreward), "time", g.time);
    }

    // ---- pushed activities ----

    /** f=getactivities (query): the activities whose window holds now; cycle says when to ask again. */
    private Object advApi(Request r) {
        if ("getfrontcover".equals(r.query.get("f"))) {
            return frontCovers();
        }
        if (!"getactivities".equals(r.query.get("f"))) {
            return null;
        }
        String now = ForumState.now();
        List<Object> active = list();
        for (ForumState.PushActivity a : s.activities) {
            if (a.start.compareTo(now) <= 0 && now.compareTo(a.end) < 0) {
                active.add(obj("id", a.id, "expire_start", a.start, "expire_end", a.end, "display", a.display,
                        "image", ForumState.imageUrl(a.image), "url", a.url, "text", a.text));
            }
        }
        return obj("result", "1", "massage", active.isEmpty() ? "no activities" : "ok", "cycle", "1D", "advert", active);
    }

    /**
     * f=getfrontcover: the splash adverts, their windows in seconds since the epoch; the MD5 of
     * the list tells the app whether its cached images are still current.
     */
    private Object frontCovers() {
        List<Object> covers = list();
        long expire = 0;
        for (ForumState.FrontCover c : s.frontCovers) {
            long end = epochSecond(c.end);
            expire = Math.max(expire, end);
            covers.add(obj("ad_image", ForumState.imageUrl(c.image), "isDefault", c.isDefault ? "1" : "0",
                    "ad_start_date", String.valueOf(epochSecond(c.start)), "ad_end_date", String.valueOf(end)));
        }
        return obj("frontcoversMD5", AccountServer.md5(Json.GSON.toJson(covers)), "hasPushedNew",
                covers.isEmpty() ? "0" : "1", "expire_timeNew", String.valueOf(expire), "frontcovers", covers);
    }

    private static long epochSecond(String time) {
        return LocalDateTime.parse(time, ForumState.TIME).atZone(ForumState.ZONE).toEpochSecond();
    }

    // ---- helpers ----

    /** Items of page (from 1) of size n; empty past the end. */
    static <T> List<T> page(List<T> all, int page, int n) {
        int from = (int) Math.min(all.size(), (long) (page - 1) * n);
        return all.subList(from, Math.min(all.size(), from + n));
    }

    private static String str(int n) {
        return String.valueOf(n);
    }

    static String name(User u) {
        return u == null ? "" : u.username;
    }

    static String avatarUrl(User u) {
        return u == null ? "" : ForumState.imageUrl(u.avatar);
    }

    private static String avatarStatus(User u) {
        return u == null || u.avatar.isEmpty() ? "0" : "1";
    }

    /** The list abstract: the message without markup, at most 100 characters. */
    private static String abstractOf(String message) {
        String text = message.replaceAll("\\[/?[a-z]+[^\\]]*\\]|<[^>]+>", "").replaceAll("\\s+", " ").trim();
        return text.length() <= 100 ? text : text.substring(0, 100);
    }
}
