// Stand-in for the forum's apkapi/getthreadlist.php as the square screens call it: thread search
// (action=search_api, SearchActivityNew) and the reply box of the web thread view (action=reply,
// StartWebViewActivity via ReplyPoster). Answers are computed from the forum state; a reply is
// stored in its thread.
package stubs;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stubs.ForumState.ForumThread;
import stubs.ForumState.User;

import static stubs.Json.list;
import static stubs.Json.obj;

public final class ForumSquare {
    private ForumSquare() {
    }

    /** getthreadlist.php: dispatches on action; others (e.g. newthread) are not handled here. */
    public static Object threadList(ForumState s, Request r) {
        String action = String.valueOf(r.param("action"));
        return switch (action) {
            case "search_api" -> search(s, r);
            case "reply" -> reply(s, r);
            case "newthread" -> ForumCompose.newThread(s, r);
            case "mythreadlist" -> ForumMe.myThreads(s, r);
            case "favorite" -> ForumMe.favorites(s, r);
            default -> null;
        };
    }

    /**
     * srchtxt, page (from 1), count: threads whose subject or message holds the words (case
     * ignored), newest first; without words, the hot threads as the home list orders them (the
     * search screen opens on them). list_count is the number of matches, page_total the number of
     * pages.
     */
    static Object search(ForumState s, Request r) {
        String words = java.util.Objects.toString(r.param("srchtxt"), "").trim().toLowerCase(Locale.ROOT);
        int count = Math.max(1, Math.min(100, r.intParam("count", 30)));
        int page = Math.max(1, r.intParam("page", 1));
        List<ForumThread> found = words.isEmpty() ? s.indexThreads() : s.threads.stream()
                .filter(t -> (t.subject + "\n" + t.message).toLowerCase(Locale.ROOT).contains(words))
                .sorted((a, b) -> b.dateline.compareTo(a.dateline))
                .collect(Collectors.toList());
        int from = Math.min(found.size(), (page - 1) * count);
        List<Object> items = list();
        for (ForumThread t : found.subList(from, Math.min(found.size(), from + count))) {
            User author = s.user(t.authorid);
            items.add(obj("tid", String.valueOf(t.tid), "author", author == null ? "" : author.username,
                    "authorimg", author == null ? "" : ForumState.imageUrl(author.avatar), "subject", t.subject,
                    "dateline", t.dateline, "thread_url", ForumState.threadUrl(t)));
        }
        return obj("list_count", String.valueOf(found.size()),
                "page_total", String.valueOf((found.size() + count - 1) / count), "list", items);
    }

    /**
     * tid, fid (query); message, imgnum: a reply of the signed-in user to the thread. error 1 with
     * the thread's url and the credit earned; -1 without a session, -2 for an unknown thread or an
     * empty message.
     */
    static Object reply(ForumState s, Request r) {
        User u = s.sessionUser(r);
        if (u == null) {
            return obj("error", "-1", "return", "Log in first");
        }
        ForumThread t = s.thread(r.intParam("tid", 0));
        String message = r.param("message");
        if (t == null || message == null || message.trim().isEmpty()) {
            return obj("error", "-2", "return", t == null ? "No such thread" : "The reply is empty");
        }
        ForumState.Post p = new ForumState.Post();
        p.pid = s.nextPid();
        p.authorid = u.uid;
        p.message = message;
        p.dateline = ForumState.now();
        for (String id : String.valueOf(r.param("imgnum")).split(",")) {
            if (!id.isBlank() && !id.equals("null")) {
                p.images.add(id.trim());
            }
        }
        t.replies.add(p);
        u.extcredits1 += 1;
        return obj("error", "1", "return", "Reply posted", "thread_url", ForumState.threadUrl(t),
                "credit_change", List.of(obj("credit_name", "Points", "change_value", 1)));
    }
}
